package app.taldeza

import android.view.View
import androidx.lifecycle.Observer
import bd.com.gaan.shur.data.resource.Resource
import com.google.android.material.snackbar.Snackbar

/**
 * The retry action of a failed playlist add: adds the track again and hands the result to the
 * observer that showed the failure.
 */
class PlaylistAddRetryListener(
    private val observer: Observer<Resource<*>>,
    private val snackbar: Snackbar,
    private val playlistId: Long,
    private val trackId: Long
) : View.OnClickListener {
  override fun onClick(v: View?) {
    snackbar.dismiss()
    // If the snackbar's context is not inside a search screen, the snackbar is still dismissed but
    // nothing is retried.
    val activity = SearchRetryListener.searchActivity(snackbar.context) ?: return
    // The activity is the lifecycle owner, so the observer is dropped when the activity is
    // destroyed.
    activity.viewModel.repository.addTrackToPlaylist(playlistId, trackId).observe(activity, observer)
  }
}
