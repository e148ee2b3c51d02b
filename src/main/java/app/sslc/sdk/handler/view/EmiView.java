package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.EmiHandler: a MainUIActivitySSLC.EmiListener. */
public interface EmiView {
}
