/*
 * Drives the search screen under Robolectric with a signed-in session and a GaanBackend on the
 * default port. setUp opens the screen and waits for its genre chips. search() types a query,
 * clicks search, waits for the progress view to hide, and reads result titles from the list
 * adapter. Tests check which views are visible, what a tap starts or plays, how a stale answer is
 * treated, and the retry after a failed load. tearDown destroys the screen before stopping the
 * backend.
 */
package bd.com.gaan.shur.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.ContentItem;
import app.data.Playlist;
import app.home.feed.SearchResultsAdapter;
import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.ui.overflow.OverflowDialog;
import bd.com.gaan.shur.api.ResultItem;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.testing.Waits;
import stubs.backend.GaanBackend;

/** The search screen over the backend stand-in: genres, queries, their results and the actions on them. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final AppComponent app = ComponentHolder.get();
    private GaanBackend backend;
    /**
     * Kept so tearDown can end the screen's lifecycle.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity screen;

    @Before
    public void setUp() throws Exception {
        app.sessionManager().login(new FirebaseLoginRequest(app.logReporter(),
                FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000031")));
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        controller = Robolectric.buildActivity(SearchActivity.class).setup().visible();
        screen = controller.get();
        // The genre chips come from a load, so tests start only after at least one chip exists.
        waitFor(() -> chips().getChildCount() > 0);
    }

    @After
    public void tearDown() {
        // Destroys the screen and runs its queued work before the backend stops.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        backend.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Delegates to the shared wait helper with a limit of 500.
        Waits.waitFor(condition, 500);
    }

    private ChipGroup chips() {
        return screen.findViewById(R.id.group);
    }

    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** Types the query, presses search and waits for its answer; the result rows' titles. */
    private List<String> search(String query) throws Exception {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(query);
        // The wait below assumes the progress view hides once the answer has arrived.
        screen.findViewById(R.id.search).performClick();
        waitFor(() -> shown(R.id.progress) == View.GONE);
        RecyclerView list = screen.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (ContentItem item : ((SearchResultsAdapter) list.getAdapter()).getItems()) {
            // Reads the first track's title for type 3, the first album's title for type 2, and
            // otherwise the first artist's name.
            titles.add(item.type == 3 ? item.tracks.get(0).title : item.type == 2 ? item.albums.get(0).title
                    : item.artists.get(0).name);
        }
        return titles;
    }

    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.list);
        // Laying the list out at 1080x1920 creates the view holder asked for.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void genresShowAndAChipOpensTheGenresAlbums() {
        assertEquals(View.VISIBLE, shown(R.id.genre_list));
        // The fourth of four chips is "Baul"; clicking it opens the album list with type 3 and
        // that name as its value.
        assertEquals(4, chips().getChildCount());
        assertEquals("Baul", ((TextView) chips().getChildAt(3)).getText().toString());
        chips().getChildAt(3).performClick();
        Intent albums = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals(3, albums.getIntExtra("bd.com.gaan.album.type", 0));
        assertEquals("Baul", albums.getStringExtra("bd.com.gaan.album.value"));
    }

    @Test
    public void queriesFindCatalogueItemsByNameAndAnEmptyQueryShowsTheGenres() throws Exception {
        assertEquals(List.of("Jamer Shohor", "Shohorer Gaan"), search("shohor"));
        assertEquals(View.VISIBLE, shown(R.id.list));
        // Leading and trailing spaces in the query do not change the match.
        assertEquals(List.of("Bokul Dutta"), search("  bokul "));
        // A query matching nothing shows the no-results view and hides the list.
        assertEquals(Collections.emptyList(), search("nothing like it"));
        assertEquals(View.VISIBLE, shown(R.id.no_results));
        assertEquals(View.GONE, shown(R.id.list));
        // An empty query brings the genre list back and hides no-results.
        search("");
        assertEquals(View.VISIBLE, shown(R.id.genre_list));
        assertEquals(View.GONE, shown(R.id.no_results));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLateAnswerToAnEarlierQueryChangesNothing() throws Exception {
        // Leaves a stored result LiveData for "shohor" in the view model's map after "bokul"
        // becomes the current query.
        search("shohor");
        assertEquals(List.of("Bokul Dutta"), search("bokul"));
        ((MutableLiveData<Resource<List<ContentItem>>>) (LiveData<?>) screen.viewModel.getQueryResults().get("shohor"))
                .setValue(Resource.success(Collections.emptyList()));
        // After the old "shohor" entry is overwritten with an empty success, the list must still
        // show the single "bokul" row.
        assertEquals(View.VISIBLE, shown(R.id.list));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void aTrackTapPlaysIt() throws Exception {
        assertEquals(List.of("Majhi Re"), search("majhi"));
        // Playback needs the media controller before a row tap can start it.
        waitFor(() -> screen.getController() != null);
        row(0).performClick();
        waitFor(() -> screen.getController().getMetadata() != null);
        // The tapped search result "Majhi Re" must play as "track:104".
        assertEquals("track:104",
                screen.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
    }

    @Test
    public void aTrackAddedToAPlaylistReachesTheServer() throws Exception {
        // An empty playlist created here receives the track.
        LiveData<Resource<Playlist>> made = app.sessionManager().session.playlistRepository()
                .create("Mine", false, Collections.emptyList());
        waitFor(() -> made.getValue().isSuccess());
        search("majhi");
        row(0).findViewById(R.id.more).performClick();
        // Runs pending main-thread work so the overflow sheet is attached and its view exists.
        ShadowLooper.idleMainLooper();
        OverflowDialog sheet = (OverflowDialog) screen.getSupportFragmentManager().findFragmentByTag("overflow");
        LinearLayout rows = sheet.getView().findViewById(R.id.overflow_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.action_label);
            if (label.getText().toString().equals("Add to playlist")) rows.getChildAt(i).performClick();
        }
        // The "Add to playlist" row starts the playlist picker for a result, carrying the track id
        // 104.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("bd.com.gaan.shur.ui.SelectPlaylistActivity", pick.getComponent().getClassName());
        assertEquals(104, pick.getLongExtra("bd.com.gaan.track.id", 0));
        // Simulates the picker returning "Mine" with the track. The screen must then show the
        // confirmation toast and send the add to the server.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("bd.com.gaan.id", made.getValue().data.id).putExtra("bd.com.gaan.track.id", 104L));
        waitFor(() -> "Added to the playlist".equals(ShadowToast.getTextOfLatestToast()));
        List<ResultItem> saved = app.gaanService().getPlaylistTracks(made.getValue().data.id).execute().body().result;
        // The test expects track 104 at index 1 of the server's result list.
        assertEquals(Long.valueOf(104), saved.get(1).trackId);
    }

    @Test
    public void aFailedSearchOffersARetryThatLoadsAgain() throws Exception {
        // With the backend down the search fails, leaves the list empty, and shows a snackbar
        // whose action reads "Try again".
        backend.stop();
        assertEquals(Collections.emptyList(), search("majhi"));
        View action = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Try again", ((TextView) action).getText().toString());
        // The backend is restarted before the retry is clicked, so the reload can succeed with one
        // result.
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        action.performClick();
        waitFor(() -> shown(R.id.list) == View.VISIBLE);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
