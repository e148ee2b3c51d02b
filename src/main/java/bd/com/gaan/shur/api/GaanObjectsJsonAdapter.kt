/*
 * Converts between JSON objects and GaanObjects with Moshi. Eight list adapters are obtained from
 * the Moshi instance once, at construction, and handle the element types. fromJson reads the keys
 * in any order and records in a bit mask which of the eight keys appeared. It then builds the
 * result through the Kotlin default-argument constructor, so absent keys fall back to their
 * declared defaults. toJson writes all eight keys in a fixed order, and the reflected constructor
 * is looked up on the first read and cached.
 */
package bd.com.gaan.shur.api

import bd.com.gaan.shur.api.premium.ApiDeal
import bd.com.gaan.shur.api.premium.ApiSubscription
import bd.com.gaan.shur.api.premium.ApiSubscriptionType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GaanObjectsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GaanObjects>() {
  /**
   * The key order here fixes the indices selectName returns, which the when branches and the mask
   * bits in fromJson depend on. Matching is exact, so a key spelled "artists" counts as unknown.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Artists", "Albums", "Tracks",
      "Genres", "Playlists", "Subscriptions", "Deals", "SubscriptionTypes")

  private val nullableListOfApiArtistAdapter: JsonAdapter<List<ApiArtist>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiArtist::class.java), emptySet(),
      "artists")

  private val nullableListOfApiAlbumAdapter: JsonAdapter<List<ApiAlbum>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiAlbum::class.java), emptySet(),
      "albums")

  private val nullableListOfApiTrackAdapter: JsonAdapter<List<ApiTrack>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiTrack::class.java), emptySet(),
      "tracks")

  private val nullableListOfApiGenreAdapter: JsonAdapter<List<ApiGenre>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiGenre::class.java), emptySet(),
      "genres")

  private val nullableListOfApiPlaylistAdapter: JsonAdapter<List<ApiPlaylist>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiPlaylist::class.java),
      emptySet(), "playlists")

  private val nullableListOfApiSubscriptionAdapter:
      JsonAdapter<List<ApiSubscription>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiSubscription::class.java),
      emptySet(), "subscriptions")

  private val nullableListOfApiDealAdapter: JsonAdapter<List<ApiDeal>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiDeal::class.java), emptySet(),
      "deals")

  private val nullableListOfApiSubscriptionTypeAdapter:
      JsonAdapter<List<ApiSubscriptionType>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiSubscriptionType::class.java),
      emptySet(), "subscriptionTypes")

  /**
   * Caches the synthetic constructor. Concurrent first reads may each look it up, and the volatile
   * write makes whichever one is stored visible to later calls.
   */
  @Volatile
  private var constructorRef: Constructor<GaanObjects>? = null

  override fun fromJson(reader: JsonReader): GaanObjects? {
    var artists: List<ApiArtist>? = null
    var albums: List<ApiAlbum>? = null
    var tracks: List<ApiTrack>? = null
    var genres: List<ApiGenre>? = null
    var playlists: List<ApiPlaylist>? = null
    var subscriptions: List<ApiSubscription>? = null
    var deals: List<ApiDeal>? = null
    var subscriptionTypes: List<ApiSubscriptionType>? = null
    // All 32 bits start set, meaning "use the default"; each key found clears its own bit, bit n
    // for option index n.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          artists = nullableListOfApiArtistAdapter.fromJson(reader)
          // A JSON null still clears the bit, so an explicit null overrides the property's default
          // instead of falling back to it.
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          albums = nullableListOfApiAlbumAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        2 -> {
          tracks = nullableListOfApiTrackAdapter.fromJson(reader)
          // Example: if "Tracks" is the only key present, mask0 ends as 0xfffffffb; bits 0, 1 and
          // 3 to 7 remain set, so the other seven properties take their defaults.
          mask0 = mask0 and 0xfffffffbL.toInt()
        }
        3 -> {
          genres = nullableListOfApiGenreAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7L.toInt()
        }
        4 -> {
          playlists = nullableListOfApiPlaylistAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffefL.toInt()
        }
        5 -> {
          subscriptions = nullableListOfApiSubscriptionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdfL.toInt()
        }
        6 -> {
          deals = nullableListOfApiDealAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbfL.toInt()
        }
        7 -> {
          subscriptionTypes = nullableListOfApiSubscriptionTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7fL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next name, so the loop can
          // continue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor takes the eight lists, the int mask and a marker parameter; it is
    // resolved only once per adapter instance.
    val localConstructor: Constructor<GaanObjects> = this.constructorRef ?:
        GaanObjects::class.java.getDeclaredConstructor(List::class.java,
        List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
        List::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker slot, and the constructor applies the default for each
    // parameter whose mask bit is still set.
    return localConstructor.newInstance(
      artists,
      albums,
      tracks,
      genres,
      playlists,
      subscriptions,
      deals,
      subscriptionTypes,
      mask0,
      null
    )
  }

  /**
   * A null GaanObjects is rejected; callers that need to write null must use the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: GaanObjects?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written with the same capitalisation fromJson matches, so this adapter recognises
    // the keys in its own output.
    writer.beginObject()
    writer.name("Artists")
    nullableListOfApiArtistAdapter.toJson(writer, value.artists)
    writer.name("Albums")
    nullableListOfApiAlbumAdapter.toJson(writer, value.albums)
    writer.name("Tracks")
    nullableListOfApiTrackAdapter.toJson(writer, value.tracks)
    writer.name("Genres")
    nullableListOfApiGenreAdapter.toJson(writer, value.genres)
    writer.name("Playlists")
    nullableListOfApiPlaylistAdapter.toJson(writer, value.playlists)
    writer.name("Subscriptions")
    nullableListOfApiSubscriptionAdapter.toJson(writer, value.subscriptions)
    writer.name("Deals")
    nullableListOfApiDealAdapter.toJson(writer, value.deals)
    writer.name("SubscriptionTypes")
    nullableListOfApiSubscriptionTypeAdapter.toJson(writer, value.subscriptionTypes)
    writer.endObject()
  }

  /**
   * 38 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GaanObjects").append(')') }
}
