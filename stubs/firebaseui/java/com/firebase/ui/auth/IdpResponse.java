/*
 * Stand-in for FirebaseUI Auth's sign-in result (FirebaseUI cannot be resolved from the registry):
 * the sign-in screen puts it in its result intent; a cancelled sign-in has none.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import com.firebase.ui.auth.data.model.User;
import com.google.firebase.auth.AuthCredential;

public class IdpResponse {
    static final String EXTRA_PROVIDER = "com.firebase.ui.auth.provider";
    static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.error_code";
    static final String EXTRA_ERROR_MESSAGE = "com.firebase.ui.auth.error_message";
    static final String EXTRA_PHONE = "com.firebase.ui.auth.phone";

    private final String providerType;
    private final FirebaseUiException error;
    private final String phoneNumber;

    private IdpResponse(String providerType, FirebaseUiException error, String phoneNumber) {
        this.providerType = providerType;
        this.error = error;
        this.phoneNumber = phoneNumber;
    }

    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_PROVIDER) || data.hasExtra(EXTRA_ERROR_CODE))) {
            return null;
        }
        FirebaseUiException error = data.hasExtra(EXTRA_ERROR_CODE)
                ? new FirebaseUiException(data.getIntExtra(EXTRA_ERROR_CODE, ErrorCodes.UNKNOWN_ERROR),
                        data.getStringExtra(EXTRA_ERROR_MESSAGE))
                : null;
        return new IdpResponse(data.getStringExtra(EXTRA_PROVIDER), error, data.getStringExtra(EXTRA_PHONE));
    }

    public String getProviderType() {
        return providerType;
    }

    public FirebaseUiException getError() {
        return error;
    }

    /** The user the sign-in was for, by the phone number typed; null when none was signed in. */
    public User getUser() {
        return phoneNumber == null ? null : new User(phoneNumber);
    }

    /** Only a merge conflict carries one, and the stand-in's sign-in never ends in one. */
    public AuthCredential getCredentialForLinking() {
        return null;
    }
}
