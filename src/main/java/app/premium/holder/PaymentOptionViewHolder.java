/*
 * Keeps a payment option tile's container and logo, found once by id when the holder is made, for
 * an adapter to bind on each reuse.
 */
package app.premium.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.R;

/** The views of one payment option tile (layout payment_option_item). */
public class PaymentOptionViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final ImageView logo;

    public PaymentOptionViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        logo = itemView.findViewById(R.id.logo);
    }
}
