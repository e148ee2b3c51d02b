package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.SdkResponseHandler: the SdkMainHost that asked for the session. */
public interface SdkResponseView {
}
