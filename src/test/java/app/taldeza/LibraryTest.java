/*
 * Drives the library page of a real HomeActivity against a locally started GaanBackend, reaching
 * straight into its TaldeZaFragment's adapter, view model and recycler view. setUp signs in,
 * starts the backend, builds the visible home screen, picks the TaldeZaFragment out of its
 * fragments and waits for loaded sections, so every test begins with a filled cell list. count and
 * find locate rows by cell type. tap binds a row the way the list would, clicks it and returns the
 * screen it launched. Results of launched screens are fed directly to onActivityResult instead of
 * running those screens, and asynchronous effects are awaited with waitFor.
 */
package app.taldeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.home.holder.TrackHolder;
import app.premium.model.Cell;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.testing.Waits;
import bd.com.gaan.shur.ui.HomeActivity;
import bd.com.gaan.shur.ui.SelectPlaylistActivity;
import stubs.backend.GaanBackend;

/** The library tab (the home screen's second page) over the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Shared component from ComponentHolder; its session manager carries the login made in setUp
     * and is used again by the subscription test.
     */
    private final AppComponent app = ComponentHolder.get();
    private GaanBackend backend;
    private ActivityController<HomeActivity> home;
    /**
     * Set only by the fragment scan in setUp; every test reads cells through its adapter.
     */
    private TaldeZaFragment library;

    @Before
    public void setUp() throws Exception {
        app.sessionManager().login(new FirebaseLoginRequest(app.logReporter(),
                FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000040")));
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaldeZaFragment) library = (TaldeZaFragment) fragment;
        }
        // Requiring both a non-null sections value and at least one adapter item makes sure the
        // tests inspect cells built from backend data, not an empty first list.
        waitFor(() -> library.viewModel.sections.getValue() != null && library.adapter.getItemCount() > 0);
    }

    @After
    public void tearDown() {
        // Idling the main looper after destroying the activity runs callbacks posted during
        // teardown while the backend is still up; the backend is stopped last.
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        backend.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Every wait in this class goes through the shared helper with the same fixed limit of
        // 500.
        Waits.waitFor(condition, 500);
    }

    private int count(int type) {
        int n = 0;
        // Counts every cell of the given type, whatever its span.
        for (Cell cell : library.adapter.items) if (cell.type == type) n++;
        return n;
    }

    private int find(int type, int span) {
        List<Cell> cells = library.adapter.items;
        for (int i = 0; i < cells.size(); i++) {
            // A negative span matches any span, so find(3, -1) is the first track cell, while
            // find(12, 2) needs a type-12 cell whose span is 2; the first match wins, and no match
            // fails the test with type and span in the message.
            if (cells.get(i).type == type && (span < 0 || cells.get(i).span == span)) return i;
        }
        throw new AssertionError("no cell " + type + "/" + span);
    }

    /** Binds the row at the position as the list would and taps it; the screen it started. */
    private Intent tap(int position) {
        // Using the fragment's recycler view as parent and the row's own view type yields the same
        // holder class the list would inflate for that position.
        RecyclerView.ViewHolder holder = library.adapter.createViewHolder(library.recyclerView,
                library.adapter.getItemViewType(position));
        library.adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        // Null when the click started no activity.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void showsFavouritesAndPlaylistsAndCreatingAPlaylistAddsIt() throws Exception {
        StringBuilder headers = new StringBuilder();
        for (Cell cell : library.adapter.items) {
            // Header cells are type 0; joining their titles with a trailing '|' makes the
            // assertion check both the exact set of six sections and their order.
            if (cell.type == 0) headers.append(library.getString(cell.titleRes)).append('|');
        }
        assertEquals("Favourite artists|Favourite albums|Favourite tracks|My playlists|Recently played|Offline tracks|",
                headers.toString());
        assertTrue(count(1) > 0 && count(2) > 0 && count(3) > 0);
        // Exactly one create-playlist row (type 11) is expected.
        assertEquals(1, count(11));
        int playlists = count(4);

        Intent create = tap(find(11, -1));
        assertEquals("bd.com.gaan.shur.ui.CreateEditPlaylistActivity", create.getComponent().getClassName());
        // The create screen is not run; its result goes directly to the fragment with request code
        // 1911, which it answers by creating a playlist from the name and is_public extras.
        library.onActivityResult(1911, Activity.RESULT_OK,
                new Intent().putExtra("bd.com.gaan.name", "Borsha").putExtra("bd.com.gaan.is_public", true));
        // Waits until the playlist row count is exactly one more than the count taken before the
        // tap.
        waitFor(() -> count(4) == playlists + 1);
        boolean found = false;
        for (Cell cell : library.adapter.items) found |= cell.type == 4 && "Borsha".equals(cell.playlist.name);
        assertTrue(found);
    }

    @Test
    public void trackTapPlaysWithTheLibrarysTracksAsQueue() throws Exception {
        HomeActivity activity = home.get();
        // Tapping waits until the activity's playbackManager has been set.
        waitFor(() -> activity.playbackManager != null);
        int position = find(3, -1);
        tap(position);
        waitFor(() -> activity.getController().getMetadata() != null);
        // The playing item's media id is "track:" plus the track id, so a track with id 11 gives
        // "track:11".
        assertEquals("track:" + library.adapter.items.get(position).track.id,
                activity.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        // The queue holds every track cell of the library, not just the tapped one.
        assertEquals(count(3), activity.getController().getQueue().size());
    }

    @Test
    public void trackShareSendsTheTracksLink() {
        int position = find(3, -1);
        String uid = library.adapter.items.get(position).track.uid;
        RecyclerView.ViewHolder holder = library.adapter.createViewHolder(library.recyclerView,
                library.adapter.getItemViewType(position));
        library.adapter.bindViewHolder(holder, position);
        ((TrackHolder) holder).more.performClick();
        // Clicking the overflow button only schedules the sheet; idling the main looper attaches
        // it so the "overflow" tag lookup finds it.
        ShadowLooper.idleMainLooper();
        ViewGroup rows = ((DialogFragment) library.getParentFragmentManager().findFragmentByTag("overflow"))
                .getView().findViewById(R.id.overflow_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The row is picked by its visible label, so its position in the sheet does not
            // matter.
            if ("Share".equals(((TextView) row.findViewById(R.id.action_label)).getText().toString())) row.performClick();
        }
        // The started activity is a chooser; the real send intent sits in its EXTRA_INTENT, and
        // that text must end with "/tr/" plus the track uid.
        Intent send = shadowOf(home.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/tr/" + uid));
    }

    @Test
    public void moreRowsAndSettingsOpenTheirScreens() {
        // Each row gives the span of a type-12 cell, the simple name of the screen it must open,
        // the int extra that screen receives and its expected value; span 2, for example, must
        // open AlbumListActivity with album.type 5.
        String[][] expected = {
                {"1", "ArtistListActivity", "bd.com.gaan.artist.type", "1"},
                {"2", "AlbumListActivity", "bd.com.gaan.album.type", "5"},
                {"3", "TrackListActivity", "bd.com.gaan.track.type", "1"},
                {"97", "TrackListActivity", "bd.com.gaan.track.type", "4"},
                {"98", "TrackListActivity", "bd.com.gaan.track.type", "3"}};
        for (String[] row : expected) {
            Intent intent = tap(find(12, Integer.parseInt(row[0])));
            assertEquals("bd.com.gaan.shur.ui." + row[1], intent.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the comparison.
            assertEquals(Integer.parseInt(row[3]), intent.getIntExtra(row[2], -1));
        }
        // The settings row is the type-99 cell.
        assertEquals("bd.com.gaan.shur.ui.SettingsActivity", tap(find(99, -1)).getComponent().getClassName());
    }

    @Test
    public void pickedPlaylistGetsTheTrack() throws Exception {
        Cell track = library.adapter.items.get(find(3, -1));
        // Creates "Gym" without is_public through the same 1911 path; waiting for exactly one
        // playlist row holds only when the account started with none.
        library.onActivityResult(1911, Activity.RESULT_OK, new Intent().putExtra("bd.com.gaan.name", "Gym"));
        waitFor(() -> count(4) == 1);
        ActivityController<SelectPlaylistActivity> controller = Robolectric.buildActivity(SelectPlaylistActivity.class,
                new Intent(home.get(), SelectPlaylistActivity.class).putExtra("bd.com.gaan.track.id", track.track.id)).setup();
        SelectPlaylistActivity picker = controller.get();
        waitFor(() -> picker.adapter.getItemCount() > 1);
        // Position 0 of the picker is the create-playlist row, so the first playlist is at
        // position 1, which is why the wait needs more than one item.
        assertEquals(11, picker.adapter.items.get(0).type);
        Cell playlist = picker.adapter.items.get(1);
        RecyclerView.ViewHolder holder = picker.adapter.createViewHolder(picker.recyclerView, picker.adapter.getItemViewType(1));
        picker.adapter.bindViewHolder(holder, 1);
        holder.itemView.performClick();
        // Clicking a playlist sets the picker's result intent, whose id extra must match the
        // tapped playlist.
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(playlist.playlist.id, picked.getLongExtra("bd.com.gaan.id", 0));
        controller.pause().stop().destroy();

        // That result goes to the library under request code 2911, and success shows only as the
        // toast text.
        library.onActivityResult(2911, Activity.RESULT_OK, picked);
        waitFor(() -> "Track was added to the playlist".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSubscriptionThatArrivesLaterReachesTheRows() throws Exception {
        // The adapter's roundedCovers flag starts false.
        assertFalse(library.adapter.roundedCovers);
        long now = System.currentTimeMillis();
        // The subscription runs from one hour ago (3600 * 1000 ms) to one day ahead (24 * 3600 *
        // 1000 ms), so it is active when checked.
        backend.addSubscription(41, new Date(now - 3600 * 1000), new Date(now + 24L * 3600 * 1000));
        app.sessionManager().session.subscriptionRepository().getSubscription(true);
        // The flag turns on in the existing adapter; the screen is not rebuilt.
        waitFor(() -> library.adapter.roundedCovers);
    }
}
