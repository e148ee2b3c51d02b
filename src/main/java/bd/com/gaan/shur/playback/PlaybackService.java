/*
 * Session commands arrive in SessionCallback, which turns them into ExoPlayer calls and keeps the
 * queue list in step with the player's media items, mirroring each add, remove and move at the
 * same index. PlayerListener sends the player's changes back to the session as metadata, playback
 * state, repeat and shuffle, and drives the half-second position runnable. The player is built
 * lazily on the main looper, which it shares with the handler, so player callbacks, the position
 * runnable and the posted rating results all run on one thread. Track lookups go through the
 * signed-in session's track repository, and onStartCommand accepts only the queue-reorder intent.
 */
package bd.com.gaan.shur.playback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.convert.TrackRepository;
import app.data.Track;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.api.GaanService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays the queue: streams each track from its url, or reads its download, with ExoPlayer and
 * publishes the current track, the playback state (every half second while playing), the queue,
 * repeat and shuffle on its media session. A queue item's id is its track's id, so a track is in
 * the queue at most once. A heart rating marks the playing track favourite or not on the server.
 */
public class PlaybackService extends MediaBrowserServiceCompat {
    /** The queue's track ids, in order: extra of a play request and of the queue-replace intent. */
    public static final String EXTRA_QUEUE_ITEMS = "bd.com.gaan.shur.queue.items";
    /** With action INSERT_OR_EDIT: put the queue in the order of EXTRA_QUEUE_ITEMS. */
    public static final String EXTRA_QUEUE_REPLACE = "bd.com.gaan.shur.queue.replace";
    /**
     * 500 ms gives two state updates a second while playing.
     */
    private static final long POSITION_INTERVAL_MS = 500;
    /**
     * Advertised with every published state, so controllers offer exactly these commands.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_SET_REPEAT_MODE | PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
            | PlaybackStateCompat.ACTION_SET_RATING;

    /**
     * Main looper, the same one the player is built on, so the runnable and posted callbacks never
     * race player callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index i here is media item i in the player; current() and publishState depend on that
     * pairing.
     */
    private final List<Track> queue = new ArrayList<>();
    private MediaSessionCompat session;
    private ExoPlayer player;

