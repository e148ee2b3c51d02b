/*
 * Holds one premium subscription as exchanged in JSON: a link to a deal through dealId, activation
 * and expiry dates, and order, payment and promotion codes.
 */
package bd.com.gaan.shur.api.premium

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Defaults let missing keys fall back to 0 or null.
 */
@JsonClass(generateAdapter = true)
data class ApiSubscription(
    @JvmField @Json(name = "id") val id: Long = 0L,
    @JvmField @Json(name = "uid") val uid: String? = null,
    @JvmField @Json(name = "dealId") val dealId: Long = 0L,
    @JvmField @Json(name = "activationDate") val activationDate: Date? = null,
    @JvmField @Json(name = "expiryDate") val expiryDate: Date? = null,
    @JvmField @Json(name = "orderId") val orderId: String? = null,
    @JvmField @Json(name = "paymentId") val paymentId: String? = null,
    @JvmField @Json(name = "promotionCode") val promotionCode: String? = null
)
