package app.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.data.Playlist;
import app.home.holder.PlaylistViewHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.utils.ImageUtils;

/** The playlists of a sideways list row: tiles imageSize pixels wide with cover and name. */
public class TrackListAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    public final int imageSize;
    public final TrackListener listener;
    public List<Playlist> items = Collections.emptyList();

    public TrackListAdapter(Context context, int imageSize, TrackListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageSize = imageSize;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.playlist_item, parent, false);
        view.getLayoutParams().width = imageSize;
        PlaylistViewHolder holder = new PlaylistViewHolder(view);
        holder.cover.getLayoutParams().height = imageSize - view.getPaddingLeft() - view.getPaddingRight();
        return holder;
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        Playlist playlist = items.get(position);
        holder.title.setText(playlist.name);
        ImageUtils.getImageLoader(context, playlist.imageUrl, imageSize, R.drawable.placeholder_cover).into(holder.cover);
    }

    /** The row's host; taps on the tiles are not passed on. */
    public interface TrackListener {
    }
}
