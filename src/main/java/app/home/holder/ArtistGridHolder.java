package app.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.data.Artist;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;

/** An artist's tile in a grid: round picture and name (layout artist_grid_item). */
public class ArtistGridHolder extends BaseHolder {
    public final PaletteImageView coverView;
    public final TextView titleView;

    public ArtistGridHolder(View view) {
        super(view);
        this.coverView = view.findViewById(R.id.cover);
        this.titleView = view.findViewById(R.id.title);
    }

    /** Shows the artist in a tile size pixels wide. */
    public void bind(Context context, Artist artist, int size) {
        // The picture's height is the tile size less the row's side padding; size 200 with 8 px on
        // each side gives 184.
        makeSquare(coverView, root, size);
        titleView.setText(artist.name);
        // circleCrop makes the picture round; artists fall back to their own placeholder.
        ImageUtils.getImageLoader(context, artist.imageUrl, size, R.drawable.placeholder_artist)
                .circleCrop()
                .into(coverView);
    }
}
