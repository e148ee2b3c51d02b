package bd.com.gaan.shur.ui;

import java.util.ArrayList;
import java.util.List;

import app.content.convert.ResponseConverter;
import app.data.Track;
import app.data.album.TrackDao;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.ResultItem;
import bd.com.gaan.shur.data.resource.Resource;

/**
 * A list of tracks, by the int extra bd.com.gaan.track.type: 1 the user's favourites (the library,
 * GET /taldeza), 3 the downloaded ones and 4 the played ones, last played first (both from the
 * database). A tap plays the track with the list as the queue.
 */
public class TrackListActivity extends ContentListActivity<Track> {
    /** The download state of a track stored for offline play. */
    static final int STATE_DOWNLOADED = 3;

    @Override
    void load() {
        TrackDao dao = app.database().trackDao();
        // A missing type, or any unknown one such as 2, shows the favourites from the server.
        switch (getIntent().getIntExtra("bd.com.gaan.track.type", 1)) {
            case 3:
                titleView.setText(R.string.screens_offline_tracks);
                // The database screens skip fetch, so there is no spinner and no failure, and the
                // list reloads on every change to the stored rows.
                dao.getByState(STATE_DOWNLOADED).observe(this, rows -> items.setValue(Resource.success(toTracks(rows))));
                break;
            case 4:
                titleView.setText(R.string.screens_recent_tracks);
                dao.getPlayedSince(0).observe(this, rows -> items.setValue(Resource.success(toTracks(rows))));
                break;
            default:
                titleView.setText(R.string.screens_favourite_tracks);
                fetch(app.gaanService().getTaldeZa(), this::favourites);
        }
    }

    /** The tracks of the library's favourite tracks shelf. */
    List<Track> favourites(GaanResponse response) {
        ResponseConverter<Track> converter = new ResponseConverter<>(response.objects);
        List<Track> tracks = new ArrayList<>();
        // Every result's track ids are gathered, unlike the album favourites, which take only the
        // first shelf. Ids the converter gives no track for are dropped.
        for (ResultItem result : response.result) {
            if (result.trackIds != null) {
                for (Long id : result.trackIds) {
                    Track track = converter.convertTrack(id);
                    if (track != null) {
                        tracks.add(track);
                    }
                }
            }
        }
        store(converter);
        return tracks;
    }

    @Override
    void showItems(List<Track> tracks) {
        useRows();
        recyclerView.setAdapter(new TrackAdapter(tracks, (position, track) -> play(track, tracks)));
    }
}
