/*
 * Stand-in for Firebase Authentication's provider entry of a user (not served by the package
 * registry): which sign-in provider ("phone", "google.com", "facebook.com") is linked.
 */
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
