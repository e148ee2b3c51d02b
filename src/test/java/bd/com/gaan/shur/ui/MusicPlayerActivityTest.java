/*
 * Each test starts the backend, logs in, plays album 21 from the home screen and taps the player
 * bar. It then builds MusicPlayerActivity from the intent that home recorded and waits until the
 * player has both a controller and a current media id. The tests act on the player's views and
 * check the results through its MediaControllerCompat, fresh track fetches from the backend,
 * toasts and recorded intents. Teardown destroys the player before home, drains the main looper
 * and stops the backend.
 */
package bd.com.gaan.shur.ui;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static bd.com.gaan.shur.testing.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.content.convert.ResponseConverter;
import app.data.Track;
import app.home.holder.TrackHolder;
import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.util.ShareUtils;
import stubs.backend.GaanBackend;

/** The full player, opened from the home screen's player bar while an album with lyrics plays. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {
    private final AppComponent app = ComponentHolder.get();
    private GaanBackend backend;
    private ActivityController<HomeActivity> home;
    /**
     * This field stays null if setup failed before the player was built, which is why tearDown
     * checks it.
     */
    private ActivityController<MusicPlayerActivity> screen;
    private MusicPlayerActivity player;
    private List<Track> album;

    @Before
    public void openThePlayer() throws Exception {
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        album = tracksOf(21);
        app.sessionManager().login(new FirebaseLoginRequest(app.logReporter(),
                FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000012")));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> home.get().playbackManager != null);
        home.get().playbackManager.playMediaId(album.get(0), album, 8);
        waitFor(() -> home.get().getController().getPlaybackState().getState() == STATE_PLAYING);
        home.get().findViewById(R.id.player_bar).performClick();
        // Robolectric only records the start, so the player is built from the intent that home
        // recorded.
        screen = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        player = screen.get();
        // The controller connects asynchronously, and currentMediaId is set only once the metadata
        // has arrived.
        waitFor(() -> player.getController() != null && player.currentMediaId != null);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        backend.stop();
    }

    private List<Track> tracksOf(long albumId) throws Exception {
        return ResponseConverter.convertTrackList(app.gaanService().getAlbumTracks(albumId).execute().body()).items;
    }

    private MediaControllerCompat controller() {
        return player.getController();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlayingTrackAndSendsPlayPauseNextAndSeek() throws Exception {
        Track first = album.get(0);
        assertEquals(first.title, text(R.id.player_title));
        // The subtitle joins the artist name and the album name with " • ".
        assertEquals(first.artistName + " • " + first.albumName, text(R.id.player_subtitle));
        // The first track lasts five seconds, shown as minutes:seconds.
        assertEquals("0:05", text(R.id.total_time));

        player.findViewById(R.id.player_action).performClick();
        waitFor(() -> controller().getPlaybackState().getState() == STATE_PAUSED);

        SeekBar seek = player.findViewById(R.id.player_seek);
        // The seek bar's listener is read from its private field so that a user drag can be
        // replayed: start tracking, a user-made progress change to 3000, then stop tracking.
        SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(seek, "mOnSeekBarChangeListener");
        drag.onStartTrackingTouch(seek);
        drag.onProgressChanged(seek, 3000, true);
        drag.onStopTrackingTouch(seek);
        // The position 3000 ms is shown as "0:03" once the seek has reached the session.
        waitFor(() -> controller().getPlaybackState().getPosition() == 3000 && "0:03".equals(text(R.id.current_time)));

        player.findViewById(R.id.player_next).performClick();
        waitFor(() -> album.get(1).title.equals(text(R.id.player_title)));
        assertEquals(album.get(1).id, Track.toMediaId(controller().getMetadata()).id);

        View repeat = player.findViewById(R.id.player_repeat);
        // The repeat button cycles from NONE to ALL, then ONE, then back to NONE. It is drawn
        // selected at ALL and unselected at NONE.
        repeat.performClick();
        waitFor(() -> controller().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ALL && repeat.isSelected());
        repeat.performClick();
        waitFor(() -> controller().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE);
        repeat.performClick();
        waitFor(() -> controller().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_NONE && !repeat.isSelected());
        View shuffle = player.findViewById(R.id.player_shuffle);
        shuffle.performClick();
        // The shuffle button is selected once the session reports SHUFFLE_MODE_ALL.
        waitFor(shuffle::isSelected);
        assertEquals(PlaybackStateCompat.SHUFFLE_MODE_ALL, controller().getShuffleMode());
    }

    @Test
    public void queuePanelListsTheQueueAndASwipeRemovesATrack() throws Exception {
        player.findViewById(R.id.queue_toggle).performClick();
        assertTrue(player.isQueueShowing());
        RecyclerView list = player.findViewById(R.id.list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(1) != null);
        // Album 21 has three tracks, so the queue panel shows three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(album.get(1).title, ((TrackHolder) list.findViewHolderForAdapterPosition(1)).titleView.getText().toString());

        // a drag of the first row onto the second asks the service for the new order
        assertFalse(player.new QueueSwipeCallback().onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1)));
        // The service intent is only recorded and never delivered, so the queue stays in order 0,
        // 1, 2. That is why the swipe below at row 1 still removes album.get(1).
        List<Intent> started = shadowOf(player).getAllStartedServices();
        Intent reorder = started.get(started.size() - 1);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, reorder.getAction());
        assertArrayEquals(new long[] {album.get(1).id, album.get(0).id, album.get(2).id},
                reorder.getLongArrayExtra("bd.com.gaan.shur.queue.items"));

        // Swiping row 1 away removes album.get(1), which leaves the queue as 0, 2.
        player.new QueueSwipeCallback().onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.END);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of(album.get(0).id, album.get(2).id),
                List.of(controller().getQueue().get(0).getQueueId(), controller().getQueue().get(1).getQueueId()));
        assertEquals("Removed from the queue", ShadowToast.getTextOfLatestToast());

        // Pressing back while the queue panel is open closes the panel.
        player.onBackPressed();
        assertFalse(player.isQueueShowing());
    }

    @Test
    public void queueIsSavedAsAPlaylistThenCleared() throws Exception {
        player.findViewById(R.id.convert_to_playlist).performClick();
        // The name screen is not run: its result is supplied directly with the extras that the
        // player reads.
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(CreateEditPlaylistActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(player).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("bd.com.gaan.name", "Rainy queue").putExtra("bd.com.gaan.is_public", false));
        // String.valueOf turns the toast's CharSequence into a String for equals, and turns a
        // missing toast into "null", so the poll keeps going until the toast appears.
        waitFor(() -> "Playlist \"Rainy queue\" was created".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        player.findViewById(R.id.queue_clear).performClick();
        // Clearing the queue keeps only the current track, album.get(0).
        waitFor(() -> controller().getQueue().size() == 1);
        assertEquals(album.get(0).id, controller().getQueue().get(0).getQueueId());
    }

    @Test
    public void favouriteTogglesTheRatingOnTheServer() throws Exception {
        View fav = player.findViewById(R.id.player_fav);
        // The first track starts out not marked as a favourite.
        assertFalse(fav.isSelected());
        fav.performClick();
        waitFor(fav::isSelected);
        // Fetching the album again checks the server's copy of the rating, and the session's
        // metadata carries the same rating as a heart.
        assertTrue(tracksOf(21).get(0).info.isFav);
        assertTrue(controller().getMetadata().getRating(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_USER_RATING).hasHeart());

        fav.performClick();
        waitFor(() -> !fav.isSelected());
        assertFalse(tracksOf(21).get(0).info.isFav);
    }

    @Test
    public void theAdvertIsLoadedAfterTheFlagsDelayForAUserWithoutSubscription() {
        // After 29 s of looper time no advert has been requested yet, and after 30 s one has been
        // loaded. This places the delay between those two times.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(player.interstitialAd);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(player.interstitialAd);
    }

    @Test
    public void lyricsLoadAndFollowThePosition() throws Exception {
        waitFor(() -> player.viewModel.lyricsAvailable);
        // The first track's lyrics have three lines, and the second line is timed at 2000 ms.
        assertEquals(3, player.lyricAdapter.lyrics.size());
        assertEquals("uthoner kone", player.lyricAdapter.lyrics.get(1).text);
        assertEquals(2000, player.lyricAdapter.lyrics.get(1).timeMs);
        waitFor(() -> player.lyricRecyclerView.getVisibility() == View.VISIBLE);

        SeekBar seek = player.findViewById(R.id.player_seek);
        // This waits for a seek bar progress of 2500 ms or more, past the second line's 2000 ms
        // timing, before the highlight is checked.
        waitFor(() -> seek.getProgress() >= 2500);
        assertEquals(2, player.lyricAdapter.currentIndex);
        TextView sung = (TextView) player.lyricRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(player.getColor(R.color.lyric_current), sung.getCurrentTextColor());
        // The faded cover is filled once the lyrics are showing.
        waitFor(() -> player.fadedCover.getDrawable() != null);

        // the next track has no lyrics: the panel hides, its lines no longer follow, the art is cleared
        player.findViewById(R.id.player_next).performClick();
        waitFor(() -> album.get(1).title.equals(text(R.id.player_title)));
        // Right after the title changes, the lyrics flag is already false and the cover is already
        // cleared. Only the panel's hiding has to be waited for.
        assertFalse(player.viewModel.lyricsAvailable);
        assertNull(player.fadedCover.getDrawable());
        waitFor(() -> player.lyricRecyclerView.getVisibility() == View.INVISIBLE);

        // back on the track with lyrics, they show again, and the lyric button hides them
        player.findViewById(R.id.player_previous).performClick();
        // Going back to the first track brings both the lyrics flag and the panel back.
        waitFor(() -> player.viewModel.lyricsAvailable && player.lyricRecyclerView.getVisibility() == View.VISIBLE);
        player.findViewById(R.id.player_lyric).performClick();
        waitFor(() -> player.lyricRecyclerView.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aRepeatedUpdateKeepsTheScreenAndAnUnknownTrackWithoutRatingOrCoverShows() throws Exception {
        waitFor(() -> player.lyricRecyclerView.getVisibility() == View.VISIBLE);
        player.findViewById(R.id.player_lyric).performClick();
        // Hiding the lyrics through the button clears the shared ShareUtils flag.
        assertFalse(ShareUtils.isLyricsShowing);
        // the heart's update comes for the same track: the hidden lyrics stay hidden
        View fav = player.findViewById(R.id.player_fav);
        fav.performClick();
        waitFor(fav::isSelected);
        assertFalse(ShareUtils.isLyricsShowing);

        // The metadata is pushed directly, with an id that is not in the album and with no rating
        // or art. The title comes from the display-title key.
        player.updateMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "track:999")
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, "Ajana").build());
        assertEquals("Ajana", text(R.id.player_title));
        assertFalse(fav.isSelected());
        // A track with no lyrics hides the lyric button.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.player_lyric).getVisibility());
        player.findViewById(R.id.player_more).performClick();
        // The looper is drained so that any posted fragment transaction would already have run
        // before the overflow tag is checked.
        ShadowLooper.idleMainLooper();
        assertNull(player.getSupportFragmentManager().findFragmentByTag("overflow"));
    }
}
