package lib.media.player.app.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** With auto-scroll off the person scrolls the lyrics: touches go on to the list. */
public final class LyricsManualTouchListener implements View.OnTouchListener {
    public static final LyricsManualTouchListener INSTANCE = new LyricsManualTouchListener();

    private LyricsManualTouchListener() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list handles it and scrolls.
        return false;
    }
}
