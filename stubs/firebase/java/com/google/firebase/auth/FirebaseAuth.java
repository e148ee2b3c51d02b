/*
 * Stand-in for Firebase Authentication (not served by the package registry). It keeps the one
 * local user that the sign-in stand-in signed in, in this device's preferences, and signs it out.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private final SharedPreferences prefs;
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        Context context = app.getApplicationContext();
        prefs = context.getSharedPreferences("local_auth", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid != null) {
            currentUser = new FirebaseUser(uid, prefs.getString("phone", null),
                    prefs.getLong("created", 0), prefs.getLong("last", 0));
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the local user of this phone number: the same number is the same user. */
    public FirebaseUser signInWithPhoneNumber(String phoneNumber) {
        String uid = "phone-" + phoneNumber.replaceAll("[^0-9]", "");
        long now = System.currentTimeMillis();
        long created = uid.equals(prefs.getString("known_uid", null)) ? prefs.getLong("created", now) : now;
        prefs.edit().putString("uid", uid).putString("known_uid", uid).putString("phone", phoneNumber)
                .putLong("created", created).putLong("last", now).apply();
        currentUser = new FirebaseUser(uid, phoneNumber, created, now);
        return currentUser;
    }

    /** Signs in the local user of the credential's phone number. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = signInWithPhoneNumber(credential.phoneNumber);
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        prefs.edit().remove("uid").apply();
        currentUser = null;
    }
}
