/*
 * Binds a list of tracks to RecyclerView rows, each showing the track's title and artist name, and
 * reports a tap through TrackClickListener with the row's position and the track. The adapter
 * keeps the list it is given rather than a copy, so later changes to that list show only after the
 * adapter is notified.
 */
package bd.com.gaan.shur.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Track;
import app.home.holder.BaseHolder;
import bd.com.gaan.shur.R;

/** Tracks as rows of title and artist (layout track_item_screens); a tap hands the track on. */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder> {
    public final List<Track> items;
    public final TrackClickListener listener;

    public TrackAdapter(List<Track> items, TrackClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.track_item_screens, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, int position) {
        Track track = items.get(position);
        holder.titleView.setText(track.title);
        holder.subtitleView.setText(track.artistName);
        // The listener is set again on every bind because holders are reused. The captured
        // position is the one at bind time, so it is out of date if rows move without a rebind.
        holder.root.setOnClickListener(v -> listener.onTrackClicked(position, track));
    }

    public static class TrackHolder extends BaseHolder {
        public final TextView titleView;
        public final TextView subtitleView;

        public TrackHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.subtitleView = view.findViewById(R.id.subtitle);
        }
    }

    public interface TrackClickListener {
        void onTrackClicked(int position, Track track);
    }
}
