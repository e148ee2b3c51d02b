package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.CardDeleteHandler: a CardDeleteFragment.CardDeleteListener. */
public interface CardDeleteView {
}
