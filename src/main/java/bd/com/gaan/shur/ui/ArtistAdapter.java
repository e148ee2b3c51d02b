/*
 * Shows the given artist list in a RecyclerView, inflating one artist_grid_item tile per artist
 * and binding it at the given size through ArtistGridHolder. A tap on a tile's root passes its
 * position and artist to the listener.
 */
package bd.com.gaan.shur.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Artist;
import app.home.holder.ArtistGridHolder;
import bd.com.gaan.shur.R;

/** Artists as tiles size pixels wide (layout artist_grid_item); a tap hands the artist on. */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistGridHolder> {
    public final Context context;
    public final List<Artist> items;
    /**
     * Passed to each holder's bind as the tile's size in pixels.
     */
    public final int size;
    public final ArtistClickListener listener;

    public ArtistAdapter(Context context, List<Artist> items, int size, ArtistClickListener listener) {
        this.context = context;
        this.items = items;
        this.size = size;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ArtistGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.artist_grid_item, parent, false);
        return new ArtistGridHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistGridHolder holder, int position) {
        Artist artist = items.get(position);
        holder.bind(context, artist, size);
        // The listener is replaced on each bind, capturing the position and artist of that bind.
        holder.root.setOnClickListener(v -> listener.onArtistClicked(position, artist));
    }

    public interface ArtistClickListener {
        void onArtistClicked(int position, Artist artist);
    }
}
