/*
 * Keeps an editorial card's feed position and section, and on a tap hands the section's info and
 * its playlist to the HomeFragment that hosts the adapter.
 */
package app.home.feed;

import android.view.View;

import app.premium.model.Section;
import app.taldeza.HomeFragment;

/** Opens the playlist of an editorial card in the home feed. */
public final class EditorialClick implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;

    public EditorialClick(HomeAdapter adapter, int position, Section item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    /**
     * The cast requires the adapter's listener to be a HomeFragment.
     */
    @Override
    public void onClick(View v) {
        ((HomeFragment) adapter.listener).onPlaylistItemClick(position, item.info, item.playlist);
    }
}
