/*
 * Declares the top-level API reply: a required objects and result, plus a message that defaults to
 * null.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GaanResponse(
  @JvmField @Json(name = "gaanobjects")
  val objects: GaanObjects,
  @JvmField @Json(name = "result")
  val result: List<ResultItem>,
  @JvmField @Json(name = "Message")
  val message: String? = null,
)
