/*
 * Shows a grid built from Cell items and turns taps on it into screen launches, playback calls,
 * downloads and analytics events. onCreateView finds the progress bar and list. onActivityCreated
 * then sizes the grid from the screen, builds a SectionAdapter with this fragment as its click
 * listener, and observes both the subscription state and the view model's section list. Track
 * overflow menus open with a flag set computed here, and OverflowDialog calls back into the
 * listener methods below. Creating a playlist and adding a track to one go through
 * startActivityForResult and finish in onActivityResult, which writes through the view model's
 * library repository.
 */
package app.taldeza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.model.premium.Subscription;
import bd.com.gaan.shur.playback.GaanDownloadService;
import bd.com.gaan.shur.ui.AlbumActivity;
import bd.com.gaan.shur.ui.AlbumListActivity;
import bd.com.gaan.shur.ui.ArtistActivity;
import bd.com.gaan.shur.ui.ArtistListActivity;
import bd.com.gaan.shur.ui.CreateEditPlaylistActivity;
import bd.com.gaan.shur.ui.HomeActivity;
import bd.com.gaan.shur.ui.PlaylistActivity;
import bd.com.gaan.shur.ui.SelectPlaylistActivity;
import bd.com.gaan.shur.ui.SettingsActivity;
import bd.com.gaan.shur.ui.TrackListActivity;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.data.Album;
import app.data.Artist;
import app.data.Playlist;
import app.data.Track;
import lib.app.base.main.model.premium.SubscriptionDefaults;
import app.home.feed.PlaylistSpanSizeLookup;
import app.home.feed.SectionAdapter;
import app.ui.overflow.OverflowDialog;
import app.premium.model.Cell;
import app.music.client.core.util.FeatureFlags;
import app.music.client.core.logging.LogReporter;
import bd.com.gaan.shur.util.ShareUtils;
import common.util.AppUtils;
import lib.app.base.main.viewmodel.MyGaanViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for the adapter's rows and for each OverflowDialog it opens. Listener
 * methods for actions this screen does not offer only report a severe error.
 */
public class TaldeZaFragment extends Fragment implements SectionAdapter.ItemClickListener, OverflowDialog.OverflowListener {

    /**
     * Set in onActivityCreated, so listener methods that report errors rely on that method having
     * already run.
     */
    public LogReporter logReporter;

    /**
     * Holds the default until the subscription observer delivers a value. It is only read through
     * isSubscribed().
     */
    public Subscription subscription = SubscriptionDefaults.DEFAULT;
    /**
     * Read once from the feature flag in onActivityCreated. When false, isSubscribed() is false
     * whatever the subscription says, and onTrackMoreClick adds no download flag.
     */
    public boolean isPremium;

    public MyGaanViewModel viewModel;
    public SectionAdapter adapter;

    /**
     * Both views are looked up in onCreateView and switched by showLoading, so exactly one of them
     * is visible at a time.
     */
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        AppComponent appComponent = ComponentHolder.get();

        logReporter = appComponent.logReporter();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The grid has six span units for each 512dp of screen width, and always at least six. For
        // example, at density 2.0 and 1080px wide, an item is 1024px, 1080/1024 = 1, so maxSpan =
        // 6. At 2560px wide it is 2 * 6 = 12. At 720px the division gives 0, which is raised to 1,
        // so maxSpan is again 6.
        int itemPxSize = (int) (512 * metrics.density);
        int maxSpan = 6 * Math.max(1, (metrics.widthPixels / itemPxSize));

        isPremium = FeatureFlags.isPremiumEnabled();
        // The lambda uses adapter, which is only assigned further down. A lifecycle-bound LiveData
        // observer gets values only once the view lifecycle is at least started, which comes after
        // this method returns, so adapter is set by the first delivery.
        appComponent.sessionManager().session.subscriptionRepository().monitor()
                .observe(getViewLifecycleOwner(), subscription -> {
                    this.subscription = subscription;
                    // A subscription change affects how each row renders, so the adapter takes
                    // the new state and every item is redrawn, not only the rows whose data changed.
                    adapter.roundedCovers = isSubscribed();
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                });

        Context context = getContext();

        GridLayoutManager layoutManager = new GridLayoutManager(context, maxSpan);
        recyclerView.setLayoutManager(layoutManager);

