/*
 * load asks for the artist's albums by uid if there is one, else by id, and in the same converter
 * picks the artist's name out of the answer's artists. showItems then shows that name as the title
 * above an album grid whose taps open AlbumActivity.
 */
package bd.com.gaan.shur.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import app.content.convert.ResponseConverter;
import app.data.Album;
import app.home.feed.AlbumAdapter;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.ApiArtist;

/**
 * An artist's albums (GET /artists/{id}, or by the artist's uid from a link) under the artist's
 * name; a tap opens the album.
 */
public class ArtistActivity extends ContentListActivity<Album> {
    static final String EXTRA_ID = "bd.com.gaan.artist.id";
    static final String EXTRA_UID = "bd.com.gaan.artist.uid";
    /** The artist's name, from the last answer; null while unknown. */
    volatile String artistName;

    public static void launch(Activity activity, long artistId) {
        activity.startActivity(new Intent(activity, ArtistActivity.class).putExtra(EXTRA_ID, artistId));
    }

    @Override
    void load() {
        // The uid, from a link, takes precedence; without it the id extra is used, defaulting to
        // 0.
        String uid = getIntent().getStringExtra(EXTRA_UID);
        long id = getIntent().getLongExtra(EXTRA_ID, 0);
        fetch(uid != null ? app.gaanService().getArtistAlbums(uid) : app.gaanService().getArtistAlbums(id),
                response -> {
                    // The artist matching the requested uid or id names the page; with several
                    // matches the last wins, and with none the earlier name stays.
                    if (response.objects.artists != null) {
                        for (ApiArtist artist : response.objects.artists) {
                            if (uid != null ? uid.equals(artist.uid) : artist.id == id) {
                                artistName = artist.name;
                            }
                        }
                    }
                    return store(ResponseConverter.convertAlbumList(response)).items;
                });
    }

    @Override
    void showItems(List<Album> albums) {
        AlbumAdapter adapter = new AlbumAdapter(this, R.layout.album_grid_item, useGrid(),
                (position, album, cover) -> AlbumActivity.launch(this, album.id, cover));
        adapter.setItems(albums);
        // Null while no answer has named the artist, leaving the title empty.
        titleView.setText(artistName);
        recyclerView.setAdapter(adapter);
    }
}
