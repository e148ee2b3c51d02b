/*
 * Runs the app as one long test: after the backend starts on its default port, StartActivity is
 * answered through SignIn.answer, and whichever activity it launches next is built from that
 * intent, made visible and given time to load. The visible texts are then walked and printed
 * depth-first, and the decor view is drawn into a bitmap saved as a PNG.
 */
package bd.com.gaan.shur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import bd.com.gaan.shur.testing.SignIn;
import bd.com.gaan.shur.ui.StartActivity;
import stubs.backend.GaanBackend;

/**
 * The start command (see README): starts the backend stand-in, runs the app from its launcher
 * activity, signs in on the sign-in screen as a person would, and shows the home screen: its texts
 * are printed and its picture is written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        GaanBackend backend = GaanBackend.start(GaanBackend.DEFAULT_PORT);
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // The phone number comes from the "phone" system property, with a fixed default when
            // it is unset.
            SignIn.answer(start, System.getProperty("phone", "+8801700000000"));
            Intent next = shadowOf(start).getNextStartedActivity();
            // The next screen is read from the started intent rather than assumed, loaded by class
            // name and built with that same intent so its extras reach it.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity home = Robolectric.buildActivity(type, next).setup().visible().get();
            // Fifty rounds of idling the main looper and sleeping 100 ms give background loads
            // about five seconds to post their results before the screen is read.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            View root = home.getWindow().getDecorView();
            System.out.println("Screen: " + home.getClass().getSimpleName());
            printTexts(root);
            // The bitmap takes the decor view's laid-out size; NATIVE graphics mode lets draw
            // produce real pixels.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            // Stopping in finally frees the port even when a step above fails.
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