        // The subscription state is given when the adapter is built. Later changes reach it, and
        // the rows, through the subscription observer.
        adapter = new SectionAdapter(context, maxSpan, metrics.widthPixels, AppUtils.isAllowedNetworkAvailable(context), isSubscribed(), this);
        layoutManager.setSpanSizeLookup(new PlaylistSpanSizeLookup(adapter));
        recyclerView.setAdapter(adapter);

        // ViewModelProvider returns the same MyGaanViewModel for this fragment across
        // configuration changes. So sections is only null, and reset(1) only runs, the first time.
        viewModel = new ViewModelProvider(this).get(MyGaanViewModel.class);

        if (viewModel.sections == null) {
            viewModel.reset(1);
        }

        // A local copy is kept so the observer below works on this same instance.
        MyGaanViewModel currentViewModel = viewModel;
        showLoading(true);
        // Each delivery replaces the adapter's whole item list, calls reset(0) on the view model
        // and hides the spinner. The spinner shown just before stays up until the first delivery.
        currentViewModel.sections.observe(getViewLifecycleOwner(), cells -> {
            adapter.setItems(cells);

            currentViewModel.reset(0);
            showLoading(false);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dispatches on the two private request codes used by onNewPlaylistClick and
        // onPlaylistAddClick. Any other code is ignored, and a cancelled or failed result returns
        // before the intent is read.
        switch (requestCode) {
            case REQUEST_CODE_CREATE_PLAYLIST: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                String name = intent.getStringExtra("bd.com.gaan.name");
                boolean isPublic = intent.getBooleanExtra("bd.com.gaan.is_public", false);
                // The new playlist is created with no tracks.
                List<Long> trackIds = Collections.emptyList();

                showLoading(true);
                // The result is observed with the fragment itself as owner. reset(1) runs whether
                // or not creation succeeded, and the spinner is hidden in both branches.
                viewModel.libraryRepository.create(name, isPublic, trackIds).observe(TaldeZaFragment.this, (v) -> {
                    viewModel.reset(1);
                    if (v) {
                        showLoading(false);
                        Toast.makeText(getContext(), "Playlist \"" + name + "\" was created", Toast.LENGTH_SHORT).show();
                    } else {
                        showLoading(false);
                        Toast.makeText(getContext(), "Creating playlist \"" + name + "\" failed", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            case REQUEST_CODE_ADD_TO_PLAYLIST: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Both ids fall back to 0 when the extra is missing, and they are passed on
                // unchanged.
                long playlistId = intent.getLongExtra("bd.com.gaan.id", 0L);
                long trackId = intent.getLongExtra("bd.com.gaan.track.id", 0L);
                addToPlaylist(playlistId, trackId);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAlbumClick(int index, Album album, PaletteImageView imageView) {
        AlbumActivity.launch(getActivity(), album.id, imageView);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", album.id);
        bundle.putString("item_variant", "album");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_album_open", bundle);
    }

    @Override
    public void onArtistClick(int index, Artist artist, PaletteImageView imageView) {
        ArtistActivity.launch(getActivity(), artist.id);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", artist.id);
        bundle.putString("item_variant", "artist");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_artist_open", bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(bd.com.gaan.shur.R.layout.fragment_list, viewGroup, false);

        progressBar = v.findViewById(bd.com.gaan.shur.R.id.progress);
        recyclerView = v.findViewById(bd.com.gaan.shur.R.id.list);

        return v;
    }

    @Override
    public void onDeleteClick(int index, OverflowDialog overflowDialog) {
        logReporter.logSevereError("Unexpected call to edit item from my gaan");
    }

    @Override
    public void onDownloadTrackClick(int index, OverflowDialog overflowDialog, boolean remove) {
        if (overflowDialog.track == null) {
            logReporter.logSevereError("Unexpected call to go to download track from my gaan");
            return;
        }

        GaanDownloadService.Companion.downloadTrack(getContext(), isSubscribed(), overflowDialog.track, remove);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", overflowDialog.track.info.id);
        bundle.putString("item_variant", "track");
        bundle.putLong("index", index);
        bundle.putBoolean("remove", remove);
        viewModel.analytics.logEvent("my_gaan_track_more_download", bundle);
    }

    @Override
    public void onEditClick(int index, OverflowDialog overflowDialog) {
        logReporter.logSevereError("Unexpected call to edit item from my gaan");
    }

    @Override
    public void onGoToAlbumClick(int index, OverflowDialog overflowDialog) {
        Bundle bundle = new Bundle();
        bundle.putLong("index", index);

        long albumId;
        if (overflowDialog.track != null) {
            bundle.putLong("item_id", overflowDialog.track.info.id);
            bundle.putString("item_variant", "track");
            viewModel.analytics.logEvent("my_gaan_track_more_album_open", bundle);

            albumId = overflowDialog.track.info.albumId;
        } else {
            logReporter.logSevereError("Unexpected call to go to album from my gaan");
            return;
        }

        Context context = getActivity();
        context.startActivity(AlbumActivity.getIntent(getActivity(), albumId), null);
    }

    @Override
    public void onGoToArtistClick(int index, OverflowDialog overflowDialog) {
        Bundle bundle = new Bundle();
        bundle.putLong("index", index);

        long artistId;
        if (overflowDialog.album != null) {
            bundle.putLong("item_id", overflowDialog.album.id);
            bundle.putString("item_variant", "album");
            viewModel.analytics.logEvent("my_gaan_album_more_artist_open", bundle);

            artistId = overflowDialog.album.artistId;
        } else if (overflowDialog.track != null) {
            bundle.putLong("item_id", overflowDialog.track.info.id);
            bundle.putString("item_variant", "track");
            viewModel.analytics.logEvent("my_gaan_track_more_artist_open", bundle);

            artistId = overflowDialog.track.info.artistId;
            if (artistId == 56L) {
                artistId = overflowDialog.track.artists.get(0).id;
            }
        } else {
            logReporter.logSevereError("Unexpected call to go to artist from my gaan");
            return;
        }

        ArtistActivity.launch(getActivity(), artistId);
    }

    @Override
    public void onMoreClick(int index, int more) {
        Bundle bundle = new Bundle();
        bundle.putLong("index", index);

        Context context = getActivity();
        switch (more) {
            case 1: {
                context.startActivity(new Intent(context, ArtistListActivity.class).putExtra("bd.com.gaan.artist.type", 1), null);
                bundle.putString("item_variant", "artist");
                break;
            }
            case 2: {
                context.startActivity(new Intent(context, AlbumListActivity.class).putExtra("bd.com.gaan.album.type", AlbumListActivity.TYPE_FAVOURITES), null);
                bundle.putString("item_variant", "album");
                break;
            }
            case 3: {
                context.startActivity(new Intent(context, TrackListActivity.class).putExtra("bd.com.gaan.track.type", 1), null);
                bundle.putString("item_variant", "track");
                break;
            }
            case 97: {
                context.startActivity(new Intent(context, TrackListActivity.class).putExtra("bd.com.gaan.track.type", 4), null);
                viewModel.analytics.logEvent("my_gaan_recent_open", bundle);
                return;
            }
            case 98: {
                context.startActivity(new Intent(context, TrackListActivity.class).putExtra("bd.com.gaan.track.type", 3), null);
                viewModel.analytics.logEvent("my_gaan_offline_open", bundle);
                return;
            }
            default:
                break;
        }
        viewModel.analytics.logEvent("my_gaan_fav_open", bundle);
    }

    @Override
    public void onNewPlaylistClick(int index) {
        startActivityForResult(new Intent(getContext(), CreateEditPlaylistActivity.class), REQUEST_CODE_CREATE_PLAYLIST);

        Bundle bundle = new Bundle();
        bundle.putString("item_variant", "playlist");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_playlist_create", bundle);
    }

    @Override
    public void onOtherClick(int index, int more) {
        Context context = getActivity();
        switch (more) {
            case 99: {
                context.startActivity(new Intent(context, SettingsActivity.class), null);
                viewModel.analytics.logEvent("my_gaan_settings_open", null);
                break;
            }
        }
    }

    @Override
    public void onPlaylistAddClick(int index, OverflowDialog overflowDialog) {
        if (overflowDialog.track == null) {
            logReporter.logSevereError("Unexpected call to add to playlist from my gaan");
            return;
        }

        // The track id is sent to the picker, which is expected to return it as
        // "bd.com.gaan.track.id" next to the chosen playlist id for onActivityResult.
        Intent intent = new Intent(getContext(), SelectPlaylistActivity.class)
                .putExtra("bd.com.gaan.track.id", overflowDialog.track.info.id);
        startActivityForResult(intent, REQUEST_CODE_ADD_TO_PLAYLIST);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", overflowDialog.track.info.id);
        bundle.putString("item_variant", "track");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_track_more_playlist_add", bundle);
    }

    @Override
    public void onPlaylistClick(int index, Playlist playlist) {
        PlaylistActivity.launch(getActivity(), playlist.id);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", playlist.id);
        bundle.putString("item_variant", "playlist");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_playlist_open", bundle);
    }

    @Override
    public void onPlaylistRemoveClick(int index, OverflowDialog overflowDialog) {
        logReporter.logSevereError("Unexpected call to remove playlist item from my gaan");
    }

    @Override
    public void onQueueAddClick(int index, OverflowDialog overflowDialog) {
        // Unlike the other track actions, a missing track returns here without reporting an error.
        if (overflowDialog.track == null) {
            return;
        }

        ((HomeActivity) getActivity()).playbackManager.addToQueue(overflowDialog.track);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", overflowDialog.track.info.id);
        bundle.putString("item_variant", "track");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_track_more_queue_add", bundle);

        Toast.makeText(getContext(), bd.com.gaan.shur.R.string.queue_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQueueRemoveClick(int index, OverflowDialog overflowDialog) {
        logReporter.logSevereError("Unexpected call to remove queue item from my gaan");
    }

    @Override
    public void onShareClick(int index, OverflowDialog overflowDialog) {
        if (overflowDialog.track == null) {
            logReporter.logSevereError("Unexpected call to share from my gaan");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("index", index);
        bundle.putLong("item_id", overflowDialog.track.info.id);
        bundle.putString("item_variant", "track");
        viewModel.analytics.logEvent("my_gaan_track_more_share", bundle);

        // The share text is built from the share_track string resource filled with the track's
        // title, artist name and uid.
        ShareUtils.shareLink(getActivity(), getString(bd.com.gaan.shur.R.string.share_track,
                overflowDialog.track.title, overflowDialog.track.artistName, overflowDialog.track.uid));
    }

    @Override
    public void onTrackClick(int index, Track track, PaletteImageView imageView) {
        // The playback queue holds every adapter cell that has a track, kept in adapter order,
        // with cells that have no track skipped. The tapped track is passed separately as the one
        // to start.
        ArrayList<Track> playlist = new ArrayList<>();
        for (Cell item : adapter.items) {
            Track itemTrack = item.track;
            if (itemTrack != null) {
                playlist.add(itemTrack);
            }
        }

        ((HomeActivity) getActivity()).playbackManager.playMediaId(track, playlist, 8);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putString("item_variant", "track");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_track_play", bundle);
    }

    @Override
    public void onTrackCoverClick(int index, Track track, PaletteImageView imageView) {
        AlbumActivity.launch(getActivity(), track.info.albumId, imageView);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putString("item_variant", "track");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_track_album_open", bundle);
    }

    @Override
    public void onTrackMoreClick(int index, Track track) {
        // Flags are combined bit by bit. A track not by various artists adds 4. When premium is
        // enabled, a subscribed user with downloadState 3 gets 512, and anyone else gets 256. The
        // four fixed bits 2|8|0x40|0x10 always add 90. For example, a single-artist track that is
        // downloaded by a subscriber gives 4 + 512 + 90 = 606, and a various-artists track with
        // premium off gives 90.
        int flags = 0;
        if (!track.byVariousArtists()) {
            flags |= 4;
        }

        if (isPremium) {
            if (isSubscribed() && track.downloadState == 3) {
                flags |= 512;
            } else {
                flags |= 256;
            }
        }
        flags |= 2 | 8 | 0x40 | 0x10;
        OverflowDialog.show(getParentFragmentManager(), index, track, flags, this);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putString("item_variant", "track");
        bundle.putLong("index", index);
        viewModel.analytics.logEvent("my_gaan_track_more_click", bundle);
    }

    /**
     * The repository result is observed with the fragment as owner, and each outcome shows a short
     * toast. The list is not reloaded.
     */
    public final void addToPlaylist(long playlistId, long trackId) {
        viewModel.libraryRepository.addTrackToPlaylist(playlistId, trackId).observe(this, added -> {
            if (added) {
                Toast.makeText(getContext(), "Track was added to the playlist", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Adding track to the playlist failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Showing the spinner hides the list, and hiding it shows the list again. It is called with
     * true before each load and with false when the load finishes.
     */
    public final void showLoading(boolean status) {
        if (status) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the premium feature flag is on and the latest observed subscription is
     * active. Before the first delivery it uses the default subscription.
     */
    public final boolean isSubscribed() {
        return isPremium && this.subscription.active;
    }

    /**
     * The two codes must differ, because onActivityResult tells the two flows apart only by this
     * value.
     */
    private static final int REQUEST_CODE_CREATE_PLAYLIST = 1911;
    private static final int REQUEST_CODE_ADD_TO_PLAYLIST = 2911;

}
