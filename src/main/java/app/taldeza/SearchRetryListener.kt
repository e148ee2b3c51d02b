package app.taldeza

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.Observer
import app.data.ContentItem
import bd.com.gaan.shur.data.resource.Resource
import bd.com.gaan.shur.ui.SearchActivity
import com.google.android.material.snackbar.Snackbar

/**
 * The retry action of a failed search: loads the query afresh and hands the new result to the
 * observer that showed the failure, with the spinner up meanwhile.
 */
class SearchRetryListener(
    private val observer: Observer<Resource<List<ContentItem>?>>,
    private val snackbar: Snackbar,
    private val query: String
) : View.OnClickListener {
  override fun onClick(v: View?) {
    snackbar.dismiss()
    // Dismissing comes first, so a click outside a search screen still closes the snackbar and
    // does nothing else.
    val activity = searchActivity(snackbar.context) ?: return
    activity.showState(0)
    // The new result goes to the same observer, so success or another failure is shown as on the
    // first try.
    activity.viewModel.reset(query).observe(activity, observer)
  }

  companion object {
    /** The search screen a view's context belongs to. */
    @JvmStatic
    fun searchActivity(context: Context?): SearchActivity? {
      // The snackbar's context may be a wrapper, such as a themed one, around the activity, so the
      // chain is walked inward. A null context, or a chain that ends in a context that is not a
      // wrapper, gives null.
      var c = context
      while (c is ContextWrapper) {
        if (c is SearchActivity) return c
        c = c.baseContext
      }
      return null
    }
  }
}
