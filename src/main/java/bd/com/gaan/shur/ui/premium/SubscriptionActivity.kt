/*
 * Shows the premium subscription screen. On creation it closes at once unless the user is logged
 * in or premium is enabled in remote config. Otherwise it keeps the subscription observable in a
 * ViewModel and binds its updates to the expiry date text. The layout must be set before the views
 * are looked up, and the ViewModel must be assigned before it is observed.
 */
package bd.com.gaan.shur.ui.premium

import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import app.music.client.core.util.FeatureFlags as RemoteConfig
import app.music.client.core.di.AppComponent
import app.music.client.core.di.ComponentHolder
import app.premium.adapter.ExpiryDateObserver
import app.music.client.core.viewmodel.SubscriptionViewModel
import bd.com.gaan.shur.R

class SubscriptionActivity : AppCompatActivity() {

    lateinit var viewModel: SubscriptionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.premium_subscription_activity)

        val component: AppComponent = ComponentHolder.get()
        val sessionManager = component.sessionManager()

        // The screen closes only when both checks fail, so a logged-in user or an enabled premium
        // flag is enough to stay.
        if (!sessionManager.isLoggedIn() && !RemoteConfig.isPremiumEnabled()) {
            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition()
            } else finish()
            // Returning here leaves viewModel uninitialized, so no later code in this method may
            // touch it.
            return
        }

        viewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)

        // The ViewModel outlives configuration changes, so the subscription is fetched only on
        // first creation and reused after rotation.
        if (viewModel.subscription == null) {
            viewModel.subscription =
                    viewModel.repository.getSubscription(false)
        }

        findViewById<Button>(R.id.action_button)
                .setOnClickListener {
                    // ActivityCompat does its own platform version check.
                    ActivityCompat.finishAfterTransition(this@SubscriptionActivity)
                }

        val expiryDate = findViewById<TextView>(R.id.expiry_date)

        // The non-null assertion depends on the assignment above, and observing with this activity
        // ties updates to its lifecycle.
        viewModel.subscription!!.observe(this, ExpiryDateObserver(this, expiryDate))
    }
}
