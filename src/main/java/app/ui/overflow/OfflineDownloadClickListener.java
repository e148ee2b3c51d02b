/*
 * Handles a tap on the row for action 512: it calls onDownloadTrackClick with isOfflineAction
 * true, then dismisses the sheet.
 */
package app.ui.overflow;

import android.view.View;

public final class OfflineDownloadClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public OfflineDownloadClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onDownloadTrackClick(this.owner.position, this.owner, true);
        this.owner.dismiss();
    }
}
