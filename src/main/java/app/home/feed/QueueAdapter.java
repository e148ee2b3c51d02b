/*
 * Shows the media session's queue as track rows, taking each row's title, subtitle and icon from
 * its MediaDescriptionCompat. A tap on a row asks the activity's media controller to skip to that
 * item's queue id. The options button opens the overflow dialog with one fixed flag mask and the
 * queue item itself. items starts empty and is replaced by the caller.
 */
package app.home.feed;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.home.holder.TrackHolder;
import app.ui.overflow.OverflowDialog;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.utils.ImageUtils;

/**
 * The play queue's rows (layout track_item): a tap plays the row's track, its options button opens
 * the queue item's options (share 2, artist 4, album 8, remove from queue 32, add to playlist 64).
 */
public class QueueAdapter extends RecyclerView.Adapter<TrackHolder> {
    /**
     * The flags are OR'ed into one mask, 2|4|8|32|64 = 110, so every queue item's dialog offers
     * the same five options.
     */
    private static final int QUEUE_ITEM_FLAGS = 2 | 4 | 8 | 32 | 64;

    public final AppCompatActivity activity;
    public final QueueItemListener listener;
    public final int coverSize;
    public List<MediaSessionCompat.QueueItem> items = Collections.emptyList();

    public QueueAdapter(AppCompatActivity activity, QueueItemListener listener) {
        this.activity = activity;
        this.listener = listener;
        // One size, read once from the search cover dimension, is used for every row's cover
        // request.
        this.coverSize = activity.getResources().getDimensionPixelSize(R.dimen.search_cover_size);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackHolder(LayoutInflater.from(activity).inflate(R.layout.track_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, int position) {
        MediaSessionCompat.QueueItem item = items.get(position);
        MediaDescriptionCompat description = item.getDescription();
        holder.titleView.setText(description.getTitle());
        holder.subtitleView.setText(description.getSubtitle());
        // A description without an icon URI sends a null URL to the loader instead of calling
        // toString on null.
        String cover = description.getIconUri() == null ? null : description.getIconUri().toString();
        ImageUtils.getImageLoader(activity, cover, coverSize, R.drawable.placeholder_track).into(holder.coverView);
        holder.root.setOnClickListener(v -> {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            // When the activity has no media controller, the tap is ignored.
            if (controller != null) {
                // Skipping by the captured item's queue id, not by its list position, targets that
                // exact queue entry.
                controller.getTransportControls().skipToQueueItem(item.getQueueId());
            }
        });
        // getAdapterPosition is read at tap time, so the dialog gets the row's current position
        // rather than the one it had when bound.
        holder.more.setOnClickListener(v -> OverflowDialog.showOverflow(activity.getSupportFragmentManager(),
                QUEUE_ITEM_FLAGS, holder.getAdapterPosition(), listener, null, null, null, item, null));
    }

    /** The queue's host: it handles the options of a queue item. */
    public interface QueueItemListener extends OverflowDialog.OverflowListener {
    }
}
