/*
 * Toggles the selection for one payment tile. A tap on the selected tile sets selectedPosition to
 * -1, and any other tap selects this tile. The listener receives the new state before
 * notifyDataSetChanged rebinds every tile.
 */
package app.premium.adapter;

import android.view.View;

public final class PaymentOptionClickListener implements View.OnClickListener {
    public final PaymentOptionAdapter adapter;
    public final int position;
    public final String paymentId;

    public PaymentOptionClickListener(final PaymentOptionAdapter adapter, final int position,
                                      final String paymentId) {
        this.adapter = adapter;
        this.position = position;
        this.paymentId = paymentId;
    }

    @Override
    public final void onClick(View v) {
        final boolean selected = adapter.selectedPosition == position;
        adapter.selectedPosition = selected ? -1 : position;
        adapter.listener.onPaymentOptionClick(position, paymentId, !selected);
        adapter.notifyDataSetChanged();
    }
}
