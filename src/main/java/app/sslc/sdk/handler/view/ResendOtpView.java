package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.ResendOtpHandler: a PaymentFragment.ResendOtpClickListener.ResendOtpListener. */
public interface ResendOtpView {
}
