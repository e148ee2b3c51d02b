package bd.com.gaan.shur.viewmodel.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.content.convert.SubscriptionRepository
import app.data.premium.Deal
import app.music.client.core.di.AppComponent
import app.music.client.core.di.ComponentHolder
import app.music.client.core.di.SessionManager
import app.music.client.core.util.FeatureFlags
import app.sslc.sdk.ui.main.SdkMainHost
import bd.com.gaan.shur.R
import bd.com.gaan.shur.api.premium.ApiSubscription
import bd.com.gaan.shur.data.resource.Resource
import bd.com.gaan.shur.ui.premium.SubscribeActivity
import bd.com.gaan.shur.util.getErrorMessage
import bd.com.gaan.shur.view.premium.PremiumView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthCredential
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel
import common.util.NetworkUtils

/**
 * The state of the subscription flow: its stage, the chosen deal, the last error. It survives the
 * activity; the activity sets itself as [context] each time it is made.
 */
class SubscribeViewModel : ViewModel() {
    private val component: AppComponent = ComponentHolder.get()
    val analytics: FirebaseAnalytics = component.analytics()

    /**
     * While no activity is attached, render calls are dropped, but stage is still recorded for the
     * next activity to show.
     */
    var context: PremiumView? = null
    /**
     * errorMessage is set before the error stage is rendered, so the view reads it when drawing
     * that stage.
     */
    var errorMessage: String = ""
    var stage: Int = SubscribeActivity.STAGE_ENABLE

    /** Where the retry of the error and account-conflict stages goes. */
    var retryStage: Int = SubscribeActivity.STAGE_ENABLE
        /**
         * Only renderStage sets this.
         */
        private set
    var credential: AuthCredential? = null
    var phoneNumber: String = ""
    var deal: Deal? = null
    var liveData: LiveData<Resource<List<Deal>>>? = null

    /**
     * Both flags are read again on each access, so a changed flag takes effect at the next choice
     * of stage.
     */
    val enablePromo: Boolean
        get() = FeatureFlags.getInstance().getBoolean("premium_promo_enabled")
    val enableDeals: Boolean
        get() = FeatureFlags.getInstance().getBoolean("premium_deals_enabled")

    /** Whether the account has a phone number, which the subscription is bound to. */
    class LoginState(val hasLogin: Boolean)

    /** The mobile network the device is on, and the repository that bills on it. */
    class OperatorInfo(val network: String, val repository: SubscriptionRepository)

    fun sessionManager(): SessionManager = component.sessionManager()

    /**
     * A null session, request, user or number, or an empty number, all mean no login.
     */
    fun loginState() = LoginState(!sessionManager().session?.request?.user?.phoneNumber.isNullOrEmpty())

    /**
     * network is "" when the telephony service gives no two-letter country.
     */
    fun operatorInfo() = OperatorInfo(NetworkUtils.getNetworkCountry(component.context()), repository())

    private fun repository(): SubscriptionRepository = sessionManager().session.subscriptionRepository()

    fun renderStage(stage: Int) {
        // retryStage is set only when entering an error stage from a non-error stage, so a second
        // error keeps the first target. For example, PROCEED_SUBSCRIBE then ERROR sets it to DEAL,
        // and a following AUTHENTICATION_FAILURE keeps DEAL.
        if ((stage == SubscribeActivity.STAGE_ERROR || stage == SubscribeActivity.STAGE_AUTHENTICATION_FAILURE)
            && this.stage != SubscribeActivity.STAGE_ERROR
            && this.stage != SubscribeActivity.STAGE_AUTHENTICATION_FAILURE
        ) {
            // a payment that failed is retried from the deals, anything else from where it failed
            retryStage = when (this.stage) {
                SubscribeActivity.STAGE_PROCEED_SUBSCRIBE, SubscribeActivity.STAGE_SUBSCRIBE_SUCCESS ->
                    SubscribeActivity.STAGE_DEAL
                else -> this.stage
            }
        }
        // The stage is recorded even when no view is attached.
        this.stage = stage
        context?.render(stage)
    }

    /** After the intro or the phone sign-in: a phone number first, then the deals (or the promotion code). */
    fun nextStage() {
        renderStage(
            when {
                // The phone number is checked first because the subscription is bound to it. The
                // deals flag only matters once the user is logged in.
                !loginState().hasLogin -> SubscribeActivity.STAGE_LOGIN
                enableDeals -> SubscribeActivity.STAGE_DEAL
                else -> SubscribeActivity.STAGE_PROMO
            }
        )
    }

    fun error(message: String) {
        // This must come before renderStage, which makes the view read the message.
        errorMessage = message
        renderStage(SubscribeActivity.STAGE_ERROR)
    }

    /** Loads the deals afresh. */
    fun reset() {
        // Each call makes a new LiveData, so observers of the previous one must observe the new
        // one.
        liveData = repository().getDeals()
    }

    /** Pays for the deal with the method; only the server's answer makes the subscription. */
    fun subscribe(activity: SubscribeActivity, method: String, deal: Deal) {
        // The chosen deal is kept for the stages that follow the payment.
        this.deal = deal
        when (method) {
            // a deal without payment methods: the server alone decides whether it is granted
            "missing" -> {
                // The waiting stage is shown before the request starts. The observer is bound to
                // the activity and is removed when it is destroyed.
                renderStage(SubscribeActivity.STAGE_PROCEED_SUBSCRIBE)
                repository().subscriptionRequest(ApiSubscription(dealId = deal.id))
                    .result.observe(activity, PromoObserver(this, activity))
            }
            "mobile_robi" -> launchDealFlow(activity, deal)
            "ssl_card" -> launchCardFlow(activity, deal)
            // other methods have no payment here
            else -> error(activity.getString(R.string.payment_unpaid))
        }
    }

    /** Operator billing for the deal; once it is charged the user refreshes the subscription. */
    fun launchDealFlow(activity: SubscribeActivity, deal: Deal) {
        renderStage(SubscribeActivity.STAGE_PROCEED_SUBSCRIBE)
        // A successful charge leads to the refresh stage, not to success: only an active
        // subscription finishes the flow.
        repository().operatorPayment(deal).observe(activity, Observer { resource ->
            if (resource.isSuccess) {
                renderStage(SubscribeActivity.STAGE_SUBSCRIPTION_REFRESH)
            } else if (resource.isFailure) {
                error(resource.getErrorMessage(activity).toString())
            }
        })
    }

    /** The card payment; once the gateway has charged the card the user refreshes the subscription. */
    fun launchCardFlow(activity: SubscribeActivity, deal: Deal) {
        renderStage(SubscribeActivity.STAGE_PROCEED_SUBSCRIBE)
        // The transaction id is "<userId>-<dealId>-<ms at start>", for example "42-7-<ms>", so it
        // differs with each user, deal and millisecond.
        val data = SdkMainHost.InitializerData(deal.price.toDouble(), deal.currency,
            "${sessionManager().session.request.userId}-${deal.id}-${System.currentTimeMillis()}")
        SdkMainHost.start(activity, data, object : SdkMainHost.TransactionListener {
            // The gateway's success does not grant the subscription. The user refreshes to read it
            // from the server.
            override fun transactionSuccess(transactionInfo: SSLCTransactionInfoModel) =
                renderStage(SubscribeActivity.STAGE_SUBSCRIPTION_REFRESH)

            // A null reason falls back to the unpaid text.
            override fun transactionFail(reason: String?) =
                error(reason ?: activity.getString(R.string.payment_unpaid))
        })
    }

    override fun onCleared() {
        // The view is dropped so this model holds no activity after it is cleared.
        context = null
    }
}
