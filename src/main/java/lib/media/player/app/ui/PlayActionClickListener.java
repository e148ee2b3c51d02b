/*
 * Toggles playback through the media controller, choosing the command from the session's current
 * playback state; a tap while there is no controller is ignored.
 */
package lib.media.player.app.ui;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Pauses while the track plays, else plays. */
public final class PlayActionClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public PlayActionClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaControllerCompat controller = activity.getController();
        if (controller == null) {
            return;
        }
        PlaybackStateCompat state = controller.getPlaybackState();
        // Only STATE_PLAYING leads to pause; a null state, paused, buffering, stopped or any other
        // state sends play.
        if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            controller.getTransportControls().pause();
        } else {
            controller.getTransportControls().play();
        }
    }
}
