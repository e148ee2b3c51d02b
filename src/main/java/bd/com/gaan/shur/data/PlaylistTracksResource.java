/*
 * Fetches a playlist's track list from the server, then overlays the download state kept in the
 * local tracks table before publishing the list as LiveData of Resource. It gathers all ids, reads
 * the stored rows in one getByIds call, and gives each track its row's state.
 */
package bd.com.gaan.shur.data;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.content.convert.PlaylistRepository;
import app.content.convert.ResponseConverter;
import app.data.Track;
import bd.com.gaan.shur.data.resource.Resource;

/** A playlist's tracks in its order, from the server, each with its download state as stored here. */
public class PlaylistTracksResource {
    public final LiveData<Resource<List<Track>>> liveData;

    public PlaylistTracksResource(PlaylistRepository repository, Executor executors, long id) {
        liveData = PlaylistRepository.load(executors, () -> {
            List<Track> tracks = ResponseConverter.convertTrackList(
                    PlaylistRepository.execute(repository.service.getPlaylistTracks(id))).items;
            List<Long> ids = new ArrayList<>();
            for (Track track : tracks) {
                ids.add(track.id);
            }
            LongSparseArray<Integer> states = new LongSparseArray<>();
            for (app.data.album.Track row : repository.database.trackDao().getByIds(ids)) {
                states.put(row.id, row.state);
            }
            for (Track track : tracks) {
                // A track with no stored row keeps the state it arrived with. If only id 7 has a
                // row, only track 7's downloadState is replaced.
                track.downloadState = states.get(track.id, track.downloadState);
            }
            return tracks;
        });
    }
}
