/*
 * Immutable album model, built either from raw fields or from a server album plus its artist.
 * Subtitle and byline are copies of artistName and releaseYear taken at construction. Only genres
 * can change afterwards, as a mutable set.
 */
package app.data;

import java.util.HashSet;
import java.util.Set;

import app.data.model.Genre;
import bd.com.gaan.shur.api.ApiAlbum;

/** An album; its subtitle is the artist and its byline the release year. */
public class Album {
    public final long id;
    public final String uid;
    public final long artistId;
    public final String artistName;
    public final String title;
    public final int type;
    public final String imageUrl;
    public final String releaseYear;
    public final boolean isFavorite;
    public final boolean isExclusive;
    public final String subtitle;
    public final String byline;
    /** The genres of the album's tracks met so far. */
    public final Set<Genre> genres = new HashSet<>();

    public Album(long id, String uid, long artistId, String artistName, String title, int type,
                 String imageUrl, String releaseYear, boolean isFavorite, boolean isExclusive) {
        this.id = id;
        this.uid = uid;
        this.artistId = artistId;
        this.artistName = artistName;
        this.title = title;
        this.type = type;
        this.imageUrl = imageUrl;
        this.releaseYear = releaseYear;
        this.isFavorite = isFavorite;
        this.isExclusive = isExclusive;
        this.subtitle = artistName;
        this.byline = releaseYear;
    }

    public Album(ApiAlbum album, Artist artist) {
        // The artist id always comes from the Artist. The name comes from the server album unless
        // that is null, in which case the artist's name is used. The album's name becomes title
        // and its coverUrl becomes imageUrl.
        this(album.id, album.uid, artist.id, album.artistName != null ? album.artistName : artist.name,
                album.name, album.type, album.coverUrl, album.releaseYear, album.isFavorite, album.isExclusive);
    }
}
