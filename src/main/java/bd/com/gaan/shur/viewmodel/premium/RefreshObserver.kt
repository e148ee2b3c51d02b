/*
 * Reacts to a fresh read of the subscription. An active one moves the view model to
 * STAGE_PROCEED_SUCCESS. An inactive one leaves the stage as it is and only shows a long toast. A
 * failure goes through vm.error to the error stage.
 */
package bd.com.gaan.shur.viewmodel.premium

import android.widget.Toast
import androidx.lifecycle.Observer
import bd.com.gaan.shur.R
import bd.com.gaan.shur.data.resource.Resource
import bd.com.gaan.shur.model.premium.Subscription
import bd.com.gaan.shur.ui.premium.SubscribeActivity
import bd.com.gaan.shur.util.getErrorMessage

/** The subscription read again after an operator payment: active means done, else keep waiting. */
class RefreshObserver(
    private val vm: SubscribeViewModel,
    private val activity: SubscribeActivity
) : Observer<Resource<Subscription?>> {
    override fun onChanged(value: Resource<Subscription?>) {
        if (value.isSuccess) {
            // A null subscription counts as inactive and only shows the toast. Loading values
            // match neither branch and are ignored.
            if (value.data?.active == true) {
                vm.renderStage(SubscribeActivity.STAGE_PROCEED_SUCCESS)
            } else {
                Toast.makeText(activity, R.string.subscription_pending, Toast.LENGTH_LONG).show()
            }
        } else if (value.isFailure) {
            vm.error(value.getErrorMessage(activity).toString())
        }
    }
}
