package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so a missing JSON key leaves it null, or 0 for contentType. The JSON
 * key "contentTypeId" maps to the property contentType.
 */
@JsonClass(generateAdapter = true)
data class ResultItem(
    @Json(name = "artistId")         val artistId: Long? = null,
    @Json(name = "albumId")          val albumId: Long? = null,
    @Json(name = "trackId")          val trackId: Long? = null,
    @Json(name = "genreId")          val genreId: Long? = null,
    @Json(name = "playlistId")       val playlistId: Long? = null,
    @Json(name = "artistIds")        val artistIds: List<Long>? = null,
    @Json(name = "albumIds")         val albumIds: List<Long>? = null,
    @Json(name = "trackIds")         val trackIds: List<Long>? = null,
    @Json(name = "playlistIds")      val playlistIds: List<Long>? = null,
    @Json(name = "subscriptionId")   val subscriptionId: Long? = null,
    @Json(name = "dealId")           val dealId: Long? = null,
    @Json(name = "subscriptionTypeId") val subscriptionTypeId: Long? = null,
    @Json(name = "contentTypeId")    val contentType: Int = 0,
    @Json(name = "title")            val title: String? = null,
)
