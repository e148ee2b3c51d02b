/*
 * Holds one result entry from a JSON API response. It carries optional ids for artists, albums,
 * tracks, genres, playlists, subscriptions and deals, plus id lists and a title. The content type
 * number is the only field that is not nullable.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so any JSON key may be absent; contentType is read from the key
 * contentTypeId and falls back to 0 when that key is missing, never to null.
 */
@JsonClass(generateAdapter = true)
data class ResultItem(
    @JvmField @Json(name = "artistId")         val artistId: Long? = null,
    @JvmField @Json(name = "albumId")          val albumId: Long? = null,
    @JvmField @Json(name = "trackId")          val trackId: Long? = null,
    @JvmField @Json(name = "genreId")          val genreId: Long? = null,
    @JvmField @Json(name = "playlistId")       val playlistId: Long? = null,
    @JvmField @Json(name = "artistIds")        val artistIds: List<Long>? = null,
    @JvmField @Json(name = "albumIds")         val albumIds: List<Long>? = null,
    @JvmField @Json(name = "trackIds")         val trackIds: List<Long>? = null,
    @JvmField @Json(name = "playlistIds")      val playlistIds: List<Long>? = null,
    @JvmField @Json(name = "subscriptionId")   val subscriptionId: Long? = null,
    @JvmField @Json(name = "dealId")           val dealId: Long? = null,
    @JvmField @Json(name = "subscriptionTypeId") val subscriptionTypeId: Long? = null,
    @JvmField @Json(name = "contentTypeId")    val contentType: Int = 0,
    @JvmField @Json(name = "title")            val title: String? = null,
)
