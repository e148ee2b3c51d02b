/*
 * Drives the album, artist and list screens under Robolectric with a signed-in session and a
 * GaanBackend on the default port. open() builds each screen from one typed extra, keeps its
 * controller, and waits until its items are no longer loading. ids() and tap() then read the shown
 * items or click one. Some tests also write the app database directly to shape what the offline
 * and recent track lists return. tearDown destroys every opened screen before stopping the
 * backend.
 */
package bd.com.gaan.shur.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.Album;
import app.data.Artist;
import app.data.Track;
import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.testing.Waits;
import stubs.backend.GaanBackend;

/** The album, artist and list screens over the backend stand-in and the database: items, taps, errors. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final AppComponent app = ComponentHolder.get();
    private GaanBackend backend;
    /**
     * Every controller from open() or built by hand goes here, so tearDown can end each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app.sessionManager().login(new FirebaseLoginRequest(app.logReporter(),
                FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000030")));
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            // Runs each screen through the rest of its lifecycle so no activity outlives the test.
            screen.pause().stop().destroy();
        }
        // Runs work queued by those teardowns before the backend goes away.
        ShadowLooper.idleMainLooper();
        backend.stop();
    }

    /**
     * Builds a visible screen with one extra, records its controller, and returns once items has a
     * value that is not loading, whether success or failure.
     */
    private <A extends ContentListActivity<?>> A open(Class<A> screen, String key, Object value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The casts pick the putExtra overload at compile time, so the extra is stored as long,
        // int or String as the value's boxed type says.
        if (value instanceof Long) intent.putExtra(key, (long) (Long) value);
        else if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
        else intent.putExtra(key, (String) value);
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        opened.add(controller);
        A activity = controller.get();
        waitFor(() -> activity.items.getValue() != null && !activity.items.getValue().isLoading());
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Delegates to the shared wait helper with a limit of 500.
        Waits.waitFor(condition, 500);
    }

    /** The shown items' ids (tracks, albums or artists), in order. */
    private static String ids(ContentListActivity<?> screen) {
        List<Long> ids = new ArrayList<>();
        // Any item that is neither a Track nor an Album is cast to Artist. The list's toString
        // gives text such as "[101, 102, 103]".
        for (Object item : screen.items.getValue().data) {
            ids.add(item instanceof Track ? ((Track) item).id : item instanceof Album ? ((Album) item).id : ((Artist) item).id);
        }
        return ids.toString();
    }

    private static Intent tap(ContentListActivity<?> screen, int position) {
        // Measuring and laying the list out at 1080x1920 makes it create view holders, which
        // findViewHolderForAdapterPosition needs.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 1080, 1920);
        screen.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The intent the tap started, or null when the tap started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Taps a row once playback is ready, then checks the playing media id and the queue length.
     * For example, position 1 of album 21 must play "track:102" with a queue of 3.
     */
    private static void assertPlays(ContentListActivity<?> screen, int position, String mediaId, int queue) throws Exception {
        waitFor(() -> screen.playbackManager != null);
        tap(screen, position);
        waitFor(() -> screen.getController().getMetadata() != null);
        assertEquals(mediaId, screen.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals(queue, screen.getController().getQueue().size());
    }

    @Test
    public void albumScreenShowsTheAlbumByIdOrLinkAndPlaysWithTheAlbumAsQueue() throws Exception {
        AlbumActivity album = open(AlbumActivity.class, "bd.com.gaan.album.id", 21L);
        assertEquals("[101, 102, 103]", ids(album));
        assertEquals("Brishtir Din", album.titleView.getText().toString());
        // A track uid opens that track's album, here with tracks 104 and 105.
        assertEquals("[104, 105]", ids(open(AlbumActivity.class, "bd.com.gaan.track.uid", "tr-majhi")));
        assertEquals("[113, 114, 115]", ids(open(AlbumActivity.class, "bd.com.gaan.album.uid", "al-mela")));
        assertPlays(album, 1, "track:102", 3);
    }

    @Test
    public void unknownIdsShowTheirError() throws Exception {
        AlbumActivity album = open(AlbumActivity.class, "bd.com.gaan.album.id", 999L);
        assertEquals(View.VISIBLE, album.errorView.getVisibility());
        assertEquals(View.GONE, album.recyclerView.getVisibility());
        // Only the first 9 characters, "HTTP 404 ", are checked.
        assertEquals("HTTP 404 ", album.errorText.getText().toString().substring(0, 9));
        ArtistActivity artist = open(ArtistActivity.class, "bd.com.gaan.artist.uid", "ar-nobody");
        // An unknown artist uid ends as a failed resource.
        assertTrue(artist.items.getValue().isFailure());
    }

    @Test
    public void artistScreenShowsItsAlbumsAndOpensOne() throws Exception {
        ArtistActivity artist = open(ArtistActivity.class, "bd.com.gaan.artist.id", 13L);
        assertEquals("[23, 26]", ids(artist));
        assertEquals("Bokul Dutta", artist.titleView.getText().toString());
        // Position 1 is album 26, so the started AlbumActivity intent carries 26 as its long album
        // id.
        Intent album = tap(artist, 1);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(26, album.getLongExtra("bd.com.gaan.album.id", 0));
    }

    @Test
    public void albumListsShowPopularNewGenreAndFavouriteAlbums() throws Exception {
        // Types 1 and 2 return the same six albums in different orders.
        assertEquals("[23, 21, 26, 25, 22, 24]", ids(open(AlbumListActivity.class, "bd.com.gaan.album.type", 1)));
        assertEquals("[26, 23, 25, 22, 21, 24]", ids(open(AlbumListActivity.class, "bd.com.gaan.album.type", 2)));
        // The genre list needs a second extra, the genre name, which open() cannot add, so it is
        // built here.
        Intent genre = new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class)
                .putExtra("bd.com.gaan.album.type", 3).putExtra("bd.com.gaan.album.value", "Baul");
        ActivityController<AlbumListActivity> baul = Robolectric.buildActivity(AlbumListActivity.class, genre).setup();
        opened.add(baul);
        // Waits for success specifically, not merely the end of loading.
        waitFor(() -> baul.get().items.getValue().isSuccess());
        assertEquals("[24, 26]", ids(baul.get()));
        AlbumListActivity favourites = open(AlbumListActivity.class, "bd.com.gaan.album.type", 5);
        assertEquals("[21]", ids(favourites));
        // Tapping the only favourite opens album 21.
        assertEquals(21, tap(favourites, 0).getLongExtra("bd.com.gaan.album.id", 0));
    }

    @Test
    public void artistListsShowAllOrFavouriteArtistsAndOpenOne() throws Exception {
        assertEquals("[11, 12, 13, 14, 56]", ids(open(ArtistListActivity.class, "bd.com.gaan.artist.type", 0)));
        ArtistListActivity favourites = open(ArtistListActivity.class, "bd.com.gaan.artist.type", 1);
        assertEquals("[11]", ids(favourites));
        Intent artist = tap(favourites, 0);
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(11, artist.getLongExtra("bd.com.gaan.artist.id", 0));
    }

    @Test
    public void trackListsShowFavouriteOfflineAndRecentTracksAndPlayOne() throws Exception {
        TrackListActivity favourites = open(TrackListActivity.class, "bd.com.gaan.track.type", 1);
        assertEquals("[103, 107]", ids(favourites));
        // Position 1 of [103, 107] plays 107 with both favourites as the queue.
        assertPlays(favourites, 1, "track:107", 2);

        // Opened first, before the database edits below.
        open(AlbumActivity.class, "bd.com.gaan.album.id", 22L);
        // Sets track 105 to the row state the type-3 list returns, so that list becomes [105].
        app.database().getOpenHelper().getWritableDatabase().execSQL("UPDATE tracks SET state = 3 WHERE id = 105");
        // Gives 104 a played time of 5000, which must sort after 107's play just above.
        app.database().trackDao().setPlayedAt(104, 5000);
        assertEquals("[105]", ids(open(TrackListActivity.class, "bd.com.gaan.track.type", 3)));
        // 107 was played above, just now: the last played comes first
        assertEquals("[107, 104]", ids(open(TrackListActivity.class, "bd.com.gaan.track.type", 4)));
    }
}
