package app.music.client.core.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.model.premium.Subscription;
import bd.com.gaan.shur.ui.SettingsActivity;

/**
 * Answers a wish to cancel the active subscription. A subscription here is one paid period that the
 * server records, from its activation to its expiry, and nothing renews it; the server has no
 * cancellation. So there is nothing to stop: the dialog says until when Premium runs and that no
 * more is charged.
 */
public class CancelSubscriptionClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public CancelSubscriptionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cancel button is visible only with an active subscription, so data is read here
        // without a null check.
        Subscription subscription = activity.viewModel.subscription.getValue().data;
        // The expiry is shown in the device locale's long date style.
        String date = DateFormat.getDateInstance(DateFormat.LONG).format(subscription.expiryDate);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cancel_subscription)
                .setMessage(activity.getString(R.string.cancel_subscription_message, date))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
