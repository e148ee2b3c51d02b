/*
 * The sign-in activity that a caller launched for result is driven here. It is built from the
 * recorded intent, its first text field is filled, and its first button is pressed. When the
 * screen finishes, its result is handed back to the caller. find is a depth-first search that
 * locates those widgets without relying on their ids.
 */
package bd.com.gaan.shur.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Does what a person does on the sign-in stand-in's screen, and hands its result back. */
public final class SignIn {
    /**
     * The class has static helpers only and no instances.
     */
    private SignIn() {
    }

    /** Types the number, taps the button, and delivers the screen's result to the activity that asked. */
    public static Activity answer(Activity caller, String phoneNumber) {
        // The request is only peeked, so it stays queued. It is consumed further down only when
        // the screen finishes, which leaves the caller's queue unchanged if sign-in stays open.
        ShadowActivity.IntentForResult request = shadowOf(caller).peekNextStartedActivityForResult();
        // Building the activity with the request's own intent lets its extras reach the sign-in
        // screen.
        Activity signIn = Robolectric.buildActivity(classOf(request.intent), request.intent).setup().get();
        ViewGroup root = (ViewGroup) signIn.findViewById(android.R.id.content);
        EditText phone = find(root, EditText.class);
        phone.setText(phoneNumber);
        find(root, Button.class).performClick();
        if (signIn.isFinishing()) {
            shadowOf(caller).getNextStartedActivityForResult();
            ShadowActivity shadow = shadowOf(signIn);
            // The original request intent is passed back so the caller can match the result to its
            // request.
            shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        // The sign-in activity is returned even when it is still open, so a test can inspect what
        // it shows.
        return signIn;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // If the target class cannot be found, the test fails with an AssertionError rather
            // than a checked exception.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The search is pre-order: the view itself is checked first, then each child in index order.
     * The first match is returned, or null when the tree has none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
