package app.sslc.sdk.handler.view;

/** The view of app.sslc.handler.TransactionValidateHandler: the bank page, WebViewActivitySSLC. */
public interface TransactionInfoView {
}
