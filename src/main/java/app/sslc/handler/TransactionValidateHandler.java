/*
 * Validates the final payment result for WebViewActivitySSLC. success parses the reply into
 * SSLCTransactionInfoModel, and a status of valid or validated, in any case, counts as paid. A
 * paid result shows a toast, reports the model to SdkMainHost's static transactionListener and
 * sets RESULT_OK with the activity's own intent. Any other status reports a fixed failure text
 * and, when the activity's motoEnabled is true, flags its saved card in motoMap. The web view
 * activity finishes in both cases.
 */
package app.sslc.handler;

import android.app.Activity;
import android.content.Context;

import app.sslc.sdk.ui.main.SdkMainHost;

import app.sslc.sdk.handler.view.TransactionInfoView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.WebViewActivitySSLC;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class TransactionValidateHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public TransactionInfoView view;
    public SSLCApiHandlerClass apiHandler;
    public TransactionValidateHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCTransactionInfoModel sslcTransactionInfoModel = gson.fromJson(jsonResponse.toString(), SSLCTransactionInfoModel.class);
        // The view field must be the WebViewActivitySSLC instance, because it is cast here.
        WebViewActivitySSLC webViewActivitySSLC = (WebViewActivitySSLC) view;
        // Only the exact words valid and validated match: VALIDATED passes, while a status such as
        // failed goes to the else branch.
        if(sslcTransactionInfoModel.getStatus().toLowerCase().equalsIgnoreCase("valid") || sslcTransactionInfoModel.getStatus().toLowerCase().equalsIgnoreCase("validated")){
            SSLCShareInfo.getInstance().showToast(webViewActivitySSLC, "Transaction successful");
            SdkMainHost.transactionListener.transactionSuccess(sslcTransactionInfoModel);
            // No result is set on the failure path, so the caller then receives Android's default
            // RESULT_CANCELED.
            webViewActivitySSLC.setResult(Activity.RESULT_OK, webViewActivitySSLC.getIntent());
        }else {
            SdkMainHost.transactionListener.transactionFail("Transaction Failed");
            if(webViewActivitySSLC.motoEnabled)
            {
                SSLCShareInfo.motoMap.put(webViewActivitySSLC.savedCardIndex, true);
            }
        }
        // This runs on both paths after any setResult, so the result reaches the caller of
        // startActivityForResult.
        webViewActivitySSLC.finish();
    }

    @Override
    public void fail(String errorMessage)
    {

    }
}
