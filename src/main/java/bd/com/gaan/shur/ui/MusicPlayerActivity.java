/*
 * Runs the now-playing screen for a media session. onCreate binds the views and attaches helper
 * listeners. controllerCallback and restoreControllerState then copy the session's metadata,
 * playback state, repeat and shuffle modes and queue onto those views. Seek bar progress drives
 * which lyric line is current and where the lyric list scrolls. Lyrics and blurred background art
 * appear only for tracks whose repository entry has lyrics, and the shared static flag
 * ShareUtils.isLyricsShowing records whether the lyric panel is open. Queue edits go to the
 * controller or to PlaybackService, and playlist screens report back through onActivityResult. The
 * callback is registered when the controller connects and removed when it disconnects.
 */
package bd.com.gaan.shur.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.playback.GaanDownloadService;
import bd.com.gaan.shur.playback.PlaybackService;
import bd.com.gaan.shur.ui.view.CenteringRecyclerView;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;

import com.bidyut.tech.ui.RepeatModeButton;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import lib.media.player.app.model.MediaId;
import app.data.Track;
import lib.media.player.app.ui.AddToPlaylistObserver;
import lib.media.player.app.ui.AutoPlaySwitchListener;
import app.taldeza.BaseMediaActivity;
import lib.media.player.app.ui.ConvertToPlaylistClickListener;
import lib.media.player.app.ui.CreatePlaylistObserver;
import lib.media.player.app.ui.FavoriteClickListener;
import lib.media.player.app.ui.LyricButtonClickListener;
import lib.media.player.app.ui.LyricsAutoScrollTouchListener;
import lib.media.player.app.ui.LyricsLoadTask;
import lib.media.player.app.ui.LyricsManualTouchListener;
import lib.media.player.app.ui.LyricsUnavailableTouchListener;
import lib.media.player.app.ui.MoreClickListener;
import lib.media.player.app.ui.NextClickListener;
import lib.media.player.app.ui.PlayActionClickListener;
import lib.media.player.app.ui.PlayerAdvertRunnable;
import lib.media.player.app.ui.PlayerCoverListener;
import lib.media.player.app.ui.PlayerShareClickListener;
import lib.media.player.app.ui.PreviousClickListener;
import lib.media.player.app.ui.QueueClearClickListener;
import lib.media.player.app.ui.QueueToggleClickListener;
import lib.media.player.app.ui.QueueTracksTask;
import lib.media.player.app.ui.RepeatClickListener;
import lib.media.player.app.ui.ShuffleClickListener;
import app.home.feed.LyricAdapter;
import app.home.feed.QueueAdapter;
import app.home.feed.QueueDiffCallback;
import app.premium.ui.CenterScrollRunnable;
import app.ui.overflow.OverflowDialog;
import app.music.client.core.util.FeatureFlags;
import bd.com.gaan.shur.util.ShareUtils;
import common.util.AppUtils;
import lib.media.player.app.viewmodel.PlayerViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

/**
 * Passed to QueueAdapter as its listener and used as the OverflowDialog listener. Each dialog
 * action first resolves a Track, either from the dialog itself or from the queue item's media id.
 */
public class MusicPlayerActivity extends BaseMediaActivity implements QueueAdapter.QueueItemListener, OverflowDialog.OverflowListener {

    public static final int DEFAULT_FLAGS = 0;
    
    // Extracted ids for comparison
    public MediaId currentMediaId;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. While it is set,
     * updatePlaybackState leaves the seek bar and time text alone, so the thumb does not jump away
     * from the user's finger.
     */
    public boolean isSeeking;

