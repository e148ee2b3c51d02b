/*
 * Reads the controller's current repeat mode and sends the next one in the cycle; without a
 * controller the tap is ignored.
 */
package lib.media.player.app.ui;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Steps the repeat mode: none, then all, then one, then none again. */
public final class RepeatClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public RepeatClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaControllerCompat controller = activity.getController();
        if (controller == null) {
            return;
        }
        int next;
        switch (controller.getRepeatMode()) {
            case PlaybackStateCompat.REPEAT_MODE_ALL:
            // REPEAT_MODE_GROUP is treated like ALL, so it too moves on to ONE.
            case PlaybackStateCompat.REPEAT_MODE_GROUP:
                next = PlaybackStateCompat.REPEAT_MODE_ONE;
                break;
            case PlaybackStateCompat.REPEAT_MODE_ONE:
                next = PlaybackStateCompat.REPEAT_MODE_NONE;
                break;
            // NONE and any other value, INVALID included, start the cycle again at ALL.
            default:
                next = PlaybackStateCompat.REPEAT_MODE_ALL;
        }
        // The session applies the mode, and the next tap reads it back from the controller.
        controller.getTransportControls().setRepeatMode(next);
    }
}
