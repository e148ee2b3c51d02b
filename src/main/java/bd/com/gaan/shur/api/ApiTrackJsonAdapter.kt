/*
 * Converts between a JSON object and ApiTrack with Moshi, reading and writing sixteen fields under
 * JSON keys such as "Id" and "Title". Reading matches keys against a name table and delegates
 * values to four shared adapters, for Long, nullable String, nullable List<Long> and Boolean,
 * while a bit mask records which fields appeared. ApiTrack is then built through its
 * default-argument constructor, so absent fields take their declared defaults. Writing uses the
 * same delegates and keys in one fixed order. The reflected constructor is looked up once and
 * cached for later calls.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiTrackJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiTrack>() {
    /**
     * Positions in this list are the indexes selectName returns, so branch 0 is "Id" and branch 15
     * is "hasLyrics"; reordering names means renumbering the when branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Id",
        "uid",
        "TrackNumber",
        "Title",
        "SingerName",
        "artistIds",
        "AlbumId",
        "Genre",
        "genreIds",
        "Duration",
        "streamUrl",
        "isFavourite",
        "isHLS",
        "availableOffline",
        "disallowPlayback",
        "hasLyrics"
    )
    /**
     * One Long adapter serves Id, AlbumId and Duration, and one Boolean adapter serves all five
     * flags.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uid")
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "artistIds")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isFavorite")

    /**
     * Holds ApiTrack's default-argument constructor after the first fromJson call; being volatile,
     * the stored value is visible to other threads, and two threads racing here both look it up
     * and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiTrack>? = null

    override fun fromJson(reader: JsonReader): ApiTrack {
        // These starting values are passed along, but for any field whose mask bit stays set the
        // constructor discards them and applies ApiTrack's own default.
        var id: Long = 0
        var uid: String? = null
        var trackNumber: String? = null
        var title: String? = null
        var singerName: String? = null
        var artistIds: List<Long>? = null
        var albumId: Long = 0
        var genre: String? = null
        var genreIds: List<Long>? = null
        var duration: Long = 0
        var streamUrl: String? = null
        var isFavorite = false
        var isHls = false
        var availableOffline = false
        var disallowPlayback = false
        var hasLyrics = false
        // Each bit marks a parameter that was not read and keeps its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives a key's index in options, or -1 for any other key; a key repeated
            // in the input is read again and its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null Long or Boolean field throws a JsonDataException
                    // naming both property and key, whereas nullable String and list fields accept
                    // null and still count as present.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
                    // Each branch clears only its own bit: for "Title" at index 3, 0xfffffff7 has
                    // every bit set except bit 3, so -1 becomes -9 and, if nothing else was read,
                    // Title counts as supplied while the other fifteen fields get defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    trackNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    singerName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    artistIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    albumId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "albumId",
                        "AlbumId",
                        reader
                    )
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    genre = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    genreIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration",
                        "Duration",
                        reader
                    )
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    streamUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    isFavorite = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isFavorite", "isFavourite", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    isHls = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isHLS", "isHLS", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    availableOffline = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("availableOffline", "availableOffline", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    disallowPlayback = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("disallowPlayback", "disallowPlayback", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    hasLyrics = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasLyrics", "hasLyrics", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped, name and value, without touching the mask, so
                    // extra fields in the input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The types list the sixteen properties in order, then the Int mask and the marker type
        // that pick out Kotlin's default-argument constructor; if they stop matching ApiTrack's
        // parameters, getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<ApiTrack> = this.constructorRef
            ?: ApiTrack::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and mask0 tells the constructor which
        // arguments to replace with defaults: after reading only "Id", mask0 is -2, keeping id and
        // defaulting the rest.
        return localConstructor.newInstance(
            id,
            uid,
            trackNumber,
            title,
            singerName,
            artistIds,
            albumId,
            genre,
            genreIds,
            duration,
            streamUrl,
            isFavorite,
            isHls,
            availableOffline,
            disallowPlayback,
            hasLyrics,
            mask0,
            null
        )
    }

    /**
     * Writes every property on each call under the same keys fromJson reads, so this adapter can
     * read its own output back; a null ApiTrack throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ApiTrack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        longAdapter.toJson(writer, value.id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)
        writer.name("TrackNumber")
        nullableStringAdapter.toJson(writer, value.trackNumber)
        writer.name("Title")
        // The name property goes out under "Title" and artistName under "SingerName", matching
        // branches 3 and 4 of fromJson.
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("SingerName")
        nullableStringAdapter.toJson(writer, value.artistName)
        writer.name("artistIds")
        nullableListOfLongAdapter.toJson(writer, value.artistIds)
        writer.name("AlbumId")
        longAdapter.toJson(writer, value.albumId)
        writer.name("Genre")
        nullableStringAdapter.toJson(writer, value.genre)
        writer.name("genreIds")
        nullableListOfLongAdapter.toJson(writer, value.genreIds)
        writer.name("Duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("streamUrl")
        nullableStringAdapter.toJson(writer, value.streamUrl)
        writer.name("isFavourite")
        booleanAdapter.toJson(writer, value.isFavorite)
        writer.name("isHLS")
        booleanAdapter.toJson(writer, value.isHLS)
        writer.name("availableOffline")
        booleanAdapter.toJson(writer, value.availableOffline)
        writer.name("disallowPlayback")
        booleanAdapter.toJson(writer, value.disallowPlayback)
        writer.name("hasLyrics")
        booleanAdapter.toJson(writer, value.hasLyrics)
        writer.endObject()
    }

    /**
     * Gives a fixed label naming the target type when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiTrack)"
    }
}
