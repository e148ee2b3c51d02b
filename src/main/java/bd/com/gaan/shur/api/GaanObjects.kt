/*
 * Groups lists of artists, albums, tracks, genres, playlists, subscriptions, deals and
 * subscription types parsed from one JSON object, each under a capitalized key; every list is
 * nullable and defaults to null, so an object lacking a key still parses.
 */
package bd.com.gaan.shur.api

import bd.com.gaan.shur.api.premium.ApiDeal
import bd.com.gaan.shur.api.premium.ApiSubscription
import bd.com.gaan.shur.api.premium.ApiSubscriptionType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GaanObjects(
    @JvmField @Json(name = "Artists") val artists: List<ApiArtist>? = null,
    @JvmField @Json(name = "Albums") val albums: List<ApiAlbum>? = null,
    @JvmField @Json(name = "Tracks") val tracks: List<ApiTrack>? = null,
    @JvmField @Json(name = "Genres") val genres: List<ApiGenre>? = null,
    @JvmField @Json(name = "Playlists") val playlists: List<ApiPlaylist>? = null,
    @JvmField @Json(name = "Subscriptions") val subscriptions: List<ApiSubscription>? = null,
    @JvmField @Json(name = "Deals") val deals: List<ApiDeal>? = null,
    @JvmField @Json(name = "SubscriptionTypes") val subscriptionTypes: List<ApiSubscriptionType>? = null,
)
