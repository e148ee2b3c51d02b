/*
 * Walks the controller's queue and asks the session to remove every item whose queue id differs
 * from the active item id reported in the playback state.
 */
package lib.media.player.app.ui;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Removes every track from the queue but the one playing. */
public final class QueueClearClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public QueueClearClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaControllerCompat controller = activity.getController();
        List<MediaSessionCompat.QueueItem> queue = controller == null ? null : controller.getQueue();
        if (queue == null) {
            return;
        }
        PlaybackStateCompat state = controller.getPlaybackState();
        // Without a playback state the active item is unknown, so items are compared with
        // UNKNOWN_ID instead.
        long playing = state == null ? MediaSessionCompat.QueueItem.UNKNOWN_ID : state.getActiveQueueItemId();
        // A copy is iterated so the loop does not run over the list the controller returned while
        // removals are being sent.
        for (MediaSessionCompat.QueueItem item : new ArrayList<>(queue)) {
            if (item.getQueueId() != playing) {
                // Removal is requested by the item's description, not by its queue id.
                controller.removeQueueItem(item.getDescription());
            }
        }
    }
}
