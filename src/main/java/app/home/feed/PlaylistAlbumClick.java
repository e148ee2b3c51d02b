/*
 * Passes a tapped album cell to the owning SectionAdapter's listener with its position, the cell's
 * album and the cover view of the holder it was made for. Both the holder and the position are
 * fixed when the listener is created.
 */
package app.home.feed;

import android.view.View;

import app.home.holder.AlbumGridHolder;
import app.premium.model.Cell;

public final class PlaylistAlbumClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;
    public final Cell item;
    public final AlbumGridHolder holder;

    public PlaylistAlbumClick(SectionAdapter owner, int position, Cell item, AlbumGridHolder holder) {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onAlbumClick(position, item.album, holder.coverView);
    }
}
