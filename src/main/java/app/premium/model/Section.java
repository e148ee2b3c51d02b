/*
 * Holds one entry of a sectioned premium list, where type says which of the nullable content
 * fields apply. The header and more factories build entries that carry only the ContentItem, with
 * type 0 or 90, size 0 and albumIndex 0. Other entries pass their content through the constructor.
 */
package app.premium.model;

import androidx.annotation.Nullable;

import java.util.List;

import app.data.Album;
import app.data.Artist;
import app.data.ContentItem;
import app.data.Playlist;
import app.data.Track;

public class Section {
    public final int type, size;
    /** The album's index in its card's album list (album tiles). */
    public final int albumIndex;
    public final ContentItem info;
    public final Artist artist;
    public final Album album;
    public final Track track;
    public final Playlist playlist;
    /**
     * albums and playlists may be null; header and more leave every content reference null.
     */
    public final List<Album> albums;
    public final List<Playlist> playlists;

    public Section(final int type, final ContentItem info, final int size,
                   @Nullable final Artist artist, @Nullable final Album album,
                   @Nullable final Track track, @Nullable final Playlist playlist,
                   @Nullable final List<Album> albums,
                   @Nullable final List<Playlist> playlists, final int albumIndex) {
        this.type = type;
        this.info = info;
        this.size = size;
        this.artist = artist;
        this.album = album;
        this.track = track;
        this.playlist = playlist;
        this.albums = albums;
        this.playlists = playlists;
        this.albumIndex = albumIndex;
    }

    public static Section header(final ContentItem item) {
        return new Section(0, item, 0, null, null, null, null, null, null, 0);
    }

    public static Section more(final ContentItem item) {
        return new Section(90, item, 0, null, null, null, null, null, null, 0);
    }
}
