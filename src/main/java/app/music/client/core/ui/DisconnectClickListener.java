/*
 * Signs out through FirebaseUI. Once that task completes, whether it succeeded or failed, it drops
 * the session and opens login. The listener is scoped to the activity, so if the activity stops
 * first, neither step runs.
 */
package app.music.client.core.ui;

import android.view.View;

import com.firebase.ui.auth.AuthUI;

import bd.com.gaan.shur.ui.SettingsActivity;
import bd.com.gaan.shur.ui.StartActivity;

/** Signs out, ends the user's session and goes back to the start screen. */
public class DisconnectClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public DisconnectClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthUI.getInstance().signOut(activity).addOnCompleteListener(activity, task -> {
            activity.sessionManager.logout();
            StartActivity.launchLogin(activity);
        });
    }
}
