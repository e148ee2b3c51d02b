/*
 * Builds the library tab's cell lists from one GET request and turns playlist edits into a plain
 * success flag. load runs on the playlist repository's single-thread executor. It fetches the
 * response, writes its objects to the database through ResponseConverter, then walks each shelf to
 * add header, card and more cells, and posts the finished list to the caller's LiveData. create
 * and addTrackToPlaylist delegate to the playlist repository and collapse its Resource stream with
 * done.
 */
package app.content.convert;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.data.Album;
import app.data.Artist;
import app.data.Playlist;
import app.data.Track;
import app.music.client.core.di.AppComponent;
import app.premium.model.Cell;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.ResultItem;
import bd.com.gaan.shur.data.resource.Resource;

/**
 * The signed-in user's library: favourite artists, albums and tracks and own playlists from GET
 * /taldeza (stored in the database as they arrive), as the library tab's cells; playlist edits
 * answer only whether they succeeded.
 */
public class LibraryRepository {
    /**
     * Supplies the playlist repository (its executor and edits), the API service, the database and
     * the log reporter that load uses.
     */
    public final AppComponent.SessionComponent session;

    public LibraryRepository(AppComponent.SessionComponent session) {
        this.session = session;
    }

    /** Every shelf with its header and "more" row, then recent, offline and settings rows. */
    public void loadSections(MutableLiveData<List<Cell>> into) {
        load(into, false);
    }

    /** The user's playlists after the new-playlist cell. */
    public void loadPlaylists(MutableLiveData<List<Cell>> into) {
        load(into, true);
    }

    public LiveData<Boolean> create(String name, boolean isPublic, List<Long> trackIds) {
        // Completes with true or false once the playlist repository stops loading; the created
        // playlist itself is dropped.
        return done(session.playlistRepository().create(name, isPublic, trackIds));
    }

    public LiveData<Boolean> addTrackToPlaylist(long playlistId, long trackId) {
        return done(session.playlistRepository().addTrackToPlaylist(playlistId, trackId));
    }

    /** Only the final result: true when it succeeded. */
    static <T> LiveData<Boolean> done(LiveData<Resource<T>> source) {
        // Being a MediatorLiveData, it only observes source while result itself has an active
        // observer, so the edit's outcome is read only once someone watches it.
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        result.addSource(source, resource -> {
            // Loading values are skipped, so observers see a single answer rather than an interim
            // false.
            if (!resource.isLoading()) {
                // Detaching after the first settled value fixes the answer, so a later value
                // posted by source cannot flip it.
                result.removeSource(source);
                result.setValue(resource.isSuccess());
            }
        });
        return result;
    }

    void load(MutableLiveData<List<Cell>> into, boolean playlistsOnly) {
        // The executor is a single thread, so a reload queued right after create or
        // addTrackToPlaylist runs only once that edit's request has finished.
        session.playlistRepository().executors.execute(() -> {
            List<Cell> cells = new ArrayList<>();
            GaanResponse response = null;
            try {
                response = PlaylistRepository.execute(session.app.gaanService().getTaldeZa());
            } catch (Exception e) {
                // The failure is logged and swallowed, and response stays null; the list is then
                // built from no shelves, giving only the fixed rows below.
                session.app.logReporter().logException(e);
            }
            List<ResultItem> shelves = response == null ? new ArrayList<>() : response.result;
            // With no response there is no converter, but shelves is then empty, so the loop never
            // reaches a converter call.
            ResponseConverter<Object> converter = response == null ? null : new ResponseConverter<>(response.objects);
            if (converter != null) {
                // Objects are stored before any cell is built, all on the executor thread.
                converter.saveToDatabase(session.app.database());
            }
            // Only the favourite shelves clear this flag; a shelf of playlists alone leaves it
            // true.
            boolean empty = true;
            for (ResultItem shelf : shelves) {
                if (!playlistsOnly && shelf.artistIds != null && !shelf.artistIds.isEmpty()) {
                    empty = false;
                    cells.add(Cell.header(R.string.library_favourite_artists));
                    for (Artist artist : converter.convertArtistIds(shelf.artistIds)) {
                        cells.add(new Cell(1, 0, null, artist, null, null, 2));
                    }
                    cells.add(Cell.more(1));
                }
                if (!playlistsOnly && shelf.albumIds != null && !shelf.albumIds.isEmpty()) {
                    empty = false;
                    cells.add(Cell.header(R.string.library_favourite_albums));
                    for (Album album : converter.convertAlbumIds(shelf.albumIds)) {
                        cells.add(new Cell(2, 0, null, null, album, null, 2));
                    }
                    cells.add(Cell.more(2));
                }
                if (!playlistsOnly && shelf.trackIds != null && !shelf.trackIds.isEmpty()) {
                    empty = false;
                    cells.add(Cell.header(R.string.library_favourite_tracks));
                    for (Long id : shelf.trackIds) {
                        Track track = converter.convertTrack(id);
                        // Ids the converter cannot resolve are skipped, yet the header and
                        // Cell.more(3) are still added around whatever remains.
                        if (track != null) {
                            cells.add(Cell.from(track));
                        }
                    }
                    cells.add(Cell.more(3));
                }
                // Only a null list is skipped: an empty playlist list still yields Cell.other(11).
                // The header is added only in full mode.
                if (shelf.playlistIds != null) {
                    if (!playlistsOnly) {
                        cells.add(Cell.header(R.string.library_playlists));
                    }
                    cells.add(Cell.other(11));
                    for (Playlist playlist : converter.convertPlaylistIds(shelf.playlistIds)) {
                        cells.add(Cell.from(playlist));
                    }
                }
            }
            if (!playlistsOnly) {
                if (empty) {
                    // Inserted at index 0, so it comes before any playlist section built above.
                    // For example, a shelf with artistIds [5, 7] in full mode gives a header, the
                    // artists convertArtistIds returns, Cell.more(1), then the recent, offline and
                    // Cell.other(99) rows, with no Cell.other(66).
                    cells.add(0, Cell.other(66));
                }
                cells.add(Cell.header(R.string.library_recent));
                cells.add(Cell.more(97));
                cells.add(Cell.header(R.string.library_offline));
                cells.add(Cell.more(98));
                cells.add(Cell.other(99));
            }
            // postValue is used because this runs off the main thread; if two loads post before
            // the main thread runs, only the later list is delivered.
            into.postValue(cells);
        });
    }
}
