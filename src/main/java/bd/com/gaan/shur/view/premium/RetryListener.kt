package bd.com.gaan.shur.view.premium

import android.view.View
import bd.com.gaan.shur.ui.premium.SubscribeActivity
import com.google.android.material.snackbar.Snackbar

/** The retry action of the deal list's error: loads the deals again. */
class RetryListener(
    private val activity: SubscribeActivity,
    private val snackbar: Snackbar
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The snackbar goes first so it does not stay over the deal stage. The retry always goes
        // to the deals, not to the view model's retryStage.
        snackbar.dismiss()
        activity.viewModel.renderStage(SubscribeActivity.STAGE_DEAL)
    }
}
