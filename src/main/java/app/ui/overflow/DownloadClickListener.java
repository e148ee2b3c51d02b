/*
 * Handles a tap on the plain download row: it calls onDownloadTrackClick with isOfflineAction
 * false, then dismisses the sheet.
 */
package app.ui.overflow;

import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
    public final OverflowDialog owner;

    public DownloadClickListener(OverflowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onDownloadTrackClick(this.owner.position, this.owner, false);
        this.owner.dismiss();
    }
}
