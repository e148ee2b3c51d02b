/*
 * Drives the playlist screen under Robolectric against a GaanBackend on the default port, with a
 * signed-in session. setUp creates a "Road trip" playlist with tracks 101, 102 and 103 and keeps
 * its id in own. Each test opens the screen through open(), acts through views, the overflow sheet
 * (sheetRow) or activity results handed back by hand, and then checks the result. The check reads
 * the server's saved order through saved(), not just the screen. await() is the only wait: it
 * pumps the main looper and sleeps until a condition holds.
 */
package bd.com.gaan.shur.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.content.convert.ResponseConverter;
import app.data.Playlist;
import app.data.Track;
import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import stubs.backend.GaanBackend;

/** The playlist screen against the backend stand-in: its tracks, their order, edits, and the picker (which makes playlists too). */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    /**
     * Supplies the session manager, repositories, context and API service used below.
     */
    private final AppComponent app = ComponentHolder.get();
    private GaanBackend backend;
    /**
     * Id of the playlist made in setUp; tests compare the server's saved track order for it
     * against lists of ids.
     */
    private long own;

    @Before
    public void setUp() {
        // Started before login and playlist creation so the create call below has a server to
        // reach.
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        app.sessionManager().login(new FirebaseLoginRequest(app.logReporter(),
                FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000011")));
        LiveData<Resource<Playlist>> made = app.sessionManager().session.playlistRepository()
                .create("Road trip", false, List.of(101L, 102L, 103L));
        // A no-op observer is registered so the creation result gets delivered while getValue is
        // polled.
        made.observeForever(r -> { });
        await(() -> made.getValue().isSuccess());
        // Only read after the await above has seen a success, so data is set.
        own = made.getValue().data.id;
    }

    @After
    public void tearDown() {
        // Frees the port, because every test starts its backend on the same port.
        backend.stop();
    }

    /**
     * Polls done up to 500 rounds before the "timed out" assertion fails. Each round advances the
     * main looper 20 ms of virtual time and sleeps 10 ms of real time. That is at least about 5 s
     * of real waiting.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            // Runs posted main-thread work such as LiveData updates and UI callbacks. The sleep
            // below gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupted wait into a test failure instead of a silent return.
                throw new AssertionError(e);
            }
        }
    }

    private PlaylistActivity open(Intent intent) {
        // Points the caller's bare intent, which carries only the id or uid extra, at
        // PlaylistActivity.
        intent.setClass(app.context(), PlaylistActivity.class);
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        // Returns only once currentViewState is 1 and at least one row is laid out, so callers can
        // read rows and view holders at once.
        await(() -> activity.currentViewState == 1 && activity.trackList.getChildCount() > 0);
        return activity;
    }

    private static List<Long> ids(List<Track> tracks) {
        List<Long> ids = new ArrayList<>();
        tracks.forEach(track -> ids.add(track.id));
        return ids;
    }

    /**
     * Asks the server directly for the playlist's tracks and reduces them to ids in the server's
     * order.
     */
    private List<Long> saved(long id) {
        try {
            return ids(ResponseConverter.convertTrackList(app.gaanService().getPlaylistTracks(id).execute().body()).items);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives "" for a row with no title view, so such rows keep their position and can be found
     * with indexOf("").
     */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            titles.add(title != null ? title.getText().toString() : "");
        }
        return titles;
    }

    /**
     * Waits for the "overflow" sheet, then clicks every row whose label equals the given text.
     */
    private static void sheetRow(PlaylistActivity activity, String label) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("overflow") != null);
        ViewGroup rows = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("overflow"))
                .getView().findViewById(R.id.overflow_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.action_label)).getText().toString())) {
                row.performClick();
            }
        }
    }

    @Test
    public void showsItsTracksByIdOrSharedUidAndPlaysOne() {
        // Opening by numeric id shows the three setUp tracks in creation order.
        assertEquals(List.of("Megher Chhaya", "Jolchhobi", "Shrabon Raat"),
                rows(open(new Intent().putExtra("bd.com.gaan.playlist.id", own)).trackList));
        // Opening by uid resolves the shared playlist, whose id is expected to be 301.
        PlaylistActivity shared = open(new Intent().putExtra("bd.com.gaan.playlist.uid", "pl-borsha"));
        assertEquals("Borshar Gaan", shared.titleView.getText().toString());
        assertEquals(List.of("Megher Chhaya", "Shrabon Raat", "Majhi Re", "Akash Nil"), rows(shared.trackList));
        assertEquals(301, shared.playlistId);
        // The tap below can only start playback once the media controller is connected.
        await(() -> shared.mediaController != null);
        // The third row is "Majhi Re", which must become the playing item's title.
        shared.trackList.getChildAt(2).performClick();
        await(() -> shared.getController().getMetadata() != null
                && "Majhi Re".equals(shared.getController().getMetadata().getDescription().getTitle().toString()));
    }

    @Test
    public void reorderAndRemovalsAreSaved() {
        PlaylistActivity activity = open(new Intent().putExtra("bd.com.gaan.playlist.id", own));
        RecyclerView list = activity.trackList;
        // Inner-class callback bound to this activity, called directly in place of a real drag
        // gesture.
        PlaylistActivity.ReorderSwipeCallback drag = activity.new ReorderSwipeCallback();
        // Moving position 0 to 2 turns [101, 102, 103] into [102, 103, 101].
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        // Ends the drag; after this the new order is expected to reach the server.
        drag.clearView(list, list.findViewHolderForAdapterPosition(0));
        assertEquals(List.of(102L, 103L, 101L), ids(activity.trackAdapter.items));
        await(() -> saved(own).equals(List.of(102L, 103L, 101L)));

        // Swiping position 0 (102) removes it, leaving [103, 101].
        drag.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        drag.clearView(list, list.findViewHolderForAdapterPosition(0));
        await(() -> saved(own).equals(List.of(103L, 101L)));

        // Opens the overflow of position 1 (101); removing it leaves [103] on the server and one
        // item on screen.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more).performClick();
        sheetRow(activity, "Remove from playlist");
        await(() -> saved(own).equals(List.of(103L)) && activity.trackAdapter.items.size() == 1);
    }

    @Test
    public void editRenamesButNeedsANameAndDeleteCloses() throws Exception {
        PlaylistActivity activity = open(new Intent().putExtra("bd.com.gaan.playlist.id", own));
        activity.moreButton.performClick();
        sheetRow(activity, "Edit");
        // The Edit row starts the editor for a result; the test builds that editor itself from the
        // captured intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(CreateEditPlaylistActivity.class, request.intent).setup().get();
        EditText name = edit.findViewById(R.id.playlist_name);
        assertEquals("Road trip", name.getText().toString());
        // A name of only spaces must be refused with the required-name error.
        name.setText("  ");
        edit.findViewById(R.id.action_save).performClick();
        assertEquals(edit.getString(R.string.playlist_name_required), name.getError().toString());
        name.setText("Night drive");
        edit.findViewById(R.id.action_save).performClick();
        // Hands the editor's result back to the playlist screen, which should then show and keep
        // the new name.
        shadowOf(activity).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        await(() -> "Night drive".equals(activity.titleView.getText().toString()));
        // The server's stored name comes from the first playlist in the tracks response's objects.
        assertEquals("Night drive", app.gaanService().getPlaylistTracks(own).execute().body().objects.playlists.get(0).name);

        activity.moreButton.performClick();
        sheetRow(activity, "Delete playlist");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete dialog finishes the screen, and the server then answers 404 for
        // the playlist.
        await(activity::isFinishing);
        assertEquals(404, app.gaanService().getPlaylistTracks(own).execute().code());
    }

    @Test
    public void aTrackGoesToThePlaylistPicked() {
        // The first row of this shared playlist is expected to be track 106.
        PlaylistActivity activity = open(new Intent().putExtra("bd.com.gaan.playlist.uid", "pl-pother"));
        activity.trackList.getChildAt(0).findViewById(R.id.more).performClick();
        sheetRow(activity, "Add to playlist");
        // Captures the picker intent started from the overflow, so the picker can be built from
        // it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SelectPlaylistActivity picker = Robolectric.buildActivity(SelectPlaylistActivity.class, request.intent).setup().get();
        await(() -> rows(picker.recyclerView).contains("Road trip"));
        // Clicks the first row with no title view, which is expected to start the create editor
        // captured next.
        picker.recyclerView.getChildAt(rows(picker.recyclerView).indexOf("")).performClick();
        ShadowActivity.IntentForResult create = shadowOf(picker).getNextStartedActivityForResult();
        Activity name = Robolectric.buildActivity(CreateEditPlaylistActivity.class, create.intent).setup().get();
        ((EditText) name.findViewById(R.id.playlist_name)).setText("Gym");
        name.findViewById(R.id.action_save).performClick();
        // Returns the editor's result to the picker, after which "Gym" must appear among its rows.
        shadowOf(picker).receiveResult(create.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        await(() -> rows(picker.recyclerView).contains("Gym"));
        picker.recyclerView.getChildAt(rows(picker.recyclerView).indexOf("Road trip")).performClick();
        // Picking "Road trip" sets the picker's result: playlist id, name, and the track id
        // carried through from the request.
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(own, picked.getLongExtra("bd.com.gaan.id", 0));
        assertEquals("Road trip", picked.getStringExtra("bd.com.gaan.name"));
        assertEquals(106, picked.getLongExtra("bd.com.gaan.track.id", 0));
        // Passing that result back to the playlist screen appends 106 to own on the server.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), picked);
        await(() -> saved(own).equals(List.of(101L, 102L, 103L, 106L)));
    }
}
