package app.content.convert;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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
    /**
     * Entries are added by put and by database loads and never removed.
     */
    private final LongSparseArray<Track> tracks = new LongSparseArray<>();

    public TrackRepository(ContentDatabase database) {
        this.database = database;
    }

    /** Keeps the tracks a screen is about to play, so the player can read them by id. */
    public synchronized void put(List<Track> list) {
        // A track with an id already kept replaces the kept one.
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
            // Stamps the stored row before the lookup, even when no such row exists; the kept
            // track is not changed.
            database.trackDao().setPlayedAt(id, System.currentTimeMillis());
        }
        Track track = tracks.get(id);
        if (track == null) {
            // Falls back to the database; toTrack then keeps the result for later calls.
            List<app.data.album.Track> rows = database.trackDao().getByIds(Collections.singletonList(id));
            if (rows.isEmpty()) {
                return null;
            }
            track = toTrack(rows.get(0));
        }
        return track;
    }

    /** Records a track's download state (0 none, 1 queued, 2 failed, 3 done), on the kept track too. */
    public synchronized void updateDownloadState(String uid, int state) {
        // The database first, then every kept track with that uid.
        database.trackDao().setState(uid, state, System.currentTimeMillis());
        for (int i = 0; i < tracks.size(); i++) {
            if (uid.equals(tracks.valueAt(i).uid)) {
                tracks.valueAt(i).downloadState = state;
            }
        }
    }

    /** Keeps the limit most recently played tracks as the recent ones. */
    public void trimRecentTracks(long limit) {
        // Not synchronized: it touches only the database, not the kept tracks.
        database.trackDao().trimPlayed(limit);
    }

    /** Tracks downloaded before this date: stale downloads. */
    public synchronized List<Track> getStaleTracks(Date before) {
        return toTracks(database.trackDao().getDownloadedBefore(before.getTime()));
    }

    /** Downloaded tracks past the limit most recently downloaded ones. */
    public synchronized List<Track> getTracksOverDownloadLimit(long limit) {
        return toTracks(database.trackDao().getDownloadedOverLimit(limit));
    }

    private List<Track> toTracks(List<app.data.album.Track> rows) {
        List<Track> list = new ArrayList<>();
        for (app.data.album.Track row : rows) {
            Track kept = tracks.get(row.id);
            if (kept != null) {
                kept.downloadState = row.state;
            }
            // A kept track is returned as the same instance, with its download state refreshed
            // from the row.
            list.add(kept != null ? kept : toTrack(row));
        }
        return list;
    }

    private Track toTrack(app.data.album.Track row) {
        List<Artist> artists = new ArrayList<>();
        // Artists not stored are left out, so the list can be shorter than artistIds.
        for (ArtistEntity artist : database.artistDao().getByIds(row.artistIds)) {
            artists.add(new Artist(artist.id, artist.uid, artist.name, artist.imageUrl, artist.isFav));
        }
        Track track = new Track(row, artists);
        tracks.put(row.id, track);
        return track;
    }
}
