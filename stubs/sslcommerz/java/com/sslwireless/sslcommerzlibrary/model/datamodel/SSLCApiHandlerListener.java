/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the listener that
 * receives the gateway's reply to a request.
 */
package com.sslwireless.sslcommerzlibrary.model.datamodel;

import org.json.JSONObject;

public interface SSLCApiHandlerListener {
    void success(JSONObject jsonResponse);

    void fail(String errorMessage);
}