    /**
     * Publishes, then reschedules itself; onIsPlayingChanged starts and stops it and onDestroy
     * removes it.
     */
    private final Runnable positionUpdate = new Runnable() {
        @Override
        public void run() {
            publishState();
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    /** What the session shows of a track; its media id is "track:<id>". */
    public static MediaDescriptionCompat describe(Track track) {
        // A track without an image url gets no icon instead of parsing a null url.
        return new MediaDescriptionCompat.Builder()
                .setMediaId(track.mediaId.toString())
                .setTitle(track.title)
                .setSubtitle(track.subtitle)
                .setDescription(track.byline)
                .setIconUri(track.imageUrl == null ? null : Uri.parse(track.imageUrl))
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "PlaybackService");
        // Lets controllers send add and remove queue item commands, handled by onAddQueueItem and
        // onRemoveQueueItem.
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        // Heart ratings reach onSetRating, which turns them into favourite calls.
        session.setRatingType(RatingCompat.RATING_HEART);
        session.setCallback(new SessionCallback());
        // A first state of NONE with the actions lets controllers see the supported commands
        // before anything plays.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 0).setActions(ACTIONS).build());
        setSessionToken(session.getSessionToken());
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, and onLoadChildren returns nothing under it, so the
        // service offers no browsing.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(Collections.emptyList());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an INSERT_OR_EDIT intent carrying the replace extra reorders; any other start
        // intent is ignored.
        if (intent != null && Intent.ACTION_INSERT_OR_EDIT.equals(intent.getAction())
                && intent.hasExtra(EXTRA_QUEUE_REPLACE)) {
            long[] ids = intent.getLongArrayExtra(EXTRA_QUEUE_ITEMS);
            if (ids != null) {
                reorder(ids);
            }
        }
        // After being killed the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removed first so the runnable cannot fire after the player is released.
        handler.removeCallbacks(positionUpdate);
        if (player != null) {
            player.release();
        }
        session.release();
        super.onDestroy();
    }

    private ExoPlayer player() {
        // Built on first use: by play, adding a queue item, or setting repeat or shuffle mode.
        if (player == null) {
            // a downloaded track is read from the download cache, any other streams from its url
            CacheDataSource.Factory source = new CacheDataSource.Factory()
                    .setCache(((AppComponent) ComponentHolder.get()).downloadCache())
                    .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(this))
                    .setCacheWriteDataSinkFactory(null);
            // Audio focus is handled by the player (the true flag), and becoming noisy, such as
            // headphones being unplugged, pauses it.
            player = new ExoPlayer.Builder(this)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(source))
                    .setLooper(Looper.getMainLooper())
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(), true)
                    .setHandleAudioBecomingNoisy(true)
                    .build();
            player.addListener(new PlayerListener());
        }
        return player;
    }

    private static TrackRepository repository() {
        // No session means no repository; callers then resolve no tracks.
        AppComponent.SessionComponent user = ((AppComponent) ComponentHolder.get()).sessionManager().session;
        return user == null ? null : user.trackRepository();
    }

    private static MediaItem mediaItem(Track track) {
        // Same media id as describe, so session and player name a track alike.
        return new MediaItem.Builder().setMediaId(track.mediaId.toString()).setUri(track.url).build();
    }

    /**
     * Linear scan by track id; ids are unique in the queue, so the first match is the only one,
     * and -1 means absent.
     */
    private int indexOf(long trackId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).id == trackId) {
                return i;
            }
        }
        return -1;
    }

    private Track current() {
        // The bound check turns any player index with no matching queue entry, such as one for an
        // empty queue, into null.
        int index = player == null ? -1 : player.getCurrentMediaItemIndex();
        return index >= 0 && index < queue.size() ? queue.get(index) : null;
    }

    /** Makes these tracks the queue and plays the one with the start id. */
    private void play(long startId, long[] ids) {
        // Unresolved ids are dropped, as is a track equal to one already taken. The start index
        // counts only kept tracks: ids [7, 3, 9] with start 9 and 3 unresolved give tracks [7, 9]
        // and start 1.
        TrackRepository repository = repository();
        List<Track> tracks = new ArrayList<>();
        List<MediaItem> items = new ArrayList<>();
        int start = -1;
        for (long id : ids) {
            Track track = repository == null ? null : repository.getTrack(id, false);
            if (track != null && !tracks.contains(track)) {
                if (id == startId) {
                    start = tracks.size();
                }
                tracks.add(track);
                items.add(mediaItem(track));
            }
        }
        // The start track did not resolve, or there is no repository, so the current queue and
        // playback are left untouched.
        if (start < 0) {
            return;
        }
        // The queue is replaced before the player gets its items, so current(), called from the
        // transition callback, indexes the new queue.
        queue.clear();
        queue.addAll(tracks);
        session.setActive(true);
        publishQueue();
        ExoPlayer player = player();
        // Starts at position 0 of the start track.
        player.setMediaItems(items, start, 0);
        player.prepare();
        player.play();
    }

    /** Puts the queued tracks in the order of these ids without stopping the current one. */
    private void reorder(long[] ids) {
        // to counts the front positions already settled. Each listed id found at or after to is
        // moved there in both queue and player, while ids not queued (-1) or already placed (from
        // < to) are skipped. Queue [A, B, C] with ids [C, A]: C moves from 2 to 0 giving [C, A,
        // B], then A is already at 1, so unlisted B stays last. Moving items does not interrupt
        // the current one.
        int to = 0;
        for (long id : ids) {
            int from = indexOf(id);
            if (from >= to) {
                queue.add(to, queue.remove(from));
                player.moveMediaItem(from, to);
                to++;
            }
        }
        publishQueue();
    }

    private void publishQueue() {
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        for (Track track : queue) {
            // The queue item id is the track id, which publishState reports as the active item and
            // onSkipToQueueItem looks up.
            items.add(new MediaSessionCompat.QueueItem(describe(track), track.id));
        }
        session.setQueue(items);
    }

    private void publishMetadata() {
        Track track = current();
        if (track == null) {
            // Clears what the session shows when no track is current.
            session.setMetadata(null);
            return;
        }
        MediaDescriptionCompat description = describe(track);
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, description.getMediaId())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.albumName)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, track.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, track.subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, track.byline)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, track.imageUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, track.imageUrl)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.info.duration)
                .putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating(track.info.isFav))
                .build());
    }

    private void publishState() {
        // Built afresh each time, so an error message from an earlier state does not linger once
        // the player clears it.
        PlaybackStateCompat.Builder state = new PlaybackStateCompat.Builder().setActions(ACTIONS);
        Track track = current();
        if (track != null) {
            state.setActiveQueueItemId(track.id);
        }
        PlaybackException error = player.getPlayerError();
        if (error != null) {
            // Reported while the player holds an error; stateOf then maps its idle state to
            // STATE_ERROR.
            state.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, error.getMessage());
        }
        state.setBufferedPosition(player.getBufferedPosition());
        // Position and speed let controllers move the position along between the half-second
        // updates.
        state.setState(stateOf(player), player.getCurrentPosition(), player.getPlaybackParameters().speed);
        session.setPlaybackState(state.build());
    }

    /**
     * Buffering or ready with play-when-ready false both show PAUSED; buffering with it true shows
     * BUFFERING, ready shows PLAYING; ended shows STOPPED; idle shows ERROR if the player holds an
     * error and NONE otherwise.
     */
    private static int stateOf(Player player) {
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                return player.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_READY:
                return player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
                return player.getPlayerError() != null ? PlaybackStateCompat.STATE_ERROR : PlaybackStateCompat.STATE_NONE;
        }
    }

    private final class PlayerListener implements Player.Listener {
        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            // Metadata comes first so the session shows the new track. The repository call with
            // true has its result discarded and is made only for its effect in the repository.
            publishMetadata();
            Track track = current();
            TrackRepository repository = repository();
            if (track != null && repository != null) {
                repository.getTrack(track.id, true);
            }
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
            // Runs after every batch of player events, so any change, including errors and seeks,
            // republishes the state.
            publishState();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Removing first keeps at most one pending runnable; it is rescheduled only while
            // playing.
            handler.removeCallbacks(positionUpdate);
            if (isPlaying) {
                handler.postDelayed(positionUpdate, POSITION_INTERVAL_MS);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Player repeat mapped to the session's; anything other than ONE or ALL shows NONE.
            session.setRepeatMode(repeatMode == Player.REPEAT_MODE_ONE ? PlaybackStateCompat.REPEAT_MODE_ONE
                    : repeatMode == Player.REPEAT_MODE_ALL ? PlaybackStateCompat.REPEAT_MODE_ALL
                    : PlaybackStateCompat.REPEAT_MODE_NONE);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            session.setShuffleMode(shuffleModeEnabled ? PlaybackStateCompat.SHUFFLE_MODE_ALL
                    : PlaybackStateCompat.SHUFFLE_MODE_NONE);
        }
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Without a queue extra, the request plays just this track as a one-track queue.
            long id = Track.toMediaId(mediaId).id;
            long[] ids = extras == null ? null : extras.getLongArray(EXTRA_QUEUE_ITEMS);
            play(id, ids == null ? new long[] {id} : ids);
        }

        @Override
        public void onPlay() {
            if (player != null && !queue.isEmpty()) {
                // At the end of the queue play alone would not restart it, so this seeks to the
                // first item's start.
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    player.seekToDefaultPosition(0);
                }
                // Needed after onStop or an error, which leave the player idle.
                player.prepare();
                player.play();
            }
        }

        @Override
        public void onPause() {
            if (player != null) {
                player.pause();
            }
        }

        @Override
        public void onStop() {
            if (player != null) {
                // Leaves the player idle with its items; onPlay prepares it again.
                player.stop();
            }
        }

        @Override
        public void onSeekTo(long position) {
            if (player != null) {
                player.seekTo(position);
            }
        }

        @Override
        public void onSkipToNext() {
            if (player != null) {
                player.seekToNext();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (player != null) {
                // The player may restart the current track instead of moving back, depending on
                // how far in it is.
                player.seekToPrevious();
            }
        }

        @Override
        public void onSkipToQueueItem(long id) {
            // The queue item id is a track id, so the index comes from the queue.
            int index = indexOf(id);
            if (index >= 0) {
                player.seekToDefaultPosition(index);
            }
        }

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
            TrackRepository repository = repository();
            long id = Track.toMediaId(description.getMediaId()).id;
            Track track = repository == null ? null : repository.getTrack(id, false);
            // Unresolved tracks and tracks already queued are ignored, keeping track ids unique in
            // the queue.
            if (track == null || indexOf(id) >= 0) {
                return;
            }
            queue.add(track);
            player().addMediaItem(mediaItem(track));
            // The first item also activates the session and prepares the player, but does not
            // start playback.
            if (queue.size() == 1) {
                session.setActive(true);
                player.prepare();
            }
            publishQueue();
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
            int index = indexOf(Track.toMediaId(description.getMediaId()).id);
            if (index >= 0) {
                // Same index from both lists, which stay paired.
                queue.remove(index);
                player.removeMediaItem(index);
                publishQueue();
            }
        }

        @Override
        public void onSetRating(RatingCompat rating) {
            // The rating applies to whichever track is current, not to a track named in the
            // rating.
            Track track = current();
            if (track == null) {
                return;
            }
            boolean favourite = rating.hasHeart();
            GaanService service = ((AppComponent) ComponentHolder.get()).gaanService();
            Call<Void> call = favourite ? service.setTrackFavorite(track.id) : service.setTrackUnfavorite(track.id);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    if (response.isSuccessful()) {
                        // Posted to the main handler so the track and metadata are changed on the
                        // player's thread; a non-successful response changes nothing.
                        handler.post(() -> {
                            track.info.isFav = favourite;
                            // Republishes only if the rated track is still the one playing.
                            if (track == current()) {
                                publishMetadata();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    ((AppComponent) ComponentHolder.get()).logReporter().logException(t);
                }
            });
        }

        @Override
        public void onSetRepeatMode(int repeatMode) {
            // Session NONE becomes OFF and ONE stays ONE; any other mode becomes ALL.
            player().setRepeatMode(repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE ? Player.REPEAT_MODE_ONE
                    : repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE ? Player.REPEAT_MODE_OFF
                    : Player.REPEAT_MODE_ALL);
        }

        @Override
        public void onSetShuffleMode(int shuffleMode) {
            // Any shuffle mode other than NONE turns shuffle on.
            player().setShuffleModeEnabled(shuffleMode != PlaybackStateCompat.SHUFFLE_MODE_NONE);
        }
    }
}
