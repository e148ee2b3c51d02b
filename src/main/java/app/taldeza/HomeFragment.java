package app.taldeza;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import app.data.Album;
import app.data.Artist;
import app.data.ContentItem;
import app.data.Playlist;
import app.data.Track;
import app.home.feed.HomeAdapter;
import app.home.feed.HomeSpanSizeLookup;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.music.client.core.di.SessionManager;
import app.music.client.core.util.FeatureFlags;
import app.music.client.core.viewmodel.HomeViewModel;
import app.premium.model.Section;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.model.premium.Subscription;
import bd.com.gaan.shur.ui.AlbumActivity;
import bd.com.gaan.shur.ui.ArtistActivity;
import bd.com.gaan.shur.ui.HomeActivity;
import bd.com.gaan.shur.ui.PlaylistActivity;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.util.ShareUtils;
import common.util.AppUtils;
import lib.app.base.main.model.premium.SubscriptionDefaults;

/**
 * The home feed: the cards of /gaan/home as rows of a grid (HomeAdapter), with the subscription
 * prompt while the user has no subscription and native ad rows where adverts are on. Taps open the
 * album, artist, playlist and list screens, or play a track.
 */
public class HomeFragment extends Fragment implements HomeAdapter.HomeListener {
    /** An ad row follows every this many cards. */
    static final int AD_INTERVAL = 4;

    public Analytics analytics;
    public SessionManager sessionManager;
    /**
     * Starts at the default rather than null, so show() can read subscription.active before the
     * first update arrives.
     */
    public Subscription subscription = SubscriptionDefaults.DEFAULT;
    public HomeViewModel viewModel;
    public HomeAdapter adapter;
    public NativeAdsManager adsManager;

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public View errorView;
    public TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        progressBar = v.findViewById(R.id.progress);
        recyclerView = v.findViewById(R.id.list);
        errorView = v.findViewById(R.id.error);
        errorText = v.findViewById(R.id.error_text);
        // viewModel is set in onViewCreated, which runs before any tap can reach this.
        v.findViewById(R.id.retry).setOnClickListener(view -> viewModel.load());
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        AppComponent appComponent = ComponentHolder.get();
        analytics = new Analytics(appComponent.analytics());
        sessionManager = appComponent.sessionManager();
        Context context = getContext();

        // For example, 1080 px at density 2.625: 512 dp is 1344 px, and 1080 / 1344 is 0, raised
        // to 1, giving 6 spans. At 2048 px and density 2, the result is 2 × 6 = 12.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Six spans per 512 dp of width, at least six: grid tiles take two spans.
        int spanCount = 6 * Math.max(1, metrics.widthPixels / (int) (512 * metrics.density));

