/*
 * Settings screen for a signed-in user. It shows the account name and photo, whether Google,
 * Facebook and phone sign-in are linked, the allowed network mode, subscription controls and the
 * license text. onCreate closes the screen at once when no session is logged in. Otherwise it
 * binds views, makes sure the view model holds subscription data, sets the network radio buttons
 * from the stored mode and calls loadAccount. loadAccount refreshes the session's login request,
 * redraws the account section with listeners that hold that request, and observes the
 * subscription. When a linking flow returns OK under REQUEST_CODE_LINK, loadAccount runs again.
 * The media-controller hooks from BaseMediaActivity do nothing here.
 */
package bd.com.gaan.shur.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.utils.ImageUtils;

import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.util.NetworkUtils;

import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.music.client.core.ui.AccountImageClickListener;
import app.music.client.core.ui.AllNetworksCheckedListener;
import app.taldeza.BaseMediaActivity;
import app.music.client.core.ui.CancelSubscriptionClickListener;
import app.music.client.core.ui.DisconnectClickListener;
import app.music.client.core.ui.FacebookLinkedClickListener;
import app.music.client.core.ui.FacebookUnlinkedClickListener;
import app.music.client.core.ui.GoogleLinkedClickListener;
import app.music.client.core.ui.GoogleUnlinkedClickListener;
import app.music.client.core.ui.PhoneLinkedClickListener;
import app.music.client.core.ui.PhoneUnlinkedClickListener;
import app.music.client.core.ui.SubscriptionObserver;
import app.music.client.core.ui.WifiOnlyCheckedListener;
import app.music.client.core.util.FeatureFlags;
import app.music.client.core.viewmodel.SubscriptionViewModel;

public class SettingsActivity extends BaseMediaActivity {

    /**
     * Identifies results from the account-linking flow; all other request codes are handed to
     * super.
     */
    private static final int REQUEST_CODE_LINK = 808;

    public FirebaseAnalytics analytics;
    public ImageView accountImage;
    public TextView accountName;
    public ImageView googleButton;
    public ImageView facebookButton;
    public ImageView phoneButton;
    public View disconnectButton;
    public Button subscriptionButton;
    public RadioButton allNetworkButton;
    public RadioButton wifiOnlyButton;
    public Button cancelSubscriptionButton;
    public TextView licenseView;
    /**
     * Obtained through ViewModelProvider, so its subscription data survives configuration changes.
     */
    public SubscriptionViewModel viewModel;

    /**
     * Needs a logged-in session and a non-null viewModel.subscription; onCreate calls it only
     * after making sure of both, and onActivityResult calls it again after a successful link.
     */
    public final void loadAccount() {
        final FirebaseLoginRequest loginRequest = sessionManager.session.request;
        // Details are refreshed before showAccount reads the name, photo and link flags from the
        // same request.
        loginRequest.refreshDetails();
        showAccount(loginRequest);
        accountImage.setOnClickListener(new AccountImageClickListener(this, loginRequest));
        viewModel.subscription
                .observe(this, new SubscriptionObserver(this));
    }

