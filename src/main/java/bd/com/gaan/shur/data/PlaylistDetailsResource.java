/*
 * Fetches one playlist from the server and exposes the load as LiveData of Resource. The fetch
 * uses the numeric id unless the id is -1, in which case it uses the uid. The response's result
 * items are scanned in order, and the first one that converts to a playlist is returned; if none
 * does, the load fails with an IllegalStateException naming the id or uid.
 */
package bd.com.gaan.shur.data;

import androidx.lifecycle.LiveData;

import app.content.convert.PlaylistRepository;
import app.content.convert.ResponseConverter;
import app.data.Playlist;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.ResultItem;
import bd.com.gaan.shur.data.resource.Resource;

/** A playlist's details from the server: by its id, or by its uid (a shared link's) when the id is -1. */
public class PlaylistDetailsResource {
    public final LiveData<Resource<Playlist>> result;

    public PlaylistDetailsResource(PlaylistRepository repository, String uid, long id) {
        result = PlaylistRepository.load(repository.executors, () -> {
            GaanResponse response = PlaylistRepository.execute(id != -1
                    ? repository.service.getPlaylistTracks(id) : repository.service.getPlaylistTracks(uid));
            ResponseConverter<Playlist> converter = new ResponseConverter<>(response.objects);
            for (ResultItem item : response.result) {
                // An item with a null playlistId, or one the converter turns into null, is
                // skipped, so later items still get their turn.
                Playlist playlist = item.playlistId != null ? converter.convertPlaylist(item.playlistId) : null;
                if (playlist != null) {
                    return playlist;
                }
            }
            throw new IllegalStateException("The server sent no playlist for " + (id != -1 ? id : uid));
        });
    }
}
