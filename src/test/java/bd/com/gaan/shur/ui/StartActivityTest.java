/*
 * Checks how the start screen routes a user. A user who is already signed in goes straight to
 * home. A signed-out user goes through the phone sign-in screen, which start launches for result.
 * Start closes on cancel or when Play services report an error. Sign-in screens are answered with
 * SignIn, the session is read back through the component that ComponentHolder returns, and
 * launched screens are read from the start screen's Robolectric shadow.
 */
package bd.com.gaan.shur.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.testing.ShadowPlayServices;
import bd.com.gaan.shur.testing.SignIn;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static AppComponent app() {
        return ComponentHolder.get();
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedOutStartSignsInAndOpensHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse(app().sessionManager().isLoggedIn());

        // SignIn.answer returns the sign-in screen it answered, so its input field can be checked
        // after the refusal.
        Activity screen = SignIn.answer(start, "");
        // an empty number is refused and the screen stays
        assertNotNull(SignIn.find(screen.findViewById(android.R.id.content), EditText.class).getError());
        assertFalse(screen.isFinishing());

        SignIn.answer(start, "+8801700000001");
        // A valid number leads to home being started, with the session taking the number as its
        // account name.
        Intent home = nextStarted(start);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("+8801700000001", app().sessionManager().session.request.getAccountName());

        // Home, built from the intent that start sent, shows the signed-in number.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TextView account = homeActivity.findViewById(R.id.home_account);
        assertTrue(account.getText().toString().contains("+8801700000001"));
    }

    @Test
    public void signedInStartGoesStraightHome() {
        // Signing in before the start screen is built is what skips the sign-in screen.
        FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000002");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertTrue(app().sessionManager().isLoggedIn());
        assertTrue(start.isFinishing());
    }

    @Test
    public void signInErrorShowsRetryAndRetrySignsInAgain() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the answered sign-in does not lead to home. Start stays open and
        // shows its network_required panel.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        SignIn.answer(start, "+8801700000003");

        assertEquals(View.VISIBLE, start.findViewById(R.id.network_required).getVisibility());
        assertFalse(start.isFinishing());
        // The connect action launches phone sign-in for result again.
        start.findViewById(R.id.action_connect).performClick();
        Intent again = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals("com.firebase.ui.auth.PhoneSignInActivity", again.getComponent().getClassName());
    }

    @Test
    public void cancelCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent request = shadowOf(start).getNextStartedActivityForResult().intent;
        // A cancelled result with no data closes start without a session.
        shadowOf(start).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());
        assertFalse(app().sessionManager().isLoggedIn());
    }

    @Test
    public void missingPlayServicesThatCannotBeResolvedCloses() {
        // With INTERNAL_ERROR as the reported status, start shows a toast mentioning an error and
        // finishes without ever launching sign-in.
        ShadowPlayServices.status = ConnectionResult.INTERNAL_ERROR;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("error"));
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivityForResult());
    }
}
