/*
 * Stand-in for Firebase Authentication's user (not served by the package registry): a local user
 * known by a phone number.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;
    private final FirebaseUserMetadata metadata;

    FirebaseUser(String uid, String phoneNumber, long created, long lastSignIn) {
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
}
