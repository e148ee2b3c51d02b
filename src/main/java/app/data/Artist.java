/*
 * Immutable artist model, built from plain fields or copied field for field from a server artist;
 * it only stores these values.
 */
package app.data;

import bd.com.gaan.shur.api.ApiArtist;

public class Artist {
    public final long id;
    public final String uid;
    public final String name;
    public final String imageUrl;
    public final boolean isFavorite;

    public Artist(long id, String uid, String name, String imageUrl, boolean isFavorite) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.imageUrl = imageUrl;
        this.isFavorite = isFavorite;
    }

    public Artist(ApiArtist artist) {
        this(artist.id, artist.uid, artist.name, artist.imageUrl, artist.isFavorite);
    }
}
