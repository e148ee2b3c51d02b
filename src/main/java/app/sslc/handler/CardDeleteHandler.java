/*
 * Handles the server's reply to a saved-card delete request. The constructor builds an
 * SSLCApiHandlerClass for the given context, and this object, as an SSLCApiHandlerListener, gets
 * either success or fail back. Both callbacks cast the public view field to
 * CardDeleteFragment.CardDeleteListener, so that field must hold such a listener before a reply
 * arrives. On a SUCCESS status the card is removed from the adapter's list and the saved-card
 * screen is updated; failures go to the listener's cardDeleteFail.
 */
package app.sslc.handler;

import android.content.Context;
import android.view.View;

import app.sslc.sdk.handler.view.CardDeleteView;

import app.sslc.sdk.ui.fragment.CardDeleteFragment;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCCardDeleteModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class CardDeleteHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    /**
     * Not set by the constructor; the caller assigns it after construction, and both callbacks
     * cast it, so a different type throws ClassCastException.
     */
    public CardDeleteView view;
    public SSLCApiHandlerClass apiHandler;
    public CardDeleteHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCCardDeleteModel sslcCardDeleteModel = gson.fromJson(jsonResponse.toString(), SSLCCardDeleteModel.class);
        CardDeleteFragment.CardDeleteListener cardDeleteListener = (CardDeleteFragment.CardDeleteListener) view;
        // The progress dialog is reached through the listener's fragment, then its adapter, then
        // the adapter's fragment, so all of these must be live when the reply comes.
        cardDeleteListener.fragment.adapter.fragment.progressDialog.hide();
        // Both sides are lower-cased and compared ignoring case, so any casing of the SUCCESS name
        // matches; a null status would throw here before any toast.
        if(sslcCardDeleteModel.getStatus().toLowerCase().equalsIgnoreCase(SSLCEnums.StatusType.SUCCESS.name().toLowerCase())){
            SSLCShareInfo.getInstance().showToast(cardDeleteListener.fragment.adapter.fragment.getActivity(), sslcCardDeleteModel.getMessage());
            // The index is the position stored on the listener's fragment, so it must still point
            // at the same card in the adapter's list.
            cardDeleteListener.fragment.adapter.cards.remove(cardDeleteListener.fragment.position);
            // The empty-card view is shown once exactly one entry remains: with 2 entries,
            // deleting one leaves 1 and hides the list and header, while with 3 entries it leaves
            // 2 and only refreshes the adapter.
            if(cardDeleteListener.fragment.adapter.cards.size() == 1)
            {
                cardDeleteListener.fragment.adapter.fragment.emptyCardView.setVisibility(View.VISIBLE);
                cardDeleteListener.fragment.adapter.fragment.savedCardView.setVisibility(View.GONE);
                cardDeleteListener.fragment.adapter.fragment.savedCardHeader.setVisibility(View.GONE);
            }else {
                cardDeleteListener.fragment.adapter.fragment.savedCardAdapter.notifyDataSetChanged();
            }
        }else{
            SSLCShareInfo.getInstance().showToast(cardDeleteListener.fragment.adapter.fragment.getActivity(), sslcCardDeleteModel.getMessage());
        }
    }

    @Override
    public void fail(String errorMessage)
    {
        CardDeleteFragment.CardDeleteListener cardDeleteListener = (CardDeleteFragment.CardDeleteListener) view;
        cardDeleteListener.cardDeleteFail(errorMessage);
    }
}
