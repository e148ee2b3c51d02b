/*
 * Entry screen that signs the user in and then opens HomeActivity. onCreate first checks Google
 * Play services. A resolvable problem shows the system dialog and skips auto sign-in, and an
 * unresolvable one shows a toast and finishes; otherwise resumeSession runs. resumeSession logs an
 * existing Firebase user straight into the session manager and goes home, or else starts
 * FirebaseUI sign-in with phone, Google and Facebook providers. onActivityResult handles both the
 * sign-in result and the Play services dialog result.
 */
package bd.com.gaan.shur.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import bd.com.gaan.shur.R;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseUserMetadata;

import java.util.Arrays;

import common.util.NetworkUtils;

import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.music.client.core.ui.ConnectClickListener;
import app.music.client.core.ui.PlayServicesCancelListener;
import app.music.client.core.ui.PlayServicesDismissListener;
import app.music.client.core.util.FeatureFlags;

public class StartActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_SIGN_IN = 808;
    /**
     * The request code passed to the Play services error dialog; its outcome arrives in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GPS_ISSUE = 8007;
    public FirebaseAnalytics analytics;

    /**
     * NEW_TASK with CLEAR_TASK starts HomeActivity in a fresh task, so back cannot return to
     * screens that were open before.
     */
    public static void launchHome(Context c) {
        Intent i = new Intent(c, HomeActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(i, null);
    }

    /**
     * Uses the same flags as launchHome, so sign-in restarts as the only screen, whatever activity
     * calls it.
     */
    public static void launchLogin(Activity callingActivity) {
        Intent intent = new Intent(callingActivity, StartActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        callingActivity.startActivity(intent, null);
    }

    /**
     * Wraps the Firebase user and the app's log reporter in a FirebaseLoginRequest for the session
     * manager. It is used both for a user who was already signed in and for one who just signed
     * in.
     */
    public static void login(FirebaseUser user) {
        AppComponent component = ComponentHolder.get();
        component.sessionManager()
                .login(new FirebaseLoginRequest(component.logReporter(), user));
    }

    public static AuthUI.IdpConfig makeFacebookProvider() {
        // The permissions come from a comma-separated feature-flag string, so "a,b" gives two
        // entries and an empty string gives none.
        String[] permissions = TextUtils.split(
                FeatureFlags.getInstance().getString("facebook_permissions"), ",");
        return new AuthUI.IdpConfig.FacebookBuilder().setPermissions(Arrays.asList(permissions)).build();
    }

    public static AuthUI.IdpConfig makeGoogleProvider() {
        // Asks for profile and email on top of the default Google sign-in.
        return new AuthUI.IdpConfig.GoogleBuilder().setSignInOptions(
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestProfile()
                        .requestEmail()
                        .build()).build();
    }

    public static AuthUI.IdpConfig makePhoneProvider(Context c) {
        AuthUI.IdpConfig.PhoneBuilder builder = new AuthUI.IdpConfig.PhoneBuilder();
        // The network's country code becomes the default for phone entry only when non-empty;
        // otherwise the builder keeps its own default.
        String iso = NetworkUtils.getNetworkCountry(c);
        if (!TextUtils.isEmpty(iso)) {
            builder.setDefaultCountryIso(iso);
        }
        return builder.build();
    }

    /**
     * Sets the shared logo, theme and terms and privacy links; the caller still has to add
     * providers before building.
     */
    public static AuthUI.SignInIntentBuilder newAuthUiIntentBuilder(AppCompatActivity c) {
        AuthUI.SignInIntentBuilder builder =
                AuthUI.getInstance().createSignInIntentBuilder();
        builder.setLogo(R.drawable.logo_gradient);
        builder.setTheme(R.style.LoginTheme);
        builder.setTosAndPrivacyPolicyUrls(c.getString(R.string.terms_link),
                c.getString(R.string.privacy_link));
        return builder;
    }

    public final void startSignIn() {
        analytics.logEvent("user_login_start",  null);
        AuthUI.SignInIntentBuilder builder = newAuthUiIntentBuilder(this);
        builder.setAvailableProviders(
                Arrays.asList(
                        makePhoneProvider(this),
                        makeGoogleProvider(),
                        makeFacebookProvider()
                ));
        Intent intent = builder.build();
        // Uses the same request code as SettingsActivity's link request, but each activity
        // only receives results for its own requests.
        startActivityForResult(intent, REQUEST_CODE_SIGN_IN, null);
    }

    public final void resumeSession() {
        // FirebaseAuth keeps the signed-in user between launches, so a non-null user skips the
        // sign-in UI.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            login(user);
            launchHome(this);
            ActivityCompat.finishAfterTransition(this);
        } else {
            startSignIn();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result with no current user falls through to the error handling below.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    login(user);
                    analytics.logEvent("user_login_complete", null);
                    Bundle params = new Bundle();
                    params.putString("user_id", user.getUid());
                    params.putString("user_email", user.getEmail());
                    params.putString("user_PHONE", user.getPhoneNumber());
                    params.putString("OS", "Android");
                    FirebaseUserMetadata metadata = user.getMetadata();
                    if (metadata != null) {
                        // A user counts as new when the last sign-in time equals the creation
                        // time, as on a first sign-in where both are 1000, giving "New User". Null
                        // metadata leaves user_type out.
                        boolean newUser = metadata.getLastSignInTimestamp() == metadata.getCreationTimestamp();
                        String userType = newUser ? "New User" : "Existing User";
                        params.putString("user_type", userType);
                    }
                    analytics.logEvent("user_login", params);

                    AppComponent appComponent = ComponentHolder.get();
                    // The Facebook logger receives the same event name and parameters as Firebase
                    // Analytics.
                    appComponent.facebookLogger().logEvent("user_login", params);
                    launchHome(this);
                    return;
                }
            }
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // Reached on non-OK results, or on OK with no user. An error response swaps in the
            // retry layout instead of finishing.
            if (response != null && response.getError() != null) {
                setContentView(R.layout.activity_start);
                // A connectivity status of 0 or below is treated as offline, which shows the
                // network-required notice.
                boolean isConnectionIssue = NetworkUtils.getConnectivityStatus(this) <= 0;
                findViewById(R.id.network_required).setVisibility(isConnectionIssue ? View.VISIBLE : View.GONE);
                findViewById(R.id.action_connect).setOnClickListener(new ConnectClickListener(this));
                return;
            }
            // With no response or no error, such as a null response, the attempt is logged as an
            // error and the screen closes.
            analytics.logEvent("user_login_error", null);
            ActivityCompat.finishAfterTransition(this);
        } else if (requestCode == REQUEST_CODE_GPS_ISSUE) {
            // Once the user resolves the Play services problem, the normal session check runs;
            // otherwise the screen closes.
            if (resultCode == Activity.RESULT_OK) {
                resumeSession();
            } else {
                ActivityCompat.finishAfterTransition(this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onCreate(Bundle savedState) {
        // Cleared when Play services are unavailable, so resumeSession waits for the dialog result
        // or never runs.
        boolean allowAutoSignIn = true;

        super.onCreate(savedState);

        AppComponent component = ComponentHolder.get();
        analytics = component.analytics();
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Returns ConnectionResult.SUCCESS or an error code, which is also sent to analytics
        // below.
        int googlePlayErrorCode = apiAvailability.isGooglePlayServicesAvailable(this,
                GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (googlePlayErrorCode != ConnectionResult.SUCCESS) {
            Bundle params = new Bundle();
            params.putInt("value", googlePlayErrorCode);
            analytics.logEvent("app_play_services_error", params);
            allowAutoSignIn = false;
            // A resolvable error shows the system dialog. Its result returns under
            // REQUEST_CODE_GPS_ISSUE, and cancelling goes to PlayServicesCancelListener.
            boolean recoverableError = apiAvailability.isUserResolvableError(googlePlayErrorCode);
            if (recoverableError) {
                Dialog dialog = apiAvailability.getErrorDialog(this,
                        googlePlayErrorCode,
                        REQUEST_CODE_GPS_ISSUE,
                        new PlayServicesCancelListener(this));
                // Only SERVICE_INVALID also gets a dismiss listener.
                if (googlePlayErrorCode == ConnectionResult.SERVICE_INVALID) {
                    dialog.setOnDismissListener(new PlayServicesDismissListener(this));
                }
                dialog.show();
            } else {
                Toast.makeText(this, "Sorry we have encountered an error. Please contact us with a bug report.",
                        Toast.LENGTH_LONG).show();
                // finish does not stop onCreate; it is the cleared allowAutoSignIn that keeps
                // resumeSession from running afterwards.
                finish();
            }
        }
        if (allowAutoSignIn) {
            resumeSession();
        }
    }
}
