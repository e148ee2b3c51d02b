/*
 * Observes the result of adding a track to a playlist and answers it with a short toast: a fixed
 * confirmation on success, or on failure the error text that ShareUtils derives from the resource
 * and the activity.
 */
package lib.media.player.app.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.data.Playlist;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.ui.MusicPlayerActivity;
import bd.com.gaan.shur.util.ShareUtils;

/** Tells whether the track was added to the picked playlist. */
public final class AddToPlaylistObserver implements Observer<Resource<Playlist>> {
    public final MusicPlayerActivity activity;
    public final long playlistId;
    public final long trackId;

    public AddToPlaylistObserver(MusicPlayerActivity activity, long playlistId, long trackId) {
        this.activity = activity;
        this.playlistId = playlistId;
        this.trackId = trackId;
    }

    @Override
    public void onChanged(Resource<Playlist> resource) {
        // Any other state of the resource shows no toast, so only a final success or failure is
        // announced.
        if (resource.isSuccess()) {
            Toast.makeText(activity, R.string.playlist_added, Toast.LENGTH_SHORT).show();
        } else if (resource.isFailure()) {
            Toast.makeText(activity, ShareUtils.getErrorMessage(resource, activity), Toast.LENGTH_SHORT).show();
        }
    }
}
