package lib.media.player.app.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** While the lyrics follow the track, touches are taken so the list is not scrolled away from the line. */
public final class LyricsAutoScrollTouchListener implements View.OnTouchListener {
    public static final LyricsAutoScrollTouchListener INSTANCE = new LyricsAutoScrollTouchListener();

    private LyricsAutoScrollTouchListener() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the list cannot be scrolled by hand while it
        // follows playback.
        return true;
    }
}
