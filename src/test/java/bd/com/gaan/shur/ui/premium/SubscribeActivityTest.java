/*
 * Runs the subscription purchase flow and the my-subscription screen against a local backend
 * started for each test. Its sign endpoint accepts only promotion codes it was given, and its
 * operator billing answers 402. openDeals launches the flow the way the app does, keeps the
 * activity and its view model, and moves past the intro to the deal list. The tests then click
 * through the stages and read each one from the view model. await polls because deals, payment
 * options and results arrive from the backend's threads.
 */
package bd.com.gaan.shur.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.model.premium.Subscription;
import bd.com.gaan.shur.ui.SettingsActivity;
import bd.com.gaan.shur.ui.StartActivity;
import bd.com.gaan.shur.viewmodel.premium.SubscribeViewModel;
import common.util.AppUtils;
import stubs.backend.GaanBackend;

/** The purchase wizard and "my subscription" against the backend stand-in, which knows no payment. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {
    private GaanBackend backend;
    /**
     * Set by openDeals. text, click and assertError read it, so openDeals must run before them.
     */
    private SubscribeActivity activity;
    private SubscribeViewModel vm;

    @Before
    public void setUp() {
        // start throws IllegalStateException if the default port is still bound, so tearDown stops
        // the server each time.
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        StartActivity.login(FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000009"));
    }

    @After
    public void tearDown() {
        // Only the backend is stopped; no activity built here is destroyed.
        backend.stop();
    }

    /**
     * Same polling as in the settings test: up to 500 rounds of 20 ms looper time and 10 ms real
     * sleep, then a failure with "timed out".
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the flow as the app does and goes past the intro to the loaded deal list. */
    private RecyclerView openDeals() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's launcher starts the flow from the application, so the intent, which carries
        // the intro message, is taken from the application's shadow and then built.
        AppUtils.launchSubscriptionFlow(app, R.string.premium_intro);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        // A provider on the activity hands back the instance stored for that activity, so vm
        // reports the stages that the activity renders.
        vm = new ViewModelProvider(activity).get(SubscribeViewModel.class);
        assertEquals(app.getString(R.string.premium_intro), text(R.id.why_sign_up));
        // The action button leaves the intro. The deals load from the backend, so the list is
        // polled until three rows are laid out.
        click(R.id.action_button);
        RecyclerView list = activity.findViewById(R.id.list);
        await(() -> list.getChildCount() == 3);
        return list;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // Unlike the click in the settings test, this one does not idle the main looper; posted
        // work runs during the next await.
        activity.findViewById(id).performClick();
    }

    private void assertError(String message) {
        // Waits for the error stage, then checks that the message panel shows exactly the given
        // text.
        await(() -> vm.getStage() == SubscribeActivity.STAGE_ERROR);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_message).getVisibility());
        assertEquals(message, text(R.id.message_description));
    }

    @Test
    public void dealsAreListedFromTheServer() {
        RecyclerView list = openDeals();
        View first = list.getChildAt(0);
        // The first row is the first deal the backend lists; the price is shown with two decimals.
        assertEquals("Premium", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("149.00", ((TextView) first.findViewById(R.id.price)).getText().toString());
        assertEquals("Offline · Exclusive · No ads", ((TextView) first.findViewById(R.id.features)).getText().toString());
        assertEquals("Ad-free", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void onlyAPromotionCodeTheServerKnowsUnlocks() {
        // Deal 43 must be in the catalogue, or addPromotionCode throws. Signing with this code
        // grants that deal.
        backend.addPromotionCode("GIFT3", 43);
        // settings reads the subscription first, when there is none
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView button = settings.findViewById(R.id.account_subscription);
        await(() -> button.getText().toString().equals(settings.getString(R.string.premium_get)));
        openDeals();
        click(R.id.action_start_promo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        EditText code = activity.findViewById(R.id.promo_code);
        code.setText("NOSUCHCODE");
        click(R.id.action_unlock);
        // This is the text the backend's sign returns with its 402 for a code it does not know.
        assertError("Payment required: no payment was made for this subscription");

        click(R.id.action_next);
        // After the error, next returns to the promo stage, and the same code field is reused.
        assertEquals(SubscribeActivity.STAGE_PROMO, vm.getStage());
        code.setText("GIFT3");
        click(R.id.action_unlock);
        // GIFT3 is known, so sign creates a subscription and the flow ends in the success stage.
        await(() -> vm.getStage() == SubscribeActivity.STAGE_PROCEED_SUCCESS);
        assertEquals(activity.getString(R.string.subscription_success), text(R.id.message_description));
        assertEquals(activity.getString(R.string.subscription_enjoy), text(R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        AppComponent app = ComponentHolder.get();
        // The session's subscription repository now holds the new subscription, marked active.
        Subscription signed = app.sessionManager().session.subscriptionRepository().monitor().getValue();
        assertTrue(signed.active);

        // settings, and my subscription that it opens, show it in the same session
        String until = settings.getString(R.string.subscription_expiry,
                DateFormat.getDateInstance(DateFormat.LONG).format(signed.expiryDate));
        await(() -> button.getText().toString().equals(until));
        button.performClick();
        Intent mine = shadowOf(settings).getNextStartedActivity();
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, mine).setup().get();
        TextView date = screen.findViewById(R.id.expiry_date);
        await(() -> date.getText().toString().equals(until));
    }

    @Test
    public void everyPaymentEndsUnpaid() {
        RecyclerView deals = openDeals();
        // a deal of another network: the methods to choose from, the card first
        activity.findViewById(R.id.panel_deals).findViewById(R.id.action_unlock).performClick();
        assertEquals(SubscribeActivity.STAGE_OPTION, vm.getStage());
        RecyclerView options = activity.findViewById(R.id.list_payment_options);
        // Two payment methods load. action_choose_payment takes the first unless another row is
        // tapped.
        await(() -> options.getChildCount() == 2);
        click(R.id.action_choose_payment);
        // the card payment: the gateway's session answers unpaid (SdkResponseHandler)
        assertError("Not paid");

        // operator billing: the gateway refuses; a failed payment is retried from the deals
        click(R.id.action_next);
        // Next after a failed payment returns to the deal stage, which reloads the three deals.
        assertEquals(SubscribeActivity.STAGE_DEAL, vm.getStage());
        await(() -> deals.getChildCount() == 3);
        activity.findViewById(R.id.panel_deals).findViewById(R.id.action_unlock).performClick();
        assertEquals(SubscribeActivity.STAGE_OPTION, vm.getStage());
        RecyclerView again = activity.findViewById(R.id.list_payment_options);
        await(() -> again.getChildCount() == 2);
        // Tapping the second row selects operator billing before the choice is confirmed.
        again.getChildAt(1).performClick();
        click(R.id.action_choose_payment);
        assertEquals(SubscribeActivity.STAGE_PROCEED_SUBSCRIBE, vm.getStage());
        // The message is the HTTP status line of the backend's 402 answer, not its body.
        assertError("HTTP 402 Payment Required");

        // a deal without payment methods is signed straight away, and refused
        click(R.id.action_next);
        await(() -> deals.getChildCount() == 3);
        // Tapping the third row picks that deal. Its unlock sends no promotion code, so sign
        // answers with the 402 message.
        deals.getChildAt(2).performClick();
        activity.findViewById(R.id.panel_deals).findViewById(R.id.action_unlock).performClick();
        assertError("Payment required: no payment was made for this subscription");

        // a deal on the user's own network goes to its operator billing at once
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        // The country code bd is what makes the unlocked deal count as being on the user's own
        // network.
        shadowOf(tm).setNetworkCountryIso("bd");
        click(R.id.action_next);
        await(() -> deals.getChildCount() == 3);
        activity.findViewById(R.id.panel_deals).findViewById(R.id.action_unlock).performClick();
        assertEquals(SubscribeActivity.STAGE_PROCEED_SUBSCRIBE, vm.getStage());
        assertError("HTTP 402 Payment Required");
        AppComponent app = ComponentHolder.get();
        // None of the payments created a subscription, so the session's value stays inactive.
        assertFalse(app.sessionManager().session.subscriptionRepository().monitor().getValue().active);
    }

    @Test
    public void backStepsToTheStageBefore() {
        RecyclerView deals = openDeals();
        // Each row is a stage rendered directly and the stage that back must lead to. For example,
        // STAGE_PROMO goes back to STAGE_DEAL, and STAGE_DEAL goes back to STAGE_ENABLE.
        int[][] steps = {
                {SubscribeActivity.STAGE_LOGIN, SubscribeActivity.STAGE_ENABLE},
                {SubscribeActivity.STAGE_PROMO, SubscribeActivity.STAGE_DEAL},
                {SubscribeActivity.STAGE_DEAL, SubscribeActivity.STAGE_ENABLE},
                {SubscribeActivity.STAGE_PROCEED_SUBSCRIBE, SubscribeActivity.STAGE_DEAL},
                {SubscribeActivity.STAGE_SUBSCRIBE_SUCCESS, SubscribeActivity.STAGE_DEAL},
                {SubscribeActivity.STAGE_OPTION, SubscribeActivity.STAGE_DEAL},
        };
        for (int[] step : steps) {
            vm.renderStage(step[0]);
            activity.onBackPressed();
            assertEquals(step[1], vm.getStage());
        }
        // The last row ends on the deal stage, so the deals panel shows and back has not closed
        // the screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_deals).getVisibility());
        assertFalse(activity.isFinishing());
        await(() -> deals.getChildCount() == 3);
        // From the error stage, back closes the flow, whereas the next button returns to the
        // deals.
        vm.error("x");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mySubscriptionShowsItsExpiry() {
        long now = System.currentTimeMillis();
        // The long 30L keeps the 2,592,000,000 ms of thirty days from overflowing an int.
        Date expiry = new Date(now + 30L * 24 * 3600 * 1000);
        backend.addSubscription(41, new Date(now - 3600 * 1000), expiry);
        // Built with no intent, the screen reads the subscription from the backend by itself.
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        TextView date = screen.findViewById(R.id.expiry_date);
        String shown = screen.getString(R.string.subscription_expiry, DateFormat.getDateInstance(DateFormat.LONG).format(expiry));
        await(() -> date.getText().toString().equals(shown));
        // The action button closes the screen.
        screen.findViewById(R.id.action_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
