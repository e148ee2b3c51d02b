/*
 * Holds the two views of a playlist tile, found once by id when the holder is made, so that
 * binding a tile needs no further view search.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.gaan.shur.R;

/** A playlist's tile: cover and name (layout playlist_item). */
public class PlaylistViewHolder extends BaseHolder {
    public final ImageView cover;
    public final TextView title;

    public PlaylistViewHolder(View view) {
        super(view);
        this.cover = view.findViewById(R.id.cover);
        this.title = view.findViewById(R.id.title);
    }
}
