/*
 * Handles the reply to an OTP resend request raised from PaymentFragment, reaching the fragment
 * through the ResendOtpListener cast of view and its holder. On any parsed reply, the progress
 * dialog is hidden and both resend controls are disabled and greyed. Only a SUCCESS status then
 * starts SSLCShareInfo's countdown, which receives the timer text, both resend controls and the
 * primary colour. The server message is toasted in every parsed case, while transport failures go
 * to resendOtpFail.
 */
package app.sslc.handler;

import android.content.Context;
import android.graphics.Color;

import app.sslc.sdk.R;
import app.sslc.sdk.ui.fragment.PaymentFragment.ResendOtpClickListener.ResendOtpListener;

import app.sslc.sdk.handler.view.ResendOtpView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCResendOtpModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class ResendOtpHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public ResendOtpView view;
    public SSLCApiHandlerClass apiHandler;
    public ResendOtpHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCResendOtpModel sslcResendOtpModel = gson.fromJson(jsonResponse.toString(), SSLCResendOtpModel.class);
        ResendOtpListener resendOtpListener = (ResendOtpListener) view;
        resendOtpListener.holder.fragment.progressDialog.hide();
        // The controls are disabled before the status check, so they are disabled for a
        // non-SUCCESS reply too, where no countdown is started.
        resendOtpListener.holder.fragment.resendText.setEnabled(false);
        resendOtpListener.holder.fragment.resendButton.setEnabled(false);
        resendOtpListener.holder.fragment.resendText.setTextColor(resendOtpListener.holder.fragment.getResources().getColor(R.color.grey));
        resendOtpListener.holder.fragment.resendButton.setTextColor(resendOtpListener.holder.fragment.getResources().getColor(R.color.grey));
        // This is an exact case-insensitive match on the SUCCESS name; the primary colour gets a
        // '#' prefix before Color.parseColor, so 1A2B3C becomes #1A2B3C.
        if(sslcResendOtpModel.getStatus().toLowerCase().equalsIgnoreCase(SSLCEnums.StatusType.SUCCESS.name().toLowerCase()))
            SSLCShareInfo.getInstance().startCountDown(resendOtpListener.holder.fragment.getActivity(), resendOtpListener.holder.fragment.timerText, resendOtpListener.holder.fragment.resendText, resendOtpListener.holder.fragment.resendButton, Color.parseColor("#" + resendOtpListener.holder.fragment.mainResponse.getPrimaryColor()));
        // This is outside the if, so the server's message is shown whether or not the countdown
        // started.
        SSLCShareInfo.getInstance().showToast(resendOtpListener.holder.fragment.getActivity(), sslcResendOtpModel.getMessage());
    }

    @Override
    public void fail(String errorMessage)
    {
        ResendOtpListener resendOtpListener = (ResendOtpListener) view;
        resendOtpListener.resendOtpFail(errorMessage);
    }
}
