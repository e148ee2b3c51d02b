/*
 * Drives the payment SDK's screens under Robolectric against a gateway handler that looks up
 * replies by request name in a static map; a static transport error stands for a network failure.
 * Each flow starts from a bare AppCompatActivity, and every activity it starts is then built from
 * its intent. The main looper is run after each action so that posted work finishes before
 * asserting. Tests cover start-up failure, the session, device token, offers and EMI sequence that
 * opens the payment screen, paying by new card through the bank page, the MOTO saved-card
 * fallback, and card delete, OTP resend and log-out.
 */
package app.sslc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.sslc.sdk.R;
import app.sslc.sdk.ui.fragment.PaymentFragment;
import app.sslc.sdk.ui.main.SdkMainHost;

import com.sslwireless.sslcommerzlibrary.model.datamodel.SSLCApiHandlerClass;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.MainUIActivitySSLC;
import com.sslwireless.sslcommerzlibrary.view.activity.WebViewActivitySSLC;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
    /**
     * Key S1 is echoed into the bank intent, primaryColor becomes the badge colour 0xFF1A2B3C, and
     * the two cards fill the saved card list.
     */
    static final String SESSION = "{status:'SUCCESS',sessionkey:'S1',storeName:'Gaan',primaryColor:'1A2B3C',cards:['4111-1111','5500-0004']}";
    /**
     * Set by the transaction listener given in start.
     */
    String failed;
    SSLCTransactionInfoModel paid;
    AppCompatActivity wizard;

    @Before
    public void reset() {
        // Clearing here as well means every test starts with no replies, no transport error and no
        // MOTO flags.
        clearGateway();
        wizard = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void clearGateway() {
        SSLCApiHandlerClass.replies.clear();
        SSLCApiHandlerClass.transportError = null;
        SSLCShareInfo.motoMap.clear();
    }

    static void reply(String request, String json) {
        SSLCApiHandlerClass.replies.put(request, json);
    }

    /**
     * Runs the main looper's queued tasks so posted callbacks finish before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the activity the SDK started, or null when start-up failed; the listener records the
     * outcome in paid or failed. The payment is 49.5 BDT for transaction T1.
     */
    Intent start() {
        SdkMainHost.start(wizard, new SdkMainHost.InitializerData(49.5, "BDT", "T1"), new SdkMainHost.TransactionListener() {
            public void transactionSuccess(SSLCTransactionInfoModel info) { paid = info; }
            public void transactionFail(String reason) { failed = reason; }
        });
        idle();
        return shadowOf(wizard).getNextStartedActivity();
    }

    /**
     * Registers all four start-up replies, then builds the payment screen from the intent that
     * start returns.
     */
    MainUIActivitySSLC screen(String offers, String emi) {
        reply("session", SESSION);
        reply("deviceToken", "{status:'success',data:{regId:'R1',encKey:'E1'}}");
        reply("offers", offers);
        reply("emi", emi);
        MainUIActivitySSLC ui = Robolectric.buildActivity(MainUIActivitySSLC.class, start()).setup().get();
        idle();
        return ui;
    }

    PaymentFragment cards() {
        // Three empty discount entries give an offer count of "3".
        MainUIActivitySSLC ui = screen("{status:'success',data:{data:{discountList:[{},{},{}]}}}", "{status:'success'}");
        return (PaymentFragment) ui.getSupportFragmentManager().getFragments().get(0);
    }

    static void click(PaymentFragment f, int id) {
        f.requireView().findViewById(id).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unpaidGatewayFailsTheTransaction() {
        // With no "session" reply, nothing starts and the failure reason is "Not paid"; with a
        // transport error, its text becomes the reason.
        assertNull(start());
        assertEquals("Not paid", failed);
        SSLCApiHandlerClass.transportError = "offline";
        start();
        assertEquals("offline", failed);
    }

    @Test
    public void sessionOpensPaymentScreenAfterTokenOffersAndEmi() {
        reply("session", SESSION);
        Intent next = start();
        assertEquals(MainUIActivitySSLC.class.getName(), next.getComponent().getClassName());
        // The initializer data travels to the next screen as a serializable extra under this key.
        assertEquals("T1", ((SdkMainHost.InitializerData) next.getSerializableExtra("sslCommerzInitialerData")).transactionId);

        MainUIActivitySSLC ui = screen("{status:'success',data:{data:{discountList:[{},{},{}]}}}", "{status:'success'}");
        // The device token's regId is stored in the "sslcommerz" preferences.
        assertEquals("R1", ui.getSharedPreferences("sslcommerz", 0).getString("reg_id", null));
        assertEquals("3", ui.offerCountText.getText().toString());
        assertEquals(0xFF1A2B3C, ((GradientDrawable) ui.offerBadge.getBackground()).getColor().getDefaultColor());
        assertNotNull(ui.emiModel);
        assertTrue(ui.getSupportFragmentManager().getFragments().get(0) instanceof PaymentFragment);
        assertFalse(ui.isFinishing());

        // An empty discount list hides the badge; a failed EMI reply shows its message and
        // finishes the screen.
        ui = screen("{status:'success',data:{data:{discountList:[]}}}", "{status:'failed',message:'No EMI'}");
        assertEquals(View.GONE, ui.offerBadge.getVisibility());
        assertEquals("No EMI", toast());
        assertTrue(ui.isFinishing());
        assertTrue(screen("{status:'failed',message:'No offers'}", null).isFinishing());
        assertEquals("No offers", toast());
        reply("deviceToken", "{status:'failed'}");
        // A failed device token reply finishes the screen too.
        assertTrue(Robolectric.buildActivity(MainUIActivitySSLC.class, start()).setup().get().isFinishing());
        SSLCApiHandlerClass.transportError = "offline";
        // Rebuilding from the first intent with a transport error finishes with the generic
        // "Transaction Failed".
        assertTrue(Robolectric.buildActivity(MainUIActivitySSLC.class, next).setup().get().isFinishing());
        assertEquals("Transaction Failed", toast());
    }

    @Test
    public void newCardPaymentOpensBankPageWhoseValidationEndsThePayment() {
        PaymentFragment f = cards();
        MainUIActivitySSLC ui = (MainUIActivitySSLC) f.requireActivity();
        reply("payWithCard", "{status:'failed',message:'Declined'}");
        // A declined card payment only shows the gateway's message; a successful OTP reply then
        // opens the bank page for result with request code 3.
        click(f, R.id.pay_card_sslc);
        assertEquals("Declined", toast());
        reply("payWithCard", "{status:'success',data:{type:'OTP',url:'https://bank.test/otp'}}");
        click(f, R.id.pay_card_sslc);
        IntentForResult bank = shadowOf(ui).getNextStartedActivityForResult();
        assertEquals(3, bank.requestCode);
        assertEquals("https://bank.test/otp", bank.intent.getStringExtra("redirectUrl"));
        assertEquals("S1", bank.intent.getStringExtra("session_key"));
        assertNotNull(bank.intent.getStringExtra("sdkMainResponse"));

        reply("validate", "{status:'VALIDATED'}");
        // VALIDATED reports success to the listener and closes the bank page with RESULT_OK.
        WebViewActivitySSLC page = validate(bank.intent);
        assertNotNull(paid);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        // Delivering that result back to the payment screen finishes it.
        shadowOf(ui).receiveResult(bank.intent, Activity.RESULT_OK, page.getIntent());
        assertTrue(ui.isFinishing());

        reply("validate", "{status:'FAILED'}");
        // With motoEnable and savedCardIndex 1, a failed validation reports "Transaction Failed"
        // and flags card 1 in motoMap.
        assertTrue(validate(bank.intent.putExtra("motoEnable", true).putExtra("savedCardIndex", 1)).isFinishing());
        assertEquals("Transaction Failed", failed);
        assertEquals(Boolean.TRUE, SSLCShareInfo.motoMap.get(1));
    }

    /**
     * The page's WebView is the first child of its content view; calling its client's
     * onPageFinished directly acts as the bank page having loaded, which starts validation.
     */
    static WebViewActivitySSLC validate(Intent intent) {
        WebViewActivitySSLC page = Robolectric.buildActivity(WebViewActivitySSLC.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://bank.test/done");
        idle();
        return page;
    }

    @Test
    public void failedMotoPaymentFlagsTheCardAndOpensTheCardForm() {
        PaymentFragment f = cards();
        View pay = f.requireView().findViewById(R.id.pay_saved_card_sslc);
        // Pay stays disabled until a saved card is picked; picking position 1 enables it, turns on
        // MOTO and hides the new-card form.
        assertFalse(pay.isEnabled());
        f.savedCardView.performItemClick(null, 1, 1);
        assertTrue(pay.isEnabled() && f.motoEnabled);
        assertEquals(View.GONE, f.cardLayout.getVisibility());

        // A moto-type failure flags card 1, disables pay and MOTO, and shows the card form.
        reply("savedCardStatus", "{status:'failed',message:'MOTO refused',data:{type:'moto'}}");
        click(f, R.id.pay_saved_card_sslc);
        assertEquals(Boolean.TRUE, SSLCShareInfo.motoMap.get(1));
        assertFalse(pay.isEnabled() || f.motoEnabled);
        assertEquals(View.VISIBLE, f.cardLayout.getVisibility());
        assertEquals("MOTO refused", toast());

        // Once card 1 is flagged, the next attempt on it carries savedCardIndex 1 but no
        // motoEnable extra.
        f.savedCardView.performItemClick(null, 1, 1);
        reply("savedCardStatus", "{status:'success',data:{type:'otp',url:'https://bank.test/otp'}}");
        click(f, R.id.pay_saved_card_sslc);
        Intent bank = shadowOf(f.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(1, bank.getIntExtra("savedCardIndex", -1));
        assertFalse(bank.hasExtra("motoEnable"));
    }

    @Test
    public void deleteResendAndLogOutFollowTheGatewaysReplies() {
        PaymentFragment f = cards();
        // A failed delete shows the gateway's message, and a transport error shows the error text.
        // A successful delete removes card 0, so "5500-0004" moves to the front, and a second one
        // empties the list and shows the empty view.
        reply("cardDelete", "{status:'failed',message:'Kept'}");
        delete(f);
        assertEquals("Kept", toast());
        SSLCApiHandlerClass.transportError = "offline";
        delete(f);
        assertEquals("offline", toast());
        SSLCApiHandlerClass.transportError = null;
        reply("cardDelete", "{status:'success',message:'Deleted'}");
        delete(f);
        assertEquals("5500-0004", f.savedCardAdapter.getItem(0));
        assertEquals(View.VISIBLE, f.savedCardView.getVisibility());
        delete(f);
        assertEquals(View.VISIBLE, f.emptyCardView.getVisibility());
        assertEquals(View.GONE, f.savedCardView.getVisibility());

        // A failed resend leaves the button enabled; a successful one disables both resend
        // controls and starts the timer at "60".
        SSLCApiHandlerClass.transportError = "offline";
        click(f, R.id.resend_sslc);
        assertEquals("offline", toast());
        assertTrue(f.resendButton.isEnabled());
        SSLCApiHandlerClass.transportError = null;
        reply("resendOtp", "{status:'success',message:'Sent'}");
        click(f, R.id.resend_sslc);
        assertFalse(f.resendButton.isEnabled() || f.resendText.isEnabled());
        assertEquals("60", f.timerText.getText().toString());
        assertEquals("Sent", toast());

        MainUIActivitySSLC ui = (MainUIActivitySSLC) f.requireActivity();
        // A successful log-out clears motoMap, resets the login text and hides the logged-in view.
        SSLCShareInfo.motoMap.put(0, true);
        reply("logOut", "{status:'success',message:'Bye'}");
        ui.loggedInView.performClick();
        idle();
        assertEquals("Log in", ui.loginText.getText().toString());
        assertEquals(View.GONE, ui.loggedInView.getVisibility());
        assertTrue(SSLCShareInfo.motoMap.isEmpty());
        assertEquals("Bye", toast());
    }

    /**
     * A long press on item 0 opens a confirm dialog, and its positive button confirms; the looper
     * is idled after each step so posted work runs.
     */
    static void delete(PaymentFragment f) {
        f.savedCardView.getOnItemLongClickListener().onItemLongClick(f.savedCardView, null, 0, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
