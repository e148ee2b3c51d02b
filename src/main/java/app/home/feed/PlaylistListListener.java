package app.home.feed;

import app.premium.model.Section;

/**
 * Carries the section and its feed position for a row of playlists; it declares no callbacks of its
 * own.
 */
public final class PlaylistListListener implements PlaylistListAdapter.PlaylistListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;

    /**
     * position and item belong to the section row; every playlist tile in that row reports them
     * together with its own playlist.
     */
    public PlaylistListListener(HomeAdapter adapter, int position, Section item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
}
