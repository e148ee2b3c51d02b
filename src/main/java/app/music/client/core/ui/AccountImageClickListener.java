/*
 * On a click, rereads which sign-in providers are linked to the account and hands the updated
 * request to SettingsActivity to show. refreshDetails must run first, or showAccount would show
 * the flags from the previous read.
 */
package app.music.client.core.ui;

import android.view.View;

import app.music.client.core.auth.FirebaseLoginRequest;
import bd.com.gaan.shur.ui.SettingsActivity;

/** Reads the account's linked providers again and shows them. */
public class AccountImageClickListener implements View.OnClickListener {
    private final SettingsActivity activity;
    private final FirebaseLoginRequest loginRequest;

    public AccountImageClickListener(SettingsActivity activity, FirebaseLoginRequest loginRequest) {
        this.activity = activity;
        this.loginRequest = loginRequest;
    }

    @Override
    public void onClick(View v) {
        loginRequest.refreshDetails();
        activity.showAccount(loginRequest);
    }
}
