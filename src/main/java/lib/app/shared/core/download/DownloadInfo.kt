package lib.app.shared.core.download

import java.io.Serializable

/** What a download request carries of its track (serialized as the request's data): its uid and metadata. */
class DownloadInfo : Serializable {
    var trackUid: String? = null
    /**
     * Everything reachable from metadata must also be Serializable, or serializing the request
     * fails.
     */
    var metadata: Serializable? = null

    companion object {
        /**
         * This is fixed so stored requests still deserialize after compatible changes to the
         * class. Changing it makes them unreadable.
         */
        private const val serialVersionUID = 1L
    }
}
