/*
 * Handles a tap on the queue-add row: it reports the sheet's position and the sheet to the
 * listener, then dismisses it.
 */
package app.ui.overflow;

import android.view.View;

public final class QueueAddClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public QueueAddClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onQueueAddClick(this.owner.position, this.owner);
        this.owner.dismiss();
    }
}
