/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the customer's
 * signed-in flag, kept in the SDK's preferences.
 */
package com.sslwireless.sslcommerzlibrary.model.util;

import android.content.Context;

public class SSLCPrefUtils {
    public static void setLoggedIn(Context context, boolean loggedIn) {
        SSLCShareInfo.prefs(context).edit().putBoolean("logged_in", loggedIn).apply();
    }
}
