package app.data;

import java.util.List;

import app.data.model.Genre;

/**
 * One card of a feed: type picks the card, subType a variant of it (-1 for the plain album and
 * track lists); only the lists of its kind are set.
 */
public class ContentItem {
    public final int type;
    public final String title;
    public final int subType;
    public final List<Artist> artists;
    public final List<Album> albums;
    public final List<Track> tracks;
    public final List<Playlist> playlists;
    public final List<Genre> genres;
    /** The card's place in the feed it came in (the server gives cards no id of their own). */
    public long id;

    public ContentItem(int type, String title, int subType, List<Artist> artists, List<Album> albums,
                       List<Track> tracks, List<Playlist> playlists, List<Genre> genres) {
        this.type = type;
        this.title = title;
        this.subType = subType;
        this.artists = artists;
        this.albums = albums;
        this.tracks = tracks;
        this.playlists = playlists;
        this.genres = genres;
    }
}
