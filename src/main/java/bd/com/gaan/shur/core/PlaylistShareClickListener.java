package bd.com.gaan.shur.core;

import android.view.View;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.PlaylistActivity;
import bd.com.gaan.shur.util.ShareUtils;

/** Shares the playlist's link (the /pl/ link the app opens), where sharing playlists is on. */
public final class PlaylistShareClickListener implements View.OnClickListener {
    public final PlaylistActivity activity;

    public PlaylistShareClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The link needs the playlist's uid, so sharing waits for the details to load.
        if (!activity.shareFeatureEnabled || activity.playlistDetails == null) {
            return;
        }
        ShareUtils.shareLink(activity, activity.getString(R.string.share_playlist,
                activity.titleView.getText(), activity.playlistDetails.uid));
    }
}
