/*
 * Runs the search screen: with an allowed network it shows genre chips, runs text queries through
 * the view model's cached LiveData and shows one of four states (loading, genres, results, no
 * results). Result rows and overflow dialog actions call back into this activity, which opens
 * pages, plays or queues tracks, downloads, shares or adds to playlists, and logs an analytics
 * event for most actions. The player bar exists only after the media controller connects, so play
 * and queue actions depend on that callback having run. Adding to a playlist is a round trip
 * through SelectPlaylistActivity and onActivityResult.
 */
package bd.com.gaan.shur.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import bd.com.gaan.shur.data.resource.Resource
import app.home.feed.GenreAdapter
import app.home.feed.SearchResultsAdapter
import app.taldeza.BaseMediaActivity
import app.taldeza.GenreClickListener
import app.taldeza.MediaControllerHelper
import app.taldeza.PlaylistAddRetryListener
import app.taldeza.SearchRetryListener
import app.shared.core.common.ui.binding.GenreBinder
import app.ui.overflow.OverflowDialog
import bd.com.gaan.shur.R
import bd.com.gaan.shur.playback.GaanDownloadService
import bd.com.gaan.shur.ui.view.PaletteImageView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import common.util.AppUtils
import app.data.Album
import app.data.Artist
import app.data.ContentItem
import app.data.model.Genre
import app.data.Track
import bd.com.gaan.shur.util.ShareUtils
import app.shared.core.common.viewmodel.SearchViewModel

