/*
 * Each test gets a fresh local backend, started before it and stopped after. The single test
 * fetches the home feed through the app's own service, converts it and saves it to the database,
 * then checks that the first track can be read back. It then creates a playlist holding that track
 * and fetches the playlist's details. Finally it checks the playlist's name and editable flag, the
 * track id, and that the track URL points at the local backend's port.
 */
package app.content.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.ContentItem;
import app.data.Playlist;
import app.data.Track;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.api.ApiPlaylist;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.GaanService;
import stubs.backend.GaanBackend;

/** The app's own service, over HTTP to the backend stand-in, through the converter into the database. */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {
    private GaanBackend backend;

    @Before
    public void startBackend() {
        // The fixed default port matters: the last assertion expects track URLs to start with this
        // address and port.
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        // Stopping here frees the fixed port so the next test can start its own backend on it.
        backend.stop();
    }

    @Test
    public void homeFeedAndPlaylistTravelThroughTheApp() throws Exception {
        AppComponent app = ComponentHolder.get();
        GaanService service = app.gaanService();

        ResponseConverter<ContentItem> home = ResponseConverter.convertHomeResponse(service.getHomeContent().execute().body());
        assertFalse(home.items.isEmpty());
        home.saveToDatabase(app.database());
        // The first key of the converted tracks becomes the id that the playlist is built from and
        // checked against later.
        long trackId = home.tracks.keyAt(0);
        assertEquals(1, app.database().trackDao().getByIds(Collections.singletonList(trackId)).size());

        // The playlist is sent with id 0; every later lookup uses the id from the backend's reply,
        // not the one sent.
        ApiPlaylist created = service.createPlaylist(new ApiPlaylist(0, null, "Road", null, null, null, true, false,
                Collections.singletonList(trackId))).execute().body();
        GaanResponse details = service.getPlaylistTracks(created.id).execute().body();
        // The details response is run through the home converter only to pick the playlist object
        // out by id; a separate track-list conversion of the same response gives its tracks.
        Playlist playlist = ResponseConverter.convertHomeResponse(details).playlists.get(created.id);
        assertEquals("Road", playlist.name);
        assertTrue(playlist.editable);
        ResponseConverter<Track> tracks = ResponseConverter.convertTrackList(details);
        assertEquals(trackId, tracks.items.get(0).id);
        assertTrue(tracks.items.get(0).url.startsWith("http://127.0.0.1:" + GaanBackend.DEFAULT_PORT));
    }
}
