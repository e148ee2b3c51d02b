/*
 * Fills a sideways row with playlist tiles from items. When a view is created, the tile and its
 * cover are sized to imageSize; on bind, the tile gets its name, its cover image and a tap
 * handler. The tap reaches the HomeFragment through the PlaylistListListener's adapter and carries
 * the row's own feed position and section info, not the tile's index within the row.
 */
package app.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.data.Playlist;
import app.home.holder.PlaylistViewHolder;
import app.taldeza.HomeFragment;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.utils.ImageUtils;

/** The playlists of a sideways list row: tiles imageSize pixels wide with cover and name. */
public class PlaylistListAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    public final int imageSize;
    /**
     * Its adapter's listener must be a HomeFragment, since the tap handler casts it.
     */
    public final PlaylistListListener listener;
    public List<Playlist> items = Collections.emptyList();

    public PlaylistListAdapter(Context context, int imageSize, PlaylistListListener listener) {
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
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.playlist_item, parent, false);
        // The width is fixed on the inflated layout params, so every tile takes exactly imageSize
        // pixels, whatever the layout file says.
        view.getLayoutParams().width = imageSize;
        // a tile: the square cover above the full name
        view.setOrientation(LinearLayout.VERTICAL);
        PlaylistViewHolder holder = new PlaylistViewHolder(view);
        // The cover and the title share the tile's inner width. For example, imageSize 300 with 12
        // px padding on each side gives a 276 by 276 cover and a 276 px wide title.
        int side = imageSize - view.getPaddingLeft() - view.getPaddingRight();
        holder.cover.setLayoutParams(new LinearLayout.LayoutParams(side, side));
        holder.title.setLayoutParams(new LinearLayout.LayoutParams(side, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        Playlist playlist = items.get(position);
        holder.title.setText(playlist.name);
        // The cover is requested at the full tile width, imageSize, with the cover placeholder
        // shown as its fallback.
        ImageUtils.getImageLoader(context, playlist.imageUrl, imageSize, R.drawable.placeholder_cover).into(holder.cover);
        // opens the playlist as the editorial playlist rows do
        holder.root.setOnClickListener(v -> ((HomeFragment) listener.adapter.listener)
                .onPlaylistItemClick(listener.position, listener.item.info, playlist));
    }

    /** The row's host (PlaylistListListener): its feed position and section. */
    public interface PlaylistListener {
    }
}
