package app.taldeza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import app.content.convert.TrackRepository;
import app.data.Track;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.playback.PlaybackService;
import bd.com.gaan.shur.ui.MusicPlayerActivity;

/**
 * The player bar of a media screen (layout player_bar in the screen's layout) and the playback
 * commands the screen sends: it shows the current track and its play/pause button, and opens the
 * full player when tapped. Made when the screen's controller connects.
 */
public class MediaControllerHelper {
    private final BaseMediaActivity activity;
    private final MediaControllerCompat controller;
    private final View bar;
    private final TextView title;
    private final TextView subtitle;
    private final Button action;

    private final MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            showMetadata(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            showState(state);
        }
    };

    public MediaControllerHelper(BaseMediaActivity activity) {
        this.activity = activity;
        // Read once: the helper must be made while connected and serves only that controller, so a
        // new connection needs a new helper.
        this.controller = activity.getController();
        // These views must be in the screen's layout. A missing one is null, and the listener
        // calls below throw.
        bar = activity.findViewById(R.id.player_bar);
        title = activity.findViewById(R.id.player_bar_title);
        subtitle = activity.findViewById(R.id.player_bar_subtitle);
        action = activity.findViewById(R.id.player_bar_action);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer();
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        // Stays registered until disconnect() removes it.
        controller.registerCallback(callback);
    }

    /**
     * Plays the track with the list as the queue (null: the track alone). The callers pass where the
     * play came from as source (0 from search, 8 from a list); nothing reads it yet.
     */
    public void playMediaId(Track track, List<Track> queue, int source) {
        // With no queue, the track alone is the queue, and ids holds just its id.
        List<Track> tracks = queue != null ? queue : Collections.singletonList(track);
        TrackRepository repository = activity.sessionManager.session.trackRepository();
        // The played track is stored even when the given queue does not hold it.
        repository.put(Collections.singletonList(track));
        repository.put(tracks);
        // The ids keep the queue's order; a queue of three tracks gives three ids.
        long[] ids = new long[tracks.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = tracks.get(i).id;
        }
        Bundle extras = new Bundle();
        extras.putLongArray(PlaybackService.EXTRA_QUEUE_ITEMS, ids);
        controller.getTransportControls().playFromMediaId(track.mediaId.toString(), extras);
    }

    /** Adds the track at the end of the queue, unless it is queued already. */
    public void addToQueue(Track track) {
        activity.sessionManager.session.trackRepository().put(Collections.singletonList(track));
        controller.addQueueItem(PlaybackService.describe(track));
    }

    /** Shows what the controller holds now. */
    public void restoreView() {
        // The callback reports only changes, so the current track and state are drawn here after
        // connecting.
        showMetadata(controller.getMetadata());
        showState(controller.getPlaybackState());
    }

    public void disconnect() {
        controller.unregisterCallback(callback);
    }

    private void showMetadata(MediaMetadataCompat metadata) {
        // No metadata means nothing is loaded, so the bar is hidden.
        if (metadata == null) {
            bar.setVisibility(View.GONE);
            return;
        }
        bar.setVisibility(View.VISIBLE);
        title.setText(metadata.getDescription().getTitle());
        subtitle.setText(metadata.getDescription().getSubtitle());
    }

    private void showState(PlaybackStateCompat state) {
        action.setText(isPlaying(state) ? R.string.player_bar_pause : R.string.player_bar_play);
    }

    private static boolean isPlaying(PlaybackStateCompat state) {
        // Buffering counts as playing, so the button offers pause while a track loads. A null
        // state counts as stopped.
        return state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
    }

    private void togglePlayback() {
        // Decided by the controller's current state, not by the button's label.
        if (isPlaying(controller.getPlaybackState())) {
            controller.getTransportControls().pause();
        } else {
            controller.getTransportControls().play();
        }
    }

    /** The full player. */
    private void openPlayer() {
        activity.startActivity(new Intent(activity, MusicPlayerActivity.class));
    }
}
