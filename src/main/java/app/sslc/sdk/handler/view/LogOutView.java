package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.LogOutHandler: a MainUIActivitySSLC.LogOutClickListener.LogOutCallback. */
public interface LogOutView {
}
