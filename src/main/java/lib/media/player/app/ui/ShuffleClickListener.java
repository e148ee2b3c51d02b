package lib.media.player.app.ui;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Turns shuffle off when the button shows it on, else on; the button follows the session's answer. */
public final class ShuffleClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public ShuffleClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaControllerCompat controller = activity.getController();
        if (controller != null) {
            // The choice is read from the button, not from the session's mode. Only none or all is
            // ever asked for, never group shuffle.
            controller.getTransportControls().setShuffleMode(activity.shuffleButton.isSelected()
                    ? PlaybackStateCompat.SHUFFLE_MODE_NONE : PlaybackStateCompat.SHUFFLE_MODE_ALL);
        }
    }
}
