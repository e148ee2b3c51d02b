package bd.com.gaan.shur.data;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Executor;

import app.content.convert.PlaylistMapper;
import app.content.convert.PlaylistRepository;
import app.data.Playlist;
import bd.com.gaan.shur.api.ApiPlaylist;
import bd.com.gaan.shur.data.resource.Resource;

/** Saves a playlist's name, visibility and track order; the result is the playlist as the server keeps it. */
public class PlaylistUpdateResource {
    public final LiveData<Resource<Playlist>> liveData;

    /**
     * The result is mapped from the server's reply to the modify call, not from the playlist that
     * was sent.
     */
    public PlaylistUpdateResource(PlaylistRepository repository, Executor executors, ApiPlaylist playlist) {
        liveData = PlaylistRepository.load(executors,
                () -> PlaylistMapper.toPlaylist(PlaylistRepository.execute(repository.service.modifyPlaylist(playlist))));
    }
}
