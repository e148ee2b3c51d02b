package app.content.convert;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.data.Playlist;
import bd.com.gaan.shur.api.ApiPlaylist;
import bd.com.gaan.shur.api.GaanService;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.db.ContentDatabase;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The signed-in user's playlists on the server: made, deleted and given tracks here; their loads
 * and edits (bd.com.gaan.shur.data) run on executors too.
 */
public class PlaylistRepository {
    public final GaanService service;
    public final ContentDatabase database;
    /** Runs one request at a time, so an edit and the reload after it arrive in order. */
    public final Executor executors;

    public PlaylistRepository(GaanService service, ContentDatabase database) {
        this.service = service;
        this.database = database;
        // One thread and an unbounded queue: tasks run one at a time, in the order submitted. The
        // daemon thread does not keep the process alive.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread thread = new Thread(r, "playlists");
            thread.setDaemon(true);
            return thread;
        });
        // The thread ends after 5 idle seconds and is made again for the next task.
        pool.allowCoreThreadTimeOut(true);
        this.executors = pool;
    }

    /** A new playlist of the user's with these tracks. */
    public LiveData<Resource<Playlist>> create(String name, boolean isPublic, List<Long> trackIds) {
        // Id 0 and no uid: the server assigns them. Marked as owned by the user.
        ApiPlaylist playlist = new ApiPlaylist(0, null, name, null, null, null, isPublic, true, trackIds);
        return load(executors, () -> PlaylistMapper.toPlaylist(execute(service.createPlaylist(playlist))));
    }

    public LiveData<Resource<Void>> deletePlaylist(long id) {
        return load(executors, () -> execute(service.deletePlaylist(id)));
    }

    /** Adds the track at the playlist's end (once); the result is the playlist as it now is. */
    public LiveData<Resource<Playlist>> addTrackToPlaylist(long playlistId, long trackId) {
        return load(executors, () -> PlaylistMapper.toPlaylist(execute(service.addTrackToPlaylist(playlistId, trackId))));
    }

    /** Runs work on the executor: loading at once, then its result, or its failure. */
    public static <T> LiveData<Resource<T>> load(Executor executor, Callable<T> work) {
        // Starts as loading, so an observer sees loading before the result.
        MutableLiveData<Resource<T>> result = new MutableLiveData<>(Resource.loading(null));
        executor.execute(() -> {
            try {
                result.postValue(Resource.success(work.call()));
            } catch (Exception e) {
                result.postValue(Resource.failure(e, null));
            }
        });
        return result;
    }

    /** The body of the call's answer; a refused call throws the server's reason. */
    public static <T> T execute(Call<T> call) throws Exception {
        // Blocks the calling thread; call it only from an executor.
        Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            throw SubscriptionRepository.serverError(response);
        }
        // May be null on success, for example for Void calls.
        return response.body();
    }
}
