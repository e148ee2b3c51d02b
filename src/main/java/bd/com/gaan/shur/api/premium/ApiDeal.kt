/*
 * Holds one premium deal as Moshi reads it from or writes it to JSON, with each property mapped to
 * the JSON key of the same name.
 */
package bd.com.gaan.shur.api.premium

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so keys missing from the JSON leave 0, 0f or null instead of
 * failing.
 */
@JsonClass(generateAdapter = true)
data class ApiDeal(
    @JvmField @Json(name = "id") val id: Long = 0L,
    @JvmField @Json(name = "uid") val uid: String? = null,
    @JvmField @Json(name = "typeId") val typeId: Long = 0L,
    @JvmField @Json(name = "duration") val duration: String? = null,
    @JvmField @Json(name = "price") val price: Float = 0f,
    @JvmField @Json(name = "currency") val currency: String? = null,
    @JvmField @Json(name = "location") val location: String? = null,
    @JvmField @Json(name = "paymentMethods") val paymentMethods: List<String>? = null
)
