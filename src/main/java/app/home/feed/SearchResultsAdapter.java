/*
 * Binds each ContentItem to a result row by its type, using the first entry of the item's track,
 * album or artist list. The three click targets are cleared and then set per type to calls on the
 * SearchResultsListener. An item of any other type, or one whose list is null or empty, shows only
 * its own title and gets no handlers. networkAvailable is fixed at construction, so the choice
 * between loading covers and showing the placeholder holds for the adapter's whole life.
 */
package app.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.data.Album;
import app.data.Artist;
import app.data.ContentItem;
import app.data.Track;
import app.home.holder.BaseHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;

/**
 * Search results, one row each: a track (type 3), an album (type 2) or an artist (type 1), with
 * cover, title, subtitle and a more button. Covers load only while a network is allowed.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ResultHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Read once here; the adapter does not notice later changes in connectivity.
     */
    public final boolean networkAvailable;
    public final SearchResultsListener listener;
    public final int imageSize;
    /**
     * Only setItems replaces the list, and it redraws every row when it does.
     */
    private List<ContentItem> items = Collections.emptyList();

    public SearchResultsAdapter(Context context, boolean networkAvailable, SearchResultsListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.networkAvailable = networkAvailable;
        this.listener = listener;
        this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.search_cover_size);
    }

    public List<ContentItem> getItems() {
        return items;
    }

    public void setItems(List<ContentItem> items) {
        this.items = items;
        // Rebinds all rows at once; no single insert or removal is animated.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(inflater.inflate(R.layout.search_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        ContentItem item = items.get(position);
        // Stays null for the fallback case, so an unhandled item sends a null URL to the loader
        // when a network is allowed.
        String imageUrl = null;
        // Holders are reused, so all three handlers are cleared first. Without this, a row once
        // bound as a track would keep firing that track's clicks after being rebound to an
        // unhandled item.
        holder.root.setOnClickListener(null);
        holder.cover.setOnClickListener(null);
        holder.more.setOnClickListener(null);
        // The null and empty checks send a bare item to the fallback branch instead of failing on
        // get(0); only the first track is shown, even if the item lists more.
        if (item.type == 3 && item.tracks != null && !item.tracks.isEmpty()) {
            Track track = item.tracks.get(0);
            holder.title.setText(track.title);
            holder.subtitle.setText(track.artistName);
            imageUrl = track.imageUrl;
            // position is captured at bind time, so the callback gets the index the row had when
            // it was bound.
            holder.root.setOnClickListener(v -> listener.onTrackClick(position, track, holder.cover));
            // Only tracks have a separate cover action; an album or artist row routes a cover tap
            // to the same call as the row.
            holder.cover.setOnClickListener(v -> listener.onTrackCoverClick(position, track, holder.cover));
            holder.more.setOnClickListener(v -> listener.onTrackMoreClick(position, track));
        } else if (item.type == 2 && item.albums != null && !item.albums.isEmpty()) {
            Album album = item.albums.get(0);
            holder.title.setText(album.title);
            holder.subtitle.setText(album.artistName);
            imageUrl = album.imageUrl;
            holder.root.setOnClickListener(v -> listener.onAlbumClick(position, album, holder.cover));
            holder.cover.setOnClickListener(v -> listener.onAlbumClick(position, album, holder.cover));
            holder.more.setOnClickListener(v -> listener.onAlbumMoreClick(position, album));
        } else if (item.type == 1 && item.artists != null && !item.artists.isEmpty()) {
            Artist artist = item.artists.get(0);
            holder.title.setText(artist.name);
            // An artist has no subtitle of its own, so the row shows a fixed label string.
            holder.subtitle.setText(R.string.search_artist);
            imageUrl = artist.imageUrl;
            holder.root.setOnClickListener(v -> listener.onArtistClick(position, artist, holder.cover));
            holder.cover.setOnClickListener(v -> listener.onArtistClick(position, artist, holder.cover));
            holder.more.setOnClickListener(v -> listener.onArtistMoreClick(position, artist));
        } else {
            holder.title.setText(item.title);
            // Clearing the subtitle stops a recycled row from showing an earlier result's artist.
            holder.subtitle.setText(null);
        }
        if (networkAvailable) {
            ImageUtils.getImageLoader(context, imageUrl, imageSize, R.drawable.placeholder_cover).into(holder.cover);
        } else {
            // Offline, every row gets the placeholder and no image request is made.
            holder.cover.setImageResource(R.drawable.placeholder_cover);
        }
    }

    /**
     * Looks up the row's four views once, when the holder is created, so binding only sets their
     * contents.
     */
    public static class ResultHolder extends BaseHolder {
        public final PaletteImageView cover;
        public final TextView title;
        public final TextView subtitle;
        public final View more;

        public ResultHolder(View view) {
            super(view);
            this.cover = view.findViewById(R.id.cover);
            this.title = view.findViewById(R.id.title);
            this.subtitle = view.findViewById(R.id.subtitle);
            this.more = view.findViewById(R.id.more);
        }
    }

    /** The search screen: taps on a result's row, cover and more button. */
    public interface SearchResultsListener {
        void onTrackClick(int position, Track track, PaletteImageView cover);

        void onTrackCoverClick(int position, Track track, PaletteImageView cover);

        void onTrackMoreClick(int position, Track track);

        void onAlbumClick(int position, Album album, PaletteImageView cover);

        void onAlbumMoreClick(int position, Album album);

        void onArtistClick(int position, Artist artist, PaletteImageView cover);

        void onArtistMoreClick(int position, Artist artist);
    }
}
