/*
 * Forwards a tap on a track's cover to the owning SectionAdapter's listener. It passes the
 * position, the cell's track, and the cover view of the holder that was bound when this listener
 * was made. The track is read from the cell at click time.
 */
package app.home.feed;

import android.view.View;

import app.home.holder.TrackHolder;
import app.premium.model.Cell;

public final class TrackCoverClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;
    public final Cell item;
    public final TrackHolder holder;

    public TrackCoverClick(SectionAdapter owner, int position, Cell item, TrackHolder holder) {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTrackCoverClick(position, item.track, holder.coverView);
    }
}
