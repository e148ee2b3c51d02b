package app.music.client.core.ui;

import android.view.View;

import bd.com.gaan.shur.ui.StartActivity;

/** Retries the sign-in from the start screen's error view. */
public class ConnectClickListener implements View.OnClickListener {
    private final StartActivity activity;

    public ConnectClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The start screen runs the sign-in and handles its result; this only triggers it.
        activity.startSignIn();
    }
}
