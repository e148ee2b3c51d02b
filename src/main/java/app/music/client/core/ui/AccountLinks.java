package app.music.client.core.ui;

import com.firebase.ui.auth.AuthUI;

import java.util.Collections;

import app.music.client.core.auth.FirebaseLoginRequest;
import bd.com.gaan.shur.ui.SettingsActivity;
import bd.com.gaan.shur.ui.StartActivity;

/** Linking a sign-in provider to the account, and unlinking it, from the settings screen. */
final class AccountLinks {
    /** The request code whose result SettingsActivity reloads the account on. */
    static final int REQUEST_CODE_LINK = 808;

    private AccountLinks() {
    }

    /** Runs the sign-in flow for the provider, linking it to the signed-in account. */
    static void link(SettingsActivity activity, AuthUI.IdpConfig provider) {
        AuthUI.SignInIntentBuilder builder = StartActivity.newAuthUiIntentBuilder(activity);
        // Link mode attaches the chosen provider to the current user instead of signing in as
        // someone else.
        builder.enableLinkProvider();
        // With a single provider, the flow goes straight to it.
        builder.setAvailableProviders(Collections.singletonList(provider));
        activity.startActivityForResult(builder.build(), REQUEST_CODE_LINK);
    }

    /** Unlinks the provider ("google.com", "facebook.com", "phone") and shows the account again. */
    static void unlink(SettingsActivity activity, FirebaseLoginRequest loginRequest, String provider) {
        // The account reloads whether unlinking succeeded or failed. The activity-scoped listener
        // is dropped once the activity stops.
        loginRequest.user.unlink(provider).addOnCompleteListener(activity, task -> activity.loadAccount());
    }
}
