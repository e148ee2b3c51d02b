package app.music.client.core.ui;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import bd.com.gaan.shur.ui.StartActivity;

/** Closes the start screen when the Play services dialog goes away without a result. */
public class PlayServicesDismissListener implements DialogInterface.OnDismissListener {
    private final StartActivity activity;

    public PlayServicesDismissListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog calls its dismiss listener after a cancel too, so this also runs after any
        // cancel.
        ActivityCompat.finishAfterTransition(activity);
    }
}
