/*
 * Starts playback of every row the track adapter currently holds, handing the media controller the
 * first track together with the whole list.
 */
package bd.com.gaan.shur.core;

import android.view.View;

import java.util.List;

import app.data.Track;
import bd.com.gaan.shur.ui.PlaylistActivity;

/** Plays the playlist from its first track, in the order shown. */
public final class PlaylistPlayAllClickListener implements View.OnClickListener {
    public final PlaylistActivity activity;

    public PlaylistPlayAllClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<Track> tracks = activity.trackAdapter.items;
        // Returns early while no media controller is attached, and on an empty list, where
        // tracks.get(0) would throw.
        if (activity.mediaController == null || tracks.isEmpty()) {
            return;
        }
        activity.mediaController.playMediaId(tracks.get(0), tracks, 8);
    }
}
