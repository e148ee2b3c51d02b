/*
 * Fills a card for either an album or a track. The general bind takes loose strings, and the album
 * overload reads them from an Album and delegates to it. The cover is set to size by size pixels
 * before the image request, which center-crops the image and then rounds its corners. The byline
 * and the exclusive mark are hidden with GONE, so they take no space when absent.
 */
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
 * A card of one album or one track: the card's title, a large cover, the name, the artist, a byline
 * and the exclusive mark (layouts album_featured_item and album_single_item).
 */
public class AlbumSingleHolder extends BaseHolder {
    public final TextView titleView;
    public final PaletteImageView coverView;
    public final TextView nameView;
    public final TextView artistView;
    public final TextView bylineView;
    public final View exclusiveView;

    public AlbumSingleHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.card_title);
        this.coverView = view.findViewById(R.id.cover);
        this.nameView = view.findViewById(R.id.title);
        this.artistView = view.findViewById(R.id.subtitle);
        this.bylineView = view.findViewById(R.id.byline);
        this.exclusiveView = view.findViewById(R.id.exclusive);
    }

    /** Shows a cover size pixels wide; a null byline is left out. */
    public void bind(Context context, String name, String artistName, String byline, String coverUrl,
                     boolean exclusive, RoundedCornersTransformation corners, int size) {
        // Both sides are set to size, so the cover is square: 240 gives 240 by 240 px. The card's
        // own title view is not set by either bind.
        coverView.getLayoutParams().width = size;
        coverView.getLayoutParams().height = size;
        nameView.setText(name);
        artistView.setText(artistName);
        // The text is set even when null, which clears a recycled card's old byline before the row
        // is hidden.
        bylineView.setText(byline);
        bylineView.setVisibility(byline != null ? View.VISIBLE : View.GONE);
        exclusiveView.setVisibility(exclusive ? View.VISIBLE : View.GONE);
        // CenterCrop runs before the corners, so the rounding applies to the cropped square.
        ImageUtils.getImageLoader(context, coverUrl, size, R.drawable.placeholder_cover)
                .transform(new CenterCrop(), corners)
                .into(coverView);
    }

    public void bind(Context context, Album album, RoundedCornersTransformation corners, int size) {
        // Passes the album's artistName, byline and isExclusive straight through; a null album
        // byline hides the byline row.
        bind(context, album.title, album.artistName, album.byline, album.imageUrl, album.isExclusive, corners, size);
    }
}
