/*
 * Stand-in for FirebaseUI Auth (FirebaseUI cannot be resolved from the registry). Its sign-in
 * intent opens PhoneSignInActivity, which signs in a local user by phone number; the provider
 * settings are kept but only the phone provider signs in. With enableLinkProvider, Google and
 * Facebook among the providers are offered for linking to the signed-in user.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Only signs out of Firebase Auth and returns an already-completed task, while FirebaseUI's
     * signOut also signs the user out of the Google and Facebook providers.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int logo;
        private int theme;
        private String tosUrl;
        private String privacyPolicyUrl;
        private boolean link;

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        /**
         * Lets the sign-in upgrade the current account; the local accounts here are never anonymous,
         * so no sign-in ends in a merge conflict.
         */
        public SignInIntentBuilder enableLinkProvider() {
            link = true;
            return this;
        }

        /**
         * There is no duplicate check here, unlike FirebaseUI, which throws when the same provider
         * is listed twice.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers.clear();
            this.providers.addAll(providers);
            return this;
        }

        public Intent build() {
            String country = null;
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig provider : providers) {
                ids.add(provider.providerId);
                if (provider.defaultCountryIso != null) {
                    country = provider.defaultCountryIso;
                }
            }
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), PhoneSignInActivity.class)
                    .putExtra(PhoneSignInActivity.EXTRA_LOGO, logo)
                    .putExtra(PhoneSignInActivity.EXTRA_THEME, theme)
                    .putExtra(PhoneSignInActivity.EXTRA_COUNTRY, country)
                    .putExtra(PhoneSignInActivity.EXTRA_TERMS, tosUrl)
                    .putExtra(PhoneSignInActivity.EXTRA_PRIVACY, privacyPolicyUrl)
                    .putStringArrayListExtra(PhoneSignInActivity.EXTRA_PROVIDERS, ids)
                    .putExtra(PhoneSignInActivity.EXTRA_LINK, link);
        }
    }

    public static class IdpConfig {
        final String providerId;
        final String defaultCountryIso;

        IdpConfig(String providerId, String defaultCountryIso) {
            this.providerId = providerId;
            this.defaultCountryIso = defaultCountryIso;
        }

        public static class PhoneBuilder {
            private String defaultCountryIso;

            /**
             * Any string is kept here, while FirebaseUI rejects a country code that is not a valid
             * ISO code with an exception.
             */
            public PhoneBuilder setDefaultCountryIso(String iso) {
                this.defaultCountryIso = iso;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("phone", defaultCountryIso);
            }
        }

        public static class GoogleBuilder {
            /**
             * The options are ignored, as are the Facebook permissions below, while FirebaseUI
             * keeps them for that provider's sign-in.
             */
            public GoogleBuilder setSignInOptions(GoogleSignInOptions options) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("google.com", null);
            }
        }

        public static class FacebookBuilder {
            public FacebookBuilder setPermissions(List<String> permissions) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("facebook.com", null);
            }
        }
    }
}
