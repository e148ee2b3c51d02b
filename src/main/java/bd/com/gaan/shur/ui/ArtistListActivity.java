package bd.com.gaan.shur.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.convert.ResponseConverter;
import app.data.Artist;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.ResultItem;

/**
 * A list of artists, by the int extra bd.com.gaan.artist.type: 0 all of them (GET /artists), 1 the
 * user's favourites (the library, GET /taldeza). A tap opens the artist.
 */
public class ArtistListActivity extends ContentListActivity<Artist> {
    @Override
    void load() {
        // Only type 1 is the favourites. Any other value, or a missing one, shows all artists.
        if (getIntent().getIntExtra("bd.com.gaan.artist.type", 0) == 1) {
            titleView.setText(R.string.screens_favourite_artists);
            fetch(app.gaanService().getTaldeZa(), this::artists);
        } else {
            titleView.setText(R.string.screens_all_artists);
            fetch(app.gaanService().getArtists(), this::artists);
        }
    }

    /** The answer's artists: each artist result, and the artists of a shelf of them. */
    List<Artist> artists(GaanResponse response) {
        ResponseConverter<Artist> converter = new ResponseConverter<>(response.objects);
        List<Artist> artists = new ArrayList<>();
        for (ResultItem result : response.result) {
            // A result with a single artist id is read for that id alone, even if it also carries
            // a list.
            if (result.artistId != null) {
                artists.addAll(converter.convertArtistIds(Collections.singletonList(result.artistId)));
            } else if (result.artistIds != null) {
                artists.addAll(converter.convertArtistIds(result.artistIds));
            }
        }
        // Stored once, after every result has been read, even when no artist was found.
        store(converter);
        return artists;
    }

    @Override
    void showItems(List<Artist> artists) {
        recyclerView.setAdapter(new ArtistAdapter(this, artists, useGrid(),
                (position, artist) -> ArtistActivity.launch(this, artist.id)));
    }
}
