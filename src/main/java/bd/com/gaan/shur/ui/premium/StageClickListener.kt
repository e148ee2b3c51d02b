/*
 * Handles clicks on the stage buttons of SubscribeActivity through one listener class, where the
 * constructor's kind picks the action. Most branches log an analytics event first. They then ask
 * the activity's view model to move to another stage, open the phone sign-in screen, finish the
 * activity, or swap the signed-in account for a credential the activity saved earlier.
 */
package bd.com.gaan.shur.ui.premium

import android.view.View
import androidx.core.app.ActivityCompat
import bd.com.gaan.shur.R
import bd.com.gaan.shur.ui.StartActivity
import bd.com.gaan.shur.viewmodel.premium.RefreshObserver
import bd.com.gaan.shur.viewmodel.premium.SwitchFailureListener
import bd.com.gaan.shur.viewmodel.premium.SwitchSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import java.util.Arrays

/**
 * kind must be one of the companion constants; any other value throws when the view is clicked.
 */
internal class StageClickListener(
    private val kind: Int,
    private val activity: SubscribeActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            RETRY -> {
                activity.viewModel.analytics.logEvent("premium_subscribe_retry", null)
                val vm = activity.viewModel
                vm.renderStage(vm.retryStage)
            }
            REFRESH -> {
                activity.viewModel.analytics.logEvent("refresh_subscription", null)
                val vm = activity.viewModel
                // Requests the subscription with true passed in and observes it with the activity
                // as lifecycle owner, so RefreshObserver stops receiving updates once the activity
                // is destroyed.
                vm.sessionManager().session.subscriptionRepository()
                    .getSubscription(true)
                    .observe(activity, RefreshObserver(vm, activity))
            }
            NEXT -> activity.viewModel.nextStage()
            PHONE_LOGIN -> {
                // The sign-in screen offers only the phone provider, and its result comes back to
                // SubscribeActivity.onActivityResult under RC_SUBSCRIBE_PHONE.
                val builder = StartActivity.newAuthUiIntentBuilder(activity)
                builder.setTheme(R.style.AppThemePremium)
                builder.enableLinkProvider()
                builder.setAvailableProviders(Arrays.asList(StartActivity.makePhoneProvider(activity)))
                activity.startActivityForResult(builder.build(), SubscribeActivity.RC_SUBSCRIBE_PHONE)
            }
            PROMO -> activity.viewModel.renderStage(SubscribeActivity.STAGE_PROMO)
            DONE -> {
                activity.viewModel.analytics.logEvent("premium_subscribe_promo_done", null)
                ActivityCompat.finishAfterTransition(activity)
            }
            SWITCH -> {
                activity.viewModel.analytics.logEvent("premium_subscribe_switch", null)
                val vm = activity.viewModel
                // credential is set only by SubscribeActivity.onActivityResult after a merge
                // conflict; while it is null the click just logs premium_subscribe_switch. Logout
                // runs before signInWithCredential, and both result listeners run on the main
                // thread because they touch the activity.
                vm.credential?.let {
                    vm.analytics.logEvent("premium_swap_account", null)
                    vm.sessionManager().logout()
                    FirebaseAuth.getInstance().signInWithCredential(it)
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, SwitchSuccessListener(activity))
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD, SwitchFailureListener(vm, activity))
                }
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        const val RETRY = 0
        const val REFRESH = 1
        const val NEXT = 2
        const val PHONE_LOGIN = 3
        const val PROMO = 4
        const val DONE = 5
        const val SWITCH = 6
    }
}
