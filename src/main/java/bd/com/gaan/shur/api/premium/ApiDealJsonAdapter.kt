/*
 * Converts ApiDeal to and from JSON objects without reflecting over its fields. fromJson walks the
 * object key by key and passes each known key to a delegate adapter for that value type. It
 * records in a bit mask which keys it saw, then calls ApiDeal's defaults-aware constructor, so
 * properties it did not see take their declared defaults. That constructor is found once by
 * reflection and cached. toJson writes all eight keys in a fixed order through the same delegates.
 */
package bd.com.gaan.shur.api.premium

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiDealJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDeal>() {
  /**
   * The order of keys here sets the indices selectName returns: id is 0 and paymentMethods is 7.
   * Each index is also the mask bit cleared when that key is read.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "typeId", "duration",
      "price", "currency", "location", "paymentMethods")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "uid")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaPrimitiveType,
      emptySet(), "price")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "paymentMethods")

  /**
   * Holds the cached defaults-aware constructor. It is volatile so a lookup made on one thread is
   * seen by others, though concurrent first calls may each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<ApiDeal>? = null

  override fun fromJson(reader: JsonReader): ApiDeal {
    var id: Long = 0L
    var uid: String? = null
    var typeId: Long = 0L
    var duration: String? = null
    var price: Float = 0f
    var currency: String? = null
    var location: String? = null
    var paymentMethods: List<String>? = null
    // All bits start set, meaning every property uses its default. Reading key n clears bit n, so
    // JSON with only price leaves 0xffffffef, and only price is taken from the parsed value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null primitive field throws through Util.unexpectedNull instead
          // of falling back to 0. A repeated key simply overwrites the earlier value.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          typeId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeId", "typeId",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          duration = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          price = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          currency = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          location = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          paymentMethods = nullableListOfStringAdapter.fromJson(reader)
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
    val localConstructor: Constructor<ApiDeal>? = constructorRef
    return if (localConstructor == null) {
      // Resolves the synthetic constructor that takes the eight values plus the mask and a marker.
      // The trailing null fills the marker argument.
      val constructor = ApiDeal::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Long::class.javaPrimitiveType, String::class.java,
          Float::class.javaPrimitiveType, String::class.java, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = constructor
      constructor.newInstance(id, uid, typeId, duration, price, currency, location, paymentMethods,
          mask0, null)
    } else {
      localConstructor.newInstance(id, uid, typeId, duration, price, currency, location,
          paymentMethods, mask0, null)
    }
  }

  /**
   * Only a null ApiDeal is rejected. Null properties reach the writer as JSON nulls, which it may
   * drop depending on its serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ApiDeal?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("typeId")
    longAdapter.toJson(writer, value.typeId)
    writer.name("duration")
    nullableStringAdapter.toJson(writer, value.duration)
    writer.name("price")
    floatAdapter.toJson(writer, value.price)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value.currency)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value.location)
    writer.name("paymentMethods")
    nullableListOfStringAdapter.toJson(writer, value.paymentMethods)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ApiDeal").append(')') }
}
