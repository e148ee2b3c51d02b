/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the gateway's reply to the offers request.
 */
package com.sslwireless.sslcommerzlibrary.model.response;

import java.util.List;

public class SSLCOfferModel {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Offers data;

        public Offers getData() {
            return data;
        }
    }

    public static class Offers {
        private List<Object> discountList;

        public List<Object> getDiscountList() {
            return discountList;
        }
    }
}
