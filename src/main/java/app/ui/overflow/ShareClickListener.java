/*
 * Handles a tap on the share row: it reports the sheet's position and the sheet to the listener,
 * then dismisses the sheet.
 */
package app.ui.overflow;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public ShareClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onShareClick(this.owner.position, this.owner);
        this.owner.dismiss();
    }
}
