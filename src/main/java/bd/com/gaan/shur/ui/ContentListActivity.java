package bd.com.gaan.shur.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.content.convert.ResponseConverter;
import app.content.convert.TrackRepository;
import app.data.Track;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.taldeza.BaseMediaActivity;
import app.taldeza.MediaControllerHelper;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.util.ShareUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen of one list (layout activity_screens) over the player bar: a title, the list, a spinner
 * while it loads and the error with a retry when it fails. Each screen loads its items in load()
 * and shows them in showItems().
 */
public abstract class ContentListActivity<T> extends BaseMediaActivity {
    /** Tiles per row of the album and artist grids. */
    static final int SPAN_COUNT = 3;

    /** The player bar and playback commands, there while the playback service is connected. */
    public MediaControllerHelper playbackManager;
    public final MutableLiveData<Resource<List<T>>> items = new MutableLiveData<>();
    public final AppComponent app = ComponentHolder.get();

    public TextView titleView;
    public PaletteImageView coverView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View errorView;
    public TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens);
        titleView = findViewById(R.id.screen_title);
        coverView = findViewById(R.id.screen_cover);
        recyclerView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress);
        errorView = findViewById(R.id.error);
        errorText = findViewById(R.id.error_text);
        // Retry reruns the screen's whole load.
        findViewById(R.id.retry).setOnClickListener(v -> load());
        // Observing before load lets the loading state set in fetch reach show. The views are
        // bound first because load and show both use them.
        items.observe(this, this::show);
        load();
    }

    /** Starts loading the screen's items into items. */
    abstract void load();

    /** Shows the loaded items in the list. */
    abstract void showItems(List<T> list);

    /** The answer's items, converted as the screen needs; the converter's objects are stored first. */
    interface Converter<T> {
        List<T> convert(GaanResponse response);
    }

    /** Loads the call's answer into items: stored in the database, then converted. */
    void fetch(Call<GaanResponse> call, Converter<T> converter) {
        // setValue, not postValue: fetch runs on the main thread, and the spinner must show before
        // the call goes out.
        items.setValue(Resource.loading(null));
        call.enqueue(new Callback<GaanResponse>() {
            @Override
            public void onResponse(Call<GaanResponse> call, Response<GaanResponse> response) {
                // A non-2xx answer or an empty body is a failure with no data, with text like
                // "HTTP 404 Not Found".
                if (!response.isSuccessful() || response.body() == null) {
                    items.postValue(Resource.failure(new Exception("HTTP " + response.code() + " " + response.message()), null));
                    return;
                }
                // The screen's converter, which also stores the objects, runs here before the list
                // is posted.
                List<T> list = converter.convert(response.body());
                // postValue hands the list to the main thread, where show then runs.
                items.postValue(Resource.success(list));
            }

            @Override
            public void onFailure(Call<GaanResponse> call, Throwable t) {
                items.postValue(Resource.failure(t, null));
            }
        });
    }

    /** Stores what the converter reached in the database and gives it back. */
    <C> ResponseConverter<C> store(ResponseConverter<C> converter) {
        converter.saveToDatabase(app.database());
        return converter;
    }

    /** The stored rows as playable tracks, with their artists. */
    List<Track> toTracks(List<app.data.album.Track> rows) {
        TrackRepository repository = sessionManager.session.trackRepository();
        List<Track> tracks = new ArrayList<>();
        for (app.data.album.Track row : rows) {
            // One lookup per stored row, in the rows' order.
            tracks.add(repository.getTrack(row.id, false));
        }
        return tracks;
    }

    void show(Resource<List<T>> resource) {
        // Each view shows only in its own state: the spinner while loading, the error on failure,
        // the list on success.
        progressBar.setVisibility(resource.isLoading() ? View.VISIBLE : View.GONE);
        errorView.setVisibility(resource.isFailure() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(resource.isSuccess() ? View.VISIBLE : View.GONE);
        if (resource.isFailure()) {
            errorText.setText(ShareUtils.getErrorMessage(resource, this));
        } else if (resource.isSuccess()) {
            showItems(resource.data);
        }
    }

    /** Lays the list out as a grid of tiles and gives the tiles' width in pixels. */
    int useGrid() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        // For example, a screen 1080 pixels wide gives tiles of 360. Integer division drops any
        // remainder.
        return getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
    }

    void useRows() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /** Plays the track with the list as the queue. */
    void play(Track track, List<Track> queue) {
        // Needs the playback service connected, as playbackManager is set only in
        // onMediaControllerConnected.
        playbackManager.playMediaId(track, queue, 8);
    }

    @Override
    public void onMediaControllerConnected() {
        playbackManager = new MediaControllerHelper(this);
    }

    @Override
    public void restoreControllerState() {
        playbackManager.restoreView();
    }

    @Override
    public void onMediaControllerDisconnected() {
        // This can be called before any connection, while playbackManager is still null.
        if (playbackManager != null) {
            playbackManager.disconnect();
        }
    }
}