        // The ad manager is there for the ad rows; it loads only where adverts are on.
        adsManager = new NativeAdsManager(context, getString(R.string.home_ad_placement), 1);
        adapter = new HomeAdapter(context, spanCount, metrics.widthPixels, adsManager, this);
        if (FeatureFlags.isAdvertActive(sessionManager, "home")) {
            adsManager.setListener(new AdsListener(adapter));
            adsManager.loadAds();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        // The span size of each row is looked up through the adapter.
        layoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(adapter));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // The view model outlives the view, so a recreated view reuses a loaded or loading feed
        // instead of fetching again.
        if (viewModel.feed.getValue() == null) {
            viewModel.load();
        }
        // Bound to the view's lifecycle, so a replaced view does not leave an observer writing to
        // old views.
        viewModel.feed.observe(getViewLifecycleOwner(), feed -> show());
        // The prompt and the ad rows depend on the subscription: the feed is redrawn when it changes.
        sessionManager.session.subscriptionRepository().getSubscription(false);
        sessionManager.session.subscriptionRepository().monitor().observe(getViewLifecycleOwner(), s -> {
            subscription = s;
            show();
        });
    }

    /** Shows the feed's state: the spinner while it loads, the rows once loaded, else the error and a retry. */
    void show() {
        Resource<List<ContentItem>> feed = viewModel.feed.getValue();
        // There is no value before the first load starts. The subscription observer can run first
        // and simply returns here.
        if (feed == null) {
            return;
        }
        progressBar.setVisibility(feed.isLoading() ? View.VISIBLE : View.GONE);
        errorView.setVisibility(feed.isFailure() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(feed.isSuccess() ? View.VISIBLE : View.GONE);
        if (feed.isFailure()) {
            errorText.setText(ShareUtils.getErrorMessage(feed, getContext()));
        } else if (feed.isSuccess()) {
            // The prompt row is wanted only with premium on and no active subscription. The ad
            // flag is read again on each redraw.
            adapter.items = toSections(feed.data, FeatureFlags.isPremiumEnabled() && !subscription.active,
                    FeatureFlags.isAdvertActive(sessionManager, "home"));
            // The whole list is replaced, so every row is rebound.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The feed's rows, card by card: lists of artists and albums as a header, their tiles and a more
     * row; an album carousel, a featured album, a single track, editorial playlists and a sideways
     * playlist list as one row each (each track of a track list as a single-track row); the
     * subscription prompt when asked for; an ad row after every AD_INTERVAL cards when asked for.
     */
    public static List<Section> toSections(List<ContentItem> items, boolean prompt, boolean ads) {
        List<Section> sections = new ArrayList<>();
        // Counts cards that produced rows, including a track list with no tracks. Skipped cards (a
        // prompt not asked for, an unknown type) neither count nor add an ad.
        int cards = 0;
        for (ContentItem item : items) {
            switch (item.type) {
                case 1:
                    // Kinds 1, 2 and 3 take only the first entry of their list; an empty list
                    // throws here.
                    sections.add(new Section(1, item, 0, item.artists.get(0), null, null, null, null, null, 0));
                    break;
                case 2:
                    sections.add(new Section(51, item, 0, null, item.albums.get(0), null, null, null, null, 0));
                    break;
                case 3:
                    sections.add(new Section(52, item, 0, null, null, item.tracks.get(0), null, null, null, 0));
                    break;
                case 4:
                    sections.add(Section.header(item));
                    for (int i = 0; i < item.albums.size(); i++) {
                        // The album's index within its card goes last; every other row passes 0.
                        sections.add(new Section(2, item, 0, null, item.albums.get(i), null, null, null, null, i));
                    }
                    sections.add(Section.more(item));
                    break;
                case 5:
                    // The carousel carries its album count and the whole list in a single row.
                    sections.add(new Section(5, item, item.albums.size(), null, null, null, null, item.albums, null, 0));
                    break;
                case 6:
                    for (Track track : item.tracks) {
                        sections.add(new Section(52, item, 0, null, null, track, null, null, null, 0));
                    }
                    break;
                case 7:
                    if (!prompt) {
                        // continue, not break: the unused prompt card does not count toward the ad
                        // interval.
                        continue;
                    }
                    sections.add(new Section(91, item, 0, null, null, null, null, null, null, 0));
                    break;
                case 8:
                    sections.add(Section.header(item));
                    for (Artist artist : item.artists) {
                        sections.add(new Section(1, item, 0, artist, null, null, null, null, null, 0));
                    }
                    sections.add(Section.more(item));
                    break;
                case 9:
                    for (Playlist playlist : item.playlists) {
                        sections.add(new Section(4, item, 0, null, null, null, playlist, null, null, 0));
                    }
                    break;
                case 10:
                    sections.add(new Section(7, item, item.playlists.size(), null, null, null, null, null, item.playlists, 0));
                    break;
                default:
                    continue;
            }
            cards++;
            // With ads on, nine counted cards give ad rows after the 4th and 8th cards, and none
            // at the end.
            if (ads && cards % AD_INTERVAL == 0) {
                // An ad row carries no card.
                sections.add(new Section(6, null, 0, null, null, null, null, null, null, 0));
            }
        }
        return sections;
    }

    /** An album tile, carousel album or featured album: opens the album. */
    public void onAlbumItemClick(int position, ContentItem info, int albumIndex, Album album, PaletteImageView cover) {
        AlbumActivity.launch(getActivity(), album.id, cover);
        Bundle bundle = analytics.item(position, info, "album", album.id);
        // The album's place in its card's list, added to the shared item parameters.
        bundle.putLong("album_index", albumIndex);
        analytics.firebaseAnalytics.logEvent("home_list_album_open", bundle);
    }

    public void onArtistItemClick(int position, ContentItem info, Artist artist) {
        ArtistActivity.launch(getActivity(), artist.id);
        analytics.firebaseAnalytics.logEvent("home_list_artist_open", analytics.item(position, info, "artist", artist.id));
    }

    public void onPlaylistItemClick(int position, ContentItem info, Playlist playlist) {
        PlaylistActivity.launch(getActivity(), playlist.id);
        analytics.firebaseAnalytics.logEvent("home_list_playlist_open", analytics.item(position, info, "playlist", playlist.id));
    }

    /** Plays the track alone; one the server does not let the user play opens the subscription flow instead. */
    public void onTrackItemClick(int position, ContentItem info, Track track) {
        // Plays alone (null queue) from source 8; the host must be a HomeActivity for this cast.
        if (track.isPlayable(true)) {
            ((HomeActivity) getActivity()).playbackManager.playMediaId(track, null, 8);
        } else {
            AppUtils.launchSubscriptionFlow(getContext(), R.string.home_track_locked);
        }
        // Logged for locked tracks too, whichever branch ran.
        analytics.firebaseAnalytics.logEvent("home_list_track_play", analytics.item(position, info, "track", track.id));
    }

    /** The feed's analytics: firebaseAnalytics, and the parameters of a tapped item. */
    public static final class Analytics {
        public final FirebaseAnalytics firebaseAnalytics;

        Analytics(FirebaseAnalytics firebaseAnalytics) {
            this.firebaseAnalytics = firebaseAnalytics;
        }

        /** The item's id and kind, and its card's title and feed position. */
        Bundle item(int position, ContentItem info, String variant, long id) {
            Bundle bundle = new Bundle();
            bundle.putLong("item_id", id);
            bundle.putString("item_name", info.title);
            bundle.putString("item_variant", variant);
            // The card's feed position; item_id is the tapped item's own id.
            bundle.putLong("index", position);
            return bundle;
        }
    }

    /** Redraws the feed once ads are loaded, so the first ad row shows one. */
    static final class AdsListener implements NativeAdsManager.Listener {
        final HomeAdapter adapter;

        AdsListener(HomeAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onAdsLoaded() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onAdError(AdError error) {
            // no ad: the ad rows stay empty
        }
    }
}
