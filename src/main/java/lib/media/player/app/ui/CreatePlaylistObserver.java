/*
 * Observes the creation of a playlist from the queue and reports the outcome with a toast that
 * names the playlist, using one string resource for success and another for failure.
 */
package lib.media.player.app.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.data.Playlist;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Tells whether the playlist made of the queue was created. */
public final class CreatePlaylistObserver implements Observer<Resource<Playlist>> {
    public final MusicPlayerActivity activity;
    public final String name;
    public final boolean isPublic;
    public final ArrayList<Long> trackIds;

    public CreatePlaylistObserver(MusicPlayerActivity activity, String name, boolean isPublic, ArrayList<Long> trackIds) {
        this.activity = activity;
        this.name = name;
        this.isPublic = isPublic;
        this.trackIds = trackIds;
    }

    /**
     * Both messages format the name given at construction rather than anything from the returned
     * playlist, so the failure toast can still name it; other states show nothing.
     */
    @Override
    public void onChanged(Resource<Playlist> resource) {
        if (resource.isSuccess()) {
            Toast.makeText(activity, activity.getString(R.string.playlist_created, name), Toast.LENGTH_SHORT).show();
        } else if (resource.isFailure()) {
            Toast.makeText(activity, activity.getString(R.string.playlist_create_failed, name), Toast.LENGTH_SHORT).show();
        }
    }
}
