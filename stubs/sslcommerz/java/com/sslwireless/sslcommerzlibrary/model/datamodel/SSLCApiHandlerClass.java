/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): its gateway client.
 * The stand-in takes no payment, so it reads none of the request data: every request is answered,
 * on the main thread, with a failed status (UNPAID), unless a test put a reply of its own under the
 * request's name in `replies` or set `transportError`.
 */
package com.sslwireless.sslcommerzlibrary.model.datamodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SSLCApiHandlerClass {
    public static final String UNPAID =
            "{\"status\":\"FAILED\",\"failedreason\":\"Not paid\",\"message\":\"Not paid\"}";
    /** Test hook: the reply (JSON text) to a request, by the request's name. */
    public static final Map<String, String> replies = new HashMap<>();
    /** Test hook: when set, every request fails with this error instead of a reply. */
    public static String transportError;

    public SSLCApiHandlerClass(Context context) {
    }

    public void startSession(double amount, String currency, String transactionId, SSLCApiHandlerListener listener) {
        answer("session", listener);
    }

    public void getDeviceToken(SSLCApiHandlerListener listener) {
        answer("deviceToken", listener);
    }

    public void getOffers(String sessionKey, SSLCApiHandlerListener listener) {
        answer("offers", listener);
    }

    public void getEmi(String sessionKey, SSLCApiHandlerListener listener) {
        answer("emi", listener);
    }

    public void logOut(String sessionKey, SSLCApiHandlerListener listener) {
        answer("logOut", listener);
    }

    public void resendOtp(String sessionKey, SSLCApiHandlerListener listener) {
        answer("resendOtp", listener);
    }

    public void deleteCard(String sessionKey, String card, SSLCApiHandlerListener listener) {
        answer("cardDelete", listener);
    }

    public void payWithCard(String sessionKey, String cardNumber, SSLCApiHandlerListener listener) {
        answer("payWithCard", listener);
    }

    public void payWithSavedCard(String sessionKey, String card, boolean moto, SSLCApiHandlerListener listener) {
        answer("savedCardStatus", listener);
    }

    public void validate(String sessionKey, SSLCApiHandlerListener listener) {
        answer("validate", listener);
    }

    private void answer(String request, SSLCApiHandlerListener listener) {
        String reply = replies.containsKey(request) ? replies.get(request) : UNPAID;
        String error = transportError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.fail(error);
                return;
            }
            try {
                listener.success(new JSONObject(reply));
            } catch (JSONException e) {
                listener.fail(e.getMessage());
            }
        });
    }
}
