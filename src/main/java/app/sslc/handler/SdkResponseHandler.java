/*
 * Handles the first session reply for SdkMainHost. On a SUCCESS status it starts
 * MainUIActivitySSLC, passing the reply re-serialised as main_response and the host's static
 * initializerData; otherwise it reports getFailedreason to the static transactionListener.
 * Transport failures go to the host's failResponse. The view field must be the SdkMainHost
 * instance, and the host's static context and transactionListener must already be set.
 */
package app.sslc.handler;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.sslc.sdk.ui.main.SdkMainHost;

import app.sslc.sdk.handler.view.SdkResponseView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCSdkMainResponseModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.view.activity.MainUIActivitySSLC;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class SdkResponseHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public SdkResponseView view;
    public SSLCApiHandlerClass apiHandler;
    public SdkResponseHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCSdkMainResponseModel sslcSdkMainResponseModel = gson.fromJson(jsonResponse.toString(), SSLCSdkMainResponseModel.class);
        SdkMainHost sdkMainHost = (SdkMainHost) view;
        sdkMainHost.progressDialog.hide();
        // Here the status is matched against the enum name directly with equalsIgnoreCase, with no
        // lower-casing step.
        if(sslcSdkMainResponseModel.getStatus().equalsIgnoreCase(SSLCEnums.StatusType.SUCCESS.name()))
        {
            Log.e(TAG, "successResponse");
            // The activity is started from SdkMainHost's static context rather than this handler's
            // context field.
            Intent intent = new Intent(SdkMainHost.context, MainUIActivitySSLC.class);
            // The parsed model is turned back into JSON with toJSON, so MainUIActivitySSLC
            // receives it as an extra.
            intent.putExtra("main_response", sslcSdkMainResponseModel.toJSON());
            intent.putExtra("sslCommerzInitialerData", SdkMainHost.initializerData);
            SdkMainHost.context.startActivity(intent);
        }else {
            SdkMainHost.transactionListener.transactionFail(sslcSdkMainResponseModel.getFailedreason());
        }
    }

    @Override
    public void fail(String errorMessage)
    {
        SdkMainHost sdkMainHost = (SdkMainHost) view;
        sdkMainHost.failResponse(errorMessage);
    }
}
