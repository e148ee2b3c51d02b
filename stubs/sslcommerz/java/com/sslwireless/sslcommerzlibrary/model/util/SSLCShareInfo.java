/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): toasts, the values the
 * SDK keeps in its preferences, the OTP resend countdown, and the saved cards whose MOTO (no OTP)
 * payment failed (by index).
 */
package com.sslwireless.sslcommerzlibrary.model.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SSLCShareInfo {
    public static Map<Integer, Boolean> motoMap = new HashMap<>();
    private static final SSLCShareInfo INSTANCE = new SSLCShareInfo();

    public static SSLCShareInfo getInstance() {
        return INSTANCE;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sslcommerz", Context.MODE_PRIVATE);
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void saveRegId(Context context, String regId) {
        prefs(context).edit().putString("reg_id", regId).apply();
    }

    public void saveEncKey(Context context, String encKey) {
        prefs(context).edit().putString("enc_key", encKey).apply();
    }

    public void saveCustSession(Context context, String session) {
        prefs(context).edit().putString("cust_session", session).apply();
    }

    public void saveMobileNo(Context context, String mobileNo) {
        prefs(context).edit().putString("mobile_no", mobileNo).apply();
    }

    /** Counts a minute down in timerText, then enables the resend controls in the given colour. */
    public void startCountDown(Context context, TextView timerText, TextView resendText, TextView resendButton, int color) {
        new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long left) {
                timerText.setText(String.valueOf(left / 1000));
            }

            @Override
            public void onFinish() {
                timerText.setText("");
                for (TextView view : new TextView[] {resendText, resendButton}) {
                    view.setEnabled(true);
                    view.setTextColor(color);
                }
            }
        }.start();
    }
}
