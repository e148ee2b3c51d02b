package app.home.feed;

import android.view.View;

import app.premium.model.Cell;

/**
 * Opens the overflow menu for a track cell, passing the cell's track to the listener.
 */
public final class TrackMoreClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;
    public final Cell item;

    public TrackMoreClick(SectionAdapter owner, int position, Cell item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTrackMoreClick(position, item.track);
    }
}
