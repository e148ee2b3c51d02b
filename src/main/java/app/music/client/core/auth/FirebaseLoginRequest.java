package app.music.client.core.auth;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import app.music.client.core.logging.LogReporter;

/** The signed-in user a session is made for. */
public class FirebaseLoginRequest {
    public final LogReporter logger;
    public final FirebaseUser user;
    /** Which sign-in providers are linked to the account, as of the last refreshDetails(). */
    public boolean googleLinked;
    public boolean facebookLinked;
    public boolean phoneLinked;

    public FirebaseLoginRequest(LogReporter logger, FirebaseUser user) {
        this.logger = logger;
        this.user = user;
    }

    /** The name the account goes by: its display name, else its phone number or email. */
    public String getAccountName() {
        if (user.getDisplayName() != null) {
            return user.getDisplayName();
        }
        // This returns null only when the account has no display name, no phone number and no
        // email.
        return user.getPhoneNumber() != null ? user.getPhoneNumber() : user.getEmail();
    }

    /** Reads which providers are linked from the user's provider data. */
    public void refreshDetails() {
        // The flags are reset first, so a provider unlinked since the last call reads as false.
        googleLinked = false;
        facebookLinked = false;
        phoneLinked = false;
        for (UserInfo info : user.getProviderData()) {
            // Any other provider id is ignored.
            switch (info.getProviderId()) {
                case "google.com":
                    googleLinked = true;
                    break;
                case "facebook.com":
                    facebookLinked = true;
                    break;
                case "phone":
                    phoneLinked = true;
                    break;
            }
        }
    }

    /**
     * SessionManager compares this uid to decide whether a login is the same user.
     */
    public String getUserId() {
        return user.getUid();
    }
}
