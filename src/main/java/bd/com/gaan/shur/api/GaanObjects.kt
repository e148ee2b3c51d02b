package bd.com.gaan.shur.api

import bd.com.gaan.shur.api.premium.ApiDeal
import bd.com.gaan.shur.api.premium.ApiSubscription
import bd.com.gaan.shur.api.premium.ApiSubscriptionType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A response envelope in which every collection is optional, so a payload that carries only some
 * lists, or none at all, still decodes, and absent lists stay null rather than empty.
 */
@JsonClass(generateAdapter = true)
data class GaanObjects(
    @Json(name = "Artists") val artists: List<ApiArtist>? = null,
    @Json(name = "Albums") val albums: List<ApiAlbum>? = null,
    @Json(name = "Tracks") val tracks: List<ApiTrack>? = null,
    @Json(name = "Genres") val genres: List<ApiGenre>? = null,
    @Json(name = "Playlists") val playlists: List<ApiPlaylist>? = null,
    @Json(name = "Subscriptions") val subscriptions: List<ApiSubscription>? = null,
    @Json(name = "Deals") val deals: List<ApiDeal>? = null,
    @Json(name = "SubscriptionTypes") val subscriptionTypes: List<ApiSubscriptionType>? = null,
)
