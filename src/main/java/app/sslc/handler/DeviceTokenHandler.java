/*
 * Receives the device-token reply for MainUIActivitySSLC. The public view field must hold that
 * activity before a reply arrives, because both callbacks cast it. success parses the reply into
 * SSLCGetDeviceTokenModel, and when the status contains SUCCESS it stores the registration id and
 * encryption key through SSLCShareInfo. It then calls onDeviceTokenReceived. Any other status, or
 * a transport failure, finishes the activity.
 */
package app.sslc.handler;

import android.content.Context;

import app.sslc.sdk.handler.view.DeviceTokenView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCGetDeviceTokenModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.MainUIActivitySSLC;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class DeviceTokenHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public DeviceTokenView view;
    public SSLCApiHandlerClass apiHandler;
    public DeviceTokenHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCGetDeviceTokenModel sslcGetDeviceTokenModel = gson.fromJson(jsonResponse.toString(), SSLCGetDeviceTokenModel.class);
        MainUIActivitySSLC mainUIActivitySSLC = (MainUIActivitySSLC) view;
        // Uses contains rather than equality, so any status whose lower-cased text includes the
        // lower-cased SUCCESS constant passes.
        if(sslcGetDeviceTokenModel.getStatus().toLowerCase().contains(SSLCEnums.StatusType.SUCCESS.toString().toLowerCase())){
            // Both values are saved before the activity is notified, so they are already stored
            // when onDeviceTokenReceived runs.
            SSLCShareInfo.getInstance().saveRegId(mainUIActivitySSLC, sslcGetDeviceTokenModel.getData().getRegId());
            SSLCShareInfo.getInstance().saveEncKey(mainUIActivitySSLC, sslcGetDeviceTokenModel.getData().getEncKey());
            mainUIActivitySSLC.onDeviceTokenReceived();
        }else {
            mainUIActivitySSLC.finish();
        }
    }

    @Override
    public void fail(String errorMessage)
    {
        MainUIActivitySSLC mainUIActivitySSLC = (MainUIActivitySSLC) view;
        // The errorMessage argument is not shown; the user sees a fixed text, then the activity
        // closes.
        SSLCShareInfo.getInstance().showToast(mainUIActivitySSLC, "Transaction Failed");
        mainUIActivitySSLC.finish();
    }
}
