/*
 * Copies each app model field by field into the matching database row type, with one static method
 * per kind of model. Nothing is looked up or checked, so a null model throws NullPointerException
 * on its first field read.
 */
package app.content.convert;

import java.util.Date;

import app.data.Album;
import app.data.Artist;
import app.data.Playlist;
import app.data.Track;
import app.data.album.AlbumEntity;
import app.data.album.ArtistEntity;
import app.data.album.PlaylistEntity;
import app.data.album.TrackEntity;

/** Turns the models into the rows the local database keeps. */
public final class EntityMapper {
    private EntityMapper() {
    }

    public static ArtistEntity fromArtist(Artist artist) {
        return new ArtistEntity(artist.id, artist.uid, artist.name, artist.imageUrl, artist.isFavorite);
    }

    public static AlbumEntity fromAlbum(Album album) {
        // The last argument is the current time at the moment of mapping, so mapping the same
        // album twice yields rows with different stamps.
        return new AlbumEntity(album.id, album.uid, album.artistId, album.artistName, album.title,
                album.type, album.imageUrl, album.releaseYear, album.isFavorite, album.isExclusive, new Date());
    }

    public static TrackEntity fromTrack(Track track) {
        // A track model already wraps its database row in info, so the entity is built from that
        // row's columns rather than from the model's own copied fields.
        app.data.album.Track row = track.info;
        return new TrackEntity(row.id, row.uid, row.trackNumber, row.name, row.artistId, row.artistIds,
                row.artistName, row.albumId, row.genres, row.duration, row.streamUrl, row.isFav, row.isHLS,
                row.disallowPlayback, row.canDownload, row.hasLyrics);
    }

    public static PlaylistEntity fromPlaylist(Playlist playlist) {
        return new PlaylistEntity(playlist.id, playlist.uid, playlist.name, playlist.imageUrl,
                playlist.ownerName, playlist.isPublic, playlist.editable, playlist.trackIds);
    }
}
