/*
 * Reads and writes ApiArtist's five properties as a JSON object under the server's keys with
 * Moshi, the same way the album adapter does. Names are matched through options and values are
 * read by typed adapters. mask0 tracks which properties were seen, so the default-argument
 * constructor, cached in constructorRef, fills in the rest. toJson writes all five keys in order.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiArtistJsonAdapter(moshi: Moshi) : JsonAdapter<ApiArtist>() {
  /**
   * selectName returns an index in this order; the when branches and mask bits follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "uid", "Name", "ImageUrl",
      "isFavourite")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uid")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFavorite")

  @Volatile
  private var constructorRef: Constructor<ApiArtist>? = null

  override fun fromJson(reader: JsonReader): ApiArtist {
    var id = 0L
    var uid: String? = null
    var name: String? = null
    var imageUrl: String? = null
    var isFavorite = false
    // Each property read clears its bit; properties whose bit stays set get the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for Id or isFavourite throws through Util.unexpectedNull rather than
          // taking the default; only a missing key falls back to it.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
          // Example: {"Name":"x","isFavourite":true} clears bits 2 and 4, leaving mask0 at
          // 0xffffffeb, so Id, uid and ImageUrl take their defaults.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isFavorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavorite",
              "isFavourite", reader)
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
    // Seven parameters: the five properties, the mask and the marker. A change to ApiArtist's
    // properties must be mirrored here and in the newInstance call, or the lookup throws.
    val localConstructor: Constructor<ApiArtist> = this.constructorRef
        ?: ApiArtist::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(id, uid, name, imageUrl, isFavorite, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ApiArtist?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    longAdapter.toJson(writer, value.id)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("ImageUrl")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    // The key is spelled isFavourite while the property is isFavorite, matching what fromJson
    // reads back.
    writer.name("isFavourite")
    booleanAdapter.toJson(writer, value.isFavorite)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiArtist)"
}
