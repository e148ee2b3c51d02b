package bd.com.gaan.shur.playback

import android.content.Context
import android.content.Intent
import android.net.Uri

import bd.com.gaan.shur.R

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.Util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

import k.b0.y

import lib.app.shared.core.download.DownloadInfo
import lib.app.shared.core.model.Track
import lib.app.shared.core.session.AppComponent
import lib.app.shared.core.session.ComponentHolder
import lib.app.shared.core.session.SessionManager
import lib.app.shared.core.session.UserGraph

/**
 * The foreground notification id is 48804, progress updates come at most every 1000 ms, and the
 * notification channel id is "bd.com.gaan.download".
 */
class GaanDownloadService : DownloadService(
    48804,
    1000L,
    "bd.com.gaan.download",
    R.string.app_name,
    R.string.channel_description
) {
    val sessionManager: SessionManager = (ComponentHolder.get() as AppComponent).sessionManager()

    object DownloadActions {

        fun sendDownloadAction(
            context: Context, userGraph: UserGraph, track: Track, remove: Boolean, foreground: Boolean
        ) {
            // only some download states allow the requested action
            when (track.downloadState) {
                // State 0 is ignored for removal, state 1 is ignored for any action and state 3
                // only accepts removal. Any other state lets both actions through.
                0 -> {
                    if (remove) return
                }
                1 -> return
                3 -> {
                    if (!remove) return
                }
            }

            // The state is set to 1 before the service is asked to act, so a repeated call for the
            // same track returns early at the state 1 case.
            val graph = userGraph as AppComponent.SessionComponent
            graph.trackRepository()
                .updateDownloadState(track.entity.uid, 1)

            if (remove) {
                // The removal intent carries track.uid, the same id used as the content id when
                // the download is added, so it names the same download.
                val contentId = track.uid
                val intent = Intent(context, GaanDownloadService::class.java)
                    .setAction(DownloadService.ACTION_REMOVE_DOWNLOAD)
                    .putExtra(DownloadService.KEY_FOREGROUND, foreground)
                    .putExtra(DownloadService.KEY_CONTENT_ID, contentId)
                if (foreground) {
                    Util.startForegroundService(context, intent)
                } else {
                    context.startService(intent)
                }
                return
            }

            val downloadInfo = DownloadInfo().apply {
                trackUid = track.entity.uid
                metadata = track.metadata
            }
            // If serialization throws, the stack trace is printed and the bytes written so far are
            // still attached as the request data, possibly empty.
            val bs = ByteArrayOutputStream().run {
                try {
                    ObjectOutputStream(this).writeObject(downloadInfo)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                toByteArray()
            }

            val uri = Uri.parse(track.url)
            if (track.isStreaming) {
                // Streaming media must be inspected before a request can be built. Preparation is
                // asynchronous, so the add request is sent later from onPrepared.
                val helper: DownloadHelper = DownloadHelper.forMediaItem(
                    context,
                    MediaItem.fromUri(uri),
                    DefaultRenderersFactory(context),
                    graph.dataSourceFactory()
                )

                helper.prepare(object : DownloadHelper.Callback {
                    override fun onPrepared(helper: DownloadHelper) {
                        DownloadService.sendAddDownload(
                            context, GaanDownloadService::class.java,
                            helper.getDownloadRequest(track.uid, bs),
                            foreground
                        )
                    }

                    // A prepare error is dropped. The track stays in state 1 and no download is
                    // added.
                    override fun onPrepareError(helper: DownloadHelper, e: IOException) = Unit
                })
            } else {
                val request = DownloadRequest.Builder(track.uid, uri)
                    .setData(bs)
                    .build()
                DownloadService.sendAddDownload(context, GaanDownloadService::class.java, request, foreground)
            }
        }

        fun downloadTrack(
            context: Context, hasPremium: Boolean, track: Track, remove: Boolean
        ) {
            // Removal is allowed without premium, so offline copies can still be deleted after
            // premium ends.
            if (hasPremium || remove) {
                context.let {
                    val userGraph = (ComponentHolder.get() as AppComponent).sessionManager().graph

                    // Calls from here always run the service in the background, never as a
                    // foreground service.
                    sendDownloadAction(it, userGraph, track, remove, false)
                }
            } else {
                y.launchSubscriptionFlow(context, R.string.premium_offline)
            }
        }
    }
}
