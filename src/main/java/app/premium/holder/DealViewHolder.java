/*
 * Looks up the seven views of a deal card once, when the holder is made, so binding a recycled row
 * reads these fields instead of searching the view tree again. A field is null when the inflated
 * layout lacks that id.
 */
package app.premium.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.R;

/** The views of one deal card (layout deal_item). */
public class DealViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView title;
    public final TextView subtitle;
    public final View divider;
    public final TextView currency;
    public final TextView price;
    public final TextView features;

    public DealViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        divider = itemView.findViewById(R.id.divider);
        currency = itemView.findViewById(R.id.currency);
        price = itemView.findViewById(R.id.price);
        features = itemView.findViewById(R.id.features);
    }
}
