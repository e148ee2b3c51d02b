package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A playlist as the server sends and receives it. The JSON key "tracks" holds the track ids.
 */
@JsonClass(generateAdapter = true)
data class ApiPlaylist(
    @JvmField @Json(name = "id") val id: Long = 0L,
    @JvmField @Json(name = "uid") val uid: String? = null,
    @JvmField @Json(name = "name") val name: String? = null,
    @JvmField @Json(name = "coverUrl") val coverUrl: String? = null,
    @JvmField @Json(name = "ownerName") val ownerName: String? = null,
    @JvmField @Json(name = "ownerCoverUrl") val ownerCoverUrl: String? = null,
    @JvmField @Json(name = "isPublic") val isPublic: Boolean = false,
    @JvmField @Json(name = "isOwned") val isOwned: Boolean = false,
    @JvmField @Json(name = "tracks") val trackIds: List<Long>? = null,
)
