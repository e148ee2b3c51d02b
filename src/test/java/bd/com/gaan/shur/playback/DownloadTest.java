/*
 * Exercises offline downloads against a local GaanBackend. setUp signs in, fetches album 21's
 * tracks into the database, builds HomeActivity, marks the active network validated and creates
 * GaanDownloadService without starting it. Tests request an add or removal through downloadTrack;
 * serve then hands the service intents recorded by Robolectric to onStartCommand, and waitFor
 * polls the track's stored downloadState until it moves. subscribe grants premium by adding a
 * subscription to the backend and refreshing the repository, and the cache test runs CacheCleaner
 * directly to see that only a backdated download is removed.
 */
package bd.com.gaan.shur.playback;

import static bd.com.gaan.shur.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.content.convert.ResponseConverter;
import app.data.Track;
import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.HomeActivity;
import bd.com.gaan.shur.ui.TrackListActivity;
import bd.com.gaan.shur.ui.premium.SubscribeActivity;
import bd.com.gaan.shur.worker.CacheCleaner;
import stubs.backend.GaanBackend;

/** Offline downloads from a screen through the download service, and the daily cache cleaning. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * One day in milliseconds, used for subscription windows and for backdating updatedAt.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private final AppComponent app = ComponentHolder.get();
    private GaanBackend backend;
    private ActivityController<HomeActivity> home;
    private ServiceController<GaanDownloadService> service;
    private List<Track> album;
    /**
     * Start ids passed to onStartCommand grow by one per served intent within a test.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        app.sessionManager().login(new FirebaseLoginRequest(app.logReporter(),
                FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000011")));
        // Tracks are fetched synchronously with execute() and saved before any screen is built, so
        // stored() can find them by id.
        ResponseConverter<Track> tracks = ResponseConverter.convertTrackList(app.gaanService().getAlbumTracks(21L).execute().body());
        tracks.saveToDatabase(app.database());
        album = tracks.items;
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // the device's network has internet access, checked (downloads wait for one)
        ConnectivityManager network = app.context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        // Only created; the service receives commands solely through serve.
        service = Robolectric.buildService(GaanDownloadService.class).create();
    }

    @After
    public void tearDown() {
        // The download manager, the cache and DownloadService's static helpers are released so the
        // next test builds fresh ones.
        service.destroy();
        app.downloadManager().release();
        app.downloadCache().release();
        DownloadService.clearDownloadManagerHelpers();
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        backend.stop();
    }

    private void subscribe() throws InterruptedException {
        long now = System.currentTimeMillis();
        // Active from one day ago until thirty days ahead.
        backend.addSubscription(41, new Date(now - DAY), new Date(now + 30 * DAY));
        app.sessionManager().session.subscriptionRepository().getSubscription(true);
        // enableDownload turning true shows the refreshed subscription has reached the home
        // screen.
        waitFor(() -> home.get().enableDownload());
    }

    /** Hands the intents the app sent to the download service over to it (Robolectric starts none). */
    private void serve() {
        // Drains every recorded startService intent; those not aimed at GaanDownloadService are
        // dropped.
        for (Intent intent; (intent = shadowOf((Application) app.context()).getNextStartedService()) != null; ) {
            if (new ComponentName(app.context(), GaanDownloadService.class).equals(intent.getComponent())) {
                service.get().onStartCommand(intent, 0, ++startId);
            }
        }
    }

    private Track stored(Track track) {
        // Reads the track back from the repository so the current downloadState is seen, not the
        // copy fetched in setUp.
        return app.sessionManager().session.trackRepository().getTrack(track.id, false);
    }

    private void download(Track track) throws InterruptedException {
        // The last argument false asks for a download; state 1 is already stored before the
        // service has run.
        GaanDownloadService.DownloadActions.downloadTrack(home.get(), home.get().enableDownload(), track, false);
        assertEquals(1, stored(track).downloadState);
        serve();
        // State 3 is reached only after serve delivered the command and the service finished.
        waitFor(() -> stored(track).downloadState == 3);
    }

    private Download indexed(Track track) throws Exception {
        // Null once the track has no entry in the download index, which the removal checks rely
        // on.
        return app.downloadManager().getDownloadIndex().getDownload(track.uid);
    }

    @Test
    public void premiumUserDownloadsATrackThatTheOfflineListShowsUntilRemoved() throws Exception {
        List<Long> offline = new ArrayList<>();
        // Rows with downloadState 3 feed the offline list; the observer mirrors their ids into
        // offline on every change.
        LiveData<List<app.data.album.Track>> done = app.database().trackDao().getByState(3);
        done.observeForever(rows -> {
            offline.clear();
            rows.forEach(row -> offline.add(row.id));
        });
        subscribe();
        Track track = album.get(0);
        download(track);
        assertEquals(Download.STATE_COMPLETED, indexed(track).state);
        assertTrue(indexed(track).getBytesDownloaded() > 0);
        // while it downloaded, the service was in the foreground, its notification naming the track
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        // The last foreground notification's EXTRA_TEXT is the track title.
        assertEquals(track.title, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        waitFor(() -> offline.equals(List.of(track.id)));

        // removing needs no premium
        GaanDownloadService.DownloadActions.downloadTrack(home.get(), false, stored(track), true);
        serve();
        waitFor(() -> stored(track).downloadState == 0);
        assertNull(indexed(track));
        waitFor(offline::isEmpty);
    }

    @Test
    public void downloadedTracksPlayFromTheOfflineListWithTheServerStopped() throws Exception {
        subscribe();
        download(album.get(0));
        download(album.get(1));
        // With the backend stopped, the two tracks can only come from the download cache.
        backend.stop();
        // the library's offline row opens this list
        ActivityController<TrackListActivity> screen = Robolectric.buildActivity(TrackListActivity.class,
                new Intent(app.context(), TrackListActivity.class).putExtra("bd.com.gaan.track.type", 3)).setup().visible();
        TrackListActivity offline = screen.get();
        waitFor(() -> offline.playbackManager != null && offline.recyclerView.getAdapter() != null
                && offline.recyclerView.getAdapter().getItemCount() == 2);
        // The manual measure and layout create the view holders that
        // findViewHolderForAdapterPosition needs; without a layout pass it returns null.
        offline.recyclerView.measure(0, 0);
        offline.recyclerView.layout(0, 0, 1080, 1920);
        offline.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> {
            PlaybackStateCompat state = offline.getController().getPlaybackState();
            // A position of at least 1000 ms shows playback actually advanced rather than only
            // started.
            return state.getState() == PlaybackStateCompat.STATE_PLAYING && state.getPosition() >= 1000;
        });
        // Row 1 of the offline list is album track 1.
        assertEquals(album.get(1).mediaId.toString(),
                offline.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        screen.pause().stop().destroy();
    }

    @Test
    public void userWithoutPremiumIsSentToTheSubscriptionScreen() throws Exception {
        // No subscription is added, so the refreshed state leaves downloads disabled.
        app.sessionManager().session.subscriptionRepository().getSubscription(true);
        ShadowLooper.idleMainLooper();
        assertFalse(home.get().enableDownload());
        Track track = album.get(0);
        // Called with false, downloadTrack opens SubscribeActivity with the premium_offline
        // message and writes nothing to the database or the download index.
        GaanDownloadService.Companion.downloadTrack(home.get(), home.get().enableDownload(), track, false);

        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.string.premium_offline, next.getIntExtra("bd.com.gaan.message_id", 0));
        assertEquals(0, stored(track).downloadState);
        assertNull(indexed(track));
    }

    @Test
    public void cacheCleanerEnqueuedAtStartRemovesAStaleDownloadAndKeepsAFreshOne() throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(app.context()).getWorkInfosForUniqueWork("cache_cleaner").get();
        // Unique work named cache_cleaner is already ENQUEUED when the app has started.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        subscribe();
        Track stale = album.get(0);
        Track fresh = album.get(1);
        download(stale);
        download(fresh);
        // Backdates the stale track's updatedAt by 31 days through raw SQL; the fresh track keeps
        // its current value.
        app.database().getOpenHelper().getWritableDatabase().execSQL("UPDATE tracks SET updatedAt = ? WHERE id = ?",
                new Object[] {System.currentTimeMillis() - 31 * DAY, stale.id});

        CacheCleaner cleaner = TestListenableWorkerBuilder.from(app.context(), CacheCleaner.class).build();
        // doWork runs on the calling thread and reports success; its removal request is then
        // served like any other.
        assertEquals(ListenableWorker.Result.success(), cleaner.doWork());
        serve();
        waitFor(() -> stored(stale).downloadState == 0);
        assertNull(indexed(stale));
        // The fresh track stays completed in both the database and the download index.
        assertEquals(3, stored(fresh).downloadState);
        assertEquals(Download.STATE_COMPLETED, indexed(fresh).state);
    }
}
