/*
 * Builds an app Playlist from a server playlist, with coverUrl as the image and isOwned as
 * editable. A null track-id list becomes an empty, immutable list.
 */
package app.content.convert;

import java.util.Collections;

import app.data.Playlist;
import bd.com.gaan.shur.api.ApiPlaylist;

/** Turns the server's playlists into the app's. */
public final class PlaylistMapper {
    private PlaylistMapper() {
    }

    public static Playlist toPlaylist(ApiPlaylist playlist) {
        return new Playlist(playlist.id, playlist.uid, playlist.name, playlist.coverUrl, playlist.ownerName,
                playlist.ownerCoverUrl, playlist.isPublic, playlist.isOwned,
                playlist.trackIds != null ? playlist.trackIds : Collections.emptyList());
    }
}
