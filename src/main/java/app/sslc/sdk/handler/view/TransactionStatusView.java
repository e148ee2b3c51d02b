package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.TransactionStatusHandler: the saved-card payment, TransactionStatusFragment. */
public interface TransactionStatusView {
}
