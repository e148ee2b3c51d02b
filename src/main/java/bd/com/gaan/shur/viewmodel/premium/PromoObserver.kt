/*
 * Observes the result of a subscription request made in SubscribeViewModel.subscribe. It moves the
 * view model on through renderStage or error, depending on the result.
 */
package bd.com.gaan.shur.viewmodel.premium

import androidx.lifecycle.Observer
import bd.com.gaan.shur.R
import bd.com.gaan.shur.data.resource.Resource
import bd.com.gaan.shur.model.premium.Subscription
import bd.com.gaan.shur.ui.premium.SubscribeActivity
import bd.com.gaan.shur.util.getErrorMessage

/** The server's answer to a sign request: an active subscription is the success, else the error. */
class PromoObserver(
    private val vm: SubscribeViewModel,
    private val activity: SubscribeActivity
) : Observer<Resource<Subscription?>> {
    override fun onChanged(value: Resource<Subscription?>) {
        if (value.isSuccess) {
            // A null subscription counts as not active, so it leads to the unpaid error. Loading
            // values match neither branch and change nothing.
            if (value.data?.active == true) {
                vm.renderStage(SubscribeActivity.STAGE_PROCEED_SUCCESS)
            } else {
                vm.error(activity.getString(R.string.payment_unpaid))
            }
        } else if (value.isFailure) {
            vm.error(value.getErrorMessage(activity).toString())
        }
    }
}
