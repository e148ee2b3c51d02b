/*
 * Stand-in for Firebase Authentication's credential (not served by the package registry): a phone
 * number whose local user signInWithCredential signs in.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String phoneNumber;

    AuthCredential(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
