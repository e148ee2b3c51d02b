/*
 * Hands a tap to the activity, which reports with isQueueShowing whether the queue panel is open
 * and shows or hides it with showQueueLayout.
 */
package lib.media.player.app.ui;

import android.view.View;

import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Opens the queue panel, or closes it when open. */
public final class QueueToggleClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public QueueToggleClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showQueueLayout(!activity.isQueueShowing());
    }
}
