package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.OtpRedirectHandler: the new-card form, OtpRedirectFragment. */
public interface OtpRedirectView {
}
