/*
 * Scrolls a CenteringRecyclerView so that one adapter position is centred, but only if it is
 * currently visible. run counts how far position lies from the first visible item, asks the view
 * for the centring offset, and scrolls the staggered grid there. When position is off screen, it
 * does nothing.
 */
package app.premium.ui;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bd.com.gaan.shur.ui.view.CenteringRecyclerView;

public final class CenterScrollRunnable implements Runnable {
    public final CenteringRecyclerView recyclerView;
    public final int position;
    public final StaggeredGridLayoutManager layoutManager;

    public CenterScrollRunnable(final CenteringRecyclerView recyclerView,
                                final int position,
                                final StaggeredGridLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void run() {
        final int firstVisible = recyclerView.getFirstVisiblePosition();
        final int lastVisible = recyclerView.getLastVisiblePosition();
        // Once matched, posInList equals position minus firstVisible; for example, first visible 5
        // and position 7 give 2.
        int posInList = 0;
        // Both bounds are inclusive, so any visible item is matched.
        for (int i = firstVisible; i <= lastVisible; i++) {
            if (i == position) {
                final int offset = recyclerView.calculateCenterOffset(
                        layoutManager.getOrientation(), posInList);
                layoutManager.scrollToPositionWithOffset(position, offset);
                break;
            }
            posInList++;
        }
    }
}
