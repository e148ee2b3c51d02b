package app.shared.core.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.content.convert.PlaylistRepository
import app.content.convert.ResponseConverter
import app.data.ContentItem
import app.data.model.Genre
import app.music.client.core.di.AppComponent
import app.music.client.core.di.ComponentHolder
import bd.com.gaan.shur.api.GaanResponse
import bd.com.gaan.shur.data.resource.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The search screen's model: the genres to browse (GET /genres/list) and each query's results
 * (GET /search/{query}), kept across the screen's re-creation; the user's playlists to add to.
 */
class SearchViewModel : ViewModel() {
  private val app: AppComponent = ComponentHolder.get()
  val repository: PlaylistRepository = app.sessionManager().session.playlistRepository()

  /** Null until resetGenres. */
  var genres: LiveData<Resource<List<Genre>>>? = null

  /** The results of each query searched, by the query as typed. */
  val queryResults: MutableMap<String, LiveData<Resource<List<ContentItem>?>>> = HashMap()

  fun resetGenres(): LiveData<Resource<List<Genre>>> {
    // Starts as loading, so an observer attached to the returned value sees that before any
    // response.
    val live = MutableLiveData<Resource<List<Genre>>>(Resource.loading(null))
    // Replaces any earlier value. A call still running posts only to its own live, which genres no
    // longer holds.
    genres = live
    app.gaanService().getGenreList().enqueue(object : Callback<GaanResponse> {
      override fun onResponse(call: Call<GaanResponse>, response: Response<GaanResponse>) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
          live.postValue(Resource.failure(httpError(response), null))
          return
        }
        // With no genres in objects, every item drops out and success carries an empty list. A
        // repeated id keeps the last genre with it.
        val byId = body.objects.genres.orEmpty().associateBy { it.id }
        // In the order listed; a genre the objects lack is left out.
        val list = body.result.mapNotNull { item -> item.genreId?.let { byId[it] }?.let { Genre(it) } }
        live.postValue(Resource.success(list))
      }

      override fun onFailure(call: Call<GaanResponse>, t: Throwable) {
        live.postValue(Resource.failure(t, null))
      }
    })
    return live
  }

  /** Searches the query afresh; its results replace any the query had. */
  fun reset(query: String): LiveData<Resource<List<ContentItem>?>> {
    val live = MutableLiveData<Resource<List<ContentItem>?>>(Resource.loading(null))
    // Keyed by the exact string, so "Rock" and "rock " get separate entries.
    queryResults[query] = live
    app.gaanService().getSearch(query).enqueue(object : Callback<GaanResponse> {
      override fun onResponse(call: Call<GaanResponse>, response: Response<GaanResponse>) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
          live.postValue(Resource.failure(httpError(response), null))
          return
        }
        val converter = ResponseConverter.convertHomeResponse(body)
        // Saved to the database before the results are posted.
        converter.saveToDatabase(app.database())
        live.postValue(Resource.success(converter.items))
      }

      override fun onFailure(call: Call<GaanResponse>, t: Throwable) {
        live.postValue(Resource.failure(t, null))
      }
    })
    return live
  }

  /**
   * For example "HTTP 404 Not Found".
   */
  private fun httpError(response: Response<*>) = Exception("HTTP " + response.code() + " " + response.message())
}
