/*
 * Binds a list of Deal objects to square grid tiles and keeps at most one tile selected.
 * onCreateViewHolder inflates each tile at size by size. onBindViewHolder colours the tile by
 * selection, formats the price and joins the enabled feature labels. It then attaches a
 * DealClickListener, which toggles selectedPosition and reports the change to OnDealClickListener.
 * The deals list starts empty, so nothing shows until the field is replaced.
 */
package app.premium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.data.premium.Deal;
import app.premium.holder.DealViewHolder;

public class DealAdapter extends RecyclerView.Adapter {
    public final OnDealClickListener listener;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * size is used as both the width and the height of every inflated tile.
     */
    public final int size, accentColor;
    /**
     * Read on every bind and count; it starts as an immutable empty list, so getItemCount returns
     * 0 before data is set.
     */
    public List<Deal> deals;
    /**
     * -1 means no tile is selected; DealClickListener sets it to a tapped position or back to -1.
     */
    public int selectedPosition = -1;

    public DealAdapter(final Context context, final int size, final OnDealClickListener listener) {
        this.context = context;
        this.size = size;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        this.deals = Collections.emptyList();
    }

    public interface OnDealClickListener {
        /**
         * isSelected is true when the tap selected this tile and false when it cleared the current
         * selection.
         */
        void onDealClick(int position, Deal deal, boolean isSelected);
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DealViewHolder dealHolder = (DealViewHolder) holder;
        final Deal deal = deals.get(position);
        final int color;
        // The selection picks both the background and one colour shared by every label and the
        // divider: black when selected, white otherwise.
        if (selectedPosition == position) {
            color = ContextCompat.getColor(context, R.color.ourBlack);
            dealHolder.container.setBackgroundResource(R.drawable.premium_deal_item_selected);
        } else {
            color = ContextCompat.getColor(context, R.color.ourWhite);
            dealHolder.container.setBackgroundResource(R.drawable.premium_deal_item_unselected);
        }
        dealHolder.title.setTextColor(color);
        dealHolder.features.setTextColor(color);
        dealHolder.subtitle.setTextColor(color);
        dealHolder.currency.setTextColor(color);
        dealHolder.price.setTextColor(color);
        dealHolder.divider.setBackgroundColor(color);

        dealHolder.title.setText(deal.title);
        dealHolder.subtitle.setText(deal.subtitle);
        final float price = deal.price;
        // A zero or negative price shows the free label with an empty currency symbol.
        if (price > 0) {
            // Dollar currencies show "$", everything else shows taka
            final String symbol;
            switch (deal.currency) {
                case "USD":
                case "AUD":
                    symbol = "$";
                    break;
                case "BDT":
                default:
                    symbol = context.getString(R.string.taka);
                    break;
            }
            dealHolder.currency.setText(symbol);
            // Uses the device locale with two decimals, so 4.5 becomes "4.50" and some locales
            // print a comma instead of a point.
            dealHolder.price.setText(String.format(Locale.getDefault(), "%.2f", price));
        } else {
            dealHolder.currency.setText("");
            dealHolder.price.setText(R.string.free);
        }

        // Joins the enabled features with a middle dot
        final String separator = context.getString(R.string.mid_dot);
        final StringBuilder features = new StringBuilder();
        // hasFeature puts the separator only between labels: with offlineMode and adFree set, the
        // text is the offline label, the separator, then the ad-free label, with nothing before
        // the first.
        boolean hasFeature = false;
        if (deal.offlineMode) {
            features.append(context.getString(R.string.offline_mode));
            hasFeature = true;
        }
        if (deal.exclusiveContent) {
            if (hasFeature) {
                features.append(separator);
            }
            features.append(context.getString(R.string.exclusive_content));
            hasFeature = true;
        }
        if (deal.adFree) {
            if (hasFeature) {
                features.append(separator);
            }
            // hasFeature is not updated here because ad-free is the last label appended.
            features.append(context.getString(R.string.ad_free));
        }
        dealHolder.features.setText(features.toString());
        // A new listener is created on every bind and captures the position and deal bound at this
        // moment.
        dealHolder.itemView.setOnClickListener(new DealClickListener(this, position, deal));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(R.layout.deal_item, parent, false);
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Forces a square tile, replacing the width and height set in the layout file.
        params.width = params.height = this.size;
        view.setLayoutParams(params);
        return new DealViewHolder(view);
    }
}
