/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): opens a folded section
 * (at once, with no animation).
 */
package com.sslwireless.sslcommerzlibrary.model.util;

import android.view.View;

public class SSLCAnimationManager {
    private static final SSLCAnimationManager INSTANCE = new SSLCAnimationManager();

    public static SSLCAnimationManager getInstance() {
        return INSTANCE;
    }

    public void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
