/*
 * Feeds a carousel row of album tiles. setItems swaps the list; view type 0 inflates layoutRes at
 * a fixed width and binds an album with rounded corners, and view type 1 wraps the footer view
 * after the last album. Clicks report the position, album and cover view to an AlbumClickListener.
 * The nested scroll listener snaps the row once scrolling stops, clamping its target to count
 * minus one.
 */
package app.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.data.Album;
import app.home.holder.AlbumGridHolder;
import app.home.holder.BaseHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The albums of a carousel row, each a square tile coverSize pixels wide in the given layout, and
 * an optional footer view after them.
 */
public class AlbumAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    public final int layoutRes;
    public final int coverSize;
    public final AlbumClickListener listener;
    public final RoundedCornersTransformation cornerTransform;
    public List<Album> items = Collections.emptyList();
    /** Shown after the albums; null for none. */
    public View footer;

    public AlbumAdapter(Context context, int layoutRes, int coverSize, AlbumClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.coverSize = coverSize;
        this.listener = listener;
        // Radius from the album_corner_radius dimension in pixels, with no margin.
        this.cornerTransform = new RoundedCornersTransformation(
                context.getResources().getDimensionPixelSize(R.dimen.album_corner_radius), 0);
    }

    public void setItems(List<Album> albums) {
        this.items = albums;
        // Every row is rebound, since the whole list may differ.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The footer adds one position: four albums with a footer give five items, the footer at
        // position 4.
        return items.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions from items.size() on are the footer, type 1.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BaseHolder(footer);
        }
        View view = inflater.inflate(layoutRes, parent, false);
        // Inflating with the parent but without attaching fills in layout params, so the width can
        // be forced to coverSize here.
        view.getLayoutParams().width = coverSize;
        return new AlbumGridHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (holder instanceof AlbumGridHolder) {
            AlbumGridHolder albumHolder = (AlbumGridHolder) holder;
            Album album = items.get(position);
            albumHolder.bind(context, album, cornerTransform, coverSize);
            // position and album are captured at bind time and passed on together with the cover
            // view.
            albumHolder.root.setOnClickListener(v -> listener.onAlbumClicked(position, album, albumHolder.coverView));
        }
    }

    /**
     * Once the carousel comes to rest, lines the first wholly shown album up offsetPx from the start,
     * so the album before it peeks in, as the feed places it when the row is shown.
     */
    public static class CarouselScrollListener extends RecyclerView.OnScrollListener {
        public final int offsetPx;
        public final int count;

        public CarouselScrollListener(int offsetPx, int count) {
            this.offsetPx = offsetPx;
            this.count = count;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acts only when the new state and the view's current state are both idle.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With nothing wholly visible this is NO_POSITION; findViewByPosition then gives null
            // and the row is left as it is.
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            View view = layoutManager.findViewByPosition(position);
            // Scrolls only if the tile is not already at offsetPx.
            if (view != null && view.getLeft() != offsetPx) {
                // Clamped to count - 1: with count 5, a footer at position 5 becomes 4, the last
                // album.
                layoutManager.scrollToPositionWithOffset(Math.min(position, count - 1), offsetPx);
            }
        }
    }

    public interface AlbumClickListener {
        void onAlbumClicked(int position, Album album, PaletteImageView cover);
    }
}
