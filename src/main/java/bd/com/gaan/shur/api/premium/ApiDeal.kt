package bd.com.gaan.shur.api.premium

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so any field absent from the JSON falls back to zero, 0f or null
 * instead of failing the parse.
 */
@JsonClass(generateAdapter = true)
data class ApiDeal(
    @Json(name = "id") val id: Long = 0L,
    @Json(name = "uid") val uid: String? = null,
    @Json(name = "typeId") val typeId: Long = 0L,
    @Json(name = "duration") val duration: String? = null,
    @Json(name = "price") val price: Float = 0f,
    @Json(name = "currency") val currency: String? = null,
    @Json(name = "location") val location: String? = null,
    @Json(name = "paymentMethods") val paymentMethods: List<String>? = null
)
