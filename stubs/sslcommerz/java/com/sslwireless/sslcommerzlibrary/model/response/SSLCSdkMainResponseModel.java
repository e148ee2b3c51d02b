/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the gateway's reply to a session request.
 */
package com.sslwireless.sslcommerzlibrary.model.response;

import com.google.gson.Gson;

import java.util.List;

public class SSLCSdkMainResponseModel {
    private String status;
    private String failedreason;
    private String sessionkey;
    private String storeName;
    /** Without '#', e.g. "1A2B3C". */
    private String primaryColor;
    /** The signed-in customer's saved cards; null when no customer is signed in. */
    private List<String> cards;

    public String getStatus() {
        return status;
    }

    public String getFailedreason() {
        return failedreason;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public List<String> getCards() {
        return cards;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }
}
