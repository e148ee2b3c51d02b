/*
 * Runs once a cover's palette has been extracted. It paints both the collapsing toolbar's content
 * scrim and its status bar scrim with the same colour taken from the palette.
 */
package bd.com.gaan.shur.core;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.PlaylistActivity;
import bd.com.gaan.shur.ui.view.PaletteImageView;

/** Colours the collapsed header in the cover's dark muted colour. */
public final class PlaylistCoverPaletteListener implements PaletteImageView.PaletteListener {
    public final PlaylistActivity activity;

    public PlaylistCoverPaletteListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaletteLoaded(Palette palette) {
        // If the palette has no dark muted swatch, the app's primary colour is used instead.
        int color = palette.getDarkMutedColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        activity.collapsingToolbar.setContentScrimColor(color);
        activity.collapsingToolbar.setStatusBarScrimColor(color);
    }
}
