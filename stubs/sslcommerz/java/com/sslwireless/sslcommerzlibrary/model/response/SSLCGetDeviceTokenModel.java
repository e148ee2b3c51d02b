/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the gateway's reply to the device-token request.
 */
package com.sslwireless.sslcommerzlibrary.model.response;

public class SSLCGetDeviceTokenModel {
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String regId;
        private String encKey;

        public String getRegId() {
            return regId;
        }

        public String getEncKey() {
            return encKey;
        }
    }
}
