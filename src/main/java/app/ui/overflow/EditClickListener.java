/*
 * Handles a tap on the sheet's edit row: it reports the position and the sheet to the listener,
 * then dismisses the sheet.
 */
package app.ui.overflow;

import android.view.View;

public final class EditClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public EditClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onEditClick(this.owner.position, this.owner);
        this.owner.dismiss();
    }
}
