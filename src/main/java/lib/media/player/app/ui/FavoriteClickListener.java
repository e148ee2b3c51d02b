package lib.media.player.app.ui;

import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Rates the playing track with the other heart: the session marks it favourite or not, and the button follows. */
public final class FavoriteClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public FavoriteClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaControllerCompat controller = activity.getController();
        if (controller != null) {
            // The rating sent is the opposite of what the button shows now. Without a controller
            // the tap does nothing.
            controller.getTransportControls().setRating(RatingCompat.newHeartRating(!activity.favButton.isSelected()));
        }
    }
}
