/*
 * Checks OverflowDialog hosted in a plain AppCompatActivity: which rows a flag mask yields and in
 * what order, which listener method each row calls, and how the sheet behaves after the activity
 * is recreated. show opens the sheet for list index 5 and the album titled Monsoon, idles the main
 * looper so the fragment is attached, and returns its row container; labels and click read and tap
 * those rows. The listener records every call into calls as method name, index and the sheet's
 * album title, so assertions compare whole call sequences.
 */
package app.ui.overflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.data.Album;
import bd.com.gaan.shur.R;

/** The options sheet: one row per flag bit, in its fixed order; a row calls its listener method and closes. */
@RunWith(RobolectricTestRunner.class)
public class OverflowDialogTest {
    /**
     * JUnit builds a new instance per test, so this list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();
    private final Album album = new Album(7, "al-7", 3, "Shahana", "Monsoon", 0, null, "2019", false, false);
    private ActivityController<AppCompatActivity> host;
    private FragmentManager fm;

    private final OverflowDialog.OverflowListener listener = new OverflowDialog.OverflowListener() {
        // Reading s.album.title shows that the sheet passed to the listener carries the album it
        // was shown with.
        void call(String name, int i, OverflowDialog s) { calls.add(name + " " + i + " " + s.album.title); }
        public void onShareClick(int i, OverflowDialog s) { call("share", i, s); }
        public void onGoToArtistClick(int i, OverflowDialog s) { call("artist", i, s); }
        public void onQueueAddClick(int i, OverflowDialog s) { call("queue", i, s); }
        public void onPlaylistAddClick(int i, OverflowDialog s) { call("add", i, s); }
        // Both download rows end here and differ only by the boolean: Download passes false,
        // Remove download passes true.
        public void onDownloadTrackClick(int i, OverflowDialog s, boolean r) { call("download:" + r, i, s); }
        public void onQueueRemoveClick(int i, OverflowDialog s) { call("unqueue", i, s); }
        public void onGoToAlbumClick(int i, OverflowDialog s) { call("album", i, s); }
        public void onEditClick(int i, OverflowDialog s) { call("edit", i, s); }
        public void onPlaylistRemoveClick(int i, OverflowDialog s) { call("remove", i, s); }
        public void onDeleteClick(int i, OverflowDialog s) { call("delete", i, s); }
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fm = host.get().getSupportFragmentManager();
    }

    private LinearLayout show(int flags) {
        OverflowDialog.show(fm, 5, album, flags, listener);
        // show only schedules the fragment transaction; idling runs it so the tag lookup finds the
        // sheet.
        shadowOf(Looper.getMainLooper()).idle();
        OverflowDialog sheet = (OverflowDialog) fm.findFragmentByTag("overflow");
        assertEquals("Monsoon", ((TextView) sheet.getView().findViewById(R.id.title)).getText().toString());
        return sheet.getView().findViewById(R.id.overflow_list);
    }

    private List<String> labels(LinearLayout rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.action_label)).getText().toString());
        }
        return out;
    }

    private void click(int flags, int row) {
        show(flags).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap the sheet must be gone under the same tag.
        assertNull(fm.findFragmentByTag("overflow"));
    }

    @Test
    public void rowsFollowTheFlags() {
        // Rows come out in a fixed order that is not ascending bit order: Remove download (512) is
        // listed before a row whose bit is 16 or 64.
        assertEquals(List.of("Share", "Go to album", "Add to playlist", "Remove download", "Add to queue",
                "Delete playlist"), labels(show(2 | 8 | 64 | 512 | 16 | 2048)));
        // Six bits give only five rows here, so one of these bits adds no row in this mask.
        assertEquals(List.of("Go to artist", "Download", "Remove from playlist", "Remove from queue", "Edit"),
                labels(show(4 | 256 | 128 | 32 | 1024 | 4096)));
    }

    @Test
    public void aRowCallsItsListenerAndCloses() {
        // With 8|2048 the rows are Go to album then Delete playlist, so row 1 calls onDeleteClick;
        // 256 alone shows Download, 512 alone Remove download, and with 2|1024 row 1 is Edit,
        // giving the four entries below in that order.
        click(8 | 2048, 1);
        click(256, 0);
        click(512, 0);
        click(2 | 1024, 1);
        assertEquals(List.of("delete 5 Monsoon", "download:false 5 Monsoon", "download:true 5 Monsoon",
                "edit 5 Monsoon"), calls);
    }

    @Test
    public void aQueueItemWithoutCoverShowsAndARecreatedSheetCloses() {
        MediaSessionCompat.QueueItem item = new MediaSessionCompat.QueueItem(
                new MediaDescriptionCompat.Builder().setMediaId("track:9").setTitle("Dheu").build(), 9);
        // The sheet can also be opened for a queue item with no album; its title then comes from
        // the item's description.
        OverflowDialog.showOverflow(fm, 16 | 32, 2, listener, null, null, null, item, null);
        shadowOf(Looper.getMainLooper()).idle();
        OverflowDialog sheet = (OverflowDialog) fm.findFragmentByTag("overflow");
        assertEquals("Dheu", ((TextView) sheet.getView().findViewById(R.id.title)).getText().toString());

        // the system re-creates the sheet without its listener and models: it closes
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("overflow"));
    }
}
