package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.OfferHandler: a MainUIActivitySSLC.OfferListener. */
public interface OfferView {
}
