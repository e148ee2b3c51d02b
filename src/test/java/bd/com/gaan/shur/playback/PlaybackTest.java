/*
 * Each test starts a local backend, logs in, opens the home screen and plays album 21 from its
 * first track, then waits until the session reports playing. The tests drive the player bar, the
 * transport controls and a queue intent handed to the bound service. They read the results back
 * through the home activity's MediaControllerCompat: its metadata, playback state and queue. Every
 * wait goes through waitFor, so the backend's real time and the main looper's time both advance.
 * Teardown destroys the activity, drains the looper and stops the backend, in that order.
 */
package bd.com.gaan.shur.playback;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static bd.com.gaan.shur.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.content.convert.ResponseConverter;
import app.data.Track;
import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.HomeActivity;
import stubs.backend.GaanBackend;

/** An album of the catalogue played from the home screen's player bar through the playback service. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The login services, the log reporter and the HTTP service used by tracksOf all come from
     * this component.
     */
    private final AppComponent app = ComponentHolder.get();
    private GaanBackend backend;
    private ActivityController<HomeActivity> home;
    private List<Track> album;

    @Before
    public void playAlbumFromHome() throws Exception {
        // The backend has to be up before anything else, because tracksOf and the login both make
        // calls to it.
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        album = tracksOf(21);
        app.sessionManager().login(new FirebaseLoginRequest(app.logReporter(),
                FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000010")));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // playbackManager is set only some time after setup, so calling playMediaId straight away
        // could meet a null field.
        waitFor(() -> home.get().playbackManager != null);
        home.get().playbackManager.playMediaId(album.get(0), album, 8);
        // Every test assumes this starting point: the first album track is current and playing.
        waitFor(() -> state() == STATE_PLAYING);
    }

    @After
    public void tearDown() {
        // The activity is destroyed first and the looper is drained afterwards, so work posted
        // while it shuts down runs before the backend goes away.
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        backend.stop();
    }

    private List<Track> tracksOf(long albumId) throws Exception {
        // execute() makes the call synchronously on this thread, and an I/O failure surfaces as an
        // exception from the test.
        return ResponseConverter.convertTrackList(app.gaanService().getAlbumTracks(albumId).execute().body()).items;
    }

    private MediaControllerCompat controller() {
        return home.get().getController();
    }

    private int state() {
        PlaybackStateCompat state = controller().getPlaybackState();
        // Before the session has published any state, the controller returns null, which is
        // reported as 0 here. This lets the waits poll early without a NullPointerException, and 0
        // never equals STATE_PLAYING or STATE_PAUSED.
        return state == null ? 0 : state.getState();
    }

    private long playingId() {
        // The media id in the metadata is parsed back into a Track; for example, "track:" +
        // first.id yields first.id.
        return Track.toMediaId(controller().getMetadata()).id;
    }

    private String bar(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    private List<Long> queueIds() {
        List<Long> ids = new ArrayList<>();
        // The queue ids are collected in queue order, and the tests compare them with track ids
        // directly.
        for (MediaSessionCompat.QueueItem item : controller().getQueue()) {
            ids.add(item.getQueueId());
        }
        return ids;
    }

    @Test
    public void barShowsThePlayingTrackWhosePositionIsPublishedAndOpensThePlayer() throws Exception {
        Track first = album.get(0);
        MediaMetadataCompat metadata = controller().getMetadata();
        assertEquals("track:" + first.id, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals(first.info.duration, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertEquals(first.info.isFav, metadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING).hasHeart());
        assertEquals(first.title, bar(R.id.player_bar_title));
        assertEquals(first.artistName, bar(R.id.player_bar_subtitle));
        assertEquals("Pause", bar(R.id.player_bar_action));

        // A position is recorded from each state change published after registration.
        List<Long> positions = new ArrayList<>();
        controller().registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                positions.add(state.getPosition());
            }
        });
        // The wait needs two or more updates and a last position of 900 ms or more, which shows
        // the published position advances while playing rather than standing at its first value.
        waitFor(() -> positions.size() >= 2 && positions.get(positions.size() - 1) >= 900);

        // Robolectric records the started activity instead of launching it, so the class name is
        // read from that recorded intent.
        home.get().findViewById(R.id.player_bar).performClick();
        assertEquals("bd.com.gaan.shur.ui.MusicPlayerActivity",
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queueMovesOnIsReorderedByThePlayersRequestAndIsAddedTo() throws Exception {
        // Skipping forward and then back returns to the first track, so the reorder below starts
        // with track 0 current.
        controller().getTransportControls().skipToNext();
        waitFor(() -> playingId() == album.get(1).id);
        assertEquals(album.get(1).title, bar(R.id.player_bar_title));
        controller().getTransportControls().skipToPrevious();
        waitFor(() -> playingId() == album.get(0).id);

        // the player screen's drag: the queue ids in their new order (Robolectric starts no service on
        // startService, so the intent is handed to the service the screen is bound to)
        Bundle extras = new Bundle();
        extras.putInt("bd.com.gaan.shur.queue.replace", 4);
        extras.putLongArray("bd.com.gaan.shur.queue.items", new long[] {album.get(2).id, album.get(0).id, album.get(1).id});
        home.get().startService(new Intent(home.get(), PlaybackService.class)
                .setAction(Intent.ACTION_INSERT_OR_EDIT).putExtras(extras));
        // The most recent started-service intent is the reorder request built just above.
        List<Intent> started = shadowOf(home.get()).getAllStartedServices();
        // The instance of the service the screen is bound to is reached through Robolectric's own
        // record of bound services, looked up by its field names.
        Object services = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Map<ComponentName, Object> records = ReflectionHelpers.getField(services, "records");
        PlaybackService service = ReflectionHelpers.getField(records.get(new ComponentName(home.get(), PlaybackService.class)), "service");
        service.onStartCommand(started.get(started.size() - 1), 0, 1);
        // The new order 2, 0, 1 is published in the same order as the ids in the extra.
        assertEquals(List.of(album.get(2).id, album.get(0).id, album.get(1).id), queueIds());
        waitFor(() -> state() == STATE_PLAYING);
        // Reordering the queue does not change which track is playing.
        assertEquals(album.get(0).id, playingId());

        // The first track of album 22 is not in the queue yet.
        Track other = tracksOf(22).get(0);
        home.get().playbackManager.addToQueue(other);
        home.get().playbackManager.addToQueue(album.get(1));
        // Two adds grow the queue only from 3 to 4. album.get(1) is already queued, so only other
        // is appended, and it goes at the end.
        waitFor(() -> queueIds().size() == 4);
        assertEquals(List.of(album.get(2).id, album.get(0).id, album.get(1).id, other.id), queueIds());
    }

    @Test
    public void barPausesAndPlaybackSeeks() throws Exception {
        home.get().findViewById(R.id.player_bar_action).performClick();
        // A tap on the bar's action pauses playback, and the label then flips from "Pause" to
        // "Play".
        waitFor(() -> state() == STATE_PAUSED);
        assertEquals("Play", bar(R.id.player_bar_action));

        controller().getTransportControls().seekTo(3000);
        // The seek is made while paused, so the position stays where the seek left it and can be
        // compared exactly with 3000.
        waitFor(() -> controller().getPlaybackState().getPosition() == 3000);
        controller().getTransportControls().play();
        waitFor(() -> state() == STATE_PLAYING);
        // Playback resumes from the sought position and not from zero.
        assertTrue(controller().getPlaybackState().getPosition() >= 3000);
    }
}
