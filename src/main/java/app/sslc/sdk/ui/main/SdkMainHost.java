package app.sslc.sdk.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.sslc.handler.SdkResponseHandler;
import app.sslc.sdk.handler.view.SdkResponseView;

import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;

import java.io.Serializable;

/**
 * Starts a card payment: asks the gateway for a session, whose reply SdkResponseHandler turns into
 * the payment screen (MainUIActivitySSLC) or a failure. How the payment ends reaches
 * transactionListener.
 */
public class SdkMainHost implements SdkResponseView
{
    /** What is paid for: handed to the payment screen as "sslCommerzInitialerData". */
    public static class InitializerData implements Serializable
    {
        public final double amount;
        public final String currency;
        public final String transactionId;

        public InitializerData(double amount, String currency, String transactionId)
        {
            this.amount = amount;
            this.currency = currency;
            this.transactionId = transactionId;
        }
    }

    /** Told once how the payment ended. */
    public interface TransactionListener
    {
        void transactionSuccess(SSLCTransactionInfoModel transactionInfo);

        void transactionFail(String reason);
    }

    /**
     * These are static, so each start replaces the context, data and listener of any earlier
     * payment.
     */
    public static Context context;
    public static InitializerData initializerData;
    public static TransactionListener transactionListener;
    public ProgressDialog progressDialog;

    public static void start(Activity activity, InitializerData data, TransactionListener listener)
    {
        context = activity;
        initializerData = data;
        transactionListener = listener;
        SdkMainHost host = new SdkMainHost();
        host.progressDialog = new ProgressDialog(activity);
        // Shown until the session reply arrives; failResponse hides it.
        host.progressDialog.show();
        SdkResponseHandler handler = new SdkResponseHandler(activity);
        handler.view = host;
        // The reply reaches this host through handler.view.
        handler.apiHandler.startSession(data.amount, data.currency, data.transactionId, handler);
    }

    public void failResponse(String errorMessage)
    {
        progressDialog.hide();
        // The dialog is hidden first, then the gateway's message goes to the listener as the
        // reason.
        transactionListener.transactionFail(errorMessage);
    }
}
