package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys follow ApiTrack's mix of capitalized and camel-case names. Any absent key takes the default
 * shown.
 */
@JsonClass(generateAdapter = true)
data class ApiAlbum(
    @JvmField @Json(name = "Id") val id: Long = 0,
    @JvmField @Json(name = "uid") val uid: String? = null,
    @JvmField @Json(name = "ArtistId") val artistId: Long = 0,
    @JvmField @Json(name = "ArtistName") val artistName: String? = null,
    @JvmField @Json(name = "Title") val name: String? = null,
    @JvmField @Json(name = "Type") val type: Int = 0,
    @JvmField @Json(name = "CoverUrl") val coverUrl: String? = null,
    @JvmField @Json(name = "ReleaseYear") val releaseYear: String? = null,
    @JvmField @Json(name = "isFavourite") val isFavorite: Boolean = false,
    @JvmField @Json(name = "isExclusive") val isExclusive: Boolean = false,
)
