package app.music.client.core.logging;

import android.util.Log;

/** The app's logger: messages and caught exceptions go to the device log. */
public class LogReporter {
    private static final String TAG = "Gaan";

    public void log(String tag, String message) {
        // Info messages go under the caller's tag; errors use the app's own tag.
        Log.i(tag, message);
    }

    /** Something that should not happen did; it is logged, and the app goes on. */
    public void logError(String message) {
        Log.e(TAG, message);
    }

    /** As logError: the library tab's name for it. */
    public void logSevereError(String message) {
        logError(message);
    }

    public void logException(Throwable e) {
        Log.e(TAG, "Caught exception", e);
    }
}
