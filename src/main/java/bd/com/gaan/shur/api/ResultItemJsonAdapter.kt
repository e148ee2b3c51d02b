/*
 * Converts ResultItem to and from JSON through Moshi's streaming reader and writer. Reading walks
 * the object's keys once and matches each against a fixed option table by index. It hands each
 * value to a per-type child adapter and builds the data class only after the object is closed.
 * Writing emits all fourteen keys in the same fixed order. Moshi finds this adapter for ResultItem
 * by its class name, because ResultItem asks for one through @JsonClass.
 */
package bd.com.gaan.shur.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResultItemJsonAdapter(moshi: Moshi) : JsonAdapter<ResultItem>() {

    /**
     * Key order here defines the indexes selectName returns, so entry 0 is artistId and entry 13
     * is title; inserting or reordering a key shifts every branch in fromJson.
     */
    private val options = JsonReader.Options.of(
        "artistId", "albumId", "trackId", "genreId", "playlistId",
        "artistIds", "albumIds", "trackIds", "playlistIds",
        "subscriptionId", "dealId", "subscriptionTypeId",
        "contentTypeId", "title"
    )

    /**
     * Uses the boxed Long class so a JSON null becomes a Kotlin null instead of failing; the last
     * argument only names the property in error messages, and this one adapter serves all eight
     * single-id fields.
     */
    private val longNullable = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "artistId")

    /**
     * Shared by the four id-list fields; the parameterized List<Long> type lets Moshi's built-in
     * collection adapter read a JSON array of numbers.
     */
    private val listLongNullable = moshi.adapter<List<Long>?>(
        Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
        emptySet(), "artistIds"
    )

    /**
     * A JSON null for contentTypeId comes back from this adapter as null, and fromJson turns that
     * into an error instead of storing it.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "contentType")

    private val stringNullable = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    /**
     * Locals start at the data class defaults, so a key missing from the input leaves its field
     * null, or 0 for the content type; if a key appears twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): ResultItem {
        var artistId: Long? = null
        var albumId: Long? = null
        var trackId: Long? = null
        var genreId: Long? = null
        var playlistId: Long? = null
        var artistIds: List<Long>? = null
        var albumIds: List<Long>? = null
        var trackIds: List<Long>? = null
        var playlistIds: List<Long>? = null
        var subscriptionId: Long? = null
        var dealId: Long? = null
        var subscriptionTypeId: Long? = null
        var contentTypeId: Int = 0
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index of the next key, or -1 for an unknown key, in
            // which case both the name and its whole value, even a nested object or array, are
            // skipped.
            when (reader.selectName(options)) {
                0  -> artistId = longNullable.fromJson(reader)
                1  -> albumId = longNullable.fromJson(reader)
                2  -> trackId = longNullable.fromJson(reader)
                3  -> genreId = longNullable.fromJson(reader)
                4  -> playlistId = longNullable.fromJson(reader)
                5  -> artistIds = listLongNullable.fromJson(reader)
                6  -> albumIds = listLongNullable.fromJson(reader)
                7  -> trackIds = listLongNullable.fromJson(reader)
                8  -> playlistIds = listLongNullable.fromJson(reader)
                9  -> subscriptionId = longNullable.fromJson(reader)
                10 -> dealId = longNullable.fromJson(reader)
                11 -> subscriptionTypeId = longNullable.fromJson(reader)
                // An explicit null for contentTypeId throws a JsonDataException naming the
                // property and the JSON path, whereas an absent key keeps 0.
                12 -> contentTypeId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentType", "contentTypeId", reader)
                13 -> title = stringNullable.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        return ResultItem(
            artistId = artistId,
            albumId = albumId,
            trackId = trackId,
            genreId = genreId,
            playlistId = playlistId,
            artistIds = artistIds,
            albumIds = albumIds,
            trackIds = trackIds,
            playlistIds = playlistIds,
            subscriptionId = subscriptionId,
            dealId = dealId,
            subscriptionTypeId = subscriptionTypeId,
            contentType = contentTypeId,
            title = title
        )
    }

    /**
     * Writes every key even when its value is null; Moshi drops a null name/value pair unless the
     * writer has serializeNulls enabled, so the output shape depends on that setting.
     */
    override fun toJson(writer: JsonWriter, value: ResultItem?) {
        // The adapter does not accept null itself; callers that may pass null must wrap it with
        // nullSafe().
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("artistId"); longNullable.toJson(writer, value.artistId)
        writer.name("albumId"); longNullable.toJson(writer, value.albumId)
        writer.name("trackId"); longNullable.toJson(writer, value.trackId)
        writer.name("genreId"); longNullable.toJson(writer, value.genreId)
        writer.name("playlistId"); longNullable.toJson(writer, value.playlistId)
        writer.name("artistIds"); listLongNullable.toJson(writer, value.artistIds)
        writer.name("albumIds"); listLongNullable.toJson(writer, value.albumIds)
        writer.name("trackIds"); listLongNullable.toJson(writer, value.trackIds)
        writer.name("playlistIds"); listLongNullable.toJson(writer, value.playlistIds)
        writer.name("subscriptionId"); longNullable.toJson(writer, value.subscriptionId)
        writer.name("dealId"); longNullable.toJson(writer, value.dealId)
        writer.name("subscriptionTypeId"); longNullable.toJson(writer, value.subscriptionTypeId)
        writer.name("contentTypeId"); intAdapter.toJson(writer, value.contentType)
        writer.name("title"); stringNullable.toJson(writer, value.title)
        writer.endObject()
    }

    /**
     * Gives a readable name in debugging and error output.
     */
    override fun toString() = "GeneratedJsonAdapter(ResultItem)"
}
