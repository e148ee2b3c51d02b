package app.taldeza;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.content.convert.PlaylistRepository;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.music.client.core.di.SessionManager;
import app.music.client.core.logging.LogReporter;
import app.music.client.core.util.FeatureFlags;
import bd.com.gaan.shur.model.premium.Subscription;
import bd.com.gaan.shur.playback.PlaybackService;

/**
 * A screen connected to the playback service while it is started: from onStart to onStop its media
 * controller is set (getController()), and the subclass hears of it through the three controller
 * hooks.
 */
public abstract class BaseMediaActivity extends AppCompatActivity {
    public FirebaseAnalytics analytics;
    /** The session manager: its session is the signed-in user's graph. */
    public SessionManager sessionManager;
    public FirebaseCrashlytics crashlytics;
    /**
     * Evaluated per instance, so it names the concrete subclass.
     */
    public String logTag = getClass().getSimpleName();
    public LogReporter errorLogger;
    /** The signed-in user's playlists (null when nobody is signed in). */
    public PlaylistRepository playlistRepository;
    /** The user's subscription as last told (see onSubscriptionUpdate). */
    public Subscription subscription;
    private MediaBrowserCompat mediaBrowser;

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            // The controller is set before the hooks run, so getController() is non-null inside
            // onMediaControllerConnected and restoreControllerState.
            MediaControllerCompat controller = new MediaControllerCompat(BaseMediaActivity.this, mediaBrowser.getSessionToken());
            MediaControllerCompat.setMediaController(BaseMediaActivity.this, controller);
            onMediaControllerConnected();
            restoreControllerState();
        }

        @Override
        public void onConnectionSuspended() {
            // This takes the same path as onStop. The null check there keeps the subclass from
            // hearing of a disconnect twice.
            disconnectController();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ComponentHolder.get();
        analytics = component.analytics();
        sessionManager = component.sessionManager();
        crashlytics = FirebaseCrashlytics.getInstance();
        errorLogger = component.logReporter();
        // When signed out, playlistRepository and subscription stay null, so enableDownload
        // returns false.
        if (sessionManager.isLoggedIn()) {
            playlistRepository = sessionManager.session.playlistRepository();
            // Bound to this activity's lifecycle: updates arrive only while it is started and stop
            // when it is destroyed.
            sessionManager.session.subscriptionRepository().monitor().observe(this, this::onSubscriptionUpdate);
        }
        // Made once here. onStart and onStop connect and disconnect it each time the screen is
        // shown and hidden.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, PlaybackService.class), connectionCallback, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        // The subclass hears of the disconnect while its controller is still set; the controller
        // is cleared afterwards.
        disconnectController();
        mediaBrowser.disconnect();
        super.onStop();
    }

    private void disconnectController() {
        // Null when never connected or already disconnected, so the hook runs at most once per
        // connection.
        if (getController() != null) {
            onMediaControllerDisconnected();
            MediaControllerCompat.setMediaController(this, null);
        }
    }

    /** The controller of the playback service's session, null while not connected. */
    public MediaControllerCompat getController() {
        return MediaControllerCompat.getMediaController(this);
    }

    /** Whether downloads are allowed: premium is on and the user's subscription is active. */
    public boolean enableDownload() {
        return FeatureFlags.isPremiumEnabled() && subscription != null && subscription.active;
    }

    /** The user's subscription, told once the screen starts and again at each change. */
    public void onSubscriptionUpdate(Subscription subscription) {
        this.subscription = subscription;
    }

    /** The overflow item for a track's download state: download (256) when not downloaded, remove (512) once downloaded. */
    public int getDownloadOverflowType(int downloadState) {
        switch (downloadState) {
            case 0:
                return 256;
            case 3:
                return 512;
            // Every other state gives 0.
            default:
                return 0;
        }
    }

    public abstract void onMediaControllerConnected();

    public abstract void onMediaControllerDisconnected();

    public abstract void restoreControllerState();
}
