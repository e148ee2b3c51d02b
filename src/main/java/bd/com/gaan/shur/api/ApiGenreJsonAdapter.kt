/*
 * Reads and writes ApiGenre as {"Id": ..., "Name": ...} with Moshi. fromJson reads the known keys,
 * skips others, and passes a bitmask of the keys it missed to ApiGenre's default-argument
 * constructor. That constructor is cached in constructorRef after the first call. toJson writes
 * both keys.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiGenreJsonAdapter(moshi: Moshi) : JsonAdapter<ApiGenre>() {
  /**
   * Index 0 is Id and index 1 is Name; the when branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<ApiGenre>? = null

  override fun fromJson(reader: JsonReader): ApiGenre {
    var id = 0L
    var name: String? = null
    // Each property read clears its bit; properties whose bit stays set get the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
          // Example: {"Name":"Pop"} leaves mask0 at 0xfffffffd; bit 0 stays set, so id takes its
          // default 0.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ApiGenre> = this.constructorRef
        ?: ApiGenre::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The arguments follow getDeclaredConstructor's list: id, name, the mask, then null for the
    // marker.
    return localConstructor.newInstance(id, name, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ApiGenre?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    longAdapter.toJson(writer, value.id)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiGenre)"
}
