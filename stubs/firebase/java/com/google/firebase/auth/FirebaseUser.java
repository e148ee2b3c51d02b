/*
 * Stand-in for Firebase Authentication's user (not served by the package registry): a local user
 * known by a phone number, with the providers linked to it kept in the device's preferences. It has
 * no photo.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;
    private final FirebaseUserMetadata metadata;
    private final FirebaseAuth auth;

    FirebaseUser(FirebaseAuth auth, String uid, String phoneNumber, long created, long lastSignIn) {
        this.auth = auth;
        this.uid = uid;
        this.phoneNumber = phoneNumber;
        this.metadata = new FirebaseUserMetadata(created, lastSignIn);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return null;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return phoneNumber;
    }

    public FirebaseUserMetadata getMetadata() {
        return metadata;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    /** The providers linked to this user. */
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        for (String provider : auth.providers(uid)) {
            data.add(() -> provider);
        }
        return data;
    }

    /**
     * Succeeds at once even for a provider not linked, where the real unlink fails.
     */
    public Task<AuthResult> unlink(String provider) {
        auth.setLinked(uid, provider, false);
        return Tasks.forResult(() -> this);
    }
}
