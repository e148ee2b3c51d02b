/*
 * Called by PaletteImageView with the palette taken from the cover; sets the content layout's
 * background to the palette's dark muted colour.
 */
package lib.media.player.app.ui;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.MusicPlayerActivity;
import bd.com.gaan.shur.ui.view.PaletteImageView;

/** Colours the screen behind the cover in the cover's dark muted colour. */
public final class PlayerCoverListener implements PaletteImageView.PaletteListener {
    public final MusicPlayerActivity activity;

    public PlayerCoverListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaletteLoaded(Palette palette) {
        // When the palette has no dark muted swatch, getDarkMutedColor returns the given default,
        // the app's ourBlack colour.
        activity.contentLayout.setBackgroundColor(
                palette.getDarkMutedColor(ContextCompat.getColor(activity, R.color.ourBlack)));
    }
}
