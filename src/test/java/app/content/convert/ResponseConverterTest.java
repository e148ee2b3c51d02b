/*
 * Parses hand-written JSON with Moshi into GaanResponse and checks what the converters make of it.
 * Every response shares one object pool, and each test varies only the result list. Several pool
 * entries deliberately point at nothing or lack a field: album 12 names artist 99, track 100 names
 * artist 98, playlist 8 has an empty name, and subscription 5's deal has no currency. One test
 * maps each home contentTypeId to the card it yields; the other checks which unresolvable results
 * are dropped and which survive with a missing part removed.
 */
package app.content.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.ContentItem;
import app.data.Track;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.model.premium.Subscription;

@RunWith(RobolectricTestRunner.class)
public class ResponseConverterTest {
    /**
     * Track 100's genre string contains a slash, and the test expects it to count as two genres.
     */
    private static final String OBJECTS = "\"gaanobjects\":{"
            + "\"Artists\":[{\"Id\":1,\"Name\":\"Runa\"},{\"Id\":2,\"Name\":\"Bari\"}],"
            + "\"Albums\":[{\"Id\":10,\"ArtistId\":1,\"Title\":\"Rain\"},{\"Id\":11,\"ArtistId\":2,\"Title\":\"Sun\"},"
            + "{\"Id\":12,\"ArtistId\":99,\"Title\":\"Orphan\"}],"
            + "\"Tracks\":[{\"Id\":100,\"Title\":\"Cloud\",\"AlbumId\":10,\"artistIds\":[1,98],\"Genre\":\"Folk/Baul\"},"
            + "{\"Id\":101,\"Title\":\"Storm\",\"AlbumId\":10,\"Genre\":\"Folk\"},"
            + "{\"Id\":102,\"Title\":\"Lost\",\"AlbumId\":12}],"
            + "\"Playlists\":[{\"id\":7,\"name\":\"Mine\",\"tracks\":[100]},{\"id\":8,\"name\":\"\"}],"
            + "\"Subscriptions\":[{\"id\":3,\"dealId\":4,\"expiryDate\":\"2999-01-01T00:00:00Z\"},{\"id\":5,\"dealId\":6}],"
            + "\"Deals\":[{\"id\":4,\"typeId\":9,\"currency\":\"BDT\"},{\"id\":6,\"typeId\":9}],"
            + "\"SubscriptionTypes\":[{\"id\":9,\"name\":\"Monthly\"}]}";

    /**
     * The RFC 3339 adapter is what lets the expiryDate strings parse into Date; subscription 3's
     * far-future expiry is what the active assertion depends on.
     */
    private final Moshi moshi = new Moshi.Builder().add(Date.class, new Rfc3339DateJsonAdapter()).build();

    private GaanResponse response(String results) throws Exception {
        // Wraps the pool and the given results into one document, so callers pass comma-separated
        // JSON objects with no enclosing brackets.
        return moshi.adapter(GaanResponse.class).fromJson("{" + OBJECTS + ",\"result\":[" + results + "]}");
    }

    /**
     * Reduces each card to type/subType/title/size, where size comes from the first non-null list
     * among artists, albums, tracks and playlists, else 0. Comparing strings shows every card's
     * shape in a single failure message.
     */
    private static List<String> shapes(List<ContentItem> items) {
        List<String> shapes = new ArrayList<>();
        for (ContentItem item : items) {
            int size = item.artists != null ? item.artists.size() : item.albums != null ? item.albums.size()
                    : item.tracks != null ? item.tracks.size() : item.playlists != null ? item.playlists.size() : 0;
            shapes.add(item.type + "/" + item.subType + "/" + item.title + "/" + size);
        }
        return shapes;
    }

