/*
 * Lets the user pick one of their playlists, or create a new one, and hands the choice back to
 * whichever activity started this screen. onCreate stores the track id from the launching intent,
 * builds a grid whose span count scales with screen width, and watches the view model's playlists
 * with the spinner showing. Tapping a playlist sets an OK result carrying its id, name and the
 * stored track id, then closes the screen. The new-playlist entry opens CreateEditPlaylistActivity
 * for a result, and onActivityResult then asks the repository to create that playlist and watches
 * the outcome. The other adapter callbacks only log an IllegalStateException.
 */
package bd.com.gaan.shur.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.view.PaletteImageView;

import java.util.Collections;
import java.util.List;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.data.Album;
import app.data.Artist;
import app.data.Playlist;
import app.data.Track;
import app.music.client.core.ui.PlaylistCreatedObserver;
import app.music.client.core.ui.PlaylistsObserver;
import app.home.feed.PlaylistSpanSizeLookup;
import app.home.feed.SectionAdapter;
import app.music.client.core.logging.LogReporter;
import lib.app.base.main.viewmodel.MyGaanViewModel;

public class SelectPlaylistActivity extends AppCompatActivity
        implements SectionAdapter.ItemClickListener {

    /**
     * Marks results coming back from CreateEditPlaylistActivity; results with any other code go to
     * super.
     */
    private static final int NEW_PLAYLIST_REQUEST = 1911;
    public SectionAdapter adapter;
    public MyGaanViewModel playlistViewModel;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LogReporter logReporter;
    /**
     * Defaults to 0 when the launching intent lacks the extra, and is returned unchanged in the
     * result intent.
     */
    public long trackId;

    /**
     * Shows exactly one of the list and the progress bar; the caller passes true before starting a
     * load or a create.
     */
    public final void showLoading(boolean loading) {
        if (loading) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching request code without RESULT_OK, such as a cancel, also ends up in super
        // rather than being ignored.
        if ((requestCode == NEW_PLAYLIST_REQUEST) && (resultCode == Activity.RESULT_OK)) {
            String name = data.getStringExtra("bd.com.gaan.name");
            boolean isPublic = data.getBooleanExtra("bd.com.gaan.is_public", false);
            // The playlist is created with no tracks, so the stored trackId is not added at this
            // point.
            List<Long> trackIds = Collections.emptyList();
            showLoading(true);
            // The create call returns lifecycle-aware data observed with this activity, and
            // PlaylistCreatedObserver gets the same name, visibility and empty track list.
            playlistViewModel.repository.create(name, isPublic, trackIds)
                    .observe(
                            this, new PlaylistCreatedObserver(this, name, isPublic, trackIds));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onAlbumClick(int index, Album summary, PaletteImageView image) {
        // Album, artist, track and other item clicks are not expected on this screen, so each such
        // callback logs the problem through logReporter instead of throwing, and the activity
        // keeps running.
        logReporter.logException(new IllegalStateException("Unexpected call for album click in playlist lists"));
    }

    @Override public void onArtistClick(int index, Artist summary, PaletteImageView image) {
        logReporter.logException(new IllegalStateException("Unexpected call for artist click in playlist lists"));
    }

    @Override public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Fetched first so that every click callback can log, whatever else fails later in setup.
        logReporter = ((AppComponent) ComponentHolder.get()).logReporter();

        setContentView(R.layout.activity_player_list);
        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.list);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar bar = getSupportActionBar();
        // The up arrow shown here is handled by onSupportNavigateUp.
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(true);
        setTitle(R.string.playlist_select);

        Intent i = getIntent();
        if (i != null) {
            trackId = i.getLongExtra("bd.com.gaan.track.id", 0);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Columns are the screen width divided by 512 dp in pixels, truncated and never below 1.
        // For example, 1080 px at density 2.625 gives 1080 / 1344 = 0, which becomes 1 column,
        // while 2560 px at density 2 gives 2560 / 1024 = 2 columns.
        int numColumns = Math.max(1, displayMetrics.widthPixels / (int) (displayMetrics.density * 512));
        // Each column is split into six spans, so 1 column gives 6 and 2 columns give 12. The same
        // count is passed to both the layout manager and the adapter, so they agree.
        int numSpans = numColumns * 6;

        GridLayoutManager layoutManager = new GridLayoutManager(this, numSpans);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SectionAdapter(this, numSpans, displayMetrics.widthPixels, false, false, this);
        // The lookup reads the adapter to decide how many of the spans each position takes.
        layoutManager.setSpanSizeLookup(new PlaylistSpanSizeLookup(adapter));
        recyclerView.setAdapter(adapter);

        playlistViewModel = new ViewModelProvider(this).get(MyGaanViewModel.class);
        // The view model outlives configuration changes, so playlists are only reset when absent
        // and a rotation reuses the data it already holds.
        if (playlistViewModel.playlists == null) {
            playlistViewModel.reset(2);
        }
        showLoading(true);
        // The spinner is turned on before observing, so it shows until the observer reacts.
        playlistViewModel.playlists.observe(this, new PlaylistsObserver(this, playlistViewModel));
    }

    @Override public void onMoreClick(int index, int which) {
        logReporter.logException(new IllegalStateException("Unexpected call for more click in playlist lists"));
    }

    @Override public void onOtherClick(int index, int which) {
        logReporter.logException(new IllegalStateException("Unexpected call for settings click in playlist lists"));
    }

    @Override public void onTrackClick(int index, Track track, PaletteImageView image) {
        logReporter.logException(new IllegalStateException("Unexpected call for track click in playlist lists"));
    }

    @Override public void onTrackCoverClick(int index, Track track, PaletteImageView image) {
        logReporter.logException(new IllegalStateException("Unexpected call for track cover click in playlist lists"));
    }

    @Override public void onTrackMoreClick(int index, Track track) {
        logReporter.logException(new IllegalStateException("Unexpected call for track more click in playlist lists"));
    }

    @Override public void onNewPlaylistClick(int index) {
        // The result comes back through onActivityResult under NEW_PLAYLIST_REQUEST. The analytics
        // event is logged after the launch, and the adapter index is stored as a long.
        startActivityForResult(new Intent(this, CreateEditPlaylistActivity.class),
                NEW_PLAYLIST_REQUEST);
        Bundle params = new Bundle();
        params.putString("item_variant", "playlist");
        params.putLong("index", index);
        playlistViewModel.analytics.logEvent("playlists_playlist_create", params);
    }

    @Override public void onPlaylistClick(int index, Playlist playlist) {
        // Returns the chosen playlist's id and name together with the track id this screen was
        // opened with.
        setResult(Activity.RESULT_OK,
                new Intent()
                        .putExtra("bd.com.gaan.id", playlist.id)
                        .putExtra("bd.com.gaan.name", playlist.name)
                        .putExtra("bd.com.gaan.track.id", trackId)
        );
        // Finishes after any shared-element exit transition has run.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override public boolean onSupportNavigateUp() {
        // Up acts as back, so no result is set here.
        onBackPressed();
        return true;
    }
}
