/*
 * Converts ApiSubscription to and from JSON objects using per-type delegate adapters taken from
 * the Moshi instance. fromJson reads keys in any order, skips unknown ones and tracks in a bit
 * mask which of the eight properties were present. It then builds the object through a cached
 * defaults-aware constructor, so missing properties keep their declared defaults. toJson writes
 * every property under its fixed key.
 */
package bd.com.gaan.shur.api.premium

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class ApiSubscriptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiSubscription>() {
  /**
   * A key's index in this list equals the mask bit cleared when that key is read: id clears bit 0
   * and promotionCode clears bit 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "dealId",
      "activationDate", "expiryDate", "orderId", "paymentId", "promotionCode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "uid")

  /**
   * Moshi ships no built-in adapter for java.util.Date, so the Moshi passed in must have one
   * registered, or this lookup throws when the adapter is created. One delegate serves both date
   * fields.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
      emptySet(), "activationDate")

  @Volatile
  private var constructorRef: Constructor<ApiSubscription>? = null

  override fun fromJson(reader: JsonReader): ApiSubscription {
    var id: Long = 0L
    var uid: String? = null
    var dealId: Long = 0L
    var activationDate: Date? = null
    var expiryDate: Date? = null
    var orderId: String? = null
    var paymentId: String? = null
    var promotionCode: String? = null
    // For example, JSON holding only dealId and expiryDate clears bits 2 and 4, leaving
    // 0xffffffeb, so every other argument is ignored in favour of its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Only id and dealId reject a JSON null, because their Kotlin types are non-null Long.
          // The other keys accept null.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          dealId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealId", "dealId",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          activationDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          expiryDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          orderId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          paymentId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          promotionCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ApiSubscription>? = constructorRef
    // The first call resolves the constructor that has the mask and marker parameters and stores
    // it, and later calls reuse it. The null passed last fills the marker slot.
    return if (localConstructor == null) {
      val constructor = ApiSubscription::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType, Date::class.java, Date::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = constructor
      constructor.newInstance(id, uid, dealId, activationDate, expiryDate, orderId, paymentId,
          promotionCode, mask0, null)
    } else {
      localConstructor.newInstance(id, uid, dealId, activationDate, expiryDate, orderId, paymentId,
          promotionCode, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: ApiSubscription?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight keys are written in declaration order, even when their values are null.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("dealId")
    longAdapter.toJson(writer, value.dealId)
    writer.name("activationDate")
    nullableDateAdapter.toJson(writer, value.activationDate)
    writer.name("expiryDate")
    nullableDateAdapter.toJson(writer, value.expiryDate)
    writer.name("orderId")
    nullableStringAdapter.toJson(writer, value.orderId)
    writer.name("paymentId")
    nullableStringAdapter.toJson(writer, value.paymentId)
    writer.name("promotionCode")
    nullableStringAdapter.toJson(writer, value.promotionCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ApiSubscription").append(')') }
}
