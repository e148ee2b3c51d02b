/*
 * Loads the offer list into MainUIActivitySSLC, which is reached by casting the public view field
 * to OfferListener. Both callbacks hide the progress dialog. With a status containing SUCCESS, the
 * parsed SSLCOfferModel is kept on the activity, and the badge shows the discount count tinted
 * with the primary colour from the activity's mainResponse. onOffersLoaded is then called whether
 * or not any discounts exist. Any other status, or a failure, finishes the activity and toasts the
 * message.
 */
package app.sslc.handler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.sslc.sdk.handler.view.OfferView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCOfferModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.MainUIActivitySSLC;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class OfferHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public OfferView view;
    public SSLCApiHandlerClass apiHandler;
    public OfferHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCOfferModel sslcOfferModel = gson.fromJson(jsonResponse.toString(), SSLCOfferModel.class);
        MainUIActivitySSLC.OfferListener offerListener = (MainUIActivitySSLC.OfferListener) view;
        offerListener.activity.progressDialog.hide();
        if(sslcOfferModel.getStatus().toLowerCase().contains(SSLCEnums.StatusType.SUCCESS.toString().toLowerCase())){
            // The model is stored before the discount check, which reads the list back through the
            // activity's offerModel.
            offerListener.activity.offerModel = sslcOfferModel;
            // The badge appears only when there is at least one discount: for example, 3 discounts
            // show the badge with the text 3, and 0 hides it.
            if(offerListener.activity.offerModel.getData().getData().getDiscountList().size() > 0) {
                offerListener.activity.offerBadge.setVisibility(View.VISIBLE);
                offerListener.activity.offerCountText.setText(String.valueOf(offerListener.activity.offerModel.getData().getData().getDiscountList().size()));
                Drawable unwrappedDrawable = offerListener.activity.offerBadge.getBackground();
                // The stored primary colour has a '#' prepended, so a value such as 1A2B3C becomes
                // #1A2B3C; Color.parseColor throws IllegalArgumentException on text it cannot
                // parse.
                String color = "#" + offerListener.activity.mainResponse.getPrimaryColor();
                int mColor = Color.parseColor(color);
                // Only a GradientDrawable background is recoloured; other drawable types keep
                // their own colour.
                if(unwrappedDrawable instanceof GradientDrawable) { ((GradientDrawable)unwrappedDrawable).setColor(mColor); }
            }else {
                offerListener.activity.offerBadge.setVisibility(View.GONE);
            }
            offerListener.activity.onOffersLoaded();
        }else {
            offerListener.activity.finish();
            SSLCShareInfo.getInstance().showToast(offerListener.activity, sslcOfferModel.getMessage());
        }
    }

    @Override
    public void fail(String errorMessage)
    {
        MainUIActivitySSLC.OfferListener offerListener = (MainUIActivitySSLC.OfferListener) view;
        offerListener.activity.progressDialog.hide();
        SSLCShareInfo.getInstance().showToast(offerListener.activity, errorMessage);
        offerListener.activity.finish();
    }
}
