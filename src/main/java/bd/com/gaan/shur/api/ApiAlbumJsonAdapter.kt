/*
 * Reads and writes ApiAlbum as a JSON object under the server's key names with Moshi. fromJson
 * matches each name through options, reads its value with one of four typed adapters and marks it
 * as seen in mask0. ApiAlbum's default-argument constructor, cached in constructorRef, then fills
 * every unseen property with its declared default. toJson writes all ten properties under the same
 * keys, in declaration order.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiAlbumJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAlbum>() {
  /**
   * selectName returns an index in this order; the when branches and mask bits follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "uid", "ArtistId",
      "ArtistName", "Title", "Type", "CoverUrl", "ReleaseYear", "isFavourite", "isExclusive")

  /**
   * Shared by both long keys, Id and ArtistId. In the same way, the string adapter serves all five
   * string keys and the boolean adapter serves both flags.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFavorite")

  /**
   * Found by reflection on the first fromJson and reused after that; if two threads race, both
   * look up the same constructor, so the extra lookup costs only time.
   */
  @Volatile
  private var constructorRef: Constructor<ApiAlbum>? = null

  override fun fromJson(reader: JsonReader): ApiAlbum {
    var id = 0L
    var uid: String? = null
    var artistId = 0L
    var artistName: String? = null
    var name: String? = null
    var type = 0
    var coverUrl: String? = null
    var releaseYear: String? = null
    var isFavorite = false
    var isExclusive = false
    // Each property read clears its bit; properties whose bit stays set get the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null property throws through Util.unexpectedNull, naming both
          // the property and the key; only an absent key gets the default.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
          // Example: an object holding only Id and Title clears bits 0 and 4, leaving mask0 at
          // 0xffffffee, so the other eight properties take their defaults. A repeated key
          // overwrites the earlier value.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          artistId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artistId",
              "ArtistId", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          artistName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "Type", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          coverUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          releaseYear = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isFavorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavorite",
              "isFavourite", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isExclusive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExclusive",
              "isExclusive", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is the ten properties in order, then the int mask and the marker type; it
    // must match ApiAlbum's constructor, or getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<ApiAlbum> = this.constructorRef
        ?: ApiAlbum::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, Long::class.javaPrimitiveType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter, which only sets this constructor apart from
    // the primary one.
    return localConstructor.newInstance(id, uid, artistId, artistName, name, type, coverUrl,
        releaseYear, isFavorite, isExclusive, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ApiAlbum?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    longAdapter.toJson(writer, value.id)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("ArtistId")
    longAdapter.toJson(writer, value.artistId)
    writer.name("ArtistName")
    nullableStringAdapter.toJson(writer, value.artistName)
    writer.name("Title")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("Type")
    intAdapter.toJson(writer, value.type)
    writer.name("CoverUrl")
    nullableStringAdapter.toJson(writer, value.coverUrl)
    writer.name("ReleaseYear")
    nullableStringAdapter.toJson(writer, value.releaseYear)
    // The key is spelled isFavourite while the property is isFavorite; fromJson matches the same
    // spelling, so written albums read back with the flag.
    writer.name("isFavourite")
    booleanAdapter.toJson(writer, value.isFavorite)
    writer.name("isExclusive")
    booleanAdapter.toJson(writer, value.isExclusive)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiAlbum)"
}
