/*
 * Drives the settings screen through Robolectric for a user signed in by phone, against a local
 * backend that is started before each test and stopped after it. Each test calls open to build the
 * activity. It then works the screen through click, text and icon, which find views by id and run
 * pending main-thread work. await polls for answers that come from the backend's threads.
 * answerLink finishes a provider link by running the phone sign-in screen and handing its result
 * back to settings.
 */
package bd.com.gaan.shur.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.firebase.ui.auth.PhoneSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.ui.premium.SubscribeActivity;
import bd.com.gaan.shur.ui.premium.SubscriptionActivity;
import bd.com.gaan.shur.testing.SignIn;
import common.util.NetworkUtils;
import common.util.AppUtils;
import stubs.backend.GaanBackend;

/** The settings screen of a user signed in by phone, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The number setUp signs in with. The screen shows it as the account name, and it is entered
     * again when phone is relinked.
     */
    private static final String PHONE = "+8801700000011";
    private GaanBackend backend;
    /**
     * Set by open and destroyed there or in tearDown, so only one settings activity is live at a
     * time. tearDown uses it without a null check, so every test opens the screen at least once.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        // start throws IllegalStateException if the port is still bound, so tearDown must stop
        // this server before the next test starts another.
        backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        // Signing in happens before any activity is built, so the settings screen starts with this
        // user already present.
        StartActivity.login(FirebaseAuth.getInstance().signInWithPhoneNumber(PHONE));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Runs the main-looper tasks queued by the teardown while the backend can still answer
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    private void open() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be read at once.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    /**
     * Polls done until it is true, and fails with "timed out" after 500 rounds. Each round
     * advances the main looper's clock by 20 ms, running the callbacks that fall due, and sleeps
     * 10 ms of real time so the backend's threads can reply. The limit therefore means about 5 s
     * of real waiting and 10 s of looper time.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        // Runs what the click posted to the main thread, so the screen's reaction can be read when
        // click returns. Work that waits on the backend still needs await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Icons are compared by the resource id Robolectric recorded for the drawable, not by
        // drawable objects.
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the sign-in stand-in's link button and hands its result back to the settings screen. */
    private void answerLink() {
        // The link was started for result with request code 808; this is the request answered
        // below.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(808, request.requestCode);
        // Building the screen from the same intent gives it the arguments that settings sent.
        Activity screen = Robolectric.buildActivity(PhoneSignInActivity.class, request.intent).setup().get();
        SignIn.find(screen.findViewById(android.R.id.content), Button.class).performClick();
        // receiveResult passes the screen's result code and data to settings' onActivityResult, as
        // the platform does when the screen closes.
        shadowOf(settings).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void accountShowsItsLinkedProvidersAndNoSubscription() {
        // Facebook is linked before open, so the first render shows it blue and Google disabled.
        FirebaseAuth.getInstance().linkProvider("facebook.com");
        open();
        assertEquals(PHONE, text(R.id.account_name));
        assertEquals(R.drawable.googleg_disabled_color_18, icon(R.id.account_google));
        assertEquals(R.drawable.com_facebook_favicon_blue, icon(R.id.account_facebook));
        assertEquals(R.drawable.account_type_phone_selected, icon(R.id.account_phone));
        assertTrue(text(R.id.license_view).startsWith("Gaan\nThe music in this app is licensed"));

        // a provider linked since shows once the account image is tapped
        FirebaseAuth.getInstance().linkProvider("google.com");
        click(R.id.account_image);
        assertEquals(R.drawable.googleg_standard_color_18, icon(R.id.account_google));

        String getPremium = settings.getString(R.string.premium_get);
        // The subscription is fetched from the backend, so the text is polled. With none held, the
        // button offers premium and the cancel button stays gone.
        await(() -> text(R.id.account_subscription).equals(getPremium));
        assertEquals(View.GONE, settings.findViewById(R.id.cancel_subscription).getVisibility());
        click(R.id.account_subscription);
        Intent flow = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), flow.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the 0 this button sends.
        assertEquals(0, flow.getIntExtra("bd.com.gaan.message_id", -1));
    }

    @Test
    public void linkingAndUnlinkingChangeTheIcons() {
        open();
        // The first tap on an unlinked provider starts a link, which answerLink completes. A
        // second tap on the now linked provider unlinks it with no sign-in screen.
        click(R.id.account_google);
        answerLink();
        assertEquals(R.drawable.googleg_standard_color_18, icon(R.id.account_google));
        click(R.id.account_google);
        assertEquals(R.drawable.googleg_disabled_color_18, icon(R.id.account_google));

        // Phone starts out linked by setUp, so the first tap unlinks it. The second tap relinks it
        // by entering PHONE in the sign-in screen.
        click(R.id.account_phone);
        assertEquals(R.drawable.account_type_phone_disabled, icon(R.id.account_phone));
        click(R.id.account_phone);
        SignIn.answer(settings, PHONE);
        assertEquals(R.drawable.account_type_phone_selected, icon(R.id.account_phone));

        // without a network the link fails quietly and nothing is linked
        ConnectivityManager cm = settings.getSystemService(ConnectivityManager.class);
        // Null active network info makes the device look offline to the connectivity shadow.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.account_facebook);
        answerLink();
        // The white icon is Facebook unlinked, as opposed to the blue of a linked one.
        assertEquals(R.drawable.com_facebook_favicon_white, icon(R.id.account_facebook));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wifiOnlyIsStoredAndReadBack() {
        open();
        ConnectivityManager cm = settings.getSystemService(ConnectivityManager.class);
        // Two connected networks, one mobile and one Wi-Fi, are swapped in as the active network
        // to test the allowed-network check.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // With no stored choice the mode is all networks, so mobile data counts as allowed.
        assertTrue(((RadioButton) settings.findViewById(R.id.network_mode_all)).isChecked());
        assertTrue(AppUtils.isAllowedNetworkAvailable(settings));

        click(R.id.network_mode_wifi);
        // The tap stores the mode, which is read back here through NetworkUtils rather than from
        // the screen.
        assertEquals(NetworkUtils.MODE_WIFI_ONLY, NetworkUtils.getAllowedNetworkMode(settings));
        assertFalse(AppUtils.isAllowedNetworkAvailable(settings));
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertTrue(AppUtils.isAllowedNetworkAvailable(settings));

        // Reopening builds the screen from the stored mode, which is why Wi-Fi is now checked.
        open();
        assertTrue(((RadioButton) settings.findViewById(R.id.network_mode_wifi)).isChecked());
        click(R.id.network_mode_all);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertTrue(AppUtils.isAllowedNetworkAvailable(settings));
    }

    @Test
    public void disconnectSignsOutToTheStartScreen() {
        open();
        click(R.id.disconnect);
        AppComponent app = ComponentHolder.get();
        // Disconnect clears both the Firebase user and the app session before it leaves.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(app.sessionManager().isLoggedIn());
        Intent start = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the existing task, so back cannot return to settings.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Started from that intent with nobody signed in, the start screen launches phone sign-in.
        StartActivity login = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        assertEquals(PhoneSignInActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // signed out, the screen closes at once
        open();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void activeSubscriptionShowsItsExpiryAndCannotBeCancelled() {
        long now = System.currentTimeMillis();
        // Thirty days is 2,592,000,000 ms, beyond the int range, so the long 30L keeps the product
        // from overflowing. One hour, 3,600,000 ms, fits an int.
        Date expiry = new Date(now + 30L * 24 * 3600 * 1000);
        // Deal 41 must be in the backend catalogue, or addSubscription throws
        // IllegalArgumentException.
        backend.addSubscription(41, new Date(now - 3600 * 1000), expiry);
        open();
        // The backend keeps only whole seconds, but the long date format shows just the day, so
        // this string is the one the screen builds from the server's date.
        String date = DateFormat.getDateInstance(DateFormat.LONG).format(expiry);
        String until = settings.getString(R.string.subscription_expiry, date);
        await(() -> text(R.id.account_subscription).equals(until));
        // Unlike the case with no subscription, an active one shows the cancel button.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cancel_subscription).getVisibility());

        click(R.id.cancel_subscription);
        // The cancel tap only opens a confirmation that names the expiry date. The dialog is
        // dismissed without confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.cancel_subscription_message, date),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // With a subscription, the same button opens SubscriptionActivity instead of the purchase
        // flow.
        click(R.id.account_subscription);
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
