/*
 * Sends skip-to-next through the activity's media controller; when getController returns null the
 * tap is ignored, as there is no session to send it to.
 */
package lib.media.player.app.ui;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Goes to the next track of the queue. */
public final class NextClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public NextClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaControllerCompat controller = activity.getController();
        if (controller != null) {
            controller.getTransportControls().skipToNext();
        }
    }
}
