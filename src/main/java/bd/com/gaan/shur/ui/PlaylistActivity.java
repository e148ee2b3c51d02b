/*
 * Shows one playlist's tracks under a collapsing header and lets the user play, reorder, swipe
 * away, share, download or edit them. onCreate reads the playlist id from the launching intent,
 * wires the views and calls observePlaylist. observePlaylist loads the playlist details from the
 * PlaylistViewModel's repository and then calls loadPlaylist to fill the TrackAdapter. Local edits
 * such as dragging, swiping, overflow removal or a new name or visibility change the adapter list
 * first and are then sent through updatePlaylist with the whole ordered id list. setViewState
 * switches between the progress bar, the track list and the empty view, and the overflow sheet and
 * the edit and select activities report back through the OverflowListener methods and
 * onActivityResult.
 */
package bd.com.gaan.shur.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.ApiPlaylist;
import bd.com.gaan.shur.model.premium.Subscription;
import bd.com.gaan.shur.playback.GaanDownloadService;
import bd.com.gaan.shur.ui.view.PaletteImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.util.AppUtils;

import app.taldeza.BaseMediaActivity;
import app.taldeza.MediaControllerHelper;
import bd.com.gaan.shur.core.PlaylistAppBarOffsetListener;
import bd.com.gaan.shur.core.PlaylistCoverPaletteListener;
import bd.com.gaan.shur.core.PlaylistDownloadClickListener;
import bd.com.gaan.shur.core.PlaylistMoreClickListener;
import bd.com.gaan.shur.core.PlaylistPlayAllClickListener;
import bd.com.gaan.shur.core.PlaylistPlayAllLongClickListener;
import bd.com.gaan.shur.core.PlaylistShareClickListener;
import bd.com.gaan.shur.core.adapter.TrackAdapter;
import app.ui.overflow.OverflowDialog;
import bd.com.gaan.shur.data.PlaylistDetailsResource;
import app.content.convert.PlaylistRepository;
import bd.com.gaan.shur.data.PlaylistTracksResource;
import bd.com.gaan.shur.data.PlaylistUpdateResource;
import app.data.Playlist;
import app.data.Track;
import app.music.client.core.util.FeatureFlags;
import bd.com.gaan.shur.util.ShareUtils;
import bd.com.gaan.shur.viewmodel.PlaylistViewModel;

/**
 * Acts as both the TrackAdapter's row listener and the OverflowDialog's listener, so row taps and
 * sheet actions all arrive here with the row position.
 */
