/*
 * Opens the artist list screen from a home row's more link, then logs an open event with the
 * section id, title, a fixed variant and the row position. The adapter's listener must be the
 * HomeFragment, and the fragment must be attached, since its activity is used without a check.
 */
package app.home.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import bd.com.gaan.shur.ui.ArtistListActivity;

import app.taldeza.HomeFragment;
import app.premium.model.Section;

public final class ArtistListClick implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;

    public ArtistListClick(HomeAdapter adapter, int position, Section item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        HomeFragment fragment = (HomeFragment) adapter.listener;
        Context activity = fragment.getActivity();
        // The artist-type extra is always 0 here, and the screen starts before the event is
        // logged.
        Intent intent = new Intent(activity, ArtistListActivity.class).putExtra("bd.com.gaan.artist.type", 0);
        activity.startActivity(intent, null);
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", item.info.id);
        bundle.putString("item_name", item.info.title);
        bundle.putString("item_variant", "artist_list");
        // The int row position is widened to long for the bundle.
        bundle.putLong("index", position);
        fragment.analytics.firebaseAnalytics.logEvent("home_list_artists_open", bundle);
    }
}
