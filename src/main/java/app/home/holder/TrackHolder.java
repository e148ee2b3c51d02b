/*
 * Keeps a track row's views, found once by id, and binds a track into them: the title, then the
 * artist or album name, then the cover, which is loaded through ImageUtils or replaced by the
 * placeholder.
 */
package app.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.data.Track;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/** A track's row: cover (opens its album), title, artist and its options button (layout track_item). */
public class TrackHolder extends BaseHolder {
    public final PaletteImageView coverView;
    public final View more;
    public final TextView titleView;
    public final TextView subtitleView;

    public TrackHolder(View view) {
        super(view);
        this.coverView = view.findViewById(R.id.cover);
        this.more = view.findViewById(R.id.more);
        this.titleView = view.findViewById(R.id.title);
        this.subtitleView = view.findViewById(R.id.subtitle);
    }

    /**
     * Shows the track; its cover is loaded only when showArtwork (the allowed network is up), with
     * rounded corners when roundedCovers.
     */
    public void bind(Context context, Track track, boolean showArtist, RoundedCornersTransformation corners,
                     int size, boolean showArtwork, boolean roundedCovers) {
        titleView.setText(track.title);
        // showArtist picks the second line: true gives artistName and false gives albumName.
        subtitleView.setText(showArtist ? track.artistName : track.albumName);
        // When showArtwork is false no image is requested, and the placeholder is set directly so
        // that a recycled row does not keep the cover of the track it showed before.
        if (showArtwork) {
            if (roundedCovers) {
                // Both branches load at the same size with the same placeholder and center-crop.
                // Only this branch adds the corners, applied after the crop so they are cut from
                // the cropped image.
                ImageUtils.getImageLoader(context, track.imageUrl, size, R.drawable.placeholder_track)
                        .transform(new CenterCrop(), corners).into(coverView);
            } else {
                ImageUtils.getImageLoader(context, track.imageUrl, size, R.drawable.placeholder_track)
                        .transform(new CenterCrop()).into(coverView);
            }
        } else {
            coverView.setImageResource(R.drawable.placeholder_track);
        }
    }
}
