/*
 * Compares two snapshots of the play queue for DiffUtil. Rows match by queue id, so the same media
 * queued twice stays as two rows. A matched row counts as changed only when its media id, title or
 * subtitle differs.
 */
package app.home.feed;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/** The change from the old queue to the new: a row is its queue id, showing its media id, title and subtitle. */
public class QueueDiffCallback extends DiffUtil.Callback {
    public final QueueAdapter adapter;
    public final List<MediaSessionCompat.QueueItem> oldItems;
    public final List<MediaSessionCompat.QueueItem> newItems;

    public QueueDiffCallback(QueueAdapter adapter, List<MediaSessionCompat.QueueItem> oldItems,
                             List<MediaSessionCompat.QueueItem> newItems) {
        this.adapter = adapter;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Queue ids are longs compared with ==, so an entry keeps its identity when it moves
        // within the queue.
        return oldItems.get(oldPosition).getQueueId() == newItems.get(newPosition).getQueueId();
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        MediaDescriptionCompat before = oldItems.get(oldPosition).getDescription();
        MediaDescriptionCompat after = newItems.get(newPosition).getDescription();
        // TextUtils.equals treats two nulls as equal and compares CharSequences by content, so a
        // subtitle missing on both sides is no change. The icon URI is not compared, so a new
        // cover alone does not mark the row changed.
        return TextUtils.equals(before.getMediaId(), after.getMediaId())
                && TextUtils.equals(before.getTitle(), after.getTitle())
                && TextUtils.equals(before.getSubtitle(), after.getSubtitle());
    }
}
