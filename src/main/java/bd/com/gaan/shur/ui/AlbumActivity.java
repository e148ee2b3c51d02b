package bd.com.gaan.shur.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import app.content.convert.ResponseConverter;
import app.data.Track;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.GaanService;
import bd.com.gaan.shur.ui.view.PaletteImageView;
import bd.com.gaan.shur.utils.ImageUtils;
import retrofit2.Call;

/**
 * An album's tracks (GET /albums/{id}, by the album's uid, or the album of a track's uid from a
 * link), under its cover and name; a tap plays the track with the album as the queue.
 */
public class AlbumActivity extends ContentListActivity<Track> {
    /**
     * A track's uid wins over the album's uid, and that over the id. With none of them, the id is
     * read as 0.
     */
    static final String EXTRA_ID = "bd.com.gaan.album.id";
    static final String EXTRA_UID = "bd.com.gaan.album.uid";
    static final String EXTRA_TRACK_UID = "bd.com.gaan.track.uid";

    public static Intent getIntent(Context context, long albumId) {
        return new Intent(context, AlbumActivity.class).putExtra(EXTRA_ID, albumId);
    }

    /** Opens the album; the tapped cover (the callers pass it) plays no part here. */
    public static void launch(Activity activity, long albumId, PaletteImageView cover) {
        activity.startActivity(getIntent(activity, albumId));
    }

    @Override
    void load() {
        GaanService service = app.gaanService();
        Intent intent = getIntent();
        Call<GaanResponse> call;
        if (intent.hasExtra(EXTRA_TRACK_UID)) {
            call = service.getAlbumTracksByTrackUid(intent.getStringExtra(EXTRA_TRACK_UID));
        } else if (intent.hasExtra(EXTRA_UID)) {
            call = service.getAlbumTracks(intent.getStringExtra(EXTRA_UID));
        } else {
            call = service.getAlbumTracks(intent.getLongExtra(EXTRA_ID, 0));
        }
        // The answer's objects are stored before its tracks become the list.
        fetch(call, response -> store(ResponseConverter.convertTrackList(response)).items);
    }

    @Override
    void showItems(List<Track> tracks) {
        useRows();
        // Each tap queues the whole album, in the order shown.
        recyclerView.setAdapter(new TrackAdapter(tracks, (position, track) -> play(track, tracks)));
        // On an empty album the title and cover stay as the layout left them. Otherwise both come
        // from the first track.
        if (!tracks.isEmpty()) {
            Track first = tracks.get(0);
            titleView.setText(first.albumName);
            coverView.setVisibility(View.VISIBLE);
            int size = getResources().getDimensionPixelSize(R.dimen.screens_cover_size);
            ImageUtils.getImageLoader(this, first.imageUrl, size, R.drawable.placeholder_cover).into(coverView);
        }
    }
}
