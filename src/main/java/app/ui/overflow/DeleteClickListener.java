/*
 * Handles a tap on the sheet's delete row: it reports the sheet's position and the sheet to its
 * listener, then dismisses the sheet.
 */
package app.ui.overflow;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public DeleteClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onDeleteClick(this.owner.position, this.owner);
        this.owner.dismiss();
    }
}
