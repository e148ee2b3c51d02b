/*
 * A single shared listener whose onTouch returns true for every event, consuming it so the lyrics
 * view it is set on never gets the touches and cannot be scrolled.
 */
package lib.media.player.app.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** Without lyrics there is nothing to scroll: touches are taken. */
public final class LyricsUnavailableTouchListener implements View.OnTouchListener {
    public static final LyricsUnavailableTouchListener INSTANCE = new LyricsUnavailableTouchListener();

    private LyricsUnavailableTouchListener() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
