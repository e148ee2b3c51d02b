/*
 * A click starts the FirebaseUI sign-in flow with only the Google provider, in link mode, so
 * signing in adds Google to the current account. The result returns under REQUEST_CODE_LINK.
 */
package app.music.client.core.ui;

import android.view.View;

import bd.com.gaan.shur.ui.SettingsActivity;
import bd.com.gaan.shur.ui.StartActivity;

/** Links Google to the account through the sign-in flow. */
public class GoogleUnlinkedClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public GoogleUnlinkedClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountLinks.link(activity, StartActivity.makeGoogleProvider());
    }
}
