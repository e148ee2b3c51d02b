/*
 * Runs the premium subscription flow as a series of numbered stages, each drawn by render, which
 * makes one panel of a single layout visible and wires that panel's buttons. The current stage is
 * kept in SubscribeViewModel. Back presses, the phone sign-in result and the click listeners move
 * the flow by asking the view model for a new stage rather than calling render directly.
 * StageClickListener and UnlockClickListener reach back into the activity through its internal
 * viewModel. The deal and payment adapters hold the user's selection until an unlock click reads
 * it. The activity closes at once if the session is not logged in.
 */
package bd.com.gaan.shur.ui.premium

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import bd.com.gaan.shur.R
import bd.com.gaan.shur.api.SaveUserRunnable
import app.music.client.core.di.AppComponent
import app.music.client.core.di.ComponentHolder
import app.music.client.core.di.SessionManager
import bd.com.gaan.shur.data.resource.Resource
import app.data.premium.Deal
import bd.com.gaan.shur.util.getErrorMessage
import app.premium.adapter.DealAdapter
import app.premium.adapter.PaymentOptionAdapter
import bd.com.gaan.shur.view.premium.PremiumView
import bd.com.gaan.shur.view.premium.RetryListener
import bd.com.gaan.shur.viewmodel.premium.SubscribeViewModel
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.Executors
import common.util.NetworkUtils

