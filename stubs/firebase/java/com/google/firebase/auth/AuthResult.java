/*
 * Stand-in for Firebase Authentication's sign-in result (not served by the package registry).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
