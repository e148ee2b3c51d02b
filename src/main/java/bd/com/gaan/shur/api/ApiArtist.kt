package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys follow ApiTrack's mix of capitalized and camel-case names. Any absent key takes the default
 * shown.
 */
@JsonClass(generateAdapter = true)
data class ApiArtist(
    @JvmField @Json(name = "Id") val id: Long = 0,
    @JvmField @Json(name = "uid") val uid: String? = null,
    @JvmField @Json(name = "Name") val name: String? = null,
    @JvmField @Json(name = "ImageUrl") val imageUrl: String? = null,
    @JvmField @Json(name = "isFavourite") val isFavorite: Boolean = false,
)
