/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the gateway's reply to a validation request, handed to the app when the payment is valid.
 */
package com.sslwireless.sslcommerzlibrary.model.response;

public class SSLCTransactionInfoModel {
    private String status;

    public String getStatus() {
        return status;
    }
}
