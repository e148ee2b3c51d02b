/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the gateway's reply to the EMI request.
 */
package com.sslwireless.sslcommerzlibrary.model.response;

public class SSLCEMIModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
