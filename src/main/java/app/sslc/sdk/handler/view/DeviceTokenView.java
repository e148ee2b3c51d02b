package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.DeviceTokenHandler: the payment screen, MainUIActivitySSLC. */
public interface DeviceTokenView {
}