class SearchActivity : BaseMediaActivity(), SearchResultsAdapter.SearchResultsListener, GenreAdapter.GenreListener,
  OverflowDialog.OverflowListener {
  /**
   * The four views below are toggled together by showState, so only one of them is visible at a
   * time.
   */
  private lateinit var progressSpinner: ProgressBar
  private lateinit var genreList: View
  private lateinit var noResults: View
  private lateinit var listView: RecyclerView
  private lateinit var searchEdit: EditText

  private lateinit var playerBar: MediaControllerHelper
  private lateinit var adapter: SearchResultsAdapter

  /**
   * Holds the cached genre and per-query LiveData, so results survive while the activity is
   * recreated.
   */
  lateinit var viewModel: SearchViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_search)
    progressSpinner = findViewById(R.id.progress)
    genreList = findViewById(R.id.genre_list)
    listView = findViewById(R.id.list)
    searchEdit = findViewById(R.id.search_edit)
    noResults = findViewById(R.id.no_results)
    // Without an allowed network the screen closes at once and returns before the adapter, view
    // model and listeners are set up.
    if (!AppUtils.isAllowedNetworkAvailable(this)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        finishAfterTransition()
      } else {
        finish()
      }
      return
    }
    listView.setHasFixedSize(true)
    // The second argument is a fresh network check; it has just passed above, so it is normally
    // true here.
    adapter = SearchResultsAdapter(this, AppUtils.isAllowedNetworkAvailable(this), this)
    listView.adapter = adapter
    // The guard keeps at most one divider even if this code runs again on the same RecyclerView.
    if (listView.itemDecorationCount == 0) {
      listView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    val chipGroup = findViewById<ChipGroup>(R.id.group)
    // A null genres LiveData is replaced by resetGenres(), so the observer below always has a
    // source.
    viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
    (viewModel.genres ?: viewModel.resetGenres()).observe(this, object : Observer<Resource<List<Genre>>> {
      override fun onChanged(resource: Resource<List<Genre>>) {
        val data = resource.data
        if (data != null) {
          val inflater = LayoutInflater.from(this@SearchActivity)
          // Clearing first means a repeated emission rebuilds the chips instead of appending
          // duplicates.
          chipGroup.removeAllViews()
          data.forEachIndexed { index, genre ->
            if (genre != null) {
              val chip = inflater.inflate(R.layout.genre_item, chipGroup, false) as Chip
              GenreBinder.bind(chip, genre)
              chipGroup.addView(chip)
              chip.setOnClickListener(GenreClickListener(index, genre, this@SearchActivity, inflater, chipGroup))
            }
          }

          // Any emission that carries data switches to the genre state, whatever state was showing
          // before.
          showState(STATE_GENRES)
        }
        // Checked separately from data, so one emission can both draw cached chips and log a
        // failure.
        if (resource.isFailure) {
          analytics.logEvent("search_genre_load_failed", null)
        }
      }
    })

    searchEdit.requestFocus()
    // Any editor action, not just the search key, runs the query; returning true consumes the
    // event.
    searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
      override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        searchEdit.selectAll()
        // Trimming drops leading and trailing characters up to the space character, so "  rock \n"
        // becomes "rock" and a blank entry becomes empty, which search treats as going back to
        // genres.
        val query = searchEdit.text.toString().trim { it <= ' ' }
        search(viewModel, query)
        val systemService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        systemService.hideSoftInputFromWindow(searchEdit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        val bundle = Bundle()
        bundle.putString("value", query)
        analytics.logEvent("search_triggered", bundle)
        return true
      }
    })
    // Same steps as the editor action, so both paths search, hide the keyboard and log the same
    // event.
    findViewById<View>(R.id.search).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        searchEdit.selectAll()
        val query = searchEdit.text.toString().trim { it <= ' ' }
        search(viewModel, query)
        val systemService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        systemService.hideSoftInputFromWindow(searchEdit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        val bundle = Bundle()
        bundle.putString("value", query)
        analytics.logEvent("search_triggered", bundle)
      }
    })
  }

  /**
   * An empty query goes back to the genre chips instead of searching. Each call stops observing
   * the earlier queries and adds an observer, bound to this activity's lifecycle, to that query's
   * LiveData, so a late answer to an earlier query changes nothing.
   */
  fun search(viewModel: SearchViewModel, query: String) {
    viewModel.queryResults.values.forEach { it.removeObservers(this) }
    if (query.isEmpty()) {
      showState(STATE_GENRES)
      return
    }
    showState(STATE_LOADING)
    // A query searched before reuses its cached LiveData, whose last value is delivered at once on
    // observe; a new query gets a fresh one from reset.
    val live = if (viewModel.queryResults.containsKey(query)) viewModel.queryResults[query]!! else viewModel.reset(query)
    live.observe(this, object : Observer<Resource<List<ContentItem>?>> {
      override fun onChanged(resource: Resource<List<ContentItem>?>) {
        // Null data is treated as an empty list, so the adapter is always given a list.
        val data: List<ContentItem> = resource.data ?: emptyList()
        adapter.items = data
        // While loading, items are still pushed to the adapter but the spinner stays up; the state
        // changes only once loading ends, e.g. a finished empty list shows no results.
        if (!resource.isLoading) {
          showState(if (data.isEmpty()) STATE_NO_RESULTS else STATE_RESULTS)
        }
        // The snackbar stays until dismissed, and its retry listener is given this query so it can
        // be run again.
        if (resource.isFailure) {
          val snackbar = Snackbar.make(listView, ShareUtils.getErrorMessage(resource, this@SearchActivity), Snackbar.LENGTH_INDEFINITE)
          snackbar.setAction(
              R.string.retry,
              SearchRetryListener(this, snackbar, query)
          )
          snackbar.show()
        }
      }
    })
  }

  fun showState(state: Int) {
    // Each view is visible only for its own state value; a value outside 0 to 3 hides all four.
    progressSpinner.visibility = if (state == STATE_LOADING) View.VISIBLE else View.GONE
    genreList.visibility = if (state == STATE_GENRES) View.VISIBLE else View.GONE
    listView.visibility = if (state == STATE_RESULTS) View.VISIBLE else View.GONE
    noResults.visibility = if (state == STATE_NO_RESULTS) View.VISIBLE else View.GONE
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // Only the playlist request is handled here; every other request goes to the base activity.
    if (requestCode == REQUEST_ADD_TO_PLAYLIST) {
      if (resultCode == Activity.RESULT_OK) {
        // A RESULT_OK reply must carry an intent; a missing extra falls back to 0L for that id.
        addToPlaylist(
            intent!!.getLongExtra("bd.com.gaan.id",
                0L),
            intent.getLongExtra("bd.com.gaan.track.id", 0L)
        )
      }
    } else {
      super.onActivityResult(requestCode, resultCode, intent)
    }
  }

  override fun onMediaControllerConnected() {
    // playerBar is first set here, so restoreControllerState and the play and queue actions need
    // this callback to have run before them.
    playerBar = MediaControllerHelper(this)
  }

  override fun restoreControllerState() {
    playerBar.restoreView()
  }

  override fun onMediaControllerDisconnected() {
    // The check allows a disconnect that comes before any connect.
    if (::playerBar.isInitialized) {
      playerBar.disconnect()
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

  override fun onTrackClick(position: Int, track: Track, cover: PaletteImageView) {
    // An unplayable track starts the subscription flow instead of playback, and the event is
    // logged either way.
    if (track.isPlayable(true)) {
      playerBar.playMediaId(track, null, 0)
    } else {
      AppUtils.launchSubscriptionFlow(this, R.string.premium_offline)
    }
    val bundle = Bundle()
    bundle.putLong("item_id", track.info.id)
    bundle.putString("item_variant", "track")
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    analytics.logEvent("search_track_play", bundle)
  }

  override fun onTrackCoverClick(position: Int, track: Track, cover: PaletteImageView) {
    AlbumActivity.launch(this, track.info.albumId, cover)
    val bundle = Bundle()
    bundle.putLong("item_id", track.info.id)
    bundle.putString("item_variant", "track")
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    analytics.logEvent("search_track_album_open", bundle)
  }

  override fun onTrackMoreClick(position: Int, track: Track) {
    // The overflow type is a bit set joined with or; for a track by various artists whose download
    // type is 0 it is 2 or 8 or 0x40 or 0x10 = 90, and other tracks also get bit 4, giving 94.
    val type: Int = (if (track.byVariousArtists()) 0 else 4) or getDownloadOverflowType(track.downloadState) or 2 or 8 or 0x40 or 0x10
    OverflowDialog.show(supportFragmentManager, position, track, type, this)
    val bundle = Bundle()
    bundle.putLong("item_id", track.info.id)
    bundle.putString("item_variant", "track")
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    analytics.logEvent("search_track_more_click", bundle)
  }

  override fun onAlbumClick(position: Int, album: Album, cover: PaletteImageView) {
    AlbumActivity.launch(this, album.id, cover)
    val bundle = Bundle()
    bundle.putLong("item_id", album.id)
    bundle.putString("item_variant", "album")
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    analytics.logEvent("search_album_open", bundle)
  }

  override fun onAlbumMoreClick(position: Int, album: Album) {
    // 56 is the various-artists id, which has no artist page to go to
    val type: Int = (if (album.artistId != 56L) 4 else 0) or 2
    OverflowDialog.show(supportFragmentManager, position, album, type, this)
    val bundle = Bundle()
    bundle.putLong("item_id", album.id)
    bundle.putString("item_variant", "album")
    bundle.putLong("index", position.toLong())
    // Unlike the track events, the album and artist overflow events carry no query.
    analytics.logEvent("search_album_more_click", bundle)
  }

  override fun onArtistClick(position: Int, artist: Artist, cover: PaletteImageView) {
    ArtistActivity.launch(this, artist.id)
    val bundle = Bundle()
    bundle.putLong("item_id", artist.id)
    bundle.putString("item_variant", "artist")
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    analytics.logEvent("search_artist_open", bundle)
  }

  override fun onArtistMoreClick(position: Int, artist: Artist) {
    // Only the artist slot is filled; the other item arguments are null, which is what
    // onShareClick relies on to pick the artist branch.
    OverflowDialog.showOverflow(supportFragmentManager, 2, position, this, artist, null, null, null, null)
    val bundle = Bundle()
    bundle.putLong("item_id", artist.id)
    bundle.putString("item_variant", "artist")
    bundle.putLong("index", position.toLong())
    analytics.logEvent("search_artist_more_click", bundle)
  }

  fun addToPlaylist(playlistId: Long, trackId: Long) {
    // Each call observes a new repository LiveData; loading states fall through both branches and
    // show nothing.
    viewModel.repository.addTrackToPlaylist(playlistId, trackId).observe(this, object : Observer<Resource<*>> {
      override fun onChanged(resource: Resource<*>) {
        if (resource.isSuccess) {
          Toast.makeText(this@SearchActivity, R.string.playlist_added, Toast.LENGTH_SHORT).show()
        } else if (resource.isFailure) {
          val snackbar = Snackbar.make(listView, ShareUtils.getErrorMessage(resource, this@SearchActivity), Snackbar.LENGTH_INDEFINITE)
          // The retry listener keeps both ids so the same add can be sent again.
          snackbar.setAction(R.string.retry,
              PlaylistAddRetryListener(this, snackbar, playlistId, trackId))
          snackbar.show()
        }
      }
    })
  }

  override fun onDownloadTrackClick(position: Int, overflow: OverflowDialog, remove: Boolean) {
    val track = overflow.track
    // The overflow may hold no track; that case is recorded as a non-fatal error and nothing is
    // downloaded.
    if (track == null) {
      reportUnexpectedState("Unexpected call to go to download track from search")
      return
    }
    GaanDownloadService.DownloadActions.downloadTrack(this,
        enableDownload(),
        track, remove)
    val bundle = Bundle()
    bundle.putLong("item_id", track.info.id)
    bundle.putString("item_variant", "track")
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    bundle.putBoolean("remove", remove)
    analytics.logEvent("search_track_more_download", bundle)
  }

  override fun onGoToArtistClick(position: Int, overflow: OverflowDialog) {
    val bundle = Bundle()
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    var artistId: Long
    val album = overflow.album
    // An album in the overflow wins over a track; the matching event is logged before the artist
    // page opens.
    if (album != null) {
      bundle.putLong("item_id", album.id)
      bundle.putString("item_variant", "album")
      analytics.logEvent("search_album_more_artist_open", bundle)
      artistId = album.artistId
    } else {
      val track = overflow.track
      if (track != null) {
        bundle.putLong("item_id", track.info.id)
        bundle.putString("item_variant", "track")
        analytics.logEvent("search_track_more_artist_open", bundle)
        // a various-artists track (id 56) opens its first listed artist instead
        artistId = if (track.info.artistId != 56L) {
          track.info.artistId
        } else {
          track.artists[0].id
        }
      } else {
        reportUnexpectedState("Unexpected call to go to artist from search")
        return
      }
    }
    ArtistActivity.launch(this, artistId)
  }

  override fun onGoToAlbumClick(position: Int, overflow: OverflowDialog) {
    val bundle = Bundle()
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    val track = overflow.track
    if (track != null) {
      bundle.putLong("item_id", track.info.id)
      bundle.putString("item_variant", "track")
      analytics.logEvent("search_track_more_album_open", bundle)
      val intent = AlbumActivity.getIntent(this, track.info.albumId)
      startActivity(intent, null)
    } else {
      reportUnexpectedState("Unexpected call to go to album from search")
    }
  }

  override fun onQueueAddClick(position: Int, overflow: OverflowDialog) {
    // A missing track returns quietly here, unlike the other handlers, which record an error.
    val track = overflow.track ?: return
    if (track.isPlayable(true)) {
      playerBar.addToQueue(track)
      // The event and toast come only after the track is queued; an unplayable track starts the
      // subscription flow and logs nothing.
      val bundle = Bundle()
      bundle.putLong("item_id", track.info.id)
      bundle.putString("item_variant", "track")
      bundle.putLong("index", position.toLong())
      bundle.putString("query", searchEdit.text.toString())
      analytics.logEvent("search_track_more_queue_add", bundle)
      Toast.makeText(this, R.string.queue_added, Toast.LENGTH_SHORT).show()
    } else {
      AppUtils.launchSubscriptionFlow(this, R.string.premium_offline)
    }
  }

  override fun onPlaylistAddClick(position: Int, overflow: OverflowDialog) {
    val track = overflow.track
    if (track == null) {
      reportUnexpectedState("Unexpected call to add to playlist from search")
      return
    }
    // The picked playlist comes back through onActivityResult under REQUEST_ADD_TO_PLAYLIST,
    // together with the track id sent here.
    startActivityForResult(
        Intent(this, SelectPlaylistActivity::class.java)
            .putExtra(
                "bd.com.gaan.track.id",
                track.info.id
            ),
        REQUEST_ADD_TO_PLAYLIST
    )
    val bundle = Bundle()
    bundle.putLong("item_id", track.info.id)
    bundle.putString("item_variant", "track")
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    analytics.logEvent("search_track_more_playlist_add", bundle)
  }

  override fun onShareClick(position: Int, overflow: OverflowDialog) {
    val bundle = Bundle()
    bundle.putLong("index", position.toLong())
    bundle.putString("query", searchEdit.text.toString())
    val link: String
    val artist = overflow.artist
    // Checks go artist, then album, then track; the first one present picks the share text
    // resource and the event name.
    if (artist != null) {
      bundle.putLong("item_id", artist.id)
      bundle.putString("item_variant", "artist")
      link = getString(R.string.share_artist, artist.name, artist.uid)
      analytics.logEvent("search_artist_more_share", bundle)
    } else {
      val album = overflow.album
      if (album != null) {
        bundle.putLong("item_id", album.id)
        bundle.putString("item_variant", "album")
        link = getString(R.string.share_album, album.title, album.artistName, album.uid)
        analytics.logEvent("search_album_more_share", bundle)
      } else {
        val track = overflow.track
        if (track != null) {
          bundle.putLong("item_id", track.info.id)
          bundle.putString("item_variant", "track")
          link = getString(R.string.share_track, track.title, track.artistName, track.uid)
          analytics.logEvent("search_track_more_share", bundle)
        } else {
          reportUnexpectedState("Unexpected call to share from search")
          return
        }
      }
    }
    ShareUtils.shareLink(this, link)
  }

  /**
   * Search rows never offer this action, so a call is only recorded.
   */
  override fun onQueueRemoveClick(position: Int, overflow: OverflowDialog) {
    reportUnexpectedState("Unexpected call to remove queue item from search")
  }

  override fun onPlaylistRemoveClick(position: Int, overflow: OverflowDialog) {
    reportUnexpectedState("Unexpected call to remove playlist item from search")
  }

  override fun onEditClick(position: Int, overflow: OverflowDialog) {
    reportUnexpectedState("Unexpected call to edit item from search")
  }

  override fun onDeleteClick(position: Int, overflow: OverflowDialog) {
    reportUnexpectedState("Unexpected call to delete item from search")
  }

  private fun reportUnexpectedState(message: String) {
    // The exception is recorded as a non-fatal report and not thrown, so the caller continues.
    crashlytics.recordException(IllegalStateException(message))
  }

  companion object {
    /**
     * State values 0 to 3 are the only ones showState maps to a visible view.
     */
    private const val STATE_GENRES = 1
    private const val STATE_NO_RESULTS = 3
    private const val STATE_LOADING = 0
    private const val STATE_RESULTS = 2
    /**
     * Request code sent by onPlaylistAddClick and matched in onActivityResult.
     */
    private const val REQUEST_ADD_TO_PLAYLIST = 2911
  }

  override fun onGenreClicked(position: Int, genre: Genre) {
    // Opens the album list filtered by genre, passing the genre id as the filter value.
    val browseIntent = Intent(this, AlbumListActivity::class.java).putExtra(
        "bd.com.gaan.album.type", AlbumListActivity.TYPE_GENRE)
        .putExtra("bd.com.gaan.album.value", genre.id)
    startActivity(browseIntent, null)
    val bundle = Bundle()
    bundle.putString("value", genre.id)
    bundle.putString("item_variant", "genre")
    bundle.putLong("index", position.toLong())
    analytics.logEvent("search_genre_browse", bundle)
  }
}
