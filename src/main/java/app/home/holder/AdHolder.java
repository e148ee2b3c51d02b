package app.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.Arrays;

import bd.com.gaan.shur.R;

/**
 * A native ad of the Audience Network in the feed (layout fb_advert_item): advertiser, icon, media,
 * text, call to action and the network's ad options.
 */
public class AdHolder extends BaseHolder {
    public final NativeAdLayout adLayout;
    public final MediaView iconView;
    public final MediaView mediaView;
    public final TextView titleView;
    public final TextView sponsoredView;
    public final TextView bodyView;
    public final TextView actionView;
    public final LinearLayout optionsView;

    public AdHolder(View view) {
        super(view);
        // The row's root view must be a NativeAdLayout, or this cast throws.
        this.adLayout = (NativeAdLayout) view;
        this.iconView = view.findViewById(R.id.ad_icon);
        this.mediaView = view.findViewById(R.id.ad_media);
        this.titleView = view.findViewById(R.id.ad_title);
        this.sponsoredView = view.findViewById(R.id.ad_sponsored);
        this.bodyView = view.findViewById(R.id.ad_body);
        this.actionView = view.findViewById(R.id.ad_action);
        this.optionsView = view.findViewById(R.id.ad_options);
    }

    /** Shows the ad and hands the row to the ad for its taps and impressions. */
    public void bind(Context context, NativeAd ad) {
        // The ad may still be registered with a row from an earlier bind; unregistering first lets
        // it take this row.
        ad.unregisterView();
        titleView.setText(ad.getAdvertiserName());
        sponsoredView.setText(ad.getSponsoredTranslation());
        bodyView.setText(ad.getAdBodyText());
        actionView.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        actionView.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // A recycled row still holds the previous ad's options view; clearing it keeps the row
        // from showing two.
        optionsView.removeAllViews();
        optionsView.addView(new AdOptionsView(context, ad, adLayout));
        // Only the title and the call to action are registered as clickable; the media and icon
        // views are passed separately.
        ad.registerViewForInteraction(adLayout, mediaView, iconView, Arrays.asList(titleView, actionView));
    }
}
