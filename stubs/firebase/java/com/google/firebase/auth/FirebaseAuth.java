/*
 * Stand-in for Firebase Authentication (not served by the package registry). It keeps the one
 * local user that the sign-in stand-in signed in, in this device's preferences, and signs it out.
 * A user signed in by phone has the phone provider linked; the sign-in stand-in links Google and
 * Facebook to the current user (linkProvider), which no real account backs.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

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
            currentUser = new FirebaseUser(this, uid, prefs.getString("phone", null),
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
        currentUser = new FirebaseUser(this, uid, phoneNumber, created, now);
        setLinked(uid, "phone", true);
        return currentUser;
    }

    /** Signs in the local user of the credential's phone number. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Signs in at once and returns a finished task, where the real call is asynchronous and
        // checks the credential.
        FirebaseUser user = signInWithPhoneNumber(credential.phoneNumber);
        return Tasks.forResult(() -> user);
    }

    /** Links the provider ("google.com", "facebook.com") to the current user. */
    public void linkProvider(String provider) {
        setLinked(currentUser.getUid(), provider, true);
    }

    Set<String> providers(String uid) {
        return prefs.getStringSet("providers." + uid, new HashSet<>());
    }

    void setLinked(String uid, String provider, boolean linked) {
        Set<String> providers = new HashSet<>(providers(uid));
        if (linked) {
            providers.add(provider);
        } else {
            providers.remove(provider);
        }
        prefs.edit().putStringSet("providers." + uid, providers).apply();
    }

    public void signOut() {
        prefs.edit().remove("uid").apply();
        currentUser = null;
    }
}
