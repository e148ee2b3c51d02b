/*
 * Binds a playlist cell's position and cell to a tap and passes both to the section adapter's
 * listener; unlike the artist and track cells, it sends no cover view.
 */
package app.home.feed;

import android.view.View;

import app.premium.model.Cell;

/** Reports a tap on a playlist cell with its playlist. */
public final class PlaylistClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;
    public final Cell item;

    public PlaylistClick(SectionAdapter owner, int position, Cell item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onPlaylistClick(position, item.playlist);
    }
}
