/*
 * Handles a tap on the go-to-artist row: it reports the sheet's position and the sheet to the
 * listener, then dismisses it.
 */
package app.ui.overflow;

import android.view.View;

public final class GoToArtistClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public GoToArtistClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onGoToArtistClick(this.owner.position, this.owner);
        this.owner.dismiss();
    }
}
