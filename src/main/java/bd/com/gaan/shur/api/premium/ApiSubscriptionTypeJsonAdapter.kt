/*
 * Reads and writes ApiSubscriptionType as a JSON object with the keys id, name, offlineMode,
 * exclusiveContent and adFree. Reading walks the object key by key and keeps the values it finds
 * in locals. It marks each key it finds by clearing one bit of a mask, then builds the object
 * through the constructor that takes that mask, so properties whose key was missing keep their
 * declared defaults. Writing emits all five keys in a fixed order.
 */
package bd.com.gaan.shur.api.premium

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiSubscriptionTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSubscriptionType>() {
  /**
   * The order of the keys here fixes the index selectName returns, from "id" at 0 to "adFree" at
   * 4, and the branches below rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "offlineMode",
      "exclusiveContent", "adFree")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "offlineMode")

  @Volatile
  private var constructorRef: Constructor<ApiSubscriptionType>? = null

  override fun fromJson(reader: JsonReader): ApiSubscriptionType {
    var id = 0L
    var name: String? = null
    var offlineMode = false
    var exclusiveContent = false
    var adFree = false
    // With all bits set, every property takes its default, and each branch clears its own bit. For
    // example, a body holding only "name" clears bit 1: -1 and 0xfffffffd gives -3, so id and the
    // three flags keep their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for id or for any flag throws, while a missing key does not;
          // name is the only value that may be null.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          offlineMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offlineMode",
              "offlineMode", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          exclusiveContent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "exclusiveContent", "exclusiveContent", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          adFree = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adFree", "adFree",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ApiSubscriptionType> = constructorRef
        ?: ApiSubscriptionType::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing null fills the marker parameter that the mask-taking constructor requires.
    return localConstructor.newInstance(id, name, offlineMode, exclusiveContent, adFree, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ApiSubscriptionType?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("offlineMode")
    booleanAdapter.toJson(writer, value.offlineMode)
    writer.name("exclusiveContent")
    booleanAdapter.toJson(writer, value.exclusiveContent)
    writer.name("adFree")
    booleanAdapter.toJson(writer, value.adFree)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiSubscriptionType)"
}
