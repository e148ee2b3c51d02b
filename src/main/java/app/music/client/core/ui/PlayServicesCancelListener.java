package app.music.client.core.ui;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import bd.com.gaan.shur.ui.StartActivity;

/** Closes the start screen when the Play services dialog is cancelled. */
public class PlayServicesCancelListener implements DialogInterface.OnCancelListener {
    private final StartActivity activity;

    public PlayServicesCancelListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Any exit transition plays before the start screen closes, leaving no one signed in.
        ActivityCompat.finishAfterTransition(activity);
    }
}
