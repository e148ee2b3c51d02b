/*
 * Wraps a database track row together with its resolved artists, copying the display fields out of
 * the row once at construction. Only downloadState stays mutable; it is seeded from the row's
 * state and rewritten later by the repository that keeps tracks. The second constructor builds the
 * row from a server track and its album. It parses the track number, falls back to the artists'
 * ids and splits the genre string. Static helpers parse media ids, and instance methods answer
 * playability and the artist count.
 */
package app.data;

import android.support.v4.media.MediaMetadataCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.data.model.Genre;
import bd.com.gaan.shur.api.ApiTrack;
import lib.media.player.app.model.MediaId;

/**
 * A track with its database row (info). Artist 56 is "Various Artists": an album of it names each
 * track's own artists in artists.
 */
public class Track {
    public final app.data.album.Track info;
    public final long id;
    public final String uid;
    public final String title;
    public final String artistName;
    public final String albumName;
    public final String subtitle;
    public final String byline;
    public final String imageUrl;
    public final String url;
    public final boolean isStreaming;
    public final boolean hasLyrics;
    public final List<Artist> artists;
    public final Set<Genre> genres;
    public final MediaId mediaId;
    /**
     * Not final, because download progress is written into kept instances without rebuilding them.
     */
    public int downloadState;

    public Track(app.data.album.Track info, List<Artist> artists) {
        this.info = info;
        this.id = info.id;
        this.uid = info.uid;
        this.title = info.name;
        this.artistName = info.artistName;
        this.albumName = info.albumName;
        this.subtitle = info.artistName;
        this.byline = info.albumName;
        this.imageUrl = info.albumCover;
        this.url = info.streamUrl;
        this.isStreaming = info.isHLS;
        this.hasLyrics = info.hasLyrics;
        this.artists = artists;
        this.genres = info.genres;
        // The media id is derived from the row id alone.
        this.mediaId = new MediaId(info.id);
        this.downloadState = info.state;
    }

    public Track(ApiTrack track, Album album, List<Artist> artists) {
        // The album supplies the artist id, album name, type, exclusivity and cover. The track
        // supplies the rest, after its number, artist ids and genres pass through the helpers
        // below.
        this(new app.data.album.Track(track.id, track.uid, parseNumber(track.trackNumber), track.name,
                album.artistId, track.artistName, album.artistName, album.id, artistIds(track, artists),
                album.title, album.type, album.isExclusive, genres(track.genre), album.imageUrl,
                track.duration, track.streamUrl, track.isFavorite, track.isHLS, track.disallowPlayback,
                track.availableOffline, 0, track.hasLyrics), artists);
    }

    public static MediaId toMediaId(String mediaId) {
        return MediaId.parse(mediaId);
    }

    public static MediaId toMediaId(MediaMetadataCompat metadata) {
        return MediaId.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
    }

    /** What a download keeps of the track besides its uid: its title, shown while it downloads. */
    public Serializable getMetadata() {
        return title;
    }

    /** True unless exactly one artist is named. */
    public boolean byVariousArtists() {
        // Zero artists also counts as various, since any size other than exactly one returns true.
        return artists.size() != 1;
    }

    /** Playable unless the server forbids it; offline only once downloaded. */
    public boolean isPlayable(boolean online) {
        // disallowPlayback wins in every case. Otherwise offline play needs downloadState 3: for
        // example, online false with state 1 gives false, and online true with any state gives
        // true.
        return !info.disallowPlayback && (online || downloadState == 3);
    }

    private static long parseNumber(String number) {
        try {
            // Null gives 0, " 7 " gives 7, and "7a" reaches the catch and gives 0.
            return number == null ? 0 : Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Long> artistIds(ApiTrack track, List<Artist> artists) {
        // The server's list is used even when empty; only a null list falls back to the ids of the
        // given artists.
        if (track.artistIds != null) {
            return track.artistIds;
        }
        List<Long> ids = new ArrayList<>();
        for (Artist artist : artists) {
            ids.add(artist.id);
        }
        return ids;
    }

    private static Set<Genre> genres(String names) {
        if (names == null) {
            // A null string yields the shared empty set, which cannot be added to later.
            return Collections.emptySet();
        }
        Set<Genre> genres = new LinkedHashSet<>();
        // Names are trimmed and blank pieces dropped, keeping first-seen order: "Pop/ Rock/" gives
        // Pop then Rock.
        for (String name : names.split("/")) {
            if (!name.trim().isEmpty()) {
                genres.add(new Genre(name.trim()));
            }
        }
        return genres;
    }
}
