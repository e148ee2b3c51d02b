/*
 * Reacts to a transaction request issued from OtpRedirectFragment, whose fragment field supplies
 * the progress dialog, the activity and the session key. When the status equals SUCCESS and the
 * returned type is otp or moto, it opens WebViewActivitySSLC at the returned URL and waits for its
 * result with request code 3. A SUCCESS with any other type does nothing further. A non-SUCCESS
 * status, or a transport failure, shows the message as a toast.
 */
package app.sslc.handler;

import android.content.Context;
import android.content.Intent;

import app.sslc.sdk.ui.fragment.OtpRedirectFragment;
import app.sslc.sdk.ui.fragment.PaymentFragment;

import app.sslc.sdk.handler.view.OtpRedirectView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfo;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.WebViewActivitySSLC;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class OtpRedirectHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public OtpRedirectView view;
    public SSLCApiHandlerClass apiHandler;
    public OtpRedirectHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCTransactionInfo sslcTransactionInfo = gson.fromJson(jsonResponse.toString(), SSLCTransactionInfo.class);
        // The public view field must hold the OtpRedirectFragment itself; fail casts it the same
        // way.
        OtpRedirectFragment otpRedirectFragment = (OtpRedirectFragment) view;
        otpRedirectFragment.fragment.progressDialog.hide();
        if(sslcTransactionInfo.getStatus().toLowerCase().equalsIgnoreCase(SSLCEnums.StatusType.SUCCESS.name().toLowerCase())){
            // The type is compared ignoring case against the enum constant names, so values such
            // as OTP or Moto also match.
            if(sslcTransactionInfo.getData().getType().toLowerCase().equalsIgnoreCase(SSLCEnums.TransactionType.otp.name().toLowerCase()) || sslcTransactionInfo.getData().getType().toLowerCase().equalsIgnoreCase(SSLCEnums.TransactionType.moto.name().toLowerCase()))
            {
                Intent intent = new Intent(otpRedirectFragment.fragment.getActivity(), WebViewActivitySSLC.class);
                intent.putExtra("redirectUrl", sslcTransactionInfo.getData().getUrl());
                // merchantName is sent as an empty string, and sdkMainResponse is read from
                // PaymentFragment's static field at this moment.
                intent.putExtra("merchantName","");
                intent.putExtra("session_key", otpRedirectFragment.fragment.mainResponse.getSessionkey());
                intent.putExtra("sdkMainResponse", PaymentFragment.sdkMainResponse);
                // The request is started from the host activity, so request code 3 is delivered to
                // that activity's onActivityResult rather than to the fragment.
                otpRedirectFragment.fragment.getActivity().startActivityForResult(intent, 3);
            }
        }else {
            SSLCShareInfo.getInstance().showToast(otpRedirectFragment.fragment.getActivity(), sslcTransactionInfo.getMessage());
        }
    }

    @Override
    public void fail(String errorMessage)
    {
        OtpRedirectFragment otpRedirectFragment = (OtpRedirectFragment) view;
        otpRedirectFragment.fragment.progressDialog.hide();
        SSLCShareInfo.getInstance().showToast(otpRedirectFragment.fragment.getActivity(), errorMessage);
    }
}
