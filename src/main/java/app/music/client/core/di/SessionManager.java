package app.music.client.core.di;

import app.music.client.core.auth.FirebaseLoginRequest;

/** Keeps the signed-in user's session graph; logging the same user in again keeps the session. */
public class SessionManager {
    private final AppComponent app;
    public AppComponent.SessionComponent session;

    public SessionManager(AppComponent app) {
        this.app = app;
    }

    public boolean isLoggedIn() {
        return session != null;
    }

    public synchronized void login(FirebaseLoginRequest request) {
        // A new session is made only for a different uid, so the same user keeps the repositories
        // already built.
        if (session == null || !session.request.getUserId().equals(request.getUserId())) {
            session = new AppComponent.SessionComponent(app, request);
        }
    }

    public synchronized void logout() {
        session = null;
    }
}
