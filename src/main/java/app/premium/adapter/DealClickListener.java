/*
 * Handles a tap on one deal tile by toggling the adapter's shared selectedPosition between this
 * tile and none. It tells the adapter's listener the new state, then redraws every tile so the
 * previous selection loses its highlight.
 */
package app.premium.adapter;

import android.view.View;

import app.data.premium.Deal;

public final class DealClickListener implements View.OnClickListener {
    public final DealAdapter adapter;
    public final int position;
    public final Deal deal;

    public DealClickListener(final DealAdapter adapter, final int position, final Deal deal) {
        this.adapter = adapter;
        this.position = position;
        this.deal = deal;
    }

    @Override
    public final void onClick(View v) {
        final boolean selected = adapter.selectedPosition == position;
        adapter.selectedPosition = selected ? -1 : position;
        adapter.listener.onDealClick(position, deal, !selected);
        adapter.notifyDataSetChanged();
    }
}
