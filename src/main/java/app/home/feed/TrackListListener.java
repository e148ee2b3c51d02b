package app.home.feed;

import app.premium.model.Section;

/**
 * Carries the section and its feed position for a track list row; it declares no callbacks of its
 * own.
 */
public final class TrackListListener implements TrackListAdapter.TrackListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;

    public TrackListListener(HomeAdapter adapter, int position, Section item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
}
