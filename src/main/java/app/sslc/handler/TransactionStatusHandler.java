/*
 * Processes the transaction reply for TransactionStatusFragment, whose fragment field holds the
 * dialog, saved-card index, motoEnabled flag and card layout. A SUCCESS status with type otp or
 * moto opens WebViewActivitySSLC for the returned URL with request code 3. A non-SUCCESS reply
 * whose data type is moto flags that saved card in SSLCShareInfo.motoMap, calls onBtnPayActive
 * with false, expands the card layout and clears motoEnabled, then toasts the message. Transport
 * failures hide the dialog and toast the error.
 */
package app.sslc.handler;

import android.content.Context;
import android.content.Intent;

import app.sslc.sdk.ui.fragment.PaymentFragment;
import app.sslc.sdk.ui.fragment.TransactionStatusFragment;

import app.sslc.sdk.handler.view.TransactionStatusView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfo;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCAnimationManager;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.WebViewActivitySSLC;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class TransactionStatusHandler  extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public TransactionStatusView view;
    public SSLCApiHandlerClass apiHandler;
    public TransactionStatusHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCTransactionInfo sslcTransactionInfo = gson.fromJson(jsonResponse.toString(), SSLCTransactionInfo.class);
        // The view field must be the TransactionStatusFragment itself; fail casts it the same way.
        TransactionStatusFragment transactionStatusFragment = (TransactionStatusFragment) view;
        transactionStatusFragment.fragment.progressDialog.hide();
        if(sslcTransactionInfo.getStatus().toLowerCase().equalsIgnoreCase(SSLCEnums.StatusType.SUCCESS.name().toLowerCase())){
            if(sslcTransactionInfo.getData().getType().toLowerCase().equalsIgnoreCase(SSLCEnums.TransactionType.otp.name().toLowerCase()) || sslcTransactionInfo.getData().getType().toLowerCase().equalsIgnoreCase(SSLCEnums.TransactionType.moto.name().toLowerCase()))
            {
                Intent intent = new Intent(transactionStatusFragment.fragment.getActivity(), WebViewActivitySSLC.class);
                intent.putExtra("redirectUrl", sslcTransactionInfo.getData().getUrl());
                intent.putExtra("merchantName","");
                intent.putExtra("session_key", transactionStatusFragment.fragment.mainResponse.getSessionkey());
                intent.putExtra("sdkMainResponse", PaymentFragment.sdkMainResponse);
                // Beyond the extras OtpRedirectHandler sends, this intent carries savedCardIndex
                // and, only while motoEnabled is true, motoEnable=true; when the flag is false the
                // extra is left out rather than set to false.
                intent.putExtra("savedCardIndex", transactionStatusFragment.fragment.savedCardIndex);
                if(transactionStatusFragment.fragment.motoEnabled) intent.putExtra("motoEnable", true);
                // The request is started from the host activity, so request code 3 reaches that
                // activity's onActivityResult.
                transactionStatusFragment.fragment.getActivity().startActivityForResult(intent, 3);
            }
        }else {
            // The null check on getData guards only the moto branch; a non-SUCCESS reply without
            // data goes straight to the toast.
            if(sslcTransactionInfo.getData() != null && sslcTransactionInfo.getData().getType().toLowerCase().equalsIgnoreCase(SSLCEnums.TransactionType.moto.name().toLowerCase()))
            {
                // For example, with savedCardIndex 2, motoMap gets the entry 2 -> true;
                // LogOutHandler clears this map, and TransactionValidateHandler sets the same
                // entry after a failed validation while motoEnabled is true.
                SSLCShareInfo.motoMap.put(transactionStatusFragment.fragment.savedCardIndex, true);
                transactionStatusFragment.fragment.payButtonListener.onBtnPayActive(false, "");
                SSLCAnimationManager.getInstance().expand(transactionStatusFragment.fragment.cardLayout);
                // After this branch motoEnabled is false, so a later SUCCESS reply handled here
                // leaves out the motoEnable extra.
                transactionStatusFragment.fragment.motoEnabled = false;
            }
            SSLCShareInfo.getInstance().showToast(transactionStatusFragment.fragment.getActivity(), sslcTransactionInfo.getMessage());
        }
    }

    @Override
    public void fail(String errorMessage)
    {
        TransactionStatusFragment transactionStatusFragment = (TransactionStatusFragment) view;
        transactionStatusFragment.fragment.progressDialog.hide();
        SSLCShareInfo.getInstance().showToast(transactionStatusFragment.fragment.getActivity(), errorMessage);
    }
}
