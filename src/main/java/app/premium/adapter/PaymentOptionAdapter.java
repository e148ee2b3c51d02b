/*
 * Shows payment option ids as square logo tiles with at most one tile selected, in the same way as
 * DealAdapter. Each bind picks a background from selectedPosition, maps the id string to a logo
 * drawable and attaches a PaymentOptionClickListener. That listener toggles the selection and
 * calls OnPaymentOptionClickListener with the id. The options list starts empty, so no tiles
 * appear until it is replaced.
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

import app.premium.holder.PaymentOptionViewHolder;

public class PaymentOptionAdapter extends RecyclerView.Adapter {
    public final OnPaymentOptionClickListener listener;
    public final LayoutInflater inflater;
    public final Context context;
    public final int size, accentColor;
    public List<String> options;
    /**
     * -1 means none selected; the selected tile reuses the deal tile's selected background.
     */
    public int selectedPosition = -1;

    public PaymentOptionAdapter(final Context context, final int size,
                                final OnPaymentOptionClickListener listener) {
        this.context = context;
        this.size = size;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        this.options = Collections.emptyList();
    }

    public interface OnPaymentOptionClickListener {
        /**
         * id is the option string itself, such as "ssl_card"; isSelected is false when the tap
         * cleared the selection.
         */
        void onPaymentOptionClick(int position, String id, boolean isSelected);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PaymentOptionViewHolder optionHolder = (PaymentOptionViewHolder) holder;
        final String option = options.get(position);
        if (selectedPosition == position) {
            optionHolder.container.setBackgroundResource(R.drawable.premium_deal_item_selected);
        } else {
            optionHolder.container.setBackgroundResource(R.drawable.premium_payment_unselected);
        }
        // Unknown options fall back to the Google Play logo
        final int logo;
        // A switch on a String throws NullPointerException for a null value, so options must not
        // contain null.
        switch (option) {
            case "mobile_robi":
                logo = R.drawable.ic_robi_logo;
                break;
            case "ssl_card":
                logo = R.drawable.premium_ssl_card_logo;
                break;
            case "google_play_store":
            default:
                logo = R.drawable.ic_google_play_logo;
                break;
        }
        optionHolder.logo.setImageResource(logo);
        optionHolder.itemView.setOnClickListener(new PaymentOptionClickListener(this, position, option));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(R.layout.payment_option_item, parent, false);
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Forces the same square shape as the deal tiles, replacing the layout's own width and
        // height.
        params.width = params.height = this.size;
        view.setLayoutParams(params);
        return new PaymentOptionViewHolder(view);
    }
}