    @Test
    public void homeCardsFollowContentTypes() throws Exception {
        // Twelve results go in and ten cards come out: the contentTypeId 9 and 3 results give no
        // card, so the type 10 card ends up at index 8.
        ResponseConverter<ContentItem> c = ResponseConverter.convertHomeResponse(response(
                "{\"contentTypeId\":0,\"artistId\":1,\"albumId\":10},"
                        + "{\"contentTypeId\":0,\"albumIds\":[10,11],\"title\":\"A\"},"
                        + "{\"contentTypeId\":0,\"trackIds\":[100,102],\"title\":\"T\"},"
                        + "{\"contentTypeId\":0,\"playlistId\":7,\"title\":\"P\"},"
                        + "{\"contentTypeId\":1,\"artistIds\":[1,2],\"title\":\"R\"},"
                        + "{\"contentTypeId\":2,\"albumIds\":[11],\"title\":\"N\"},"
                        + "{\"contentTypeId\":5},"
                        + "{\"contentTypeId\":6,\"albumIds\":[10],\"title\":\"F\"},"
                        + "{\"contentTypeId\":9,\"albumIds\":[12,10],\"title\":\"X\"},"
                        + "{\"contentTypeId\":10,\"trackIds\":[101,100],\"title\":\"S\"},"
                        + "{\"contentTypeId\":13,\"playlistIds\":[7,8],\"title\":\"L\"},"
                        + "{\"contentTypeId\":3,\"albumIds\":[10]}"));
        // Sizes show the resolution: in "6/-1/T/1" track 102 was dropped because its album 12
        // points at the missing artist 99. In "9/0/L/1" playlist 8 was dropped because its name is
        // empty.
        List<String> expected = new ArrayList<>();
        expected.add("1/0/null/1");
        expected.add("4/-1/A/2");
        expected.add("6/-1/T/1");
        expected.add("9/0/P/1");
        expected.add("8/0/R/2");
        expected.add("4/-1/N/1");
        expected.add("7/0/null/0");
        expected.add("5/4/F/1");
        expected.add("3/0/S/1");
        expected.add("9/0/L/1");
        assertEquals(expected, shapes(c.items));
        // type 10 takes its first track only
        assertEquals(101, c.items.get(8).tracks.get(0).id);
    }

    @Test
    public void dropsWhatCannotBeResolved() throws Exception {
        // Mixes a resolvable track, one whose album lacks its artist, an unknown id, and a result
        // without a trackId.
        ResponseConverter<Track> tracks = ResponseConverter.convertTrackList(response(
                "{\"trackId\":100},{\"trackId\":102},{\"trackId\":555},{\"albumId\":10}"));
        // 102's album has no artist; 555 is unknown; a result without a trackId is skipped
        assertEquals(1, tracks.items.size());
        Track cloud = tracks.items.get(0);
        // the missing artist 98 is dropped, the track stays
        assertEquals(1, cloud.artists.size());
        // The album name is looked up through AlbumId 10, giving "Rain".
        assertEquals("Rain", cloud.albumName);
        // genres collect on the shared album
        assertTrue(tracks.albums.get(10).genres.containsAll(cloud.genres));
        assertEquals(2, cloud.genres.size());

        ResponseConverter<Subscription> subs = ResponseConverter.convertSubscriptionList(response(
                "{\"subscriptionId\":3},{\"subscriptionId\":5}"));
        // subscription 5's deal has no currency
        assertEquals(1, subs.items.size());
        // Subscription 3's expiry lies far in the future, which the converter reports as active.
        assertTrue(subs.items.get(0).active);
        // The deal's title comes from subscription type 9 ("Monthly"), reached through deal 4's
        // typeId, not from the deal itself.
        assertEquals("Monthly", subs.items.get(0).deal.title);

        ResponseConverter<ContentItem> home = ResponseConverter.convertHomeResponse(response(
                "{\"contentTypeId\":0,\"playlistId\":8},{\"contentTypeId\":9,\"albumIds\":[12]}"));
        // an unnamed playlist and an album without its artist give no card
        assertTrue(home.items.isEmpty());
        // The dropped entries are also left out of the converter's playlist and album maps, not
        // just out of the cards.
        assertNull(home.playlists.get(8));
        assertFalse(home.albums.indexOfKey(12) >= 0);
    }
}
