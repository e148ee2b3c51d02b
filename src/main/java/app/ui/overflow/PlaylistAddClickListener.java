/*
 * Handles a tap on the playlist-add row: it reports the sheet's position and the sheet to the
 * listener, then dismisses it.
 */
package app.ui.overflow;

import android.view.View;

public final class PlaylistAddClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public PlaylistAddClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onPlaylistAddClick(this.owner.position, this.owner);
        this.owner.dismiss();
    }
}
