/*
 * Builds the home feed list. getItemViewType maps each Section in items to a view type,
 * onCreateViewHolder inflates a matching holder, and onBindViewHolder fills it and attaches a
 * click object from this package that keeps the adapter, position and section. The adapter is
 * state shared with those helpers: they cast listener to HomeFragment, ScrollPositionSaver writes
 * firstVisiblePosition for carousel rows, and HomeSpanSizeLookup reads items and spanCount. All
 * sizes are worked out once from the screen width, and at most one native ad is shown, taken
 * lazily from the ad manager.
 */
package app.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.R;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.Collections;
import java.util.List;

import app.home.holder.AdHolder;
import app.home.holder.AlbumGridHolder;
import app.home.holder.AlbumSingleHolder;
import app.home.holder.ArtistGridHolder;
import app.home.holder.BaseHolder;
import app.home.holder.EditorialHolder;
import app.home.holder.HeaderHolder;
import app.home.holder.ListHolder;
import app.home.holder.MoreHolder;
import app.premium.model.Section;
import app.util.DeviceUtils;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeAdapter extends RecyclerView.Adapter {
    public final HomeListener listener;
    /**
     * Shared by every carousel row. ScrollPositionSaver stores the first completely visible album
     * here when a carousel stops, and each later type-5 bind scrolls its carousel there. Because
     * it starts at 1, a fresh carousel opens on its second album.
     */
    public int firstVisiblePosition = 1;
    /**
     * Starts as an empty list and is read by position in getItemCount, binding and
     * HomeSpanSizeLookup, so it must always hold a list; null would fail in getItemCount.
     */
    public List<Section> items;
    public final Context context;
    public final LayoutInflater inflater;
    public final NativeAdsManager adManager;
    public final RoundedCornersTransformation cornerTransform;
    public final int screenWidth, coverSize, imageSize, itemWidth;

    public final BlurTransformation blurTransform;
    public final int spanCount;
    /**
     * Set at most once, by getItemViewType, from adManager; adPosition names the one position that
     * shows it and is -1 until chosen.
     */
    public NativeAd nativeAd;
    public int adPosition;

    public HomeAdapter(Context context, int spanCount, int screenWidth, NativeAdsManager adManager, HomeListener listener) {
        this.context = context;
        this.spanCount = spanCount;
        this.screenWidth = screenWidth;
        // These are integer sizes from the screen width. For screenWidth 1080 and spanCount 6 they
        // give imageSize 324, coverSize 10800 / 14 = 771, and itemWidth 360, which is the width of
        // the two spans a grid item takes, so three fit per row. spanCount must be non-zero.
        this.imageSize = screenWidth * 3 / 10;
        this.coverSize = screenWidth * 10 / 14;
        this.itemWidth = screenWidth * 2 / spanCount;
        this.adManager = adManager;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        // The corner radius comes from resources, with a margin of 0; it is shared by the grid,
        // single and editorial bindings.
        this.cornerTransform = new RoundedCornersTransformation(
                context.getResources().getDimensionPixelSize(R.dimen.album_corner_radius), 0
        );
        // Left null on low-RAM devices and passed as given to EditorialHolder.bind.
        this.blurTransform = DeviceUtils.isLowRamDevice(context)
                ? null
                : new BlurTransformation(context.getResources().getDimensionPixelSize(R.dimen.blur_radius));
        this.adPosition = -1;
        this.items = Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // maps the section type to the view type used by onCreateViewHolder
    @Override
    public int getItemViewType(int position) {
        // Section types are renumbered to view types that both onCreateViewHolder and
        // onBindViewHolder switch on. For example, header sections (type 0) use view 90 and more
        // rows (type 90) use 91, and a result of 0 becomes an empty View.
        switch (items.get(position).type) {
            case 0:
                return 90;
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 6;
            case 5:
                return 5;
            case 6:
                // Ad sections take an ad from the manager only while none is held. Until the
                // manager has one loaded they return 0, render as empty placeholders, and
                // adPosition stays -1.
                if (nativeAd == null) {
                    if (adManager.isLoaded()) {
                        nativeAd = adManager.nextNativeAd();
                    } else {
                        return 0;
                    }
                }
                // The first ad-typed position queried after an ad is held claims the slot. For
                // example, with ad sections at 3 and 9 and an ad ready when 3 is queried, 3 gives
                // 99 and 9 gives 0. This method changes state, so the result depends on query
                // order.
                if (adPosition == -1) {
                    adPosition = position;
                }
                // only the first ad slot shows the native ad
                return (position == adPosition) ? 99 : 0;
            case 7:
                return 7;
            case 51:
                return 4;
            case 52:
                return 3;
            case 90:
                return 91;
            case 91:
                return 100;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // The cast holds because onCreateViewHolder returns a BaseHolder or subclass for every
        // view type.
        BaseHolder holder = (BaseHolder) rawHolder;
        Section item = items.get(position);
        // The type is recomputed through getItemViewType rather than read from the holder, so the
        // ad logic runs again on each bind.
        switch (getItemViewType(position)) {
            case 1:
                ((ArtistGridHolder) holder).bind(context, item.artist, itemWidth);
                // Each bind replaces the row's click listener with one holding this bind's
                // position and section.
                holder.itemView.setOnClickListener(new ArtistClick(this, position, item));
                break;
            case 2:
                ((AlbumGridHolder) holder).bind(context, item.album, cornerTransform, itemWidth);
                holder.itemView.setOnClickListener(new AlbumGridClick(this, position, item, (AlbumGridHolder) holder));
                break;
            case 3:
                ((AlbumSingleHolder) holder).bind(
                        context,
                        item.track.title,
                        item.track.artistName,
                        null,
                        item.track.imageUrl,
                        item.track.info.isExclusive,
                        cornerTransform,
                        screenWidth / 2
                );
                ((AlbumSingleHolder) holder).titleView.setText(item.info.title);
                // titleView is set after bind, so it shows the section title whatever bind put
                // there.
                holder.itemView.setOnClickListener(new TrackSingleClick(this, position, item, (AlbumSingleHolder) holder));
                break;
            case 4:
                ((AlbumSingleHolder) holder).bind(
                        context,
                        item.album,
                        cornerTransform,
                        screenWidth / 2
                );
                ((AlbumSingleHolder) holder).titleView.setText(item.info.title);
                holder.itemView.setOnClickListener(new FeaturedAlbumClick(this, position, item, (AlbumSingleHolder) holder));
                break;
            case 5:
                ((ListHolder) holder).titleView.setText(item.info.title);
                // A new inner adapter is made per bind; AlbumClickHandler carries the outer
                // position and section so that album clicks report both.
                AlbumAdapter albumAdapter = new AlbumAdapter(
                        context,
                        R.layout.featured_album_grid_item,
                        coverSize,
                        new AlbumClickHandler(this, position, item)
                );
                ((ListHolder) holder).recyclerView.setAdapter(albumAdapter);
                albumAdapter.setItems(item.albums);
                // The cast assumes the list holder's RecyclerView uses a LinearLayoutManager or a
                // subclass of it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) ((ListHolder) holder).recyclerView.getLayoutManager();
                // A recycled row drops the listeners of its last bind.
                ((ListHolder) holder).recyclerView.removeOnScrollListener(((ListHolder) holder).carouselListener);
                ((ListHolder) holder).recyclerView.removeOnScrollListener(((ListHolder) holder).positionSaver);
                // A single album gets neither the carousel listener nor the restored scroll. With
                // two or more albums and screenWidth 1080, the carousel listener gets 135 and the
                // list scrolls to firstVisiblePosition, inset 135px from the start.
                if (item.albums.size() > 1) {
                    ((ListHolder) holder).recyclerView.addOnScrollListener(((ListHolder) holder).carouselListener = new AlbumAdapter.CarouselScrollListener(
                            screenWidth / 8, item.albums.size()
                    ));
                    layoutManager.scrollToPositionWithOffset(firstVisiblePosition, screenWidth / 8);
                }
                ((ListHolder) holder).recyclerView.addOnScrollListener(((ListHolder) holder).positionSaver = new ScrollPositionSaver(this, layoutManager));
                ((ListHolder) holder).moreView.setVisibility(View.GONE);
                albumAdapter.footer = null;
                break;
            case 6:
                ((EditorialHolder) holder).bind(context, item.playlist, cornerTransform, imageSize, blurTransform);
                holder.itemView.setOnClickListener(new EditorialClick(this, position, item));
                break;
            case 99:
                ((AdHolder) holder).bind(context, nativeAd);
                break;
            // The prompt row has nothing to bind; only its click is wired.
            case 100:
                holder.itemView.setOnClickListener(new SubscriptionPromptClick(this, position, item));
                break;
            case 90:
                ((HeaderHolder) holder).textView.setText(item.info.title);
                break;
            case 7:
                ((ListHolder) holder).titleView.setText(item.info.title);
                PlaylistListAdapter playlistAdapter = new PlaylistListAdapter(
                        context,
                        imageSize,
                        new PlaylistListListener(this, position, item)
                );
                ((ListHolder) holder).recyclerView.setAdapter(playlistAdapter);
                playlistAdapter.items = item.playlists;
                // items is assigned directly to the field, so this notify is what makes the new
                // adapter show them.
                playlistAdapter.notifyDataSetChanged();
                ((ListHolder) holder).moreView.setVisibility(View.GONE);
                // no break: continues into the more-row binding below
            case 91:
                ((MoreHolder) holder).textView.setText(
                        context.getString(R.string.more_stuff, item.info.title)
                );
                // Only info types 4 and 8 get a click handler; any other type clears the listener
                // of the row's last bind.
                switch (item.info.type) {
                    case 4:
                        holder.itemView.setOnClickListener(new AlbumListClick(this, position, item));
                        break;
                    case 8:
                        holder.itemView.setOnClickListener(new ArtistListClick(this, position, item));
                        break;
                    default:
                        holder.itemView.setOnClickListener(null);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        View view;
        // Builds one holder per view type from getItemViewType. Types 3 and 4 share
        // AlbumSingleHolder with different layouts, and type 100 needs only a plain BaseHolder.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.artist_grid_item, parent, false);
                holder = new ArtistGridHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.album_grid_item, parent, false);
                holder = new AlbumGridHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.album_single_item, parent, false);
                holder = new AlbumSingleHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.album_featured_item, parent, false);
                holder = new AlbumSingleHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.list_item, parent, false);
                holder = new ListHolder(view);
                ((ListHolder) holder).recyclerView.getLayoutParams().height = coverSize;
                // Snaps the horizontal list so that a fling stops with one item centred, as a
                // pager does.
                new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(((ListHolder) holder).recyclerView);
                break;
            case 6:
                view = inflater.inflate(R.layout.editorial_item, parent, false);
                holder = new EditorialHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.list_item, parent, false);
                holder = new ListHolder(view);
                // Playlist lists snap the same way but keep the layout's own height.
                new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(((ListHolder) holder).recyclerView);
                break;
            case 90:
                view = inflater.inflate(R.layout.header_item, parent, false);
                holder = new HeaderHolder(view);
                break;
            case 91:
                view = inflater.inflate(R.layout.more_row_item, parent, false);
                holder = new MoreHolder(view);
                break;
            case 99:
                view = inflater.inflate(R.layout.fb_advert_item, parent, false);
                holder = new AdHolder(view);
                break;
            case 100:
                view = inflater.inflate(R.layout.prompt_subscription, parent, false);
                holder = new BaseHolder(view);
                break;
            default:
                // View type 0 and any type not listed get an empty View, so ad slots without an ad
                // and unknown sections show no content.
                view = new View(context);
                holder = new BaseHolder(view);
                break;
        }
        return holder;
    }

    /**
     * The interface declares no methods. The click helpers cast the listener to HomeFragment, so
     * it must be that type.
     */
    public interface HomeListener {}
}
