package lib.media.player.app.ui;

import android.content.Intent;
import android.view.View;

import bd.com.gaan.shur.ui.CreateEditPlaylistActivity;
import bd.com.gaan.shur.ui.MusicPlayerActivity;

/** Asks for a playlist's name and visibility; the player makes the queue that playlist (request 1911). */
public final class ConvertToPlaylistClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public ConvertToPlaylistClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1911 must match the request code MusicPlayerActivity checks when the result comes back.
        activity.startActivityForResult(new Intent(activity, CreateEditPlaylistActivity.class), 1911);
    }
}
