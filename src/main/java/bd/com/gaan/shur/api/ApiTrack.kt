/*
 * Describes one track as received from the API. Moshi's @Json names map the JSON keys, many of
 * them capitalised, onto the Kotlin properties, for example "Title" to name and "SingerName" to
 * artistName.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTrack(
  @JvmField @Json(name = "Id") val id: Long = 0,
  @JvmField @Json(name = "uid") val uid: String? = null,
  @JvmField @Json(name = "TrackNumber") val trackNumber: String? = null,
  @JvmField @Json(name = "Title") val name: String? = null,
  @JvmField @Json(name = "SingerName") val artistName: String? = null,
  @JvmField @Json(name = "artistIds") val artistIds: List<Long>? = null,
  @JvmField @Json(name = "AlbumId") val albumId: Long = 0,
  @JvmField @Json(name = "Genre") val genre: String? = null,
  @JvmField @Json(name = "genreIds") val genreIds: List<Long>? = null,
  @JvmField @Json(name = "Duration") val duration: Long = 0,
  @JvmField @Json(name = "streamUrl") val streamUrl: String? = null,
  @JvmField @Json(name = "isFavourite") val isFavorite: Boolean = false,
  @JvmField @Json(name = "isHLS") val isHLS: Boolean = false,
  @JvmField @Json(name = "availableOffline") val availableOffline: Boolean = false,
  @JvmField @Json(name = "disallowPlayback") val disallowPlayback: Boolean = false,
  @JvmField @Json(name = "hasLyrics") val hasLyrics: Boolean = false
)
