/*
 * Hands a tap on the lyrics button to the activity's toggleLyrics, which holds the shown-or-hidden
 * state; this listener keeps none.
 */
package lib.media.player.app.ui;

import android.view.View;

import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Shows the lyrics, or hides them when shown. */
public final class LyricButtonClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public LyricButtonClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleLyrics();
    }
}
