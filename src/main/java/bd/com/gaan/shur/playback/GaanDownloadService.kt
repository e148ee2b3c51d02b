/*
 * Runs the app's track downloads as an ExoPlayer foreground download service, copies each
 * download's state into the track repository, and gives static entry points that build and send
 * add or remove requests. Callers go through DownloadActions or the companion wrappers:
 * sendDownloadAction checks the track's stored state and marks it 1. It then either sends a remove
 * intent, or serializes a DownloadInfo into the request data and adds a request, preparing a
 * DownloadHelper first for streaming tracks. The listener writes later states back as the manager
 * reports them, and the notification reads the title out of the same serialized request data.
 */
package bd.com.gaan.shur.playback

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat
import bd.com.gaan.shur.R

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.util.Util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Date

import common.util.AppUtils

import lib.app.shared.core.download.DownloadInfo
import app.data.Track
import app.music.client.core.di.AppComponent
import app.music.client.core.di.ComponentHolder
import app.music.client.core.di.SessionManager

/**
 * Foreground notification id 48804, refreshed every 1000 ms while downloads run, on the channel
 * named and described by the two string resources.
 */
class GaanDownloadService : DownloadService(
    48804,
    1000L,
    CHANNEL_ID,
    R.string.app_name,
    R.string.channel_description
) {
    /**
     * Resolved when the service is created; its session may be null, and the listener then skips
     * its repository writes.
     */
    val sessionManager: SessionManager = (ComponentHolder.get() as AppComponent).sessionManager()

    /** The app's one download manager, which keeps the tracks' download states in step. */
    override fun getDownloadManager(): DownloadManager =
        ComponentHolder.get<AppComponent>().downloadManager().apply { addListener(DownloadStates(sessionManager)) }

    /** No scheduler: downloads waiting for a network go on while the service runs. */
    override fun getScheduler(): Scheduler? = null

    /** The tracks downloading, their progress, or that they wait for a network. */
    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        // Downloads with unknown progress are dropped so they don't drag the average down: 40, 80
        // and unset give 60, while all unset gives an indeterminate bar at 0.
        val percents = downloads.map { it.percentDownloaded }.filter { it != C.PERCENTAGE_UNSET.toFloat() }
        // Any nonzero set of unmet requirements, such as no network, switches the title to
        // waiting.
        val title = if (notMetRequirements != 0) R.string.download_waiting else R.string.downloading
        // The same channel id the constructor registers.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(title))
            .setContentText(downloads.mapNotNull { titleOf(it) }.joinToString())
            .setProgress(100, if (percents.isEmpty()) 0 else percents.average().toInt(), percents.isEmpty())
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    // The track's title, from the DownloadInfo that its request carries.
    private fun titleOf(download: Download): String? = try {
        (ObjectInputStream(ByteArrayInputStream(download.request.data)).readObject() as DownloadInfo).metadata as? String
    } catch (e: IOException) {
        // Unreadable request data, or metadata that is not a String, gives null, and mapNotNull
        // leaves that download out of the text.
        null
    }

    /** Download states in the database: queued or downloading 1, done 3, failed 2, removed 0. */
    private class DownloadStates(val sessionManager: SessionManager) : DownloadManager.Listener {
        /**
         * Every state other than completed and failed, including queued, stopped, downloading and
         * removing, is written as 1, keyed by the request id.
         */
        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
            val state = when (download.state) {
                Download.STATE_COMPLETED -> 3
                Download.STATE_FAILED -> 2
                else -> 1
            }
            sessionManager.session?.trackRepository()?.updateDownloadState(download.request.id, state)
        }

        /**
         * Written once the manager has dropped the download, so a removal sent while the track
         * reads 1 ends at 0.
         */
        override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
            sessionManager.session?.trackRepository()?.updateDownloadState(download.request.id, 0)
        }
    }

    companion object {
        /**
         * Shared by the constructor and the notification builder, so both use one channel.
         */
        private const val CHANNEL_ID = "bd.com.gaan.download"

        /** DownloadActions.downloadTrack. */
        @JvmStatic
        fun downloadTrack(context: Context, hasPremium: Boolean, track: Track, remove: Boolean) =
            DownloadActions.downloadTrack(context, hasPremium, track, remove)

        /** DownloadActions.sendDownloadAction. */
        @JvmStatic
        fun removeDownload(context: Context, userGraph: AppComponent.SessionComponent, track: Track, remove: Boolean, foreground: Boolean) =
            DownloadActions.sendDownloadAction(context, userGraph, track, remove, foreground)
    }

    object DownloadActions {

        @JvmStatic
        fun sendDownloadAction(
            context: Context, userGraph: AppComponent.SessionComponent, track: Track, remove: Boolean, foreground: Boolean
        ) {
            // only some download states allow the requested action
            when (track.downloadState) {
                // State 0 allows only adding and 3 only removing; 1 blocks both; 2 and any other
                // value pass either way, so a failed track can be retried or removed.
                0 -> {
                    if (remove) return
                }
                1 -> return
                3 -> {
                    if (!remove) return
                }
            }

            // Marked 1 before anything is sent, so a second call returns at the 1 case until the
            // listener writes a new state.
            userGraph.trackRepository()
                .updateDownloadState(track.info.uid, 1)

            if (remove) {
                // The same id the add request uses, so the remove finds that download.
                val contentId = track.uid
                val intent = Intent(context, GaanDownloadService::class.java)
                    .setAction(DownloadService.ACTION_REMOVE_DOWNLOAD)
                    .putExtra(DownloadService.KEY_FOREGROUND, foreground)
                    .putExtra(DownloadService.KEY_CONTENT_ID, contentId)
                // Util.startForegroundService uses the foreground start on Android O and later and
                // a plain start before that.
                if (foreground) {
                    Util.startForegroundService(context, intent)
                } else {
                    context.startService(intent)
                }
                return
            }

            // Carries the track's uid and metadata; titleOf reads the metadata back for the
            // notification text.
            val downloadInfo = DownloadInfo().apply {
                trackUid = track.info.uid
                metadata = track.metadata
            }
            // On an IOException the trace is printed and whatever bytes were written still go out
            // as the request data.
            val requestData = ByteArrayOutputStream().run {
                try {
                    ObjectOutputStream(this).writeObject(downloadInfo)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                toByteArray()
            }

            val uri = Uri.parse(track.url)
            // Streaming tracks are prepared by the helper so it can build the request from the
            // loaded media; other tracks download the URI as it is.
            if (track.isStreaming) {
                val helper: DownloadHelper = DownloadHelper.forMediaItem(
                    context,
                    MediaItem.fromUri(uri),
                    DefaultRenderersFactory(context),
                    userGraph.dataSourceFactory()
                )

                // The helper is released once it has prepared or failed.
                helper.prepare(object : DownloadHelper.Callback {
                    override fun onPrepared(helper: DownloadHelper) {
                        // Built with track.uid as its id and the serialized DownloadInfo as its
                        // data, matching the non-streaming path.
                        DownloadService.sendAddDownload(
                            context, GaanDownloadService::class.java,
                            helper.getDownloadRequest(track.uid, requestData),
                            foreground
                        )
                        helper.release()
                    }

                    // No download is added; the track is marked failed (2), so it can be tried
                    // again or removed.
                    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                        userGraph.trackRepository().updateDownloadState(track.info.uid, 2)
                        helper.release()
                    }
                })
            } else {
                // A single request for the whole URI, with the same id and data as the streaming
                // path.
                val request = DownloadRequest.Builder(track.uid, uri)
                    .setData(requestData)
                    .build()
                DownloadService.sendAddDownload(context, GaanDownloadService::class.java, request, foreground)
            }
        }

        @JvmStatic
        fun downloadTrack(
            context: Context, hasPremium: Boolean, track: Track, remove: Boolean
        ) {
            // Removal goes through without premium; adding needs it, otherwise the subscription
            // flow is shown.
            if (hasPremium || remove) {
                context.let {
                    val userGraph = (ComponentHolder.get() as AppComponent).sessionManager().session

                    // Always started in the background, since foreground is false here.
                    sendDownloadAction(it, userGraph, track, remove, false)
                }
            } else {
                AppUtils.launchSubscriptionFlow(context, R.string.premium_offline)
            }
        }

        /**
         * Removes the downloads that did not complete and have not changed since before (failed ones,
         * or ones stuck queued), so their tracks read as not downloaded again.
         */
        @JvmStatic
        fun clearDownloads(context: Context, userGraph: AppComponent.SessionComponent, before: Date) {
            // The cursor is closed by use. With before set to a day ago, a failed download last
            // updated two days ago is removed, while a completed one is kept at any age.
            ComponentHolder.get<AppComponent>().downloadManager().downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) {
                    val download = cursor.download
                    if (download.state != Download.STATE_COMPLETED && download.updateTimeMs < before.time) {
                        // Set to 1 so the track's buttons stay blocked until onDownloadRemoved
                        // writes 0.
                        userGraph.trackRepository().updateDownloadState(download.request.id, 1)
                        DownloadService.sendRemoveDownload(context, GaanDownloadService::class.java, download.request.id, true)
                    }
                }
            }
        }
    }
}
