package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON keys mix capitalized and camel-case names and must match the payload exactly. Any
 * absent key takes the default shown, so a missing "Id" gives 0.
 */
@JsonClass(generateAdapter = true)
data class ApiTrack(
  @Json(name = "Id") val id: Long = 0,
  @Json(name = "uid") val uid: String? = null,
  @Json(name = "TrackNumber") val trackNumber: String? = null,
  @Json(name = "Title") val name: String? = null,
  @Json(name = "SingerName") val artistName: String? = null,
  @Json(name = "artistIds") val artistIds: List<Long?>? = null,
  @Json(name = "AlbumId") val albumId: Long = 0,
  @Json(name = "Genre") val genre: String? = null,
  @Json(name = "genreIds") val genreIds: List<Long?>? = null,
  @Json(name = "Duration") val duration: Long = 0,
  @Json(name = "streamUrl") val streamUrl: String? = null,
  @Json(name = "isFavourite") val isFavorite: Boolean = false,
  @Json(name = "isHLS") val isHLS: Boolean = false,
  @Json(name = "availableOffline") val availableOffline: Boolean = false,
  @Json(name = "disallowPlayback") val disallowPlayback: Boolean = false,
  @Json(name = "hasLyrics") val hasLyrics: Boolean = false
)
