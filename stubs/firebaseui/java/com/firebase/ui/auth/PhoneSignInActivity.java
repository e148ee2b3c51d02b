/*
 * Stand-in for FirebaseUI Auth's sign-in screen (FirebaseUI cannot be resolved from the registry):
 * a person types a phone number and is signed in as the local user of that number. An empty number
 * is refused; without a network the sign-in fails with NO_NETWORK; Back cancels. Asked to link
 * Google or Facebook while a user is signed in, it offers a button for each, which links that
 * provider to the user.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;

public class PhoneSignInActivity extends Activity {
    static final String EXTRA_LOGO = "com.firebase.ui.auth.logo";
    static final String EXTRA_THEME = "com.firebase.ui.auth.theme";
    static final String EXTRA_COUNTRY = "com.firebase.ui.auth.country";
    static final String EXTRA_TERMS = "com.firebase.ui.auth.terms";
    static final String EXTRA_PRIVACY = "com.firebase.ui.auth.privacy";
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.providers";
    static final String EXTRA_LINK = "com.firebase.ui.auth.link";

    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            root.addView(logoView);
        }
        ArrayList<String> providers = getIntent().getStringArrayListExtra(EXTRA_PROVIDERS);
        if (providers.contains("phone")) {
            TextView country = new TextView(this);
            String iso = getIntent().getStringExtra(EXTRA_COUNTRY);
            country.setText("Sign in with your phone number" + (TextUtils.isEmpty(iso) ? "" : " (" + iso + ")"));
            root.addView(country);
            phone = new EditText(this);
            phone.setHint("Phone number");
            phone.setInputType(InputType.TYPE_CLASS_PHONE);
            root.addView(phone);
            Button signIn = new Button(this);
            signIn.setText("Sign in");
            signIn.setOnClickListener(v -> signIn());
            root.addView(signIn);
        }
        if (getIntent().getBooleanExtra(EXTRA_LINK, false) && FirebaseAuth.getInstance().getCurrentUser() != null) {
            for (String provider : Arrays.asList("google.com", "facebook.com")) {
                if (providers.contains(provider)) {
                    Button link = new Button(this);
                    link.setText(provider.equals("google.com") ? "Link Google" : "Link Facebook");
                    link.setOnClickListener(v -> link(provider));
                    root.addView(link);
                }
            }
        }
        TextView terms = new TextView(this);
        terms.setText(getIntent().getStringExtra(EXTRA_TERMS) + "\n" + getIntent().getStringExtra(EXTRA_PRIVACY));
        root.addView(terms);
        setContentView(root);
    }

    private void signIn() {
        String number = phone.getText().toString().trim();
        if (number.isEmpty()) {
            phone.setError("Enter a phone number");
            return;
        }
        if (connected()) {
            // The number is signed in at once with no code, unlike FirebaseUI's phone sign-in,
            // which first checks the number with a code sent by SMS.
            FirebaseAuth.getInstance().signInWithPhoneNumber(number);
            setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PROVIDER, "phone")
                    .putExtra(IdpResponse.EXTRA_PHONE, number));
        }
        finish();
    }

    private void link(String provider) {
        if (connected()) {
            FirebaseAuth.getInstance().linkProvider(provider);
            setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PROVIDER, provider));
        }
        finish();
    }

    /** Whether a network is up; if not, the result is the NO_NETWORK error. */
    private boolean connected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            setResult(RESULT_CANCELED, new Intent()
                    .putExtra(IdpResponse.EXTRA_ERROR_CODE, ErrorCodes.NO_NETWORK)
                    .putExtra(IdpResponse.EXTRA_ERROR_MESSAGE, "No network"));
            return false;
        }
        return true;
    }
}
