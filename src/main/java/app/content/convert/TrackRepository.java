package app.content.convert;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.Artist;
import app.data.Track;
import app.data.album.ArtistEntity;
import bd.com.gaan.shur.db.ContentDatabase;

/**
 * The signed-in user's tracks by id: those a screen handed over to play, else the ones stored in the
 * local database.
 */
public class TrackRepository {
    private final ContentDatabase database;
    private final LongSparseArray<Track> tracks = new LongSparseArray<>();

    public TrackRepository(ContentDatabase database) {
        this.database = database;
    }

    /** Keeps the tracks a screen is about to play, so the player can read them by id. */
    public synchronized void put(List<Track> list) {
        for (Track track : list) {
            tracks.put(track.id, track);
        }
    }

    /**
     * The track with this id, or null when it is neither kept nor stored. With markPlayed the stored
     * track is stamped as played now (the playback service does so when the track starts).
     */
    public synchronized Track getTrack(long id, boolean markPlayed) {
        if (markPlayed) {
            database.trackDao().setPlayedAt(id, System.currentTimeMillis());
        }
        Track track = tracks.get(id);
        if (track == null) {
            List<app.data.album.Track> rows = database.trackDao().getByIds(Collections.singletonList(id));
            if (rows.isEmpty()) {
                return null;
            }
            app.data.album.Track row = rows.get(0);
            List<Artist> artists = new ArrayList<>();
            for (ArtistEntity artist : database.artistDao().getByIds(row.artistIds)) {
                artists.add(new Artist(artist.id, artist.uid, artist.name, artist.imageUrl, artist.isFav));
            }
            track = new Track(row, artists);
            tracks.put(id, track);
        }
        return track;
    }
}
