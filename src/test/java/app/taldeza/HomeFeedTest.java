/*
 * Opens HomeActivity against the local backend with a signed-in session and checks the feed's
 * rows. It checks the order of section types, which view holder each type uses, the text of a few
 * rows, and where taps lead. A phone sign-in goes through the session manager before each test;
 * after each, the activity is torn down, the looper drained, and the backend stopped if one was
 * started. Rows are reached by scrolling the list to a position and idling the looper so the row
 * is laid out. One test first loads with no backend to check the error view, then starts it and
 * retries.
 */
package app.taldeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.data.Playlist;
import app.home.holder.AlbumSingleHolder;
import app.home.holder.HeaderHolder;
import app.home.holder.MoreHolder;
import app.home.holder.PlaylistViewHolder;
import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.premium.model.Section;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.testing.Waits;
import bd.com.gaan.shur.ui.HomeActivity;
import bd.com.gaan.shur.ui.SearchActivity;
import bd.com.gaan.shur.ui.premium.SubscribeActivity;
import stubs.backend.GaanBackend;

/** The home screen's feed from the backend stand-in: its rows, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private final AppComponent app = ComponentHolder.get();
    private GaanBackend backend;
    /**
     * Set by openHome and used by tearDown, so every test has to open home.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void signIn() {
        app.sessionManager().login(new FirebaseLoginRequest(app.logReporter(),
                FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000020")));
    }

    @After
    public void tearDown() {
        // Idling after destroy runs the teardown's posted work before the backend is stopped.
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        if (backend != null) {
            backend.stop();
        }
    }

    private HomeFragment openHome() throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        HomeFragment fragment = (HomeFragment) home.get().getSupportFragmentManager().getFragments().get(0);
        // Waits until the feed has a value that is no longer loading, whether success or failure;
        // the failed-load test relies on the latter.
        waitFor(() -> fragment.viewModel.feed.getValue() != null && !fragment.viewModel.feed.getValue().isLoading());
        return fragment;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Waits.waitFor(condition, 500);
    }

    /**
     * Throws when no row has the type, so a missing section fails with a clear message.
     */
    private static int firstOfType(HomeFragment fragment, int type) {
        List<Section> rows = fragment.adapter.items;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == type) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /** The row at the position as the list lays it out. */
    private static RecyclerView.ViewHolder row(HomeFragment fragment, int position) {
        // The list only binds rows it has laid out, and findViewHolderForAdapterPosition gives
        // null for others; scrolling and idling lays out the requested row first.
        fragment.recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return fragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private Intent tap(HomeFragment fragment, int position) {
        row(fragment, position).itemView.performClick();
        // Gives null when the tap started no activity.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void feedShowsEachCardInItsRowKind() throws Exception {
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        HomeFragment fragment = openHome();
        StringBuilder types = new StringBuilder();
        Map<Integer, String> holders = new TreeMap<>();
        // The TreeMap sorts by type and keeps the last holder seen for each type, so one class per
        // type is expected.
        for (int i = 0; i < fragment.adapter.items.size(); i++) {
            int type = fragment.adapter.items.get(i).type;
            types.append(type).append(' ');
            holders.put(type, row(fragment, i).getClass().getSimpleName());
        }
        // prompt, featured album, single track, artist list, ad row (no ad loads here), album list,
        // carousel, ..., editorial playlists, one artist, ..., a track list's tracks, playlist list
        assertEquals("91 51 52 0 1 1 1 1 90 6 0 2 2 2 90 5 0 2 2 90 0 2 90 6 0 2 90 4 4 1 0 1 1 90 6 "
                + "51 0 2 2 90 52 52 52 52 6 4 7 ", types.toString());
        assertEquals("{0=HeaderHolder, 1=ArtistGridHolder, 2=AlbumGridHolder, 4=EditorialHolder, 5=ListHolder, "
                + "6=BaseHolder, 7=ListHolder, 51=AlbumSingleHolder, 52=AlbumSingleHolder, 90=MoreHolder, "
                + "91=BaseHolder}", holders.toString());

        // Positions follow the type sequence above: 1 is the 51 featured album, 3 a 0 header, 8 a
        // 90 "more" row, and 15 the 5 carousel.
        AlbumSingleHolder featured = (AlbumSingleHolder) row(fragment, 1);
        assertEquals("Notun Album", featured.titleView.getText().toString());
        assertEquals("Melar Mix", featured.nameView.getText().toString());
        assertEquals("Shilpi", ((HeaderHolder) row(fragment, 3)).textView.getText().toString());
        assertEquals("More Shilpi", ((MoreHolder) row(fragment, 8)).textView.getText().toString());
        app.home.holder.ListHolder carousel = (app.home.holder.ListHolder) row(fragment, 15);
        assertEquals(2, carousel.recyclerView.getAdapter().getItemCount());
        // the carousel bound again, as when recycled, keeps one set of scroll listeners
        List<?> listeners = ReflectionHelpers.getField(carousel.recyclerView, "mScrollListeners");
        int bound = listeners.size();
        fragment.adapter.onBindViewHolder(carousel, 15);
        fragment.adapter.onBindViewHolder(carousel, 15);
        assertEquals(bound, listeners.size());
    }

    @Test
    public void tapsOpenTheAlbumTheArtistListAndTheSubscriptionFlow() throws Exception {
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        HomeFragment fragment = openHome();

        // The first type 2 row is album 23 in the backend's data.
        int album = firstOfType(fragment, 2);
        Intent albumScreen = tap(fragment, album);
        assertEquals("bd.com.gaan.shur.ui.AlbumActivity", albumScreen.getComponent().getClassName());
        assertEquals(fragment.adapter.items.get(album).album.id, albumScreen.getLongExtra("bd.com.gaan.album.id", 0));
        assertEquals(23, albumScreen.getLongExtra("bd.com.gaan.album.id", 0));

        // The first type 90 row opens the artist list with artist type 0.
        Intent artists = tap(fragment, firstOfType(fragment, 90));
        assertEquals("bd.com.gaan.shur.ui.ArtistListActivity", artists.getComponent().getClassName());
        assertEquals(0, artists.getIntExtra("bd.com.gaan.artist.type", -1));

        // The type 91 prompt at the top opens the subscription flow with message id 0.
        Intent prompt = tap(fragment, firstOfType(fragment, 91));
        assertEquals(SubscribeActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(0, prompt.getIntExtra("bd.com.gaan.message_id", -1));

        // a tile of the sideways playlist row opens its playlist
        int list = firstOfType(fragment, 7);
        RecyclerView tiles = ((app.home.holder.ListHolder) row(fragment, list)).recyclerView;
        // row has laid out the outer row, so its inner tiles are bound; position 1 is the second
        // playlist.
        PlaylistViewHolder tile = (PlaylistViewHolder) tiles.findViewHolderForAdapterPosition(1);
        Playlist playlist = fragment.adapter.items.get(list).playlists.get(1);
        assertEquals(playlist.name, tile.title.getText().toString());
        // the name has the tile's width, under the square cover
        assertTrue(tile.title.getTop() >= tile.cover.getBottom());
        assertEquals(tile.cover.getHeight(), tile.cover.getWidth());
        assertEquals(tile.cover.getWidth(), tile.title.getWidth());
        tile.itemView.performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("bd.com.gaan.shur.ui.PlaylistActivity", opened.getComponent().getClassName());
        assertEquals(playlist.id, opened.getLongExtra("bd.com.gaan.playlist.id", 0));

        // the action bar's search item opens search
        Menu menu = new PopupMenu(home.get(), fragment.getView()).getMenu();
        home.get().onCreateOptionsMenu(menu);
        home.get().onOptionsItemSelected(menu.findItem(R.id.nav_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleTrackCardPlaysTheTrack() throws Exception {
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        HomeFragment fragment = openHome();
        // Waits for the playback manager before tapping; the metadata wait below then covers the
        // player picking up track 107.
        waitFor(() -> home.get().playbackManager != null);
        tap(fragment, firstOfType(fragment, 52));
        waitFor(() -> home.get().getController().getMetadata() != null);
        assertEquals("track:107", home.get().getController().getMetadata()
                .getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
    }

    @Test
    public void failedLoadShowsItsErrorAndRetryLoadsTheFeed() throws Exception {
        // No backend is running, so the load fails with the connection error.
        HomeFragment fragment = openHome();
        assertTrue(fragment.viewModel.feed.getValue().isFailure());
        assertEquals(View.VISIBLE, fragment.errorView.getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
        assertEquals(home.get().getString(R.string.error_connection),
                ((TextView) fragment.getView().findViewById(R.id.error_text)).getText().toString());

        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        // With the backend now up, retry has to reload and show the list in place of the error.
        fragment.getView().findViewById(R.id.retry).performClick();
        waitFor(() -> fragment.viewModel.feed.getValue().isSuccess());
        assertEquals(View.GONE, fragment.errorView.getVisibility());
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertTrue(fragment.adapter.getItemCount() > 0);
    }
}
