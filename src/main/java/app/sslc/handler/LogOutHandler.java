/*
 * Applies the result of a logout request to the main payment activity, which is reached by casting
 * view to LogOutCallback and following holder.activity. Both callbacks hide the progress dialog
 * first. On a status containing SUCCESS, it notifies the activity's LogOutListener, resets the
 * login text, tab, logged-in view and store name, and wipes stored session state. That state is
 * the shared motoMap, the customer session, the mobile number and the logged-in preference. The
 * server message is toasted whatever the status, while transport failures only toast the error
 * text.
 */
package app.sslc.handler;

import android.content.Context;
import android.view.View;

import app.sslc.sdk.R;
import app.sslc.sdk.handler.view.LogOutView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCLogOutModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCPrefUtils;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.MainUIActivitySSLC.LogOutClickListener.LogOutCallback;

import androidx.lifecycle.ViewModel;

import app.sslc.sdk.ui.fragment.PaymentFragment.LogOutListener;

import org.json.JSONObject;

public class LogOutHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public LogOutView view;
    public SSLCApiHandlerClass apiHandler;
    public LogOutHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCLogOutModel sslcLogOutModel = gson.fromJson(jsonResponse.toString(), SSLCLogOutModel.class);
        LogOutCallback logOutCallback = (LogOutCallback) view;
        logOutCallback.holder.activity.progressDialog.hide();
        if(sslcLogOutModel.getStatus().toLowerCase().contains(SSLCEnums.StatusType.SUCCESS.name().toLowerCase())){
            ((LogOutListener)logOutCallback.holder.activity.logOutListener).logOutSuccess(false);
            logOutCallback.holder.activity.loginText.setText(logOutCallback.holder.activity.getResources().getString(R.string.sdk_login));
            logOutCallback.holder.activity.tabLayout.getTabAt(0).select();
            logOutCallback.holder.activity.loggedInView.setVisibility(View.GONE);
            // The store name is restored from the activity's mainResponse, so that response must
            // be loaded before a logout reply.
            logOutCallback.holder.activity.storeNameText.setText(logOutCallback.holder.activity.mainResponse.getStoreName());
            // Clearing motoMap drops every per-saved-card flag that TransactionStatusHandler and
            // TransactionValidateHandler put there; the empty strings below then overwrite the
            // stored session and mobile number.
            SSLCShareInfo.motoMap.clear();
            SSLCShareInfo.getInstance().saveCustSession(logOutCallback.holder.activity, "");
            SSLCShareInfo.getInstance().saveMobileNo(logOutCallback.holder.activity, "");
            SSLCPrefUtils.setLoggedIn(logOutCallback.holder.activity.context, false);
        }
        // This sits outside the if, so the server's message is shown for both SUCCESS and
        // non-SUCCESS statuses.
        SSLCShareInfo.getInstance().showToast(logOutCallback.holder.activity, sslcLogOutModel.getMessage());
    }

    @Override
    public void fail(String errorMessage)
    {
        LogOutCallback logOutCallback = (LogOutCallback) view;
        logOutCallback.holder.activity.progressDialog.hide();
        SSLCShareInfo.getInstance().showToast(logOutCallback.holder.activity, errorMessage);
    }
}
