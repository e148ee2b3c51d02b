/*
 * Fixes a track row's position, cell and holder when the listener is made, and on a tap hands the
 * cell's track and the holder's cover view to the section adapter's listener.
 */
package app.home.feed;

import android.view.View;

import app.home.holder.TrackHolder;
import app.premium.model.Cell;

/** Reports a tap on a track row with its track and cover view. */
public final class TrackRowClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;
    public final Cell item;
    public final TrackHolder holder;

    public TrackRowClick(SectionAdapter owner, int position, Cell item, TrackHolder holder) {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The track comes from the cell captured at creation, so a holder rebound to another cell
        // needs a new listener.
        owner.listener.onTrackClick(position, item.track, holder.coverView);
    }
}
