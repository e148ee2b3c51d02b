/*
 * Stand-in for FirebaseUI Auth's signed-in user of a sign-in result (FirebaseUI cannot be resolved
 * from the registry): the phone number typed.
 */
package com.firebase.ui.auth.data.model;

public class User {
    private final String phoneNumber;

    public User(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
