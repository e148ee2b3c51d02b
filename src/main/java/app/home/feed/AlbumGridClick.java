/*
 * Handles a tap on an album grid row by passing the home fragment the row position, the section's
 * info, album index and album, and the cover view of the holder it was made with. HomeAdapter
 * creates a new one on each bind, which replaces the previous one.
 */
package app.home.feed;

import android.view.View;

import app.taldeza.HomeFragment;
import app.home.holder.AlbumGridHolder;
import app.premium.model.Section;

public final class AlbumGridClick implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;
    public final AlbumGridHolder holder;

    public AlbumGridClick(HomeAdapter adapter, int position, Section item, AlbumGridHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ((HomeFragment) adapter.listener).onAlbumItemClick(position, item.info, item.albumIndex, item.album, holder.coverView);
    }
}
