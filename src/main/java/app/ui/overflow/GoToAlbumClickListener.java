/*
 * Handles a tap on the go-to-album row: it reports the sheet's position and the sheet to the
 * listener, then dismisses it.
 */
package app.ui.overflow;

import android.view.View;

public final class GoToAlbumClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public GoToAlbumClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onGoToAlbumClick(this.owner.position, this.owner);
        this.owner.dismiss();
    }
}
