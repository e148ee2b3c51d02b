/*
 * Runs Room DAOs against a ContentDatabase created for each test and closed after it. LiveData
 * queries are observed forever so they stay active, and the arch executors run inline, so a
 * query's value is current right after each write. One test covers albums grouped by tag, clearing
 * favourites, and the album detail with its tracks' genres. The other checks that re-inserting a
 * track updates its fields but keeps its download state.
 */
package app.data.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import app.data.model.Genre;

import bd.com.gaan.shur.db.ContentDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {
    private ContentDatabase db;

    @Before
    public void setUp() {
        // Room runs LiveData queries and invalidation on the arch executors: run them in place.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        db = ContentDatabase.create(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        db.close();
        // Resetting the delegate to null puts the default executors back, so inline execution does
        // not carry into other tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * LiveData computes only while it has an active observer; the empty observer keeps it active
     * so getValue returns the query's current result.
     */
    private static <T> LiveData<T> observed(LiveData<T> data) {
        data.observeForever(value -> { });
        return data;
    }

    /**
     * Every album shares artist 7 "Runa", type 2 and year 1999; the id goes into the cover URL,
     * which is later checked on track rows.
     */
    private static AlbumEntity album(long id, String name, boolean fav) {
        return new AlbumEntity(id, "al" + id, 7, "Runa", name, 2, "http://x/" + id + ".jpg", "1999", fav, true, null);
    }

    /**
     * Tracks all carry artist ids 7 and 8 and duration 1000; genres go into a set, so repeated
     * names collapse.
     */
    private static TrackEntity track(long id, long albumId, String name, String... genres) {
        HashSet<Genre> set = new HashSet<>();
        for (String genre : genres) {
            set.add(new Genre(genre));
        }
        return new TrackEntity(id, "tr" + id, 1, name, 7, Arrays.asList(7L, 8L), "Runa", albumId, set, 1000,
                "http://x/" + id + ".mp3", false, true, false, true, false);
    }

    /**
     * Keeps the query's order, so the assertions check ordering as well as membership.
     */
    private static List<Long> ids(List<AlbumEntity> albums) {
        Long[] out = new Long[albums.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = albums.get(i).id;
        }
        return Arrays.asList(out);
    }

    @Test
    public void albumsGroupsFavouritesAndDetail() {
        AlbumDao dao = db.albumDao();
        dao.insertAll(Arrays.asList(album(1, "Rain", true), album(2, "Sun", true), album(3, "Wind", false)));

        LiveData<List<AlbumEntity>> popular = observed(dao.getByTag(5));
        // The expected [2, 1] follows the groups' last argument (0, then 1), not the album ids.
        // The second replace leaves only album 3, so replacing drops the tag's earlier groups.
        dao.replaceGroups(5, Arrays.asList(new AlbumGroupEntity(0, 2, 5, null, 0), new AlbumGroupEntity(0, 1, 5, null, 1)));
        assertEquals(Arrays.asList(2L, 1L), ids(popular.getValue()));
        dao.replaceGroups(5, Collections.singletonList(new AlbumGroupEntity(0, 3, 5, null, 0)));
        assertEquals(Collections.singletonList(3L), ids(popular.getValue()));

        // unfavAll clears isFav on every album, including the two favourites.
        dao.unfavAll();
        for (AlbumEntity album : dao.getByIds(Arrays.asList(1L, 2L, 3L))) {
            assertFalse(album.isFav);
        }

        db.trackDao().insertAll(Arrays.asList(track(10, 1, "Cloud", "Pop", "Rock"), track(11, 1, "Storm", "Rock", "Folk")));
        // The detail's genres are the union of its tracks' genres: {Pop, Rock} and {Rock, Folk}
        // give three.
        AlbumDetail detail = observed(dao.get(1)).getValue();
        assertEquals("Rain", detail.name);
        assertEquals("1999", detail.releaseYear);
        assertEquals(new HashSet<>(Arrays.asList(new Genre("Pop"), new Genre("Rock"), new Genre("Folk"))), detail.genres);
        // A missing album yields a null value rather than an error.
        assertNull(observed(dao.get(99)).getValue());
    }

    @Test
    public void trackRowsKeepTheirDownloadStateAcrossRefreshes() {
        db.albumDao().insertAll(Collections.singletonList(album(1, "Rain", false)));
        TrackDao dao = db.trackDao();
        dao.insertAll(Collections.singletonList(track(10, 1, "Cloud", "Pop")));

        // The track row carries album 1's name, type, artist and cover, so Track is read joined
        // with its album; a new row's state is 0.
        Track row = dao.getByIds(Collections.singletonList(10L)).get(0);
        assertEquals("Cloud", row.name);
        assertEquals("Rain", row.albumName);
        assertEquals(2, row.albumType);
        assertEquals("Runa", row.albumArtistName);
        assertEquals("http://x/1.jpg", row.albumCover);
        assertTrue(row.isExclusive);
        assertEquals(1000, row.duration);
        assertEquals(Arrays.asList(7L, 8L), row.artistIds);
        assertEquals(Collections.singleton(new Genre("Pop")), row.genres);
        assertEquals(0, row.state);

        LiveData<List<Track>> offline = observed(dao.getByState(3));
        assertTrue(offline.getValue().isEmpty());
        // State is set directly in SQL, outside the DAO, as a download would leave it.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE tracks SET state = 3 WHERE id = ?", new Object[] {10L});
        // Re-inserting with a new name acts as a refresh: the row takes the new name but keeps
        // state 3, and the state-3 query updates with it.
        dao.insertAll(Collections.singletonList(track(10, 1, "Cloud (live)", "Pop")));

        row = dao.getByIds(Collections.singletonList(10L)).get(0);
        assertEquals("Cloud (live)", row.name);
        assertEquals(3, row.state);
        assertEquals(1, offline.getValue().size());
        assertEquals("Cloud (live)", offline.getValue().get(0).name);
    }
}
