package app.music.client.core.auth;

import com.google.firebase.auth.FirebaseUser;

import app.music.client.core.logging.LogReporter;

/** The signed-in user a session is made for. */
public class FirebaseLoginRequest {
    public final LogReporter logger;
    public final FirebaseUser user;

    public FirebaseLoginRequest(LogReporter logger, FirebaseUser user) {
        this.logger = logger;
        this.user = user;
    }

    /** The name the account goes by: its display name, else its phone number or email. */
    public String getAccountName() {
        if (user.getDisplayName() != null) {
            return user.getDisplayName();
        }
        return user.getPhoneNumber() != null ? user.getPhoneNumber() : user.getEmail();
    }

    public String getUserId() {
        return user.getUid();
    }
}
