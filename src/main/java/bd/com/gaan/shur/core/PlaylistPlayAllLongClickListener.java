/*
 * Shows a short toast naming the play-all action when its button is long-pressed.
 */
package bd.com.gaan.shur.core;

import android.view.View;
import android.widget.Toast;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.PlaylistActivity;

/** Tells what the play button does. */
public final class PlaylistPlayAllLongClickListener implements View.OnLongClickListener {
    public final PlaylistActivity activity;

    public PlaylistPlayAllLongClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(activity, R.string.playlist_play_all, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
