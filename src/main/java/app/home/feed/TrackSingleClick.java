/*
 * Holds a single-track card's feed position, section and holder from bind time. A tap passes the
 * section's info and its track to the HomeFragment, which the adapter's listener must be for the
 * cast to succeed.
 */
package app.home.feed;

import android.view.View;

import app.home.holder.AlbumSingleHolder;
import app.premium.model.Section;
import app.taldeza.HomeFragment;

/** Plays the track of a single-track card in the home feed. */
public final class TrackSingleClick implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;
    public final AlbumSingleHolder holder;

    public TrackSingleClick(HomeAdapter adapter, int position, Section item, AlbumSingleHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    /**
     * Unlike the featured album card, no cover view and no item index go with the track.
     */
    @Override
    public void onClick(View v) {
        ((HomeFragment) adapter.listener).onTrackItemClick(position, item.info, item.track);
    }
}
