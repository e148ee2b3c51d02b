/*
 * Binds a list of Track objects to RecyclerView rows and forwards taps on the row, cover and more
 * button, and touches on the drag handle, to one Listener along with the row's position and track.
 * setItems swaps in a new list and lets DiffUtil work out which rows changed. Binding reads items,
 * online, showNumbers and downloadEnabled. Holders look up their track in items by their current
 * position, so assigning items directly skips the change notifications and leaves the rows out of
 * step with the list.
 */
package bd.com.gaan.shur.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.data.Track;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Rows of tracks: cover (or, with showNumbers, the track's number), title, artist, a downloaded mark
 * while downloads are enabled, a drag handle and a more button. Tracks that cannot play on the
 * current network are dimmed.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder> {
    public interface Listener {
        /** The row's drag handle was touched. */
        void onDragStart(int position, Track track, RecyclerView.ViewHolder holder);

        void onTrackMoreClick(int position, Track track);

        void onTrackClick(int position, Track track, PaletteImageView cover);

        void onTrackCoverClick(int position, Track track, PaletteImageView cover);
    }

    /**
     * Starts as an empty, immutable list, so no rows show until setItems is called; other classes
     * read the current rows straight from this field.
     */
    public List<Track> items = Collections.emptyList();
    /**
     * Read on every bind, so a change shows only in rows bound afterwards.
     */
    public boolean downloadEnabled;

    private final Context context;
    private final LayoutInflater inflater;
    private final boolean online;
    private final boolean showNumbers;
    private final Listener listener;
    private final int coverSize;
    private final RoundedCornersTransformation cornerTransform;

    public TrackAdapter(Context context, boolean online, boolean showNumbers, boolean downloadEnabled, Listener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.online = online;
        this.showNumbers = showNumbers;
        this.downloadEnabled = downloadEnabled;
        this.listener = listener;
        // The cover size, in pixels, given to the image loader for each row's cover.
        this.coverSize = context.getResources().getDimensionPixelSize(R.dimen.track_row_cover);
        // Built once and shared by every row: corners of album_corner_radius pixels with a margin
        // of 0.
        this.cornerTransform = new RoundedCornersTransformation(
                context.getResources().getDimensionPixelSize(R.dimen.album_corner_radius), 0);
    }

    /** Shows the tracks, telling the list which rows moved, came or went (a drag's step is a move). */
    public void setItems(List<Track> tracks) {
        // The old list is captured before items is replaced because the callback compares the two
        // lists. calculateDiff runs right here, on the caller's thread.
        List<Track> old = items;
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return tracks.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Rows count as the same track when their ids match, so a track that changes
                // position is reported as a move rather than as a removal and an insertion.
                return old.get(oldPosition).id == tracks.get(newPosition).id;
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Contents are compared by reference. A list of fresh Track objects with the same
                // ids rebinds every row even when no field differs.
                return old.get(oldPosition) == tracks.get(newPosition);
            }
        });
        // items is swapped before dispatching, so any bind the notifications trigger reads the new
        // list.
        items = tracks;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public TrackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrackHolder(inflater.inflate(R.layout.track_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrackHolder holder, int position) {
        Track track = items.get(position);
        holder.title.setText(track.title);
        holder.subtitle.setText(track.subtitle);
        // A track that is not playable on the current network is drawn at 0.4 opacity, but its row
        // still takes clicks.
        holder.itemView.setAlpha(track.isPlayable(online) ? 1f : 0.4f);
        // The mark shows only when downloadState equals 3 and downloads are enabled; any other
        // state hides it.
        holder.downloaded.setVisibility(downloadEnabled && track.downloadState == 3 ? View.VISIBLE : View.GONE);
        // Exactly one of number and cover is visible in each row, chosen by showNumbers. In number
        // mode no image is requested.
        holder.number.setVisibility(showNumbers ? View.VISIBLE : View.GONE);
        holder.cover.setVisibility(showNumbers ? View.GONE : View.VISIBLE);
        if (showNumbers) {
            holder.number.setText(String.valueOf(track.info.trackNumber));
        } else {
            ImageUtils.getImageLoader(context, track.imageUrl, coverSize, R.drawable.placeholder_track)
                    .transform(cornerTransform).into(holder.cover);
        }
    }

    public class TrackHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final PaletteImageView cover;
        final TextView number;
        final TextView title;
        final TextView subtitle;
        final View downloaded;

        @SuppressLint("ClickableViewAccessibility")
        TrackHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            number = view.findViewById(R.id.number);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            downloaded = view.findViewById(R.id.downloaded);
            view.setOnClickListener(this);
            cover.setOnClickListener(this);
            view.findViewById(R.id.more).setOnClickListener(this);
            // A drag is reported on ACTION_DOWN only, and returning false leaves the touch
            // unconsumed, so the rest of the gesture still reaches other handlers. A holder with
            // no position reports nothing.
            view.findViewById(R.id.drag_handle).setOnTouchListener((v, event) -> {
                int position = getBindingAdapterPosition();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && position != RecyclerView.NO_POSITION) {
                    listener.onDragStart(position, items.get(position), this);
                }
                return false;
            });
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than stored at bind, so after a move a
            // click reaches the track now in that row. NO_POSITION shows up while the row is being
            // removed or updates are pending.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Track track = items.get(position);
            // The row view, the cover and the more button all share this handler. The cover is
            // checked first, and any click that is on neither the cover nor the more button counts
            // as a row click.
            if (v == cover) {
                listener.onTrackCoverClick(position, track, cover);
            } else if (v.getId() == R.id.more) {
                listener.onTrackMoreClick(position, track);
            } else {
                listener.onTrackClick(position, track, cover);
            }
        }
    }
}