    // UI related variables
    public ConstraintLayout contentLayout;
    public PaletteImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;
    public ImageButton playPauseButton;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public SeekBar seekBar;
    public ImageButton shuffleButton;
    public RepeatModeButton repeatButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageButton shareButton;
    public ImageButton favButton;
    public ImageView moreImage;
    public ImageButton queueToggleButton;
    public ImageButton queueClearButton;
    public ImageButton convertToPlaylistButton;
    public RecyclerView queueList;
    public QueueAdapter queueAdapter;
    public ItemTouchHelper itemTouchHelper;
    public Handler handler;
    public InterstitialAd interstitialAd;
    /**
     * Pixel width of the default display, read once in onCreate and passed to ImageUtils as the
     * target size for cover and background art.
     */
    public int screenWidth;
    /**
     * Blur step in the background-art transform chain, run after CenterCrop and before
     * fadeTransform.
     */
    public Transformation<Bitmap> coverTransform;
    /**
     * Darkening filter laid over the blurred background art so lyric text stays readable on top of
     * it.
     */
    public Transformation<Bitmap> fadeTransform;
    public boolean isHighMemoryDevice;
    public ImageButton lyricButton;
    public CenteringRecyclerView lyricRecyclerView;
    public LyricAdapter lyricAdapter;
    public SwitchCompat autoPlaySwitch;
    public AppCompatImageView fadedCover;
    /**
     * Holds lyricsAvailable, which the seek listener reads on every progress change to choose a
     * lyric touch mode. It comes from ViewModelProvider, so the same instance survives
     * configuration changes.
     */
    public PlayerViewModel viewModel;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_playing);

        // Root ConstraintLayout whose constraints transitionToLayout replaces when the queue panel
        // opens or closes.
        contentLayout = findViewById(R.id.content);
        coverImage = findViewById(R.id.player_cover);
        titleText =  findViewById(R.id.player_title);
        subtitleText =  findViewById(R.id.player_subtitle);
        playPauseButton =  findViewById(R.id.player_action);
        previousButton =  findViewById(R.id.player_previous);
        nextButton =  findViewById(R.id.player_next);
        seekBar =  findViewById(R.id.player_seek);
        shuffleButton =  findViewById(R.id.player_shuffle);
        repeatButton =  findViewById(R.id.player_repeat);
        currentTimeText =  findViewById(R.id.current_time);
        totalTimeText =  findViewById(R.id.total_time);
        shareButton =  findViewById(R.id.player_share);
        favButton =  findViewById(R.id.player_fav);
        moreImage =  findViewById(R.id.player_more);
        queueToggleButton =  findViewById(R.id.queue_toggle);
        queueClearButton =  findViewById(R.id.queue_clear);
        convertToPlaylistButton =  findViewById(R.id.convert_to_playlist);
        queueList =  findViewById(R.id.list);
        lyricButton=findViewById(R.id.player_lyric);
        lyricRecyclerView=findViewById(R.id.lyricRecyclerView);
        autoPlaySwitch=findViewById(R.id.autoPlaySwitch);
        fadedCover=findViewById(R.id.faded_cover);

        // Stored as the inverse of the low-RAM check.
        isHighMemoryDevice = !ShareUtils.isLowRamDevice(this);

        // No-argument Handler bound to the main thread's looper. The delayed advert runnable is
        // posted to it, and onPause clears it.
        handler = new Handler();
        coverTransform = new BlurTransformation();
        // Alpha 144 out of 255 makes the ourBlack overlay a little more than half opaque.
        fadeTransform = new ColorFilterTransformation(ColorUtils.setAlphaComponent(ContextCompat.getColor(this, R.color.ourBlack), 144));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Uses the default display's full pixel width, whatever the view size.
        screenWidth = displayMetrics.widthPixels;

        // Scoped to this activity.
        viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);



        // Set up listeners
        autoPlaySwitch.setOnCheckedChangeListener(new AutoPlaySwitchListener(this));

        coverImage.setListener(new PlayerCoverListener(this));

        playPauseButton.setOnClickListener(new PlayActionClickListener(this));

        previousButton.setOnClickListener(new PreviousClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        shuffleButton.setOnClickListener(new ShuffleClickListener(this));

        repeatButton.setOnClickListener(new RepeatClickListener(this));

        // onProgressChanged runs both for user drags and for setProgress calls from
        // updatePlaybackState. Lyric syncing therefore follows playback as well as manual seeks.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last progress, in ms, set by the user's drag. It is sent as the seek target on
            // release and starts at 0.
            public int lastTouchProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Programmatic updates arrive with fromUser false and must not overwrite the drag
                // target.
                if (fromUser) {
                    // We are moving the slider around, record last 'touch' position
                    lastTouchProgress = progress;
                }

                //Sync of lyric and seek bar
                if(viewModel.lyricsAvailable) {

                    // Auto mode: the current line follows playback and the list scrolls to it.
                    // Otherwise the list only gets the manual touch listener.
                    if (autoPlaySwitch.isChecked()) {
                        // The touch listener is set again on every progress update, so toggling
                        // the switch takes effect on the next tick.
                        lyricRecyclerView.setOnTouchListener(LyricsAutoScrollTouchListener.INSTANCE);

                        LyricAdapter adapter = lyricAdapter;


                        // Advance currentIndex to the next one when we reach the next
                        if (!adapter.lyrics.isEmpty()) {
                            // Moves forward by at most one line per progress update: the index
                            // steps once the current line's start time (ms) has been reached.
                            // Example: lines at 0, 4000, 9000 with index 1 and progress 4200 give
                            // index 2. Past the last line it only steps back.
                            boolean greaterCurrent = adapter.currentIndex < adapter.lyrics.size()
                                    && adapter.lyrics.get(adapter.currentIndex).timeMs <= progress;
                            if (greaterCurrent) {
                                adapter.currentIndex++;
                                adapter.lastProgress = progress;
                            }
                            else if (progress < adapter.lastProgress) { // We've gone back in time
                                if (adapter.currentIndex != 0) { // and currentIndex isn't 0
                                    adapter.currentIndex--;
                                }
                            }
                        }

                        // Next comes a check of whether the current line is already on screen; the
                        // list scrolls only when it is not.
                        CenteringRecyclerView rv = lyricRecyclerView;
                        int index = lyricAdapter.currentIndex;
                        int visibleTopIndex = 0;
                        int visibleBottomIndex = 0;
                        boolean completelyVisible = false;
                        // Either check can run. The second reuses the top and bottom variables,
                        // and the line counts as shown if either check passes. With neither flag
                        // set, both results stay false and the list always scrolls.
                        if (rv.useCompletelyVisible) {
                            visibleTopIndex = rv.getFirstCompletelyVisiblePosition();
                            visibleBottomIndex = rv.getLastCompletelyVisiblePosition();
                            completelyVisible = visibleTopIndex <= index && visibleBottomIndex >= index;
                        }
                        boolean visible = false;
                        if (rv.useVisible) {
                            visibleTopIndex = rv.getFirstVisiblePosition();
                            visibleBottomIndex = rv.getLastVisiblePosition();
                            visible = visibleTopIndex <= index && visibleBottomIndex >= index;
                        }

                        if (completelyVisible || visible) { // If we are already visible
                            // Then all we need to do is notify the adapter that the current item has updated
                            lyricAdapter.notifyDataSetChanged();
                            // The return skips the notify at the end of the method, since the
                            // adapter was just notified here.
                            return; // Now we are done
                        }

                        // Otherwise, scroll to the index to be visible
                        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            // The offset from calculateCenterOffset places the current line near
                            // the middle of the list rather than at its edge.
                            linearLayoutManager.scrollToPositionWithOffset(index,
                                    rv.calculateCenterOffset(linearLayoutManager.getOrientation(), 0));
                        }
                        else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            staggeredGridLayoutManager.scrollToPositionWithOffset(index,
                                    rv.calculateCenterOffset(staggeredGridLayoutManager.getOrientation(), 0));
                            // Staggered grids also post a CenterScrollRunnable, so centring runs
                            // again once layout has happened.
                            rv.post(new CenterScrollRunnable(rv, index, staggeredGridLayoutManager));
                        } else {
                            // Any other layout manager throws here, inside the seek bar callback.
                            throw new UnsupportedOperationException("unsupported layout manager");
                        }
                    }
                    else {
                        // With auto-scroll off, the index is not advanced and the list is not
                        // scrolled; only the touch listener changes.
                        lyricRecyclerView.setOnTouchListener(LyricsManualTouchListener.INSTANCE);
                    }

                }else {
                    // For a track without lyrics the list gets the unavailable-mode touch
                    // listener.
                    lyricRecyclerView.setOnTouchListener(LyricsUnavailableTouchListener.INSTANCE);
                }

                // Runs on every progress change that did not return early, including when no
                // lyrics are loaded.
                lyricAdapter.notifyDataSetChanged();

                }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only on release, to the last dragged position. A null controller
                // skips the seek and the analytics event, but isSeeking is still cleared so
                // position updates resume.
                MediaControllerCompat controller = getController();
                if (controller != null) {
                    controller.getTransportControls().seekTo(lastTouchProgress);
                    analytics.logEvent("player_seek_to", null);
                }
                isSeeking = false;
            }
        });

        // A remote flag picks which share icon to show; the click handler is the same either way.
        if (FeatureFlags.getInstance().getBoolean("share_button_facebook")) {
            shareButton.setImageResource(R.drawable.action_share_facebook);
        } else {
            shareButton.setImageResource(R.drawable.action_share);
        }

        shareButton.setOnClickListener(new PlayerShareClickListener(this));

        favButton.setOnClickListener(new FavoriteClickListener(this));

        queueToggleButton.setOnClickListener(new QueueToggleClickListener(this));

        queueClearButton.setOnClickListener(new QueueClearClickListener(this));

        convertToPlaylistButton.setOnClickListener(new ConvertToPlaylistClickListener(this));

        // Lyric list, faded cover and auto-play switch start hidden. toggleLyrics makes them
        // appear.
        lyricRecyclerView.setVisibility(View.INVISIBLE);
        fadedCover.setVisibility(View.INVISIBLE);
        autoPlaySwitch.setVisibility(View.INVISIBLE);

        lyricAdapter = new LyricAdapter(this);
        // The off icon matches the hidden panel. The fade callbacks swap icons after each
        // animation ends.
        lyricButton.setImageResource(R.drawable.ic_lyric_off);
        lyricButton.setOnClickListener(new LyricButtonClickListener(this));

        // The activity is passed twice, in both constructor arguments.
        queueAdapter = new QueueAdapter(this, this);
        queueList.setAdapter(queueAdapter);
        queueList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // QueueSwipeCallback turns drags into reorders sent to PlaybackService and swipes into
        // removals.
        itemTouchHelper = new ItemTouchHelper(new QueueSwipeCallback());
        itemTouchHelper.attachToRecyclerView(queueList);

        // The advert is scheduled only with an allowed network and the player advert flag on. The
        // delay flag is in seconds, so 30 becomes 30000 ms. Because onPause clears the handler and
        // this runs only in onCreate, leaving the screen before the delay cancels the advert for
        // this activity instance.
        if (AppUtils.isAllowedNetworkAvailable(this) && FeatureFlags.isAdvertActive(sessionManager, "player")) {
            handler.postDelayed(new PlayerAdvertRunnable(this),
                    TimeUnit.SECONDS.toMillis(FeatureFlags.getInstance().getLong("advert_delay_seconds")));
        }
    }

    @Override
    public void onDestroy() {
        // interstitialAd is destroyed only if one was created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Passing null removes every pending runnable and message on this handler, including the
        // delayed advert.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void finish() {
        // overridePendingTransition is called right after finish so the closing animation replaces
        // the default one.
        super.finish();
        // Show close transition on finish
        overridePendingTransition(R.anim.push_front, R.anim.slide_out_to_bottom);
    }

    /**
     * Fades a view from transparent to opaque over 600 ms. Only when the animation ends is the
     * view set VISIBLE and the lyric button switched to its on icon.
     */
    public final void fadeInLyrics(final View myView) {

        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        fadeInAnimation.setDuration(600);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                myView.setVisibility(View.VISIBLE);
                lyricButton.setImageResource(R.drawable.ic_lyrics_icon);
            }

        });

        myView.startAnimation(fadeInAnimation);
    }

    /**
     * Fades a view from opaque to transparent over 600 ms. At the end the view is set INVISIBLE
     * and the lyric button shows its off icon.
     */
    public final void fadeOutLyrics(final View myView) {

        Animation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(600);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                myView.setVisibility(View.INVISIBLE);
                lyricButton.setImageResource(R.drawable.ic_lyric_off);
            }

        });

        myView.startAnimation(fadeOutAnimation);
    }

    /**
     * Flips the static ShareUtils.isLyricsShowing flag and animates the faded cover and lyric list
     * to match. The auto-play switch changes visibility at once, without animation. Each call
     * inverts the current state, so callers must know the state before calling.
     */
    public final void toggleLyrics() {

        if(ShareUtils.isLyricsShowing)
        {
            autoPlaySwitch.setVisibility(View.INVISIBLE);

            ShareUtils.isLyricsShowing=false;
            fadeOutLyrics(fadedCover);
            fadeOutLyrics(lyricRecyclerView);
        }
        else
        {
            autoPlaySwitch.setVisibility(View.VISIBLE);

            ShareUtils.isLyricsShowing=true;
            fadeInLyrics(fadedCover);
            fadeInLyrics(lyricRecyclerView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the queue panel. Only a second press leaves the screen.
        if (isQueueShowing()) {
            showQueueLayout(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registered in onMediaControllerConnected and removed in onMediaControllerDisconnected. Each
     * session change is passed to the matching update method or button.
     */
    public MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MusicPlayerActivity.this.updateMetadata(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // A null state from the session is ignored.
            if (state != null) {
                updatePlaybackState(state);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            MusicPlayerActivity.this.updateQueue(queue);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            repeatButton.setMode(repeatMode);
        }

        @Override
        public void onShuffleModeChanged(int shuffleMode) {
            // Only SHUFFLE_MODE_ALL lights the button; any other mode shows it as off.
            shuffleButton.setSelected(shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL);
        }
    };

    /**
     * Re-reads everything from the controller; getController must be non-null here. Because
     * updateMetadata skips its content block for an unchanged media id, calling this for the same
     * track refreshes only rating, duration, playback state, modes and queue.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void restoreControllerState() {
        MediaControllerCompat controller = getController();
        MediaMetadataCompat mediaMetadata = controller.getMetadata();
        // Null metadata means the session has nothing loaded, so the screen closes instead of
        // showing empty views.
        if (mediaMetadata != null) {
            updateMetadata(mediaMetadata);
            updatePlaybackState(controller.getPlaybackState());
            int repeatMode = controller.getRepeatMode();
            repeatButton.setMode(repeatMode);
            int shuffleMode = controller.getShuffleMode();
            shuffleButton.setSelected(shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL);
            updateQueue(controller.getQueue());
        } else {
            // Nothing is playing, close the player
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above the closing runs any shared-element return transition.
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    /**
     * Reads the Boolean tag that showQueueLayout sets. Before the first toggle the tag is null,
     * which counts as not showing.
     */
    public final boolean isQueueShowing() {
        Object showing = queueToggleButton.getTag();
        return showing != null && showing.equals(true);
    }

    /**
     * Metadata updates for the current track reach this method often, but the heavy UI work runs
     * only when the media id changes.
     */
    public final void updateMetadata(@Nullable MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        MediaDescriptionCompat description = metadata.getDescription();
        // Track.toMediaId parses the metadata's media id; its id field is the key for the track
        // repository lookup below.
        MediaId mediaId = Track.toMediaId(metadata);
        // The content UI is rebuilt only when the media id names another track than the one stored
        // at the end of this block, so a repeated update for the same track leaves it as it is.
        if (!mediaId.equals(currentMediaId)) {
            // Load content UI
            titleText.setText(description.getTitle());
            // Subtitle and description are joined through the two_strings format resource.
            subtitleText.setText(getString(R.string.two_strings, description.getSubtitle(), description.getDescription()));
            // The track is read from the repository by id; if there are lyrics, the lyric button
            // is shown and the lyrics view is reset. A track the repository lacks shows none.
            Track track = sessionManager.session.trackRepository().getTrack(mediaId.id, false);
            if (track != null && track.hasLyrics) {
                lyricButton.setVisibility(View.VISIBLE);
                // Setting the flag to false here means the toggleLyrics call below always flips it
                // to true. The lyric panel therefore opens on its own for every new track with
                // lyrics.
                ShareUtils.isLyricsShowing=false;
                long id=mediaId.id;
                // An id of 0 skips loading, but the panel is still toggled open.
                if(id!=0)
                {
                    // Load the lyrics on a background thread, which ends once they are loaded
                    ExecutorService lyricsExecutor = Executors.newSingleThreadExecutor();
                    lyricsExecutor.submit(new LyricsLoadTask(this, id));
                    // shutdown only stops the executor taking new work; the submitted load still
                    // runs to its end.
                    lyricsExecutor.shutdown();
                }

                toggleLyrics();



            } else {
                lyricButton.setVisibility(View.INVISIBLE);
                // An earlier track's lyrics stop following the position and their panel hides.
                viewModel.lyricsAvailable = false;
                // toggleLyrics inverts the flag, so it is called only when the panel is actually
                // open.
                if (ShareUtils.isLyricsShowing) {
                    toggleLyrics();
                }
            }
            // The more button gets the track found here, which is null when the repository lacks
            // it.
            moreImage.setOnClickListener(new MoreClickListener(this, track));

            Uri iconUri = description.getIconUri();
            // Metadata without an icon URI passes null art, and the loader shows
            // placeholder_album.
            String artUri = iconUri == null ? null : iconUri.toString();
            RequestBuilder<Drawable> imageLoader = ImageUtils.getImageLoader(this, artUri, screenWidth, R.drawable.placeholder_album).centerCrop();
            imageLoader.into(coverImage);

            // Background art
            if (track != null && track.hasLyrics) {
                // Background art is cropped first, then blurred, then darkened by fadeTransform,
                // in the order the transforms are listed.
                RequestBuilder<Drawable> bgImageLoader = ImageUtils.getImageLoader(this, screenWidth, artUri)
                        .transform(new CenterCrop(), coverTransform, fadeTransform);
                bgImageLoader.into(fadedCover);
            } else {
                // Without lyrics the background image is cleared, so no art from an earlier track
                // with lyrics shows through.
                Glide.with(this).clear(fadedCover);
            }

            // Stored only after every view has been updated, so the next call compares against the
            // track now on screen.
            currentMediaId = mediaId;
        }

        // Global state UI, on every call: a rating update comes for the same track
        RatingCompat rating = null;
        try {
            // From KitKat the bundle holds a framework Rating, which fromRating converts. On older
            // versions the parcelable is read as RatingCompat directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rating = RatingCompat.fromRating(metadata.getBundle().getParcelable(MediaMetadataCompat.METADATA_KEY_USER_RATING));
            } else {
                rating = (RatingCompat) metadata.getBundle().getParcelable(MediaMetadataCompat.METADATA_KEY_USER_RATING);
            }
        } catch (Exception e) {
            // A failed read is only logged; the heart then shows as off, as for a track
            // without a rating.
            Log.w("MediaMetadata", "Failed to retrieve a key as Rating.", e);
        }
        // The heart is lit only for a rating whose hasHeart is true; a missing or non-heart rating
        // shows it off.
        favButton.setSelected(rating != null && rating.hasHeart());

        // A missing duration reads as 0. Zero or negative values leave the previous total and seek
        // bar range unchanged. For 215000 ms the seek max becomes 215000, so progress values are
        // positions in ms and match the lyric timeMs checks.
        long duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        if (duration > 0) {
            totalTimeText.setText(ShareUtils.getDurationString(duration));
            seekBar.setMax((int) duration);
        }
    }

    /**
     * Only the playing, stopped and paused states change the play/pause icon; other states such as
     * buffering keep the current icon.
     */
    public final void updatePlaybackState(@Nullable PlaybackStateCompat state) {
        if (state == null) {
            return;
        }

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                playPauseButton.setImageResource(R.drawable.player_pause);
                break;
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                playPauseButton.setImageResource(R.drawable.player_play);
                break;
        }

        // While the user drags, the reported position is not applied; onStopTrackingTouch seeks
        // instead. setProgress here also triggers the lyric sync in the seek listener.
        if (!isSeeking) {
            long currentPosition = state.getPosition();
            currentTimeText.setText(ShareUtils.getDurationString(currentPosition));
            seekBar.setProgress((int) currentPosition);
        }
    }

    /**
     * Replaces the adapter's list and animates only the differences. A null queue is treated as an
     * empty list, which clears the view.
     */
    public final void updateQueue(@Nullable List<MediaSessionCompat.QueueItem> queueItems) {

        QueueAdapter adapter = queueAdapter;
        List<MediaSessionCompat.QueueItem> oldList = adapter.items;
        List<MediaSessionCompat.QueueItem> newList = queueItems != null ? queueItems : Collections.emptyList();
        // The new list is set before dispatchUpdatesTo, so items the adapter binds during the
        // dispatched changes come from the new list.
        adapter.items = newList;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new QueueDiffCallback(adapter, oldList, newList));
        diffResult.dispatchUpdatesTo(adapter);

        if (queueItems != null && !queueItems.isEmpty()) {
            // Hand the queue's track ids to a background task
            long[] trackIds = new long[queueItems.size()];
            for (int i = 0; i < queueItems.size(); i++) {
                // Each queue item's media id string is parsed with Track.toMediaId, and only its
                // numeric id is kept, in queue order.
                trackIds[i] = Track.toMediaId(queueItems.get(i).getDescription().getMediaId()).id;
            }
            // A new single-thread executor is made on every call; it ends once its task is done.
            ExecutorService queueExecutor = Executors.newSingleThreadExecutor();
            queueExecutor.submit(new QueueTracksTask(this, trackIds));
            queueExecutor.shutdown();
        }
    }

    /**
     * The Boolean tag set here is what isQueueShowing reads back.
     */
    public final void showQueueLayout(boolean show) {
        if (show) {
            transitionToLayout(R.layout.activity_playing_queue);
            queueToggleButton.setImageResource(R.drawable.action_close);
            queueToggleButton.setTag(true);
        } else {
            transitionToLayout(R.layout.activity_playing);
            queueToggleButton.setImageResource(R.drawable.music_queued);
            queueToggleButton.setTag(false);
        }
    }

    /**
     * Copies only the constraints from the given layout file onto the existing views. ChangeBounds
     * and Fade run together for 300 ms with an anticipate-overshoot curve of tension 1. When the
     * transition ends, restoreControllerState refreshes state from the session.
     */
    public final void transitionToLayout(@LayoutRes int layoutRes) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this, layoutRes);
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.addTransition(new Fade());
        transitionSet.setInterpolator(new AnticipateOvershootInterpolator(1));
        transitionSet.setDuration(300);
        transitionSet.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                restoreControllerState();
            }
        });
        TransitionManager.beginDelayedTransition(contentLayout, transitionSet);
        constraintSet.applyTo(contentLayout);
    }

    public final void addTrackToPlaylist(long playlistId, long trackId) {
        // The observer is tied to this activity's lifecycle, so it stops receiving results once
        // the activity is destroyed.
        playlistRepository.addTrackToPlaylist(playlistId, trackId).observe(this, new AddToPlaylistObserver(this, playlistId, trackId));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 1911 carries a name and public flag for a new playlist, built from the
            // current track plus the session queue.
            case 1911:
                if (resultCode == RESULT_OK) {
                    MediaControllerCompat controller = getController();
                    if (controller == null) {
                        return;
                    }
                    String name = data.getStringExtra("bd.com.gaan.name");
                    boolean isPublic = data.getBooleanExtra("bd.com.gaan.is_public", false);
                    ArrayList<Long> trackIds = new ArrayList<>();
                    // The current track's id goes first, followed by each item's queue id in queue
                    // order. A queue of 3 items gives 4 ids, and that count is logged as quantity.
                    trackIds.add(currentMediaId.id);
                    for (MediaSessionCompat.QueueItem queueItem : controller.getQueue()) {
                        trackIds.add(queueItem.getQueueId());
                    }
                    playlistRepository.create(name, isPublic, trackIds).observe(this, new CreatePlaylistObserver(this, name, isPublic, trackIds));
                    Bundle bundle = new Bundle();
                    bundle.putLong("quantity", trackIds.size());
                    analytics.logEvent("player_playlist_create", bundle);
                }
                break;
            // Request 2911 is the result of the SelectPlaylistActivity started in
            // onPlaylistAddClick. Missing extras default to 0.
            case 2911:
                if (resultCode == RESULT_OK) {
                    long playlistId = data.getLongExtra("bd.com.gaan.id", 0L);
                    long trackId = data.getLongExtra("bd.com.gaan.track.id", 0L);
                    addTrackToPlaylist(playlistId, trackId);
                    analytics.logEvent("player_playlist_add_track", null);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Removes the item by its description through the controller, then logs the position and
     * whether it was swiped. Without a controller nothing is removed and no toast appears.
     */
    public void removeFromQueue(MediaSessionCompat.QueueItem item, int position, boolean swiped) {
        MediaControllerCompat controller = getController();
        if (controller == null) {
            return;
        }
        controller.removeQueueItem(item.getDescription());
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", item.getQueueId());
        bundle.putInt("index", position);
        bundle.putBoolean("swiped", swiped);
        analytics.logEvent("player_queue_item_remove", bundle);
        Toast.makeText(this, R.string.queue_removed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaylistAddClick(int position, OverflowDialog dialog) {
        Track track = dialog.track;
        if (track == null) {
            MediaSessionCompat.QueueItem queueItem = dialog.queueItem;
            if (queueItem == null) {
                Log.e(logTag, "Unexpected call to add to playlist from player");
                return;
            }
            MediaId mediaId = Track.toMediaId(queueItem.getDescription().getMediaId());
            track = sessionManager.session.trackRepository().getTrack(mediaId.id, false);
            if (track == null) {
                Log.e(logTag, "No cached track data available in repository");
                return;
            }
        }
        Intent intent = new Intent(this, SelectPlaylistActivity.class).putExtra("bd.com.gaan.track.id", track.info.id);
        // Result code 2911 sends the chosen playlist back to onActivityResult.
        startActivityForResult(intent, 2911, null);
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putInt("index", position);
        analytics.logEvent("player_queue_item_playlist_add", bundle);
    }

    /**
     * Remove-from-playlist only logs an error from this screen and changes nothing.
     */
    @Override
    public void onPlaylistRemoveClick(int position, OverflowDialog dialog) {
        Log.e(logTag, "Unexpected call to remove playlist item from player");
    }

    @Override
    public void onQueueAddClick(int position, OverflowDialog dialog) {
        Log.e(logTag, "Unexpected call to add queue item from player");
    }

    /**
     * Uses the same removal path as a swipe, with swiped logged as false.
     */
    @Override
    public void onQueueRemoveClick(int position, OverflowDialog dialog) {
        MediaSessionCompat.QueueItem queueItem = dialog.queueItem;
        if (queueItem == null) {
            Log.e(logTag, "Unexpected call to remove queue item from player");
            return;
        }
        removeFromQueue(queueItem, position, false);
    }

    @Override
    public void onEditClick(int position, OverflowDialog dialog) {
        Log.e(logTag, "Unexpected call to edit item from player");
    }

    @Override
    public void onDeleteClick(int position, OverflowDialog dialog) {
        Log.e(logTag, "Unexpected call to edit item from player");
    }

    /**
     * The remove flag from the dialog is passed straight to the download service, together with
     * the result of enableDownload().
     */
    @Override
    public void onDownloadTrackClick(int position, OverflowDialog dialog, boolean remove) {
        Track track = dialog.track;
        if (track == null) {
            MediaSessionCompat.QueueItem queueItem = dialog.queueItem;
            if (queueItem == null) {
                Log.e(logTag, "Unexpected call to go to download track from player");
                return;
            }
            MediaId mediaId = Track.toMediaId(queueItem.getDescription().getMediaId());
            track = sessionManager.session.trackRepository().getTrack(mediaId.id, false);
            if (track == null) {
                Log.e(logTag, "No cached track data available in repository");
                return;
            }
        }
        GaanDownloadService.DownloadActions.downloadTrack(this, enableDownload(), track, remove);
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putInt("index", position);
        bundle.putBoolean("remove", remove);
        analytics.logEvent("player_queue_item_download", bundle);
    }

    @Override
    public void onGoToAlbumClick(int position, OverflowDialog dialog) {
        Track track = dialog.track;
        if (track == null) {
            MediaSessionCompat.QueueItem queueItem = dialog.queueItem;
            if (queueItem == null) {
                Log.e(logTag, "Unexpected call to go to album from player");
                return;
            }
            MediaId mediaId = Track.toMediaId(queueItem.getDescription().getMediaId());
            track = sessionManager.session.trackRepository().getTrack(mediaId.id, false);
            if (track == null) {
                Log.e(logTag, "No cached track data available in repository");
                return;
            }
        }

        Intent intent = AlbumActivity.getIntent(this, track.info.albumId);
        startActivity(intent, null);

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putInt("index", position);
        analytics.logEvent("player_queue_item_album_open", bundle);
    }

    @Override
    public void onGoToArtistClick(int position, OverflowDialog dialog) {
        Track track = dialog.track;
        if (track == null) {
            MediaSessionCompat.QueueItem queueItem = dialog.queueItem;
            if (queueItem == null) {
                Log.e(logTag, "Unexpected call to go to artist from player");
                return;
            }
            MediaId mediaId = Track.toMediaId(queueItem.getDescription().getMediaId());
            track = sessionManager.session.trackRepository().getTrack(mediaId.id, false);
            if (track == null) {
                Log.e(logTag, "No cached track data available in repository");
                return;
            }
        }
        // For artist id 56, open the track's first artist instead
        long artistId = track.info.artistId == 56 ? track.artists.get(0).id : track.info.artistId;
        // Opens the chosen artist screen, then logs the track id and list position.
        ArtistActivity.launch(this, artistId);
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putInt("index", position);
        analytics.logEvent("player_queue_item_artist_open", bundle);
    }

    @Override
    public void onShareClick(int position, OverflowDialog dialog) {
        Track track = dialog.track;
        if (track == null) {
            MediaSessionCompat.QueueItem queueItem = dialog.queueItem;
            if (queueItem == null) {
                Log.e(logTag, "Unexpected call to go to share track from player");
                return;
            }
            MediaId mediaId = Track.toMediaId(queueItem.getDescription().getMediaId());
            track = sessionManager.session.trackRepository().getTrack(mediaId.id, false);
            if (track == null) {
                Log.e(logTag, "No cached track data available in repository");
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", track.info.id);
        bundle.putInt("index", position);
        analytics.logEvent("player_queue_item_share", bundle);
        // The share text is formatted from the track title, artist name and uid.
        ShareUtils.shareLink(this, getString(R.string.share_track, track.title, track.artistName, track.uid));
    }

    @Override
    public void onMediaControllerConnected() {
        // The callback is registered here, when the connection is made; after that, session
        // changes start reaching the views.
        getController().registerCallback(controllerCallback);
    }

    @Override
    public void onMediaControllerDisconnected() {
        MediaControllerCompat controller = getController();
        // On disconnect the controller may already be gone, so the callback is removed only when
        // one is still available.
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
    }

    /**
     * Drags move items up or down and swipes to either side remove them. Both act on the session's
     * queue rather than on the adapter's list.
     */
    public class QueueSwipeCallback extends ItemTouchHelper.SimpleCallback {

        public QueueSwipeCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            MediaControllerCompat controller = getController();
            if (controller == null) {
                return false;
            }
            List<MediaSessionCompat.QueueItem> queue = controller.getQueue();
            if (queue == null || queue.isEmpty()) {
                return false;
            }
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps walk the dragged item to its target. For example, from 1 to 3 the
            // code swaps 1 with 2, then 2 with 3, so the item lands at 3 and the items in between
            // each move up one place.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(queue, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(queue, i, i - 1);
                }
            }
            // Send the reordered queue ids to the playback service
            Intent intent = new Intent(getApplicationContext(), PlaybackService.class)
                    .setAction(Intent.ACTION_INSERT_OR_EDIT);
            Bundle bundle = new Bundle();
            // The replace extra is set to 4, and the full reordered queue ids go with it.
            bundle.putInt(PlaybackService.EXTRA_QUEUE_REPLACE, 4);
            long[] queueIds = new long[queue.size()];
            for (int i = 0; i < queue.size(); i++) {
                queueIds[i] = queue.get(i).getQueueId();
            }
            bundle.putLongArray(PlaybackService.EXTRA_QUEUE_ITEMS, queueIds);
            MusicPlayerActivity.this.startService(intent.putExtras(bundle));
            // The adapter is not changed here; the on-screen order changes when updateQueue
            // receives a queue from the session.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            MediaControllerCompat controller = getController();
            List<MediaSessionCompat.QueueItem> items = controller.getQueue();
            if (items == null || items.isEmpty()) {
                return;
            }
            // The adapter position is used directly as an index into the controller's queue, so
            // both lists are expected to be in the same order.
            int position = viewHolder.getAdapterPosition();
            removeFromQueue(items.get(position), position, true);
        }
    }
}
