/*
 * Converts JSON objects to and from ApiPlaylist with Moshi, sharing one option table and four
 * delegate adapters between both directions. fromJson fills local variables key by key and records
 * in a bit mask which keys it saw. It then builds the object through a cached reflective
 * constructor, so absent keys fall back to the class defaults. toJson writes every property back
 * under the same names, with trackIds written under "tracks".
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPlaylist>() {
  /**
   * Order matters: selectName returns an index into this list, and the cases in fromJson depend on
   * it; index 8, "tracks", fills the trackIds property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "name", "coverUrl",
      "ownerName", "ownerCoverUrl", "isPublic", "isOwned", "tracks")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uid")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPublic")

  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "trackIds")

  @Volatile
  private var constructorRef: Constructor<ApiPlaylist>? = null

  /**
   * Throws when id, isPublic, isOwned or tracks is JSON null, but keeps null strings; if a key
   * repeats, its last value wins.
   */
  override fun fromJson(reader: JsonReader): ApiPlaylist {
    // These starting values are only placeholders: for any key that is not read, its mask bit
    // stays set and the constructor uses the declared default instead.
    var id: Long = 0L
    var uid: String? = null
    var name: String? = null
    var coverUrl: String? = null
    var ownerName: String? = null
    var ownerCoverUrl: String? = null
    var isPublic: Boolean = false
    var isOwned: Boolean = false
    var trackIds: List<Long>? = null
    // Each property read clears its bit; properties whose bit stays set get the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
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
          coverUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          ownerName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          ownerCoverUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isPublic = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isPublic", "isPublic", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isOwned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOwned",
              "isOwned", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          trackIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackIds",
              "tracks", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Uses the Kotlin default-argument constructor, which takes the nine values followed by the
    // mask and a marker parameter.
    val localConstructor: Constructor<ApiPlaylist> = this.constructorRef
        ?: ApiPlaylist::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id,
        uid,
        name,
        coverUrl,
        ownerName,
        ownerCoverUrl,
        isPublic,
        isOwned,
        trackIds,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiPlaylist?) {
    // A null value is refused rather than written as JSON null, so callers that need nulls must
    // use a nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("coverUrl")
    nullableStringAdapter.toJson(writer, value.coverUrl)
    writer.name("ownerName")
    nullableStringAdapter.toJson(writer, value.ownerName)
    writer.name("ownerCoverUrl")
    nullableStringAdapter.toJson(writer, value.ownerCoverUrl)
    writer.name("isPublic")
    booleanAdapter.toJson(writer, value.isPublic)
    writer.name("isOwned")
    booleanAdapter.toJson(writer, value.isOwned)
    // Written as "tracks" to match the key that fromJson reads, so this adapter can read its own
    // output back.
    writer.name("tracks")
    listOfLongAdapter.toJson(writer, value.trackIds)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiPlaylist)"
}