    /**
     * Each of the three sign-in methods follows one rule. If linked, it gets the coloured icon and
     * a "Linked" listener that holds loginRequest. If not linked, it gets the greyed icon and an
     * "Unlinked" listener that holds only this activity.
     */
    public final void showAccount(FirebaseLoginRequest loginRequest) {
        accountName.setText(loginRequest.getAccountName());

        Uri userImage = loginRequest.user.getPhotoUrl();
        // With no photo URL, the loader is skipped and the image view keeps the drawable it had.
        if (userImage != null) {
            ImageUtils.getImageLoader(this, userImage.toString(), 0, R.drawable.account).circleCrop()
                    .into(accountImage);
        }

        if (loginRequest.googleLinked) {
            googleButton.setImageResource(R.drawable.googleg_standard_color_18);
            googleButton.setOnClickListener(new GoogleLinkedClickListener(this, loginRequest));
        } else {
            googleButton.setImageResource(R.drawable.googleg_disabled_color_18);
            googleButton.setOnClickListener(new GoogleUnlinkedClickListener(this));
        }

        if (loginRequest.facebookLinked) {
            facebookButton.setImageResource(R.drawable.com_facebook_favicon_blue);
            facebookButton.setOnClickListener(new FacebookLinkedClickListener(this, loginRequest));
        } else {
            facebookButton.setImageResource(R.drawable.com_facebook_favicon_white);
            facebookButton.setOnClickListener(new FacebookUnlinkedClickListener(this));
        }

        if (loginRequest.phoneLinked) {
            phoneButton.setImageResource(R.drawable.account_type_phone_selected);
            phoneButton.setOnClickListener(new PhoneLinkedClickListener(this, loginRequest));
        } else {
            phoneButton.setImageResource(R.drawable.account_type_phone_disabled);
            phoneButton.setOnClickListener(new PhoneUnlinkedClickListener(this));
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LINK) {
            // Reloading redraws the icons and listeners so the newly linked method shows.
            if (resultCode == Activity.RESULT_OK) {
                loadAccount();
            } else {
                // On failure, only a merge conflict shows a toast. Other errors, and a null
                // response, return silently with the screen unchanged.
                IdpResponse response = IdpResponse.fromResultIntent(data);
                if (response != null) {
                    FirebaseUiException e = response.getError();
                    if (e != null) {
                        if (e.getErrorCode() == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                            Toast.makeText(this, "Failed to connect account", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
   }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Read once and used at the end of onCreate to choose the Html.fromHtml overload.
        int sdkVersion = Build.VERSION.SDK_INT;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        accountImage = findViewById(R.id.account_image);
        accountName = findViewById(R.id.account_name);
        googleButton = findViewById(R.id.account_google);
        facebookButton = findViewById(R.id.account_facebook);
        phoneButton = findViewById(R.id.account_phone);
        subscriptionButton = findViewById(R.id.account_subscription);
        disconnectButton = findViewById(R.id.disconnect);
        allNetworkButton = findViewById(R.id.network_mode_all);
        wifiOnlyButton = findViewById(R.id.network_mode_wifi);
        licenseView = findViewById(R.id.license_view);
        cancelSubscriptionButton = findViewById(R.id.cancel_subscription);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar bar = getSupportActionBar();
        bar.setTitle(getString(R.string.app_name) + " 2.7.210320");
        bar.setDisplayShowHomeEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);

        AppComponent component = ComponentHolder.get();
        analytics = component.analytics();
        // Without a session, setup stops here, before anything reads sessionManager.session in
        // loadAccount.
        if (!sessionManager.isLoggedIn()) {
            ActivityCompat.finishAfterTransition(this);
            return;
        }

        boolean subscriptionFlag = FeatureFlags.isPremiumEnabled();
        viewModel = new ViewModelProvider(this).get(SubscriptionViewModel.class);
        // Fetched only when absent, so a recreated activity keeps the existing subscription data
        // instead of requesting it again.
        if (viewModel.subscription == null) {
            viewModel.subscription = viewModel.repository.getSubscription(false);
        }

        int mode = NetworkUtils.getAllowedNetworkMode(this);
        // A mode other than these two leaves both radio buttons unchecked.
        switch (mode) {
            case NetworkUtils.MODE_ALL:
                allNetworkButton.setChecked(true);
                break;
            case NetworkUtils.MODE_WIFI_ONLY:
                wifiOnlyButton.setChecked(true);
                break;
        }

        // The listeners are attached after setChecked, so setting the initial state does not fire
        // them.
        allNetworkButton.setOnCheckedChangeListener(new AllNetworksCheckedListener(this));
        wifiOnlyButton.setOnCheckedChangeListener(new WifiOnlyCheckedListener(this));

        // The subscription button appears only when the premium feature flag is on.
        subscriptionButton.setVisibility(subscriptionFlag ? View.VISIBLE : View.GONE);
        disconnectButton.setOnClickListener(new DisconnectClickListener(this));
        cancelSubscriptionButton.setOnClickListener(new CancelSubscriptionClickListener(this));
        loadAccount();

        Spanned license;
        // API 24 and later use FROM_HTML_MODE_LEGACY; older releases only have the one-argument
        // form.
        if (sdkVersion >= Build.VERSION_CODES.N) {
            license = Html.fromHtml(getString(R.string.license), Html.FROM_HTML_MODE_LEGACY);
        } else {
            license = Html.fromHtml(getString(R.string.license));
        }
        licenseView.setText(license);
    }

    @Override public boolean onSupportNavigateUp() {
        // Up behaves exactly like the system back action.
        onBackPressed();
        return true;
    }

    /**
     * Left empty: this screen does not react to the media controller connecting or disconnecting,
     * or to restoring its state.
     */
    @Override public void onMediaControllerConnected() {
    }

    @Override public void onMediaControllerDisconnected() {
    }

    @Override public void restoreControllerState() {
    }

}
