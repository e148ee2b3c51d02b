package bd.com.gaan.shur.api.premium

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What a deal of this type unlocks. A type without a name makes its deals unusable.
 */
@JsonClass(generateAdapter = true)
data class ApiSubscriptionType(
    @JvmField @Json(name = "id") val id: Long = 0L,
    @JvmField @Json(name = "name") val name: String? = null,
    @JvmField @Json(name = "offlineMode") val offlineMode: Boolean = false,
    @JvmField @Json(name = "exclusiveContent") val exclusiveContent: Boolean = false,
    @JvmField @Json(name = "adFree") val adFree: Boolean = false,
)