public class PlaylistActivity extends BaseMediaActivity implements
        TrackAdapter.Listener,
        OverflowDialog.OverflowListener {

    /**
     * Intent extra keys read in onCreate; launch writes only ID_KEY.
     */
    private static final String UID_KEY = "bd.com.gaan.playlist.uid";
    private static final String ID_KEY = "bd.com.gaan.playlist.id";

    public View moreButton;
    public ImageButton shareButton;
    public ImageButton downloadButton;

    /**
     * Its items list is the working copy of the playlist order, read by the reordering, removal,
     * playback and update code.
     */
    public TrackAdapter trackAdapter;
    /**
     * Attached to trackList only while the adapter holds tracks (see loadPlaylist), so drag and
     * swipe are off on an empty list.
     */
    public ItemTouchHelper touchHelper;
    /**
     * Null until onMediaControllerConnected runs; onTrackClick and onQueueAddClick use it without
     * a check.
     */
    public MediaControllerHelper mediaController;
    public int screenWidth;
    public int coverHeight;

    /**
     * Last value passed to setViewState (0 loading, 1 list, 2 empty), reapplied in onResume.
     */
    public int currentViewState;
    public RecyclerView trackList;
    public View emptyView;
    public ProgressBar progressBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public PaletteImageView coverImage;
    public TextView titleView;
    public AppBarLayout appBar;
    public FloatingActionButton playAllButton;

    /**
     * Starts as the intent id, or -1, and is replaced by the id in the loaded details, so later
     * repository calls use that value.
     */
    public long playlistId;
    public PlaylistViewModel playlistViewModel;
    /**
     * Null until the details resource first succeeds; clearView, onTrackMoreClick, the events
     * observer and the update handlers read it.
     */
    public Playlist playlistDetails;
    /**
     * Read once in onCreate from FeatureFlags, so a later flag change does not reach this screen.
     */
    public boolean shareFeatureEnabled;

    /**
     * Sets only the id extra, so the uid read in onCreate is null on this path.
     */
    public static void launch(Activity activity, long id) {
        Intent intent = new Intent(activity, PlaylistActivity.class)
                .putExtra(ID_KEY, id);

        ContextCompat.startActivity(activity, intent, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playlist);

        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        appBar = findViewById(R.id.appBar);
        progressBar = findViewById(R.id.progress);
        trackList = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        coverImage = findViewById(R.id.cover);
        titleView = findViewById(R.id.title);
        playAllButton = findViewById(R.id.fab_play_all);
        moreButton = findViewById(R.id.nav_more);
        shareButton = findViewById(R.id.nav_share);
        downloadButton = findViewById(R.id.nav_download);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.toolbar_action_back));

        Intent intent = getIntent();
        // Without an intent there is no id, so the screen closes; the return leaves the adapter,
        // ViewModel and click listeners unset.
        if (intent == null) {
            ActivityCompat.finishAfterTransition(this);
            return;
        }
        // Falls back to -1 when the launching intent carries no id. launch() never sets
        // UID_KEY, so uid can be null.
        playlistId = intent.getLongExtra(ID_KEY, -1);
        String uid = intent.getStringExtra(UID_KEY);

        shareFeatureEnabled = FeatureFlags.getInstance().getBoolean("feature_playlist_share");

        trackList.setHasFixedSize(true);
        // The network check and enableDownload are sampled once here; onSubscriptionUpdate later
        // refreshes only downloadEnabled.
        trackAdapter = new TrackAdapter(
                this,
                AppUtils.isAllowedNetworkAvailable(this),
                false,
                enableDownload(),
                this);
        trackList.setAdapter(trackAdapter);
        trackList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Built now but attached in loadPlaylist only once tracks are known.
        touchHelper = new ItemTouchHelper(new PlaylistActivity.ReorderSwipeCallback());

        // ViewModelProvider returns the same PlaylistViewModel across configuration changes, so
        // reset runs only while events is still null, and a recreated activity keeps the existing
        // state instead of starting over.
        playlistViewModel = new ViewModelProvider(this).get(PlaylistViewModel.class);
        if (playlistViewModel.events == null) {
            playlistViewModel.reset(2, uid, playlistId);
        }
        // Must come after reset, because observePlaylist subscribes to viewModel.events.
        observePlaylist(playlistViewModel, uid);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Eight scaled pixels converted to device pixels and truncated; at a scaledDensity of 2.75
        // this gives 22.
        int appBarOffset = (int) (8 * metrics.scaledDensity);
        // For a screen 1080 px wide, the cover height below is 1080 * 5 / 7 = 5400 / 7 = 771 after
        // integer division.
        screenWidth = metrics.widthPixels;
        // image_width/height ratio = 7/5
        coverHeight = screenWidth * 5 / 7;

        // Each listener receives this activity, so the public fields above are the state it shares
        // with them.
        appBar.addOnOffsetChangedListener(new PlaylistAppBarOffsetListener(this, appBarOffset));
        coverImage.setListener(new PlaylistCoverPaletteListener(this));
        playAllButton.setOnClickListener(new PlaylistPlayAllClickListener(this));
        playAllButton.setOnLongClickListener(new PlaylistPlayAllLongClickListener(this));
        moreButton.setOnClickListener(new PlaylistMoreClickListener(this));
        // Only the icon depends on this flag; the same share listener is attached either way.
        if (FeatureFlags.getInstance().getBoolean("share_button_facebook")) {
                shareButton.setImageResource(R.drawable.action_share_facebook);
            } else {
                shareButton.setImageResource(R.drawable.action_share);
        }
        shareButton.setOnClickListener(new PlaylistShareClickListener(this));
        downloadButton.setOnClickListener(new PlaylistDownloadClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, and returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens a new activity but still falls through to super, so the base class also
        // sees the item.
        if (item.getItemId() == R.id.nav_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            ContextCompat.startActivity(this, intent, null);

            analytics.logEvent("playlist_nav_search_open", null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These request codes match the ones passed to startActivityForResult in onEditClick
        // (1911) and onPlaylistAddClick (2911).
        switch (requestCode) {
            case 1911:
                // Edit playlist
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // updatePlaylist always sends a full id list, so the adapter's current order is
                // sent along with the new name and visibility.
                updatePlaylist(
                        data.getStringExtra("bd.com.gaan.name"),
                        data.getBooleanExtra("bd.com.gaan.is_public", false),
                        trackAdapter.items);

                break;
            case 2911:
                // Add track to playlist
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // Missing extras fall back to 0 for both ids before they reach the repository.
                onTrackAddedToPlaylist(
                        data.getLongExtra("bd.com.gaan.id", 0),
                        data.getLongExtra("bd.com.gaan.track.id", 0));

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the progress bar, then observes the details resource. Each SUCCESS stores the details,
     * adopts their id and starts a fresh track load. Loading and error states return early,
     * leaving the progress bar up.
     */
    public final void observePlaylist(PlaylistViewModel viewModel, String uid) {
        setViewState(0);

        long id = playlistId;
        PlaylistRepository repository = viewModel.repository;
        new PlaylistDetailsResource(repository, uid, id).result.observe(this, response -> {
                    switch (response.status) {
                        case SUCCESS:
                            // noop
                            break;
                        default:
                            // Error or Loading
                            return;
                    }

                    playlistDetails = response.data;
                    // loadPlaylist and updatePlaylist read playlistId, so it is replaced before
                    // loadPlaylist runs.
                    playlistId = playlistDetails.id;

                    titleView.setText(playlistDetails.name != null ? playlistDetails.name : getString(R.string.playlist_empty_name));
                    loadPlaylist();
                }
        );

        // events carries a format string from the ViewModel. Each success fills it with the
        // playlist name, shows it as a toast and reloads the tracks. The name is read from
        // playlistDetails, so this handler expects the details to have loaded already.
        viewModel.events.observe(this, response -> {
                    switch (response.status) {
                        case SUCCESS:
                            // noop
                            break;
                        default:
                            // Error or Loading
                            return;
                    }

                    String toastTemplate = response.data;
                    Toast.makeText(this, String.format(toastTemplate, playlistDetails.name), Toast.LENGTH_SHORT).show();
                    loadPlaylist();
                }
        );
    }

    /**
     * Shows the progress bar and creates a new tracks resource for the current playlistId on each
     * call; only SUCCESS changes the list or the view state.
     */
    public final void loadPlaylist() {
        setViewState(0);

        PlaylistViewModel vm = playlistViewModel;
        long id = playlistId;
        PlaylistRepository repository = vm.repository;

        new PlaylistTracksResource(repository, repository.executors, id).liveData.observe(this, response -> {
                    switch (response.status) {
                        case SUCCESS:
                            // noop
                            break;
                        default:
                            // Error or Loading
                            return;
                    }

                    List<Track> tracks = response.data;
                    trackAdapter.setItems(tracks);
                    // Checks the adapter's list after setItems, and toggles the touch helper
                    // together with the view state so an empty playlist cannot be dragged or
                    // swiped.
                    if (!trackAdapter.items.isEmpty()) {
                        setViewState(1);
                        touchHelper.attachToRecyclerView(trackList);
                    } else {
                        setViewState(2);
                        touchHelper.attachToRecyclerView(null);
                    }
                }
        );
    }

    /**
     * Adds the track to the playlist chosen in SelectPlaylistActivity, identified by id, which
     * need not be the one on screen; the visible list is not reloaded here.
     */
    public final void onTrackAddedToPlaylist(long id, long trackId) {
        playlistViewModel.repository.addTrackToPlaylist(id, trackId).observe(this, response -> {
                    switch (response.status) {
                        case SUCCESS:
                            // noop
                            break;
                        default:
                            // Error or Loading
                            return;
                    }

                    Toast.makeText(this, R.string.playlist_updated, Toast.LENGTH_SHORT).show();

                    Bundle bundle = new Bundle();
                    bundle.putLong("playlist_id", id);
                    bundle.putLong("track_id", trackId);
                    analytics.logEvent("playlist_add", bundle);
                }
        );
    }

    /**
     * Each case hides the other two views and shows its own, so exactly one is visible; values
     * other than 0, 1 or 2 are stored but change no visibility.
     */
    public final void setViewState(int state) {
        currentViewState = state;
        switch (state) {
            case 0:
                trackList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                trackList.setVisibility(View.VISIBLE);
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                trackList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles dragging up or down and swiping in either horizontal direction for track rows. Each
     * change edits a copy of the adapter list, and the finished gesture is sent to the server in
     * clearView.
     */
    public class ReorderSwipeCallback extends ItemTouchHelper.SimpleCallback {

        public ReorderSwipeCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        /**
         * Moves the dragged track one slot at a time toward the target. For pos 1 and target 3 it
         * swaps (1,2) then (2,3), so the item lands at 3 and the ones between shift up by one.
         * Returning false means ItemTouchHelper does not call onMoved, so the new order reaches
         * the screen only through setItems.
         */
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            if (trackAdapter.items.isEmpty()) {
                return false;
            }

            // The copy is reordered and handed to setItems, so the adapter's existing list is not
            // changed in place.
            List<Track> copy = new ArrayList<>(trackAdapter.items);

            int pos = viewHolder.getAdapterPosition();
            int targetPos = target.getAdapterPosition();

            if (pos < targetPos) {
                for (int i = pos; i < targetPos; i++) {
                    Collections.swap(copy, i, i + 1);
                }
            } else {
                for (int i = pos; i > targetPos; i--) {
                    Collections.swap(copy, i, i - 1);
                }
            }

            trackAdapter.setItems(copy);
            return false;
        }

        /**
         * ItemTouchHelper calls this when a drag or swipe interaction ends, so the order left by
         * onMove, or the list with a swiped track removed, is sent once per gesture rather than
         * once per move. It also fires when a drag ends without a move, which still sends an
         * update.
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            updatePlaylist(
                    playlistDetails.name,
                    playlistDetails.isPublic,
                    trackAdapter.items);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // pos comes from the swiped holder; removeTrack changes only the adapter, and
            // clearView then sends the shortened list.
            List<Track> items = trackAdapter.items;
            if (items.isEmpty()) {
                return;
            }

            int pos = viewHolder.getAdapterPosition();
            removeTrack(items.get(pos), pos, true);
        }
    }

    /**
     * Sends the complete playlist: the given title and visibility plus the track ids in list
     * order, so the order of tracks decides the order stored. For tracks A (id 5) and B (id 9) the
     * request holds ids [5, 9].
     */
    public void updatePlaylist(String title, boolean isPublic, List<Track> tracks) {
        PlaylistViewModel vm = playlistViewModel;
        long id = playlistId;

        ArrayList<Long> trackIds = new ArrayList<>();
        for (Track track : tracks) {
            trackIds.add(track.info.id);
        }
        PlaylistRepository repository = vm.repository;
        ApiPlaylist playlist = new ApiPlaylist(id, null, title, null, null, null, isPublic, false, trackIds);

        new PlaylistUpdateResource(repository, repository.executors, playlist).liveData.observe(this, response -> {
                    switch (response.status) {
                        case SUCCESS:
                            // noop
                            break;
                        default:
                            // Error or Loading
                            return;
                    }

                    // The local details and title change only after SUCCESS, so a failed request
                    // leaves the shown title as it was.
                    playlistDetails.name = title;
                    playlistDetails.isPublic = isPublic;
                    titleView.setText(playlistDetails.name != null ? playlistDetails.name : getString(R.string.playlist_empty_name));

                    Toast.makeText(this, R.string.playlist_updated, Toast.LENGTH_SHORT).show();
                }
        );
    }

    /**
     * Removes the row from a copy of the list and updates only the adapter. swiped records whether
     * the removal came from a swipe or from the options sheet.
     */
    public void removeTrack(Track track, int pos, boolean swiped) {
        // pos must be a valid index into the current list, or remove throws.
        List<Track> copy = new ArrayList<>(trackAdapter.items);
        copy.remove(pos);
        trackAdapter.setItems(copy);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putInt("index", pos);
        bundle.putBoolean("swiped", swiped);
        analytics.logEvent("playlist_track_remove", bundle);

        // The toast appears as soon as the adapter changes, before any server request.
        Toast.makeText(this, R.string.playlist_updated, Toast.LENGTH_SHORT).show();
    }

    // OverflowDialog.OverflowListener

    @Override
    public void onEditClick(int pos, OverflowDialog sheet) {
        // Only editable playlists open the editor. The current name and visibility prefill it, and
        // the result returns through onActivityResult with request 1911.
        if (sheet.mixTape == null || !sheet.mixTape.editable) {
            return;
        }

        Intent i = new Intent(this, CreateEditPlaylistActivity.class)
                .setAction(Intent.ACTION_EDIT)
                .putExtra("bd.com.gaan.name", sheet.mixTape.name)
                .putExtra("bd.com.gaan.is_public", sheet.mixTape.isPublic);

        startActivityForResult(i, 1911);
        analytics.logEvent("playlist_nav_edit_clicked", null);
    }

    @Override
    public void onDeleteClick(int pos, OverflowDialog sheet) {
        // Uses the same editable guard as edit. Deletion starts only from the positive button, and
        // the screen finishes once the repository reports SUCCESS; cancel and dismiss do nothing.
        if (sheet.mixTape == null || !sheet.mixTape.editable) {
            return;
        }

        analytics.logEvent("playlist_nav_delete_clicked", null);

        new AlertDialog.Builder(this)
                .setIcon(R.drawable.action_delete)
                .setTitle(R.string.playlist_delete)
                .setMessage(getString(R.string.playlist_delete_details, sheet.mixTape.name))
                .setCancelable(true)
                .setPositiveButton(R.string.action_delete, (dialog, which) -> {
                    playlistViewModel.repository.deletePlaylist(playlistId).observe(PlaylistActivity.this, response -> {
                                switch (response.status) {
                                    case SUCCESS:
                                        // noop
                                        break;
                                    default:
                                        // Error or Loading
                                        return;
                                }

                                Toast.makeText(PlaylistActivity.this, getString(R.string.playlist_deleted, playlistDetails.name), Toast.LENGTH_SHORT)
                                        .show();

                                finish();
                            }
                    );
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> {
                    // noop
                })
                .setOnDismissListener(dialog -> {
                    // noop
                })
                .create()
                .show();
    }

    @Override
    public void onDownloadTrackClick(int pos, OverflowDialog sheet, boolean remove) {
        // Track actions need the sheet's track; a sheet without one is logged and ignored.
        if (sheet.track == null) {
            errorLogger.logError("Unexpected call to go to download track from playlist");
            return;
        }

        // The sheet's remove flag and the current enableDownload value are passed through
        // unchanged.
        GaanDownloadService.Companion.downloadTrack(
                this,
                enableDownload(),
                sheet.track,
                remove);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", sheet.track.info.id);
        bundle.putLong("index", pos);
        bundle.putBoolean("remove", remove);
        analytics.logEvent("playlist_track_more_download", bundle);
    }

    @Override
    public void onPlaylistAddClick(int pos, OverflowDialog sheet) {
        if (sheet.track == null) {
            errorLogger.logError("Unexpected call to add to playlist from playlist");
            return;
        }

        // The chosen playlist comes back in onActivityResult under request 2911, together with
        // this track id.
        Intent intent = new Intent(this, SelectPlaylistActivity.class)
                .putExtra("bd.com.gaan.track.id", sheet.track.info.id);

        startActivityForResult(intent, 2911);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", sheet.track.info.id);
        bundle.putLong("index", pos);
        analytics.logEvent("playlist_track_more_playlist_add", bundle);
    }

    @Override
    public void onPlaylistRemoveClick(int pos, OverflowDialog sheet) {
        if (sheet.track == null) {
            errorLogger.logError("Unexpected call to remove track from playlist");
            return;
        }

        // Unlike a swipe, no clearView follows this removal, so the shortened list is sent to the
        // server right away.
        removeTrack(sheet.track, pos, false);
        updatePlaylist(playlistDetails.name, playlistDetails.isPublic, trackAdapter.items);
    }

    @Override
    public void onQueueAddClick(int pos, OverflowDialog sheet) {
        // Unlike the other track actions, a missing track here returns without logging.
        if (sheet.track == null) {
            return;
        }

        mediaController.addToQueue(sheet.track);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", sheet.track.info.id);
        bundle.putLong("index", pos);
        analytics.logEvent("playlist_track_more_queue_add", bundle);

        Toast.makeText(this, R.string.queue_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQueueRemoveClick(int pos, OverflowDialog sheet) {
        // This screen shows no queue items, so the call is only logged.
        errorLogger.logError("Unexpected call to remove queue item from playlist");
    }

    @Override
    public void onShareClick(int pos, OverflowDialog sheet) {
        if (sheet.track == null) {
            errorLogger.logError("Unexpected call to share from playlist");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("index", pos);
        bundle.putLong("item_id", sheet.track.info.id);
        bundle.putString("item_variant", "track");
        analytics.logEvent("playlist_track_more_share", bundle);

        // The share text is the share_track string filled with the track's title, artist name and
        // uid.
        String shareText =
                    getString(R.string.share_track,
                            sheet.track.title,
                            sheet.track.artistName,
                            sheet.track.uid);

        ShareUtils.shareLink(this, shareText);

    }

   @Override
    public void onGoToAlbumClick(int pos, OverflowDialog sheet) {
        Bundle bundle = new Bundle();
        bundle.putLong("index", pos);

        // The index goes into the bundle before the check, but analytics is logged only when a
        // track is present.
        if(sheet.track != null) {
            bundle.putLong("item_id", sheet.track.info.id);
            analytics.logEvent("playlist_track_more_album_open", bundle);

            Intent intent = AlbumActivity.getIntent(this, sheet.track.info.albumId);
            ContextCompat.startActivity(this, intent, null);
        }
        else {
            errorLogger.logError("Unexpected call to go to album from playlist");
        }
    }

    @Override
    public void onGoToArtistClick(int pos, OverflowDialog sheet) {
        Bundle bundle = new Bundle();
        bundle.putLong("index", pos);
        if(sheet.track != null) {
            bundle.putLong("item_id", sheet.track.info.id);
            analytics.logEvent("playlist_track_more_artist_open", bundle);

            Track track = sheet.track;
            long artistId = track.info.artistId;
            // For artist id 56 the first entry of track.artists is used instead, so that path
            // expects artists to hold at least one entry.
            if (artistId == 56L) {
                artistId = track.artists.get(0).id;
            }
            ArtistActivity.launch(this, artistId);
        }
        else {
            errorLogger.logError("Unexpected call to go to artist from playlist");
        }
    }

    // Media controller callbacks
    @Override
    public void onMediaControllerConnected() {
        // A new helper is created on each connection; until then mediaController is null.
        mediaController = new MediaControllerHelper(this);
    }

    @Override
    public void restoreControllerState() {
        // Expects the controller to have connected, since mediaController is used here without a
        // null check.
        mediaController.restoreView();
    }

    @Override
    public void onSubscriptionUpdate(Subscription subscription) {
        // The subscription is stored before enableDownload is called again, and
        // notifyDataSetChanged then redraws every row with the new download flag.
        this.subscription = subscription;
        trackAdapter.downloadEnabled = enableDownload();
        trackAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMediaControllerDisconnected() {
        // Null-checked because a disconnect can arrive before any connection has created the
        // helper.
        if (mediaController != null) {
            mediaController.disconnect();
        }
    }

    // TrackAdapter.Listener

    @Override
    public void onDragStart(int pos, Track track, RecyclerView.ViewHolder holder) {
        // Starts a drag from the adapter's callback; it takes effect only while touchHelper is
        // attached to trackList.
        touchHelper.startDrag(holder);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putInt("index", pos);
        analytics.logEvent("playlist_track_reorder", bundle);
    }

    @Override
    public void onTrackMoreClick(int pos, Track track) {
        // Builds a bitmask for the sheet. 2, 8, 0x40 and 0x10 are always set, 4 only when the
        // track is not by various artists, and 128 only for an editable playlist; the download
        // bits come from getDownloadOverflowType. For a single-artist track in an editable
        // playlist this gives 4|2|8|64|128|16 = 222, combined with the download bits.
        int overflowFlags = (track.byVariousArtists() ? 0 : 4)
                | getDownloadOverflowType(track.downloadState)
                | 2
                | 8
                | 0x40
                | (playlistDetails.editable ? 128 : 0)
                | 0x10;

        OverflowDialog.show(
                getSupportFragmentManager(),
                pos,
                track,
                overflowFlags,
                this);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putLong("index", pos);
        analytics.logEvent("playlist_track_more_click", bundle);
    }

    @Override
    public void onTrackClick(int pos, Track track, PaletteImageView cover) {
        List<Track> tracks =
                trackAdapter.items;
        // The whole adapter list is passed with the clicked track, so the player gets the playlist
        // in its current on-screen order, including reordering not yet confirmed by the server.
        mediaController.playMediaId(track, tracks, 8);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putLong("index", pos);
        analytics.logEvent("playlist_track_play", bundle);
    }

    @Override
    public void onTrackCoverClick(int pos, Track track, PaletteImageView cover) {
        // The row's cover view is handed to AlbumActivity.launch together with the album id.
        AlbumActivity.launch(this, track.info.albumId, cover);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putLong("index", pos);
        analytics.logEvent("playlist_track_album_open", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the last stored state so the three views match currentViewState when the
        // screen returns.
        setViewState(currentViewState);
    }
}
