/*
 * A server genre's Id and Name; an absent key takes the default shown.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiGenre(
    @JvmField @Json(name = "Id") val id: Long = 0,
    @JvmField @Json(name = "Name") val name: String? = null,
)
