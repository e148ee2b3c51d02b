/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): the reply statuses and
 * payment types the app checks.
 */
package com.sslwireless.sslcommerzlibrary.model.util;

public class SSLCEnums {
    public enum StatusType { SUCCESS }

    public enum TransactionType { otp, moto }
}
