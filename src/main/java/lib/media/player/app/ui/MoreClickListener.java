package lib.media.player.app.ui;

import android.view.View;

import app.data.Track;
import app.ui.overflow.OverflowDialog;
import bd.com.gaan.shur.ui.MusicPlayerActivity;

/**
 * The options of the playing track: share (2), its artist (4, unless by various artists), its album
 * (8), add to playlist (64) and download or remove the download (256/512).
 */
public final class MoreClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;
    public final Track track;

    public MoreClickListener(MusicPlayerActivity activity, Track track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        // A track the repository lacks has no options.
        if (track == null) {
            return;
        }
        // The options are bits joined with OR. The download bits come from the activity for the
        // track's download state. Bit 4 is left out for various artists.
        int flags = (track.byVariousArtists() ? 0 : 4) | activity.getDownloadOverflowType(track.downloadState) | 2 | 8 | 64;
        OverflowDialog.show(activity.getSupportFragmentManager(), 0, track, flags, activity);
    }
}
