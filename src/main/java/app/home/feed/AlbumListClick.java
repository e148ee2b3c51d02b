package app.home.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.premium.model.Section;
import app.taldeza.HomeFragment;
import bd.com.gaan.shur.ui.AlbumListActivity;

/**
 * Opens the album list screen from an album list's more row, the new or the popular albums by the
 * list's kind (its card's sub-type), and logs the list's id, title and feed position.
 */
public final class AlbumListClick implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;

    public AlbumListClick(HomeAdapter adapter, int position, Section item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be the HomeFragment; any other listener fails this cast with
        // a ClassCastException.
        HomeFragment fragment = (HomeFragment) adapter.listener;
        Context activity = fragment.getActivity();
        // A list of sub-type 2 opens the new albums, any other the popular ones.
        Intent intent = new Intent(activity, AlbumListActivity.class).putExtra("bd.com.gaan.album.type",
                item.info.subType == 2 ? AlbumListActivity.TYPE_NEW : AlbumListActivity.TYPE_POPULAR);
        // The screen opens before the event is logged, so a failure in logging does not stop it
        // opening.
        activity.startActivity(intent, null);
        // The event carries the list's id and title, the fixed variant "album_list" and the feed
        // position, widened to a long.
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", item.info.id);
        bundle.putString("item_name", item.info.title);
        bundle.putString("item_variant", "album_list");
        bundle.putLong("index", position);
        fragment.analytics.firebaseAnalytics.logEvent("home_list_albums_open", bundle);
    }
}
