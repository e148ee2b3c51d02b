/*
 * Checks where TrackRepository reads a track from. A Track handed over with put comes back as the
 * same object, while other ids are read from the database that album 21's converted tracks were
 * saved into. An unknown id gives null. The backend runs only for the test body and is stopped in
 * finally.
 */
package app.content.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.Track;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import stubs.backend.GaanBackend;

@RunWith(RobolectricTestRunner.class)
public class TrackRepositoryTest {
    @Test
    public void tracksAreReadFromThoseHandedOverElseFromTheDatabase() throws Exception {
        GaanBackend backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        try {
            AppComponent app = ComponentHolder.get();
            ResponseConverter<Track> album = ResponseConverter.convertTrackList(app.gaanService().getAlbumTracks(21L).execute().body());
            album.saveToDatabase(app.database());
            TrackRepository repository = new TrackRepository(app.database());

            // Track 103, read from the database, keeps both artists in the same order as the third
            // converted track of the album.
            Track stored = repository.getTrack(103, true);
            assertEquals("Shrabon Raat", stored.title);
            assertEquals(2, stored.artists.size());
            assertEquals(album.items.get(2).artists.get(1).name, stored.artists.get(1).name);
            assertNull(repository.getTrack(999, false));

            Track other = ResponseConverter.convertTrackList(app.gaanService().getAlbumTracks(22L).execute().body()).items.get(0);
            repository.put(Collections.singletonList(other));
            // assertSame shows that the handed-over instance is returned as is; album 22's tracks
            // were never saved to the database.
            assertSame(other, repository.getTrack(other.id, false));
        } finally {
            backend.stop();
        }
    }
}
