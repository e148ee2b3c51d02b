/*
 * load reads the type extra, sets the title and hands the matching request to fetch along with a
 * converter that turns the answer into albums. albumList serves the plain album lists, while
 * favourites picks the albums out of the library answer's favourite-albums shelf. showItems puts
 * the albums in a grid whose taps open AlbumActivity.
 */
package bd.com.gaan.shur.ui;

import java.util.Collections;
import java.util.List;

import app.content.convert.ResponseConverter;
import app.data.Album;
import app.home.feed.AlbumAdapter;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.ResultItem;

/**
 * A list of albums, by the int extra bd.com.gaan.album.type: 1 the popular albums (GET
 * /gaan/popular), 2 the new ones (GET /gaan/new), 3 a genre's (GET /search/genre/{name}, the name in
 * bd.com.gaan.album.value), 5 the user's favourites (the library, GET /taldeza). A tap opens the
 * album.
 */
public class AlbumListActivity extends ContentListActivity<Album> {
    public static final int TYPE_POPULAR = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_GENRE = 3;
    public static final int TYPE_FAVOURITES = 5;

    @Override
    void load() {
        // Read for every type but used only by the genre case; null when the extra is absent.
        String genre = getIntent().getStringExtra("bd.com.gaan.album.value");
        // A missing or unrecognised type falls through to the popular albums.
        switch (getIntent().getIntExtra("bd.com.gaan.album.type", TYPE_POPULAR)) {
            case TYPE_NEW:
                titleView.setText(R.string.screens_new_albums);
                fetch(app.gaanService().getRecentlyAdded(), this::albumList);
                break;
            case TYPE_GENRE:
                titleView.setText(genre);
                fetch(app.gaanService().getGenreAlbums(genre), this::albumList);
                break;
            case TYPE_FAVOURITES:
                titleView.setText(R.string.screens_favourite_albums);
                fetch(app.gaanService().getTaldeZa(), this::favourites);
                break;
            default:
                titleView.setText(R.string.screens_popular_albums);
                fetch(app.gaanService().getPopular(), this::albumList);
        }
    }

    List<Album> albumList(GaanResponse response) {
        return store(ResponseConverter.convertAlbumList(response)).items;
    }

    /** The albums of the library's favourite albums shelf. */
    List<Album> favourites(GaanResponse response) {
        // The first result carrying album ids is the shelf; later results are not looked at.
        ResponseConverter<Album> converter = new ResponseConverter<>(response.objects);
        for (ResultItem result : response.result) {
            if (result.albumIds != null) {
                List<Album> albums = converter.convertAlbumIds(result.albumIds);
                // Only the shelf's converter is stored; with no shelf nothing is stored and the
                // list is empty.
                store(converter);
                return albums;
            }
        }
        return Collections.emptyList();
    }

    @Override
    void showItems(List<Album> albums) {
        AlbumAdapter adapter = new AlbumAdapter(this, R.layout.album_grid_item, useGrid(),
                (position, album, cover) -> AlbumActivity.launch(this, album.id, cover));
        adapter.setItems(albums);
        recyclerView.setAdapter(adapter);
    }
}
