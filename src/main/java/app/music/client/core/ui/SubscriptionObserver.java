/*
 * Reacts to each subscription resource by setting the subscription button's text and click action,
 * then shows the cancel button only while a subscription is active.
 */
package app.music.client.core.ui;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import java.text.DateFormat;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.model.premium.Subscription;
import bd.com.gaan.shur.ui.SettingsActivity;
import bd.com.gaan.shur.ui.premium.SubscriptionActivity;
import common.util.AppUtils;

/**
 * Shows the subscription on the settings screen: with an active one the subscription button says
 * until when and opens "my subscription", and it can be cancelled; without one the button opens the
 * subscription flow.
 */
public class SubscriptionObserver implements Observer<Resource<Subscription>> {
    private final SettingsActivity activity;

    public SubscriptionObserver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Resource<Subscription> resource) {
        Subscription subscription = resource.data;
        // Active needs both non-null data and its active flag, so null data counts as inactive.
        boolean active = subscription != null && subscription.active;
        // Loading is checked first, so while loading the button shows the loading text even if
        // earlier data says active. The cancel button below still follows that data.
        if (resource.isLoading()) {
            activity.subscriptionButton.setText(R.string.subscription_loading);
            // Clearing the listener stops a tap during loading from acting on the previous state.
            activity.subscriptionButton.setOnClickListener(null);
        } else if (active) {
            // The expiry is formatted in the device locale's long date style and then placed into
            // the string resource.
            String date = DateFormat.getDateInstance(DateFormat.LONG).format(subscription.expiryDate);
            activity.subscriptionButton.setText(activity.getString(R.string.subscription_expiry, date));
            activity.subscriptionButton.setOnClickListener(
                    v -> activity.startActivity(new Intent(activity, SubscriptionActivity.class)));
        } else {
            activity.subscriptionButton.setText(R.string.premium_get);
            activity.subscriptionButton.setOnClickListener(v -> AppUtils.launchSubscriptionFlow(activity, 0));
        }
        activity.cancelSubscriptionButton.setVisibility(active ? View.VISIBLE : View.GONE);
    }
}
