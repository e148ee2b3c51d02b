/*
 * Shares a link for the track the player shows: the current media id is looked up in the session's
 * track repository, and the title, artist name and uid are formatted into the share_track string.
 */
package lib.media.player.app.ui;

import android.view.View;

import app.data.Track;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.MusicPlayerActivity;
import bd.com.gaan.shur.util.ShareUtils;

/** Shares the link of the playing track. */
public final class PlayerShareClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public PlayerShareClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a media id there is no track to share; a track the repository cannot find also
        // shares nothing.
        if (activity.currentMediaId == null) {
            return;
        }
        Track track = activity.sessionManager.session.trackRepository().getTrack(activity.currentMediaId.id, false);
        if (track != null) {
            ShareUtils.shareLink(activity, activity.getString(R.string.share_track, track.title, track.artistName, track.uid));
        }
    }
}
