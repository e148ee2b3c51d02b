/*
 * Starts the subscription flow from the home feed's prompt row, then logs an open event with a
 * fixed variant and the row position. The adapter's listener must be the HomeFragment.
 */
package app.home.feed;

import android.os.Bundle;
import android.view.View;

import app.taldeza.HomeFragment;
import app.premium.model.Section;
import common.util.AppUtils;

public final class SubscriptionPromptClick implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;

    public SubscriptionPromptClick(HomeAdapter adapter, int position, Section item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        HomeFragment fragment = (HomeFragment) adapter.listener;
        // The flow is launched before the event is logged, and the bundle carries no section id or
        // title.
        AppUtils.launchSubscriptionFlow(fragment.getContext(), 0);
        Bundle bundle = new Bundle();
        bundle.putString("item_variant", "subscription");
        bundle.putLong("index", position);
        fragment.analytics.firebaseAnalytics.logEvent("home_list_prompt_open", bundle);
    }
}
