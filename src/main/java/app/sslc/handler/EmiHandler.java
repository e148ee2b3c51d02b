/*
 * Processes the reply to the EMI request made for MainUIActivitySSLC, which is reached through the
 * EmiListener cast of the public view field; that field must be set before a reply comes. Both
 * callbacks hide the activity's progress dialog first. A status containing SUCCESS stores the
 * parsed SSLCEMIModel on the activity and builds its view pager. Any other status, or a failure,
 * shows the message and finishes the activity.
 */
package app.sslc.handler;

import android.content.Context;

import app.sslc.sdk.handler.view.EmiView;

import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerListener;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCEMIModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCEnums;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.MainUIActivitySSLC;

import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

public class EmiHandler extends ViewModel implements SSLCApiHandlerListener
{
    public Context context;
    public EmiView view;
    public SSLCApiHandlerClass apiHandler;
    public EmiHandler(Context context)
    {
        this.context = context;
        apiHandler = new SSLCApiHandlerClass(context);
    }

    @Override
    public void success(JSONObject jsonResponse)
    {
        Gson gson = new Gson();
        SSLCEMIModel sslcEmiModel = gson.fromJson(jsonResponse.toString(), SSLCEMIModel.class);
        MainUIActivitySSLC.EmiListener emiListener = (MainUIActivitySSLC.EmiListener) view;
        emiListener.activity.progressDialog.hide();
        if(sslcEmiModel.getStatus().toLowerCase().contains(SSLCEnums.StatusType.SUCCESS.name().toLowerCase()))
        {
            // The model is assigned before setupViewPager runs, so the pager is built after
            // emiModel already holds this reply.
            emiListener.activity.emiModel = sslcEmiModel;
            emiListener.activity.setupViewPager(emiListener.activity.viewPager);
        }
        else {
            // A status mismatch and a transport failure end the same way: a toast with the server
            // or error text, then finish.
            SSLCShareInfo.getInstance().showToast(emiListener.activity, sslcEmiModel.getMessage());
            emiListener.activity.finish();
        }
    }

    @Override
    public void fail(String errorMessage)
    {
        MainUIActivitySSLC.EmiListener emiListener = (MainUIActivitySSLC.EmiListener) view;
        emiListener.activity.progressDialog.hide();
        SSLCShareInfo.getInstance().showToast(emiListener.activity, errorMessage);
        emiListener.activity.finish();
    }
}
