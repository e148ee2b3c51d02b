/*
 * Parses a response body through Moshi, with an RFC 3339 adapter registered for Date, into
 * GaanResponse and checks where each JSON key lands. One document fills every list under
 * gaanobjects plus the result array, and a parsed track is written back and read again to compare
 * equal. A second test shows that absent or null required data throws JsonDataException instead of
 * leaving nulls.
 */
package bd.com.gaan.shur.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class GaanResponseParseTest {
    /**
     * Moshi has no built-in Date support, so without this adapter the subscription dates could not
     * be read.
     */
    private final Moshi moshi = new Moshi.Builder().add(Date.class, new Rfc3339DateJsonAdapter()).build();

    @Test
    public void parsesEveryList() throws Exception {
        String json = "{\"gaanobjects\":{"
                + "\"Artists\":[{\"Id\":7,\"uid\":\"ar7\",\"Name\":\"Runa\",\"ImageUrl\":\"http://x/a.jpg\",\"isFavourite\":true}],"
                + "\"Albums\":[{\"Id\":3,\"ArtistId\":7,\"Title\":\"Rain\",\"Type\":2,\"ReleaseYear\":\"1999\"}],"
                + "\"Tracks\":[{\"Id\":11,\"Title\":\"Cloud\",\"SingerName\":\"Runa\",\"artistIds\":[7],\"AlbumId\":3,"
                + "\"Duration\":1000,\"isFavourite\":true,\"isHLS\":true,\"extra\":{\"a\":1}}],"
                + "\"Genres\":[{\"Id\":1,\"Name\":\"Folk\"}],"
                + "\"Playlists\":[{\"id\":5,\"name\":\"Mine\",\"isPublic\":true,\"tracks\":[11]}],"
                + "\"Subscriptions\":[{\"id\":2,\"dealId\":4,\"activationDate\":\"2026-01-01T00:00:00Z\","
                + "\"expiryDate\":\"2026-02-01T00:00:00Z\"}],"
                + "\"Deals\":[{\"id\":4,\"typeId\":9,\"price\":49.5,\"currency\":\"BDT\",\"paymentMethods\":[\"ssl_card\"]}],"
                + "\"SubscriptionTypes\":[{\"id\":9,\"name\":\"Monthly\",\"adFree\":true}]},"
                + "\"result\":[{\"trackId\":11,\"contentTypeId\":3,\"title\":\"Top\"}]}";

        // Keys differ from field names: Title fills name, isFavourite fills isFavorite, a
        // playlist's tracks fill trackIds and contentTypeId fills contentType; the track's unknown
        // extra object does not stop the parse.
        GaanResponse resp = moshi.adapter(GaanResponse.class).fromJson(json);

        GaanObjects o = resp.objects;
        assertEquals("Runa", o.artists.get(0).name);
        assertTrue(o.artists.get(0).isFavorite);
        assertEquals(7, o.albums.get(0).artistId);
        assertEquals("Rain", o.albums.get(0).name);
        assertEquals(2, o.albums.get(0).type);
        ApiTrack track = o.tracks.get(0);
        assertEquals(11, track.id);
        assertEquals("Cloud", track.name);
        assertEquals(Arrays.asList(7L), track.artistIds);
        assertTrue(track.isFavorite);
        assertTrue(track.isHLS);
        assertEquals("Folk", o.genres.get(0).name);
        assertEquals(Arrays.asList(11L), o.playlists.get(0).trackIds);
        assertTrue(o.playlists.get(0).isPublic);
        // The expiryDate string is read as UTC by the RFC 3339 adapter and compared by its epoch
        // milliseconds.
        assertEquals(new Date(1769904000000L), o.subscriptions.get(0).expiryDate);
        // 49.5 is exact in a float, so a zero delta works.
        assertEquals(49.5f, o.deals.get(0).price, 0f);
        assertEquals(Arrays.asList("ssl_card"), o.deals.get(0).paymentMethods);
        assertTrue(o.subscriptionTypes.get(0).adFree);
        // offlineMode is absent from the JSON and reads as false.
        assertFalse(o.subscriptionTypes.get(0).offlineMode);
        assertEquals(3, resp.result.get(0).contentType);
        // trackId is a boxed Long, hence Long.valueOf in the comparison.
        assertEquals(Long.valueOf(11), resp.result.get(0).trackId);
        assertNull(resp.message);

        // what the app sends back reads the same
        String written = moshi.adapter(ApiTrack.class).toJson(track);
        // The round trip compares through ApiTrack's equals.
        assertEquals(track, moshi.adapter(ApiTrack.class).fromJson(written));
    }

    @Test
    public void refusesMissingRequiredKey() {
        // An empty gaanobjects object is refused, and so is a playlist whose id is null.
        assertThrows(JsonDataException.class,
                () -> moshi.adapter(GaanResponse.class).fromJson("{\"gaanobjects\":{}}"));
        assertThrows(JsonDataException.class,
                () -> moshi.adapter(ApiPlaylist.class).fromJson("{\"id\":null}"));
    }
}
