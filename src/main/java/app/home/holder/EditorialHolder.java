/*
 * Draws an editorial playlist card with two image requests: a rounded cover sized to imageSize
 * and, when a blur is given, a blurred, center-cropped copy of the same image behind it. The name
 * and owner go to the text views. Without a blur, the background is emptied.
 */
package app.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.data.Playlist;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * A playlist picked by the editors: its cover over a blurred copy of it, its name and its owner
 * (layout editorial_item).
 */
public class EditorialHolder extends BaseHolder {
    public final ImageView backgroundView;
    public final PaletteImageView coverView;
    public final TextView titleView;
    public final TextView subtitleView;

    public EditorialHolder(View view) {
        super(view);
        this.backgroundView = view.findViewById(R.id.background);
        this.coverView = view.findViewById(R.id.cover);
        this.titleView = view.findViewById(R.id.title);
        this.subtitleView = view.findViewById(R.id.subtitle);
    }

    /** Shows the playlist with a cover imageSize pixels wide; without a blur the background stays plain. */
    public void bind(Context context, Playlist playlist, RoundedCornersTransformation corners, int imageSize,
                     BlurTransformation blur) {
        // Both sides get imageSize, so the cover is square whatever the layout declares.
        coverView.getLayoutParams().width = imageSize;
        coverView.getLayoutParams().height = imageSize;
        titleView.setText(playlist.name);
        subtitleView.setText(playlist.ownerName);
        ImageUtils.getImageLoader(context, playlist.imageUrl, imageSize, R.drawable.placeholder_cover)
                .transform(new CenterCrop(), corners)
                .into(coverView);
        if (blur != null) {
            // This request uses a loader overload without a placeholder argument, unlike the
            // cover's.
            ImageUtils.getImageLoader(context, imageSize, playlist.imageUrl)
                    .transform(new CenterCrop(), blur)
                    .into(backgroundView);
        } else {
            // Clearing the drawable matters for reuse: without it, a holder bound earlier with a
            // blur would keep that playlist's backdrop.
            backgroundView.setImageDrawable(null);
        }
    }
}
