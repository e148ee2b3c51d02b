package bd.com.gaan.shur.core;

import android.view.View;

import app.data.Track;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.playback.GaanDownloadService;
import bd.com.gaan.shur.ui.PlaylistActivity;
import common.util.AppUtils;

/**
 * Downloads the playlist's tracks (the download service skips those it has or is getting), for a
 * subscriber; anyone else is shown the subscription flow.
 */
public final class PlaylistDownloadClickListener implements View.OnClickListener {
    public final PlaylistActivity activity;

    public PlaylistDownloadClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Users who cannot download get only the subscription flow; nothing is queued.
        if (!activity.enableDownload()) {
            AppUtils.launchSubscriptionFlow(activity, R.string.playlist_download_premium);
            return;
        }
        // Queues the tracks as the adapter currently lists them, in that order.
        for (Track track : activity.trackAdapter.items) {
            GaanDownloadService.Companion.downloadTrack(activity, true, track, false);
        }
        // The confirmation is posted after every track has been handed to the service.
        activity.playlistViewModel.events.setValue(
                Resource.success(activity.getString(R.string.playlist_downloading)));
    }
}
