/*
 * Opens the overflow dialog for the open playlist, passing the activity and its playlistDetails.
 * Nothing happens until those details are set and marked editable.
 */
package bd.com.gaan.shur.core;

import android.view.View;

import app.ui.overflow.OverflowDialog;
import bd.com.gaan.shur.ui.PlaylistActivity;

/** Opens the options of a playlist the user may change: edit (1024) and delete (2048). */
public final class PlaylistMoreClickListener implements View.OnClickListener {
    public final PlaylistActivity activity;

    public PlaylistMoreClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.playlistDetails == null || !activity.playlistDetails.editable) {
            return;
        }
        // The two option flags are combined by bitwise OR into one mask, 3072. The four nulls
        // leave the dialog's other inputs empty.
        OverflowDialog.showOverflow(activity.getSupportFragmentManager(), 1024 | 2048, 0, activity,
                null, null, null, null, activity.playlistDetails);
    }
}
