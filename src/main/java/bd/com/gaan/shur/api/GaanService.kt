/*
 * Declares the HTTP endpoints of the backend, and Retrofit generates the implementation. Each
 * method returns an unexecuted Call that the caller runs synchronously or enqueues. Catalogue and
 * subscription reads decode into GaanResponse, and favourite toggles and deletes return
 * Call<Void>, where only the status matters. Lyrics and the subscription callback return the raw
 * ResponseBody. Paths begin with a slash, so Retrofit resolves them against the host root of the
 * base URL and drops any path the base URL carries.
 */
package bd.com.gaan.shur.api

import bd.com.gaan.shur.api.premium.ApiSubscription
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface GaanService {

    // ── Home & Discovery ──────────────────────────────────────────────────────

    @GET("/gaan/home")
    fun getHomeContent(): Call<GaanResponse>

    @GET("/gaan/popular")
    fun getPopular(): Call<GaanResponse>

    @GET("/gaan/new")
    fun getRecentlyAdded(): Call<GaanResponse>

    /**
     * Path values are URL-encoded, so a query containing a slash or a space stays inside one path
     * segment.
     */
    @GET("/search/{query}")
    fun getSearch(@Path("query") query: String): Call<GaanResponse>

    @GET("/taldeza")
    fun getTaldeZa(): Call<GaanResponse>

    // ── Albums ────────────────────────────────────────────────────────────────

    @GET("/albums/{id}")
    fun getAlbumTracks(@Path("id") id: Long): Call<GaanResponse>

    /**
     * The Long and String overloads fill the same template; Retrofit substitutes the value's
     * string form, so both produce the same URL shape and differ only in the text substituted.
     */
    @GET("/albums/{uid}")
    fun getAlbumTracks(@Path("uid") uid: String): Call<GaanResponse>

    @GET("/albums/track/{uid}")
    fun getAlbumTracksByTrackUid(@Path("uid") uid: String): Call<GaanResponse>

    @POST("/albums/fav/{id}")
    fun setAlbumFavorite(@Path("id") id: Long): Call<Void>

    @POST("/albums/unfav/{id}")
    fun setAlbumUnfavorite(@Path("id") id: Long): Call<Void>

    @GET("/albums/similar/tracks/{uid}")
    fun getSimilarTracks(@Path("uid") uid: String): Call<GaanResponse>

    // ── Artists ───────────────────────────────────────────────────────────────

    @GET("/artists")
    fun getArtists(): Call<GaanResponse>

    @GET("/artists/{id}")
    fun getArtistAlbums(@Path("id") id: Long): Call<GaanResponse>

    @GET("/artists/{uid}")
    fun getArtistAlbums(@Path("uid") uid: String): Call<GaanResponse>

    @POST("/artists/fav/{id}")
    fun setArtistFavorite(@Path("id") id: Long): Call<Void>

    @POST("/artists/unfav/{id}")
    fun setArtistUnfavorite(@Path("id") id: Long): Call<Void>

    // ── Genres ────────────────────────────────────────────────────────────────

    @GET("/genres/list")
    fun getGenreList(): Call<GaanResponse>

    @GET("/search/genre/{genre}")
    fun getGenreAlbums(@Path("genre") genre: String): Call<GaanResponse>

    // ── Playlists ─────────────────────────────────────────────────────────────

    @GET("/playlists/{id}")
    fun getPlaylistTracks(@Path("id") id: Long): Call<GaanResponse>

    @GET("/playlists/{uid}")
    fun getPlaylistTracks(@Path("uid") uid: String): Call<GaanResponse>

    /**
     * The playlist is serialized as the request body by the converter Retrofit was built with, and
     * the reply is decoded as a single playlist.
     */
    @POST("/playlists/add")
    fun createPlaylist(@Body playlist: ApiPlaylist): Call<ApiPlaylist>

    @POST("/playlists/edit")
    fun modifyPlaylist(@Body playlist: ApiPlaylist): Call<ApiPlaylist>

    @POST("/playlists/delete/{id}")
    fun deletePlaylist(@Path("id") id: Long): Call<Void>

    @POST("/playlists/{id}/add/{trackId}")
    fun addTrackToPlaylist(@Path("id") id: Long, @Path("trackId") trackId: Long): Call<ApiPlaylist>

    // ── Tracks ────────────────────────────────────────────────────────────────

    @POST("/tracks/fav/{id}")
    fun setTrackFavorite(@Path("id") id: Long): Call<Void>

    @POST("/tracks/unfav/{id}")
    fun setTrackUnfavorite(@Path("id") id: Long): Call<Void>

    /**
     * The reply is returned as a ResponseBody, so the caller must read and close the body itself.
     */
    @GET("/tracks/lyrics/{trackId}")
    fun getLyrics(@Path("trackId") trackId: Long): Call<ResponseBody>

    // ── Subscriptions & Payments ──────────────────────────────────────────────

    @POST("/subscriptions/sign")
    fun signSubscription(@Body subscription: ApiSubscription): Call<GaanResponse>

    @GET("/subscriptions/my")
    fun getMySubscription(): Call<GaanResponse>

    @GET("/subscriptions/deals")
    fun getAllDeals(): Call<GaanResponse>

    /**
     * Each map entry becomes a query parameter, with its name and value URL-encoded.
     */
    @GET("/subscriptions/robicallback")
    fun updateSubscription(@QueryMap queryMap: Map<String, String>): Call<ResponseBody>

    /**
     * The url argument is sent as an encoded query parameter, not used as the request URL.
     */
    @GET("/paymentgateway/robi")
    fun postRobiPayment(@Query("url") url: String): Call<String>
}
