package lib.media.player.app.ui;

import java.util.ArrayList;
import java.util.List;

import app.content.convert.TrackRepository;
import app.data.Track;
import bd.com.gaan.shur.ui.MusicPlayerActivity;

/**
 * Keeps the queue's tracks in memory, read from the database where need be, so the queue rows'
 * options find them at once.
 */
public final class QueueTracksTask implements Runnable {
    public final MusicPlayerActivity activity;
    public final long[] trackIds;

    public QueueTracksTask(MusicPlayerActivity activity, long[] trackIds) {
        this.activity = activity;
        this.trackIds = trackIds;
    }

    @Override
    public void run() {
        TrackRepository repository = activity.sessionManager.session.trackRepository();
        List<Track> tracks = new ArrayList<>();
        // Each id is read on its own. Reading from the database may block, so this runs as a task.
        for (long id : trackIds) {
            Track track = repository.getTrack(id, false);
            // Unknown ids are skipped, so fewer tracks than ids may be kept.
            if (track != null) {
                tracks.add(track);
            }
        }
        // All found tracks are handed over in one call, after the loop.
        repository.put(tracks);
    }
}
