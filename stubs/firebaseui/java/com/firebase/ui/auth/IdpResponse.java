/*
 * Stand-in for FirebaseUI Auth's sign-in result (FirebaseUI cannot be resolved from the registry):
 * the sign-in screen puts it in its result intent; a cancelled sign-in has none.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    static final String EXTRA_PROVIDER = "com.firebase.ui.auth.provider";
    static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.error_code";
    static final String EXTRA_ERROR_MESSAGE = "com.firebase.ui.auth.error_message";

    private final String providerType;
    private final FirebaseUiException error;

    private IdpResponse(String providerType, FirebaseUiException error) {
        this.providerType = providerType;
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_PROVIDER) || data.hasExtra(EXTRA_ERROR_CODE))) {
            return null;
        }
        FirebaseUiException error = data.hasExtra(EXTRA_ERROR_CODE)
                ? new FirebaseUiException(data.getIntExtra(EXTRA_ERROR_CODE, ErrorCodes.UNKNOWN_ERROR),
                        data.getStringExtra(EXTRA_ERROR_MESSAGE))
                : null;
        return new IdpResponse(data.getStringExtra(EXTRA_PROVIDER), error);
    }

    public String getProviderType() {
        return providerType;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
