/*
 * Converts between JSON objects and GaanResponse with Moshi. fromJson reads the three known keys
 * in any order and skips all others. "gaanobjects" and "result" are required and must be non-null,
 * while "Message" is optional. Nested objects go to the adapter Moshi supplies for GaanObjects,
 * and the response is built through the cached default-argument constructor.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GaanResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GaanResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gaanobjects", "result", "Message")

  private val gaanObjectsAdapter: JsonAdapter<GaanObjects> =
      moshi.adapter(GaanObjects::class.java, emptySet(), "objects")

  private val listOfResultItemAdapter: JsonAdapter<List<ResultItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResultItem::class.java),
      emptySet(), "result")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<GaanResponse>? = null

  override fun fromJson(reader: JsonReader): GaanResponse {
    var objects: GaanObjects? = null
    var result: List<ResultItem>? = null
    var message: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key fails here, while the key is being read; a missing
        // key fails only after the object has ended.
        0 -> objects = gaanObjectsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objects",
            "gaanobjects", reader)
        1 -> result = listOfResultItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          // Only message has a default, so bit 2 is the only bit cleared; the set bits for objects
          // and result have no effect. Example: a body without "Message" leaves mask0 at -1, so
          // message takes its default null.
          mask0 = mask0 and 0xfffffffbL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<GaanResponse> = this.constructorRef ?:
        GaanResponse::class.java.getDeclaredConstructor(GaanObjects::class.java,
        List::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The null checks run in argument order, so if both required keys are absent the error names
    // objects.
    return localConstructor.newInstance(
      objects ?: throw Util.missingProperty("objects", "gaanobjects", reader), result ?:
          throw Util.missingProperty("result", "result", reader), message, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: GaanResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gaanobjects")
    gaanObjectsAdapter.toJson(writer, value.objects)
    writer.name("result")
    listOfResultItemAdapter.toJson(writer, value.result)
    writer.name("Message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GaanResponse").append(')') }
}
