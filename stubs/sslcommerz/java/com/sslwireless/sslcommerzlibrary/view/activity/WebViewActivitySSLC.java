/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the bank's page for a
 * card payment ("redirectUrl"). It is the view of the app's TransactionValidateHandler: once the
 * page has loaded, the gateway is asked whether the payment is valid.
 */
package com.sslwireless.sslcommerzlibrary.view.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.sslc.handler.TransactionValidateHandler;
import app.sslc.sdk.handler.view.TransactionInfoView;

public class WebViewActivitySSLC extends AppCompatActivity implements TransactionInfoView {
    public boolean motoEnabled;
    public int savedCardIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        motoEnabled = getIntent().getBooleanExtra("motoEnable", false);
        savedCardIndex = getIntent().getIntExtra("savedCardIndex", -1);
        WebView page = new WebView(this);
        setContentView(page);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                TransactionValidateHandler handler = new TransactionValidateHandler(WebViewActivitySSLC.this);
                handler.view = WebViewActivitySSLC.this;
                handler.apiHandler.validate(getIntent().getStringExtra("session_key"), handler);
            }
        });
        page.loadUrl(getIntent().getStringExtra("redirectUrl"));
    }
}
