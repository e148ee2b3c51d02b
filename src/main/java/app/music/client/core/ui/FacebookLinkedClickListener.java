/*
 * A click unlinks the provider id "facebook.com" from the signed-in account through AccountLinks,
 * which reloads the account when the task ends. The id must match the one refreshDetails checks.
 */
package app.music.client.core.ui;

import android.view.View;

import app.music.client.core.auth.FirebaseLoginRequest;
import bd.com.gaan.shur.ui.SettingsActivity;

/** Unlinks Facebook from the account. */
public class FacebookLinkedClickListener implements View.OnClickListener {
    private final SettingsActivity activity;
    private final FirebaseLoginRequest loginRequest;

    public FacebookLinkedClickListener(SettingsActivity activity, FirebaseLoginRequest loginRequest) {
        this.activity = activity;
        this.loginRequest = loginRequest;
    }

    @Override
    public void onClick(View v) {
        AccountLinks.unlink(activity, loginRequest, "facebook.com");
    }
}
