/*
 * Forwards a click on an album inside a carousel row to the home fragment. It pairs the inner
 * album position with the outer row position and section info that were captured when HomeAdapter
 * bound that row.
 */
package app.home.feed;

import bd.com.gaan.shur.ui.view.PaletteImageView;

import app.taldeza.HomeFragment;
import app.data.Album;
import app.premium.model.Section;

public final class AlbumClickHandler implements AlbumAdapter.AlbumClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;

    public AlbumClickHandler(HomeAdapter adapter, int position, Section item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onAlbumClicked(int albumPosition, Album album, PaletteImageView cover) {
        ((HomeFragment) adapter.listener).onAlbumItemClick(position, item.info, albumPosition, album, cover);
    }
}
