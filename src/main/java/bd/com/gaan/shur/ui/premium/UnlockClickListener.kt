/*
 * Handles the unlock-style buttons of SubscribeActivity: retrying after an error, redeeming a
 * promo code, choosing a deal and choosing a payment method. The constructor's kind picks the
 * branch, and extra carries the object that branch needs, cast on click. When a chosen deal has
 * payment methods it is stored on the view model, so the payment-option stage and its PAYMENT
 * click can read it later.
 */
package bd.com.gaan.shur.ui.premium

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import bd.com.gaan.shur.R
import bd.com.gaan.shur.api.premium.ApiSubscription
import app.premium.adapter.DealAdapter
import app.premium.adapter.PaymentOptionAdapter
import bd.com.gaan.shur.viewmodel.premium.PromoObserver
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * extra must match kind: a TextView for RETRY, an EditText for PROMO, a DealAdapter for DEAL and a
 * PaymentOptionAdapter for PAYMENT. A mismatch throws ClassCastException on click, and an unknown
 * kind throws as well.
 */
internal class UnlockClickListener(
    private val kind: Int, private val activity: SubscribeActivity,
    private val extra: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            RETRY -> {
                activity.viewModel.analytics.logEvent("premium_subscribe_retry", null)
                val vm = activity.viewModel
                vm.renderStage(vm.retryStage)
                // Runs after the re-render and restores the green tint that STAGE_ERROR replaced
                // with red.
                ViewCompat.setBackgroundTintList(
                    extra as TextView,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            activity,
                            R.color.premiumGreen
                        )
                    )
                )
            }
            PROMO -> {
                val promo = extra as EditText
                val promoCode = promo.text.toString().trim()
                // Blank or whitespace-only input does nothing: the keyboard stays open, no event
                // is logged and no request is sent.
                if (promoCode.isNotEmpty()) {
                    val imm =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        (extra as EditText).windowToken, 0
                    )
                    val bundle = Bundle()
                    bundle.putString("promo_code", promoCode)
                    activity.viewModel.analytics.logEvent(
                        "premium_subscribe_promo_unlock",
                        bundle
                    )
                    val vm = activity.viewModel
                    // Sends a subscription request carrying only the promotion code; PromoObserver
                    // handles the result for as long as the activity is alive.
                    vm.operatorInfo().repository.subscriptionRequest(ApiSubscription(promotionCode = promoCode))
                        .result.observe(activity, PromoObserver(vm, activity))
                }
            }
            DEAL -> {
                val adapter = extra as DealAdapter
                val position = adapter.selectedPosition
                // NONE (-1) means no card is selected; observeList preselects position 0 for a
                // non-empty list.
                val deal = if (position != NONE) adapter.deals[position] else null
                if (deal != null) {
                    val bundle = Bundle()
                    bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, deal.id)
                    val methods = deal.supportedPaymentMethod
                    // A deal with no payment methods is subscribed at once with "missing" as the
                    // method, which skips the payment-option stage.
                    if (methods.isEmpty()) {
                        activity.viewModel.subscribe(activity, "missing", deal)
                        activity.viewModel.analytics.logEvent(
                            "premium_subscribe_deal_unlock",
                            bundle
                        )
                    } else {
                        val vm = activity.viewModel
                        vm.deal = deal
                        // If the deal's network matches the operator's network, the flow goes
                        // straight to processing and the deal flow. Otherwise the user picks a
                        // method in STAGE_OPTION, whose list is built from vm.deal set just above.
                        if (deal.network == vm.operatorInfo().network) {
                            vm.renderStage(SubscribeActivity.STAGE_PROCEED_SUBSCRIBE)
                            vm.launchDealFlow(activity, deal)
                        } else {
                            vm.renderStage(SubscribeActivity.STAGE_OPTION)
                        }
                        bundle.putInt("payment_count", methods.size)
                        activity.viewModel.analytics.logEvent(
                            "premium_subscribe_deal_payment",
                            bundle
                        )
                    }
                }
            }
            PAYMENT -> {
                val adapter = extra as PaymentOptionAdapter
                val position = adapter.selectedPosition
                // As with deals, NONE means no option is selected, so the click does nothing.
                val method = if (position != NONE) adapter.options[position] else null
                if (method != null) {
                    // This is the deal stored by the DEAL branch; if it is null the click does
                    // nothing.
                    val deal = activity.viewModel.deal
                    if (deal != null) {
                        activity.viewModel.subscribe(activity, method, deal)
                        val bundle = Bundle()
                        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, deal.id)
                        bundle.putString("payment_method", method)
                        activity.viewModel.analytics.logEvent(
                            "premium_subscribe_deal_payment_unlock",
                            bundle
                        )
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        const val RETRY = 0
        const val PROMO = 1
        const val DEAL = 2
        const val PAYMENT = 3

        // adapter position when nothing is selected
        private const val NONE = -1
    }
}
