/*
 * Loads album 21's tracks from the local backend into the database, then uses TrackRepository to
 * set download states. It overwrites updatedAt and playedAt with raw SQL so that the times are
 * fixed. It then checks which downloaded tracks count as stale before a cutoff or beyond a count
 * limit, and that trimming recent plays keeps only the latest ones.
 */
package app.content.convert;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.Track;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import stubs.backend.GaanBackend;

/** Which downloads the cache cleaner finds stale or past the limit, and which plays stay recent. */
@RunWith(RobolectricTestRunner.class)
public class TrackDownloadRulesTest {
    private final AppComponent app = ComponentHolder.get();

    /**
     * Writes straight to Room's database, bypassing the repository, so the timestamps it set are
     * replaced with known values.
     */
    private void set(String sql, Object... args) {
        app.database().getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    private static List<Long> ids(List<Track> tracks) {
        List<Long> ids = new ArrayList<>();
        tracks.forEach(track -> ids.add(track.id));
        return ids;
    }

    @Test
    public void oldestDownloadsAreStaleOrPastTheLimitAndOnlyTheLatestPlaysStayRecent() throws Exception {
        GaanBackend backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        List<Track> album;
        // The backend is stopped in finally so that the fixed port is freed even if the fetch
        // fails.
        try {
            ResponseConverter<Track> tracks = ResponseConverter.convertTrackList(app.gaanService().getAlbumTracks(21L).execute().body());
            tracks.saveToDatabase(app.database());
            album = tracks.items;
        } finally {
            backend.stop();
        }
        TrackRepository repository = new TrackRepository(app.database());
        Track a = album.get(0), b = album.get(1), queued = album.get(2);
        repository.put(album);
        repository.updateDownloadState(a.uid, 3);
        repository.updateDownloadState(b.uid, 3);
        // The queued track gets state 1 rather than 3; although its updatedAt (0) is the oldest,
        // it appears in neither result below.
        repository.updateDownloadState(queued.uid, 1);
        // updateDownloadState changes the very Track object handed to put, not only its row.
        assertEquals(3, a.downloadState);
        set("UPDATE tracks SET updatedAt = ? WHERE id = ?", 3000, a.id);
        set("UPDATE tracks SET updatedAt = ? WHERE id = ?", 1000, b.id);
        set("UPDATE tracks SET updatedAt = ? WHERE id = ?", 0, queued.id);

        // Cutoff 2500: a (3000) is newer, b (1000) is older, and the queued track is left out by
        // its state, so only b is stale.
        assertEquals(List.of(b.id), ids(repository.getStaleTracks(new Date(2500))));
        // With two downloaded tracks, a limit of 1 leaves the older one, b, over the limit; a
        // limit of 2 leaves none.
        assertEquals(List.of(b.id), ids(repository.getTracksOverDownloadLimit(1)));
        assertEquals(List.of(), ids(repository.getTracksOverDownloadLimit(2)));

        // Sets playedAt to 0, 100 and 200 on tracks 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            set("UPDATE tracks SET playedAt = ? WHERE id = ?", 100 * i, album.get(i).id);
        }
        // Keeping 2 clears playedAt on track 0, the oldest play, so ascending order yields tracks
        // 1 and 2.
        repository.trimRecentTracks(2);
        List<Long> played = new ArrayList<>();
        try (Cursor cursor = app.database().query("SELECT id FROM tracks WHERE playedAt IS NOT NULL ORDER BY playedAt", null)) {
            while (cursor.moveToNext()) {
                played.add(cursor.getLong(0));
            }
        }
        assertEquals(List.of(album.get(1).id, album.get(2).id), played);
    }
}
