package app.music.client.core.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.List;

import app.data.Playlist;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.ui.SelectPlaylistActivity;

/**
 * The answer to a playlist made from the picker: once made, the list is loaded again to show it;
 * else the list comes back as it was. Either way a toast tells.
 */
public final class PlaylistCreatedObserver implements Observer<Resource<Playlist>> {
    public final SelectPlaylistActivity activity;
    public final String name;
    public final boolean isPublic;
    public final List<Long> trackIds;

    public PlaylistCreatedObserver(SelectPlaylistActivity activity, String name, boolean isPublic, List<Long> trackIds) {
        this.activity = activity;
        this.name = name;
        this.isPublic = isPublic;
        this.trackIds = trackIds;
    }

    @Override
    public void onChanged(Resource<Playlist> resource) {
        if (resource.isSuccess()) {
            // The playlists are loaded again; loading stays shown until PlaylistsObserver receives
            // them and hides it.
            activity.playlistViewModel.reset(2);
            Toast.makeText(activity, activity.getString(R.string.playlist_created, name), Toast.LENGTH_SHORT).show();
        } else if (resource.isFailure()) {
            // Loading is hidden here only on failure; a resource that is still loading changes
            // nothing.
            activity.showLoading(false);
            Toast.makeText(activity, activity.getString(R.string.playlist_create_failed, name), Toast.LENGTH_SHORT).show();
        }
    }
}
