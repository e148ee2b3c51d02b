/*
 * Creates an interstitial with the player's placement id, stores it in the activity's
 * interstitialAd field and starts loading it; the listener shows it as soon as loading completes.
 */
package lib.media.player.app.ui;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Loads the player's full-screen advert and shows it once loaded. */
public final class PlayerAdvertRunnable implements Runnable {
    public final MusicPlayerActivity activity;

    public PlayerAdvertRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InterstitialAd advert = new InterstitialAd(activity, activity.getString(R.string.player_ad_placement));
        // Each run replaces whatever advert the field held before.
        activity.interstitialAd = advert;
        advert.loadAd(advert.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                advert.show();
            }
        }).build());
    }
}
