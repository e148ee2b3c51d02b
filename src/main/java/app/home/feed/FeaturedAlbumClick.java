package app.home.feed;

import android.view.View;

import app.home.holder.AlbumSingleHolder;
import app.premium.model.Section;
import app.taldeza.HomeFragment;

/** Opens the album of a featured-album card; it is the only album of its card, so its index is 0. */
public final class FeaturedAlbumClick implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;
    public final AlbumSingleHolder holder;

    public FeaturedAlbumClick(HomeAdapter adapter, int position, Section item, AlbumSingleHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    /**
     * The 0 is the album's index within its card, which holds only this album; the cover view goes
     * with it. The adapter's listener must be a HomeFragment.
     */
    @Override
    public void onClick(View v) {
        ((HomeFragment) adapter.listener).onAlbumItemClick(position, item.info, 0, item.album, holder.coverView);
    }
}
