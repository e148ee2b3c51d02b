package bd.com.gaan.shur.testing;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Lets the test's clock and the real one (the backend's, the stream's) run on together until a condition holds. */
public final class Waits {
    private Waits() {
    }

    /** Up to 10 s, in 10 ms steps. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 1000);
    }

    /** Up to the given number of 10 ms steps; fails if the condition does not hold by then. */
    public static void waitFor(BooleanSupplier condition, int steps) throws InterruptedException {
        // Checked before each step, so a condition that already holds advances neither clock. Both
        // the looper clock and real time move, since the backend and the stream run on their own
        // threads.
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked once more after the last step, so running out of steps fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
