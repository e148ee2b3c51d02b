/*
 * Feeds a RecyclerView from a list of Cell objects, each drawn as a header, playlist, album,
 * artist, track, new-playlist, more, empty-favourites, offline or settings row. getItemViewType
 * turns a cell's type (and for type 12 its span) into a view type. onCreateViewHolder inflates the
 * layout and holder for that view type. onBindViewHolder fills the holder and attaches a click
 * handler built from this adapter, the position and the cell. Cover sizes and image
 * transformations are worked out once in the constructor and shared by every bind, and setItems
 * replaces the whole list and redraws every row.
 */
package app.home.feed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;

import app.data.Album;
import app.data.Artist;
import app.data.Playlist;
import app.data.Track;
import app.premium.model.Cell;
import app.home.holder.AlbumGridHolder;
import app.home.holder.ArtistGridHolder;
import app.home.holder.BaseHolder;
import app.home.holder.HeaderHolder;
import app.home.holder.PlaylistViewHolder;
import app.home.holder.TrackHolder;
import jp.wasabeef.glide.transformations.MaskTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SectionAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final Context context;
    public final int smallCoverSize;
    public final int largeCoverSize;
    public final int searchCoverSize;
    public final ItemClickListener listener;
    /**
     * Shared by every bind: album and track covers get corners of the album_corner_radius
     * dimension, and playlist covers are cut to the mix tape mask.
     */
    public final RoundedCornersTransformation cornerTransform;
    public final MaskTransformation maskTransform;

    public final boolean showArtwork;
    /**
     * Not final, so a caller can change it, but track rows pick up the new value only when they
     * are next bound.
     */
    public boolean roundedCovers;


    public final int spanCount;

    /**
     * Held by reference as passed to setItems, not copied; it starts as an empty list so the
     * adapter reports zero items before setItems is called.
     */
    public List<Cell> items;


    public SectionAdapter(Context context, int spanCount,
                          int thumbnailSize, boolean showArtwork, boolean roundedCovers, ItemClickListener listener) {
        this.context = context;
        this.spanCount = spanCount;
        // Integer division truncates, and spanCount must not be zero. With thumbnailSize 300 and
        // spanCount 3, small is 200 and large is 300; with thumbnailSize 100 and spanCount 3,
        // small is 66 and large is 100.
        this.smallCoverSize = thumbnailSize * 2 / spanCount;
        this.largeCoverSize = thumbnailSize * 3 / spanCount;
        // Track rows use this fixed dimension whatever spanCount is.
        this.searchCoverSize = context.getResources().getDimensionPixelSize(R.dimen.search_cover_size);
        this.showArtwork = showArtwork;
        this.roundedCovers = roundedCovers;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        cornerTransform = new RoundedCornersTransformation(
                context.getResources().getDimensionPixelSize(R.dimen.album_corner_radius), 0);
        maskTransform = new MaskTransformation(R.drawable.mix_tape_mask);
        this.items = Collections.emptyList();
    }

    /** Shows these cells in place of the current ones. */
    public void setItems(List<Cell> items) {
        // A null list is not accepted, since getItemCount calls size() on it; notifyDataSetChanged
        // rebinds every visible row at once.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Maps the cell type to the view type created in onCreateViewHolder
    @Override
    public int getItemViewType(int position) {
        // This switch and the one in onCreateViewHolder must agree, because onBindViewHolder casts
        // each holder by the same view type.
        Cell cell = items.get(position);
        switch (cell.type) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 2;
            case 11:
                return 11;
            case 12:
                // Type 12 is split by span: 1 gives 12, 2 gives 13, and 3, 97 and 98 share 14; all
                // three inflate the same more row. Any other span breaks out and ends at 0.
                switch (cell.span) {
                    case 1:
                        return 12;
                    case 2:
                        return 13;
                    case 3:
                    case 97:
                    case 98:
                        return 14;
                }
                break;
            case 66:
                return 91;
            case 98:
                return 92;
            case 99:
                return 93;
        }
        // Unmapped cell types end here; view type 0 gets a bare View in onCreateViewHolder and
        // nothing is bound for it.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        View view;
        switch (viewType) {
            case 1:
                view = this.inflater.inflate(R.layout.header_item, parent, false);
                holder = new HeaderHolder(view);
                break;
            case 2:
                view = this.inflater.inflate(R.layout.playlist_item, parent, false);
                holder = new PlaylistViewHolder(view);
                break;
            case 4:
                view = this.inflater.inflate(R.layout.album_grid_item, parent, false);
                holder = new AlbumGridHolder(view);
                break;
            case 3:
                view = this.inflater.inflate(R.layout.artist_grid_item, parent, false);
                holder = new ArtistGridHolder(view);
                break;
            case 5:
                view = this.inflater.inflate(R.layout.track_item, parent, false);
                holder = new TrackHolder(view);
                break;
            case 11:
                view = this.inflater.inflate(R.layout.new_playlist_item, parent, false);
                holder = new BaseHolder(view);
                break;
            case 12:
            case 13:
            case 14:
                view = this.inflater.inflate(R.layout.more_row_item, parent, false);
                holder =  new BaseHolder(view);
                break;
            // View type 91 (cell type 66) is inflated here, but onBindViewHolder attaches no click
            // handler to it.
            case 91:
                view = this.inflater.inflate(R.layout.empty_fav_card, parent, false);
                holder =  new BaseHolder(view);
                break;
            case 92:
                view = this.inflater.inflate(R.layout.offline_row_item, parent, false);
                holder =  new BaseHolder(view);
                break;
            case 93:
                view = this.inflater.inflate(R.layout.settings_row_item, parent, false);
                holder =  new BaseHolder(view);
                break;
            default:
                // Fallback for view type 0: a plain View with no layout inflated.
                holder = new BaseHolder(new View(this.context));
                break;
        }
        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {
        // The casts below hold only while onCreateViewHolder has built the holder class that
        // matches this position's view type; every holder made there is a BaseHolder.
        BaseHolder holder = (BaseHolder) rawHolder;
        final Cell cell = this.items.get(position);
        // The view type is worked out again from the current cell, not read from the holder.
        switch (getItemViewType(position)) {
            case 1:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // titleRes is passed as a string resource id.
                headerHolder.textView.setText(cell.titleRes);
                break;
            case 2:
                PlaylistViewHolder playlistHolder = (PlaylistViewHolder) holder;
                Playlist playlist = cell.playlist;
                playlistHolder.title.setText(playlist.name);
                // The cover loads only on API 21 and above and only with a non-empty URL;
                // otherwise no load starts and the cover view is left as it is.
                if (Build.VERSION.SDK_INT >= 21 && !TextUtils.isEmpty(playlist.imageUrl)) {
                    // playlist covers are cut to the mix tape mask
                    ImageUtils.getImageLoader(this.context, this.largeCoverSize, playlist.imageUrl)
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), this.maskTransform).into(playlistHolder.cover);
                }
                // A new handler is built at every bind so it carries this bind's position and
                // cell.
                playlistHolder.root.setOnClickListener(new PlaylistClick(this, position, cell));
                break;
            case 4:
                AlbumGridHolder albumHolder = (AlbumGridHolder) holder;
                albumHolder.bind(this.context, cell.album,
                        this.cornerTransform, this.smallCoverSize);
                albumHolder.root.setOnClickListener(new PlaylistAlbumClick(this, position,
                        cell, albumHolder));
                break;
            case 3:
                ArtistGridHolder artistHolder = (ArtistGridHolder) holder;
                artistHolder.bind(this.context, cell.artist, this.smallCoverSize);
                artistHolder.root.setOnClickListener(new ArtistGridClick(this, position,
                        cell, artistHolder));
                break;
            case 5:
                TrackHolder trackHolder = (TrackHolder) holder;
                // Track rows get three separate handlers below: one for the whole row, one for the
                // cover image and one for the more button.
                trackHolder.bind(this.context, cell.track, true,
                        this.cornerTransform, this.searchCoverSize, this.showArtwork, this.roundedCovers);
                trackHolder.root.setOnClickListener(new TrackRowClick(this, position,
                        cell, trackHolder));
                trackHolder.coverView.setOnClickListener(new TrackCoverClick(this, position,
                        cell, trackHolder));
                trackHolder.more.setOnClickListener(new TrackMoreClick(this, position,
                        cell));
                break;
            case 11:
                // New-playlist rows need no cell, so only the position is passed on.
                holder.root.setOnClickListener(new NewPlaylistClick(this, position));
                break;
            case 12:
            case 13:
            case 14:
                holder.root.setOnClickListener(new MoreRowClick(this, position, cell));
                break;
            case 92:
            case 93:
                // Offline and settings rows (cell types 98 and 99) share one handler type.
                holder.root.setOnClickListener(new OtherClick(this, position, cell));
                break;
        }
    }

    /**
     * Callbacks the host implements for taps on the rows that this adapter binds.
     */
    public interface ItemClickListener {
        void onTrackClick(int position, Track track, PaletteImageView cover);

        void onTrackCoverClick(int position, Track track, PaletteImageView cover);

        void onTrackMoreClick(int position, Track track);

        void onAlbumClick(int position, Album album, PaletteImageView cover);

        void onPlaylistClick(int position, Playlist playlist);

        void onNewPlaylistClick(int position);

        void onArtistClick(int position, Artist artist, PaletteImageView cover);

        void onMoreClick(int position, int span);

        void onOtherClick(int position, int type);
    }
}
