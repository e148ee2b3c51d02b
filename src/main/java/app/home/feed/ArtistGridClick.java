/*
 * Captures a grid cell's position, its cell and its holder when the listener is made, and forwards
 * a tap to the section adapter's listener along with the holder's cover view.
 */
package app.home.feed;

import android.view.View;

import app.home.holder.ArtistGridHolder;
import app.premium.model.Cell;

/** Reports a tap on an artist cell with its artist and cover view. */
public final class ArtistGridClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;
    public final Cell item;
    public final ArtistGridHolder holder;

    public ArtistGridClick(SectionAdapter owner, int position, Cell item, ArtistGridHolder holder) {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The artist comes from the cell captured at creation, so a holder rebound to another cell
        // needs a new listener.
        owner.listener.onArtistClick(position, item.artist, holder.coverView);
    }
}
