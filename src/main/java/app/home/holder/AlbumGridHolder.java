package app.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.data.Album;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * An album's tile: square cover with rounded corners, title and artist (layouts album_grid_item,
 * and featured_album_grid_item in the album carousel).
 */
public class AlbumGridHolder extends BaseHolder {
    public final PaletteImageView coverView;
    public final TextView titleView;
    public final TextView subtitleView;

    public AlbumGridHolder(View view) {
        super(view);
        this.coverView = view.findViewById(R.id.cover);
        this.titleView = view.findViewById(R.id.title);
        this.subtitleView = view.findViewById(R.id.subtitle);
    }

    /** Shows the album in a tile size pixels wide. */
    public void bind(Context context, Album album, RoundedCornersTransformation corners, int size) {
        // Only the cover's height is set here; it is the tile width less the row's side padding,
        // and the width comes from the layout.
        makeSquare(coverView, root, size);
        titleView.setText(album.title);
        // Grid tiles show the album's subtitle, where the single card shows its artist name.
        subtitleView.setText(album.subtitle);
        // CenterCrop runs before the corners, so the corners round the cropped square and not the
        // source image.
        ImageUtils.getImageLoader(context, album.imageUrl, size, R.drawable.placeholder_cover)
                .transform(new CenterCrop(), corners)
                .into(coverView);
    }
}