class SubscribeActivity : AppCompatActivity(), PremiumView,
    DealAdapter.OnDealClickListener, PaymentOptionAdapter.OnPaymentOptionClickListener {

    /**
     * Created in onCreate after the login check; both click listener classes read it through this
     * internal field, so it must be set before any panel button is wired.
     */
    internal lateinit var viewModel: SubscribeViewModel

    private lateinit var title: TextView
    /**
     * Each stage in render makes exactly one of these panels visible.
     */
    private lateinit var intro: View
    private lateinit var promo: View
    private lateinit var deals: View
    private lateinit var alreadyRegistered: View
    private lateinit var processing: View
    private lateinit var message: View
    private lateinit var paymentOptions: View

    private lateinit var sessionManager: SessionManager
    private lateinit var analytics: FirebaseAnalytics
    /**
     * Card width in pixels, given to both the deal and the payment option adapters; computed once
     * in onCreate.
     */
    private var cardWidth: Int = 0
    /**
     * String resource id from the launching intent, shown as the reason line on the enable stage;
     * 0 when the extra is missing.
     */
    private var messageId: Int = 0

    /**
     * Keeps the list hidden behind the loader until a resource that is no longer loading arrives.
     * Any non-null data replaces the adapter's deals and preselects card 0, so the DEAL unlock
     * branch finds a selection without any tap. A failure shows an indefinite snackbar whose retry
     * action goes to RetryListener. If liveData is null nothing is observed and the loader stays
     * visible.
     */
    private fun observeList(
        viewModel: SubscribeViewModel, loader: View, list: RecyclerView, adapter: DealAdapter
    ) {
        list.visibility = View.GONE
        loader.visibility = View.VISIBLE
        viewModel.liveData?.observe(this, object : Observer<Resource<List<Deal>>> {
            override fun onChanged(resource: Resource<List<Deal>>) {
                // Data delivered while still loading is already put into the adapter but stays
                // hidden until a non-loading update swaps the loader for the list.
                if (!resource.isLoading) {
                    loader.visibility = View.GONE
                    list.visibility = (View.VISIBLE)
                }
                val deals = resource.data
                if (deals != null) {
                    adapter.deals = deals
                    if (adapter.deals.isNotEmpty()) {
                        adapter.selectedPosition = 0
                    }
                    adapter.notifyDataSetChanged()
                }
                if (resource.isFailure) {
                    val message = resource.getErrorMessage(this@SubscribeActivity)
                    Snackbar.make(list, message, Snackbar.LENGTH_INDEFINITE).let { snackbar ->
                        snackbar.setAction(R.string.retry, RetryListener(this@SubscribeActivity, snackbar))
                        snackbar.show()
                    }
                }
            }
        })
    }

    /**
     * Handles the result of the phone sign-in started by StageClickListener PHONE_LOGIN. On
     * success the user is saved in the background, an event is logged and the view model advances
     * the flow. On failure only a response that carries an error changes anything; a null response
     * or one without an error leaves the current stage as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SUBSCRIBE_PHONE) {
            if (resultCode == Activity.RESULT_OK) {
                val login = sessionManager.session.request
                // Saving the user runs on a new single-thread executor so the network work stays
                // off the main thread; the executor is shut down, so its thread ends after the save.
                Executors.newSingleThreadExecutor().apply { execute(SaveUserRunnable(login)) }.shutdown()
                analytics.logEvent("premium_phone_added", null)
                viewModel.nextStage()
            } else {
                val response = IdpResponse.fromResultIntent(data)
                if (response != null && response.error != null) {
                    // The phone credential belongs to an existing account and cannot be linked to
                    // the current user. It is kept along with the number so the SWITCH button of
                    // the authentication-failure stage can sign in with it, and so the message can
                    // show the number.
                    if (response.error!!.errorCode == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                        val user = response.user
                        val phoneNumber = user?.phoneNumber ?: ""
                        viewModel.credential = response.credentialForLinking
                        viewModel.phoneNumber = phoneNumber
                        viewModel.renderStage(STAGE_AUTHENTICATION_FAILURE)
                    } else {
                        // Any other sign-in error goes to viewModel.error with a fixed
                        // phone-connect message.
                        val error = getString(R.string.error_phone_connect)
                        viewModel.error(error)
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Maps each listed stage to the one before it. Stages not listed, namely enable,
     * proceed-success, subscription-refresh, authentication-failure and error, fall through to the
     * default back behaviour, which leaves the activity.
     */
    override fun onBackPressed() {
        var isConsumed = true
        when (viewModel.stage) {
            STAGE_LOGIN -> viewModel.renderStage(STAGE_ENABLE)
            // Promo goes back to the deal list only when both promo and deals are enabled.
            // Otherwise, for example with enablePromo true and enableDeals false, it goes to
            // enable for a user with a login and to the login stage for one without.
            STAGE_PROMO -> viewModel.renderStage(
                if (viewModel.run {
                        enablePromo && enableDeals
                    }) STAGE_DEAL else if (viewModel.loginState().hasLogin) STAGE_ENABLE else STAGE_LOGIN
            )
            STAGE_DEAL -> viewModel.renderStage(if (viewModel.loginState().hasLogin) STAGE_ENABLE else STAGE_LOGIN)

            // Back from the processing, success or payment-option screens returns to the deal
            // list, which is rebuilt and reloaded on render.
            STAGE_PROCEED_SUBSCRIBE, STAGE_SUBSCRIBE_SUCCESS -> viewModel.renderStage(STAGE_DEAL)
            STAGE_OPTION -> viewModel.renderStage(STAGE_DEAL)
            else -> isConsumed = false
        }
        if (!isConsumed) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.premium_activity)
        title = findViewById(R.id.title)

        intro = findViewById(R.id.panel_intro)
        promo = findViewById(R.id.panel_promo)
        deals = findViewById(R.id.panel_deals)
        alreadyRegistered = findViewById(R.id.panel_registered)
        processing = findViewById(R.id.panel_processing)
        message = findViewById(R.id.panel_message)
        paymentOptions = findViewById(R.id.panel_payment_options)
        val component = ComponentHolder.get() as AppComponent
        analytics = component.analytics()
        sessionManager = component.sessionManager()
        // A session that is not logged in ends the activity before viewModel is created, so
        // nothing below runs.
        if (!sessionManager.isLoggedIn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition()
            } else {
                finish()
            }
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            window.statusBarColor = ContextCompat.getColor(this, R.color.ourBlack)
        }
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Each card is 48% of the screen width minus 16dp. For example, 1080 px at density 3 gives
        // 1080*48/100 = 518 after integer division, minus 48, which is 470 px.
        cardWidth = (dm.widthPixels * 48 / 100) - (16 * resources.displayMetrics.density).toInt()
        intent?.run {
            messageId = getIntExtra("bd.com.gaan.message_id", 0)
        }

        // ViewModelProvider hands back the same view model across configuration changes, but the
        // stage below is set to STAGE_ENABLE on every onCreate.
        viewModel = ViewModelProvider(this).get(SubscribeViewModel::class.java)
        viewModel.context = this
        NetworkUtils.getNetworkCountry(this)
        // STAGE_ERROR shows viewModel.errorMessage, so it starts out as the generic error header.
        viewModel.errorMessage = getString(R.string.error_header)
        val stage = STAGE_ENABLE
        // The stored stage, which onBackPressed reads, and the first rendered panel both start at
        // STAGE_ENABLE.
        viewModel.stage = stage
        viewModel.renderStage(stage)
    }

    /**
     * Only logs the tap; the selection itself stays in the adapter and is read from
     * selectedPosition when the unlock button is clicked.
     */
    override fun onDealClick(index: Int, deal: Deal, isSelected: Boolean) {
        val bundle = Bundle()
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, deal.id)
        bundle.putInt(FirebaseAnalytics.Param.INDEX, index)
        bundle.putBoolean("selected", isSelected)
        viewModel.analytics.logEvent("deal_list_select", bundle)
    }

    /**
     * Only logs the tap; UnlockClickListener PAYMENT reads the chosen option from the adapter
     * later.
     */
    override fun onPaymentOptionClick(index: Int, paymentMethod: String, isSelected: Boolean) {
        val bundle = Bundle()
        bundle.putString("payment", paymentMethod)
        bundle.putInt(FirebaseAnalytics.Param.INDEX, index)
        bundle.putBoolean("selected", isSelected)
        viewModel.analytics.logEvent("deal_payment_list_select", bundle)
    }

    /**
     * Every branch sets all panel visibilities so that nothing from the previous stage stays
     * visible; the title shows in every stage but the deal list.
     */
    override fun render(stage: Int) {
        // The title is shown by default; only STAGE_DEAL hides it again below.
        title.visibility = View.VISIBLE
        when (stage) {
            STAGE_ENABLE -> {
                title.setText(R.string.subscription_unlock)
                intro.visibility = View.VISIBLE
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = (View.GONE)
                message.visibility = (View.GONE)
                val reason = findViewById<TextView>(R.id.why_sign_up)
                // messageId holds a string resource id; the default 0 hides the reason line.
                if (messageId > 0) {
                    reason.setText(messageId)
                    reason.visibility = (View.VISIBLE)
                } else {
                    reason.visibility = (View.GONE)
                }
                val button = findViewById<View>(R.id.action_button)
                // NEXT calls viewModel.nextStage, which takes no argument, so the view model picks
                // the following stage.
                button.setOnClickListener(StageClickListener(StageClickListener.NEXT, this))
            }

            STAGE_LOGIN -> {
                intro.visibility = View.GONE
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = (View.GONE)
                message.visibility = (View.VISIBLE)
                viewModel.analytics.logEvent("premium_phone_request", null)

                title.setText(R.string.phone_login)
                val field = findViewById<TextView>(R.id.message_description)
                field.setText(R.string.prompt_mobile)
                val button = findViewById<TextView>(R.id.action_next)
                button.setText(R.string.action_continue)
                // Starts phone sign-in; the outcome arrives in onActivityResult, which either
                // advances the flow or shows the authentication-failure stage.
                button.setOnClickListener(StageClickListener(StageClickListener.PHONE_LOGIN, this))
            }

            STAGE_PROMO -> {
                title.setText(R.string.subscription_unlock)
                intro.visibility = (View.GONE)
                promo.visibility = (View.VISIBLE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = (View.GONE)
                message.visibility = (View.GONE)
                viewModel.analytics.logEvent("premium_subscribe_promo_start", null)

                val promoCode = findViewById<EditText>(R.id.promo_code)
                promoCode.requestFocus()
                val button = findViewById<Button>(R.id.action_unlock)
                // The listener gets the EditText itself and reads and trims its text only at click
                // time.
                button.setOnClickListener(UnlockClickListener(UnlockClickListener.PROMO, this, promoCode))
            }
            STAGE_DEAL -> {
                title.setText(R.string.subscription_unlock)
                title.visibility = (View.GONE)
                intro.visibility = (View.GONE)
                promo.visibility = (View.GONE)
                deals.visibility = (View.VISIBLE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = (View.GONE)
                message.visibility = (View.GONE)
                viewModel.analytics.logEvent("premium_subscribe_deal_start", null)
                // The view model is reset each time this stage renders, before the list is loaded
                // again.
                viewModel.reset()

                val promoButton = findViewById<Button>(R.id.action_start_promo)
                // The promo button shows only when promo is enabled, which matches the back rule
                // for STAGE_PROMO.
                promoButton.visibility = if (viewModel.enablePromo) View.VISIBLE else View.GONE
                promoButton.setOnClickListener(StageClickListener(StageClickListener.PROMO, this))
                val loader = findViewById<View>(R.id.progress)
                val list: RecyclerView = findViewById(R.id.list)
                // A new adapter is built on every render of this stage. The unlock button below is
                // given this same instance so it reads the selection made in the visible list.
                val adapter = DealAdapter(this, cardWidth, this)
                list.adapter = adapter
                list.onFlingListener = null
                observeList(viewModel, loader, list, adapter)
                // Looked up inside the deals panel because the promo panel uses the same id,
                // R.id.action_unlock, and a search over the whole activity could find that button
                // instead.
                val button = deals.findViewById<Button>(R.id.action_unlock)
                button.setOnClickListener(UnlockClickListener(UnlockClickListener.DEAL, this, adapter))
            }
            STAGE_PROCEED_SUBSCRIBE -> {
                title.setText(R.string.purchase_subscription)
                intro.visibility = (View.GONE)
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                // The processing panel is shared with STAGE_SUBSCRIBE_SUCCESS; only the message
                // text and the logged event differ.
                processing.visibility = View.VISIBLE
                message.visibility = (View.GONE)
                val field = findViewById<TextView>(R.id.message_processing)
                field.setText(R.string.prompt_wait_payment)
                viewModel.analytics.logEvent("premium_payment_process", null)
            }
            STAGE_SUBSCRIBE_SUCCESS -> {
                title.setText(R.string.subscription_unlock)

                intro.visibility = (View.GONE)
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = View.VISIBLE
                message.visibility = (View.GONE)

                val field = findViewById<TextView>(R.id.message_processing)
                field.setText(R.string.prompt_process_payment)
                viewModel.analytics.logEvent("premium_payment_success_continue", null)
            }
            STAGE_PROCEED_SUCCESS -> {
                title.setText(R.string.subscription_enjoy)
                intro.visibility = (View.GONE)
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = (View.GONE)
                message.visibility = View.VISIBLE

                viewModel.analytics.logEvent("premium_subscribe_deal_enabled", null)
                val field = findViewById<TextView>(R.id.message_description)
                field.setText(R.string.subscription_success)

                val button = findViewById<TextView>(R.id.action_next)
                button.setText(R.string.action_continue)
                // DONE finishes the activity with its exit transition.
                button.setOnClickListener(StageClickListener(StageClickListener.DONE, this@SubscribeActivity))
            }
            STAGE_OPTION -> {
                title.setText(R.string.premium_payment_option)
                intro.visibility = (View.GONE)
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.VISIBLE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = (View.GONE)
                message.visibility = (View.GONE)

                viewModel.analytics.logEvent("premium_subscribe_payment_select", null)
                val list = findViewById<RecyclerView>(R.id.list_payment_options)
                val adapter = PaymentOptionAdapter(this, cardWidth, this)
                list.adapter = adapter
                list.onFlingListener = null
                // The options come from the deal that UnlockClickListener DEAL stored. With no
                // stored deal the options are not set and nothing is preselected.
                viewModel.deal?.let {
                    adapter.options = it.supportedPaymentMethod
                    if (adapter.options.isNotEmpty()) {
                        adapter.selectedPosition = 0
                    }
                }

                val button = findViewById<Button>(R.id.action_choose_payment)
                // PAYMENT reads this adapter's selection together with the same stored
                // viewModel.deal.
                button.setOnClickListener(UnlockClickListener(UnlockClickListener.PAYMENT, this, adapter))
            }
            STAGE_SUBSCRIPTION_REFRESH -> {
                title.setText(R.string.error_header)
                intro.visibility = (View.GONE)
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = (View.GONE)
                message.visibility = View.VISIBLE

                viewModel.analytics.logEvent("robi_payment_refresh", null)
                title.setText(R.string.error_header)
                val field = findViewById<TextView>(R.id.message_description)
                field.setText(getString(R.string.update_subscription_message))
                val button = findViewById<TextView>(R.id.action_next)
                // action_next is shared by the login, success, refresh and error stages, so this
                // stage sets its text, tint and listener again.
                ViewCompat.setBackgroundTintList(
                    button,
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.premiumYellow))
                )
                button.setText(R.string.refresh)
                button.setOnClickListener(StageClickListener(StageClickListener.REFRESH, this))
            }
            STAGE_AUTHENTICATION_FAILURE -> {
                title.setText(R.string.error_header)
                intro.visibility = (View.GONE)
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = View.VISIBLE
                processing.visibility = (View.GONE)
                message.visibility = (View.GONE)

                val field = findViewById<TextView>(R.id.message_registered)
                // The phone number saved in onActivityResult fills the format argument of the
                // already-registered message.
                field.setText(getString(R.string.error_already_registered, viewModel.phoneNumber))
                viewModel.analytics.logEvent("premium_subscribe_registered", null)
                // SWITCH signs in with the credential saved on the merge conflict; RETRY renders
                // the view model's retryStage.
                findViewById<View>(R.id.action_switch)
                    .setOnClickListener(StageClickListener(StageClickListener.SWITCH, this))
                findViewById<View>(R.id.action_retry)
                    .setOnClickListener(StageClickListener(StageClickListener.RETRY, this))
            }
            STAGE_ERROR -> {
                title.setText(R.string.error_header)
                intro.visibility = (View.GONE)
                promo.visibility = (View.GONE)
                deals.visibility = (View.GONE)
                paymentOptions.visibility = (View.GONE)
                alreadyRegistered.visibility = (View.GONE)
                processing.visibility = (View.GONE)
                message.visibility = View.VISIBLE

                viewModel.analytics.logEvent("premium_error", null)
                title.setText(R.string.error_header)
                val field = findViewById<TextView>(R.id.message_description)
                field.setText(viewModel.errorMessage)
                val button = findViewById<TextView>(R.id.action_next)
                ViewCompat.setBackgroundTintList(
                    button,
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.ourRed))
                )
                button.setText(R.string.retry)
                // The button itself is passed so the RETRY click can turn its red tint back to
                // green after re-rendering.
                button.setOnClickListener(UnlockClickListener(UnlockClickListener.RETRY, this, button))
            }
        }
    }

    companion object {
        private const val NONE = 0

        // request code of the phone sign-in flow
        const val RC_SUBSCRIBE_PHONE = 808

        /**
         * Stage ids stored in the view model and switched on in render and onBackPressed; they
         * only need to be distinct.
         */
        const val STAGE_ENABLE = 1
        const val STAGE_LOGIN = 2
        const val STAGE_PROMO = 3
        const val STAGE_DEAL = 4
        const val STAGE_PROCEED_SUBSCRIBE = 5
        const val STAGE_SUBSCRIBE_SUCCESS = 6
        const val STAGE_PROCEED_SUCCESS = 7
        const val STAGE_OPTION = 8
        const val STAGE_SUBSCRIPTION_REFRESH = 18
        const val STAGE_AUTHENTICATION_FAILURE = 42
        const val STAGE_ERROR = 99
    }
}
