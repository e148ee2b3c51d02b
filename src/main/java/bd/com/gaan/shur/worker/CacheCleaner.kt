/*
 * Background work that trims the local track cache using limits read from remote feature flags. It
 * first makes sure a session exists, logging in with the current Firebase user or failing the job
 * if there is none. It then trims the recently played list, clears downloads older than a cutoff,
 * and removes stale tracks. Last, it removes tracks beyond the download limit. The login step must
 * come first because every later step works through the session.
 */
package bd.com.gaan.shur.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.music.client.core.auth.FirebaseLoginRequest
import app.music.client.core.util.FeatureFlags
import app.music.client.core.di.AppComponent
import app.music.client.core.di.ComponentHolder
import bd.com.gaan.shur.playback.GaanDownloadService
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import java.util.concurrent.TimeUnit

class CacheCleaner(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        val featureFlags = FeatureFlags.getInstance()

        // This value is read as a number of days when the cutoff is computed below.
        val staleDuration =
                featureFlags.getLong("track_cache_days")
        val trackDownloadLimit =
                featureFlags.getLong("track_download_limit")
        val recentlyPlayedLimit =
                featureFlags.getLong("track_recent_limit")

        val component: AppComponent = ComponentHolder.get()
        val sessionManager = component.sessionManager()

        if (!sessionManager.isLoggedIn()) {
            val auth = FirebaseAuth.getInstance()

            // With no signed-in Firebase user the job fails before any cache is touched.
            val user = auth.currentUser ?: return Result.failure()

            sessionManager.login(
                FirebaseLoginRequest(component.logReporter(), user)
            )
        }

        sessionManager.session.run {
            trackRepository().trimRecentTracks(recentlyPlayedLimit)
        }

        // For example, a staleDuration of 7 at time T gives a cutoff of T minus 604,800,000 ms.
        val before = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(staleDuration))

        GaanDownloadService.DownloadActions.clearDownloads(
            applicationContext,
            sessionManager.session,
            before
        )

        // This query uses the same cutoff as clearDownloads, so both passes agree on what counts
        // as stale.
        val staleTracks = sessionManager.session
            .trackRepository().getStaleTracks(before)

        staleTracks.forEach {
            GaanDownloadService.removeDownload(
                applicationContext, sessionManager.session, it, true, true
            )
        }

        // Remove downloads beyond the configured download limit
        val tracksOverLimit = sessionManager.session
            .trackRepository().getTracksOverDownloadLimit(trackDownloadLimit)

        tracksOverLimit.forEach {
            // These are removed with the same flags as in the stale pass.
            GaanDownloadService.removeDownload(
                applicationContext, sessionManager.session, it, true, true
            )
        }

        // Success is returned whatever was removed; exceptions from the calls above are not caught
        // here.
        return Result.success()
    }
}
