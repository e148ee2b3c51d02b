package bd.com.gaan.shur.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.Locale;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;

/** Sharing a link, the text that tells a person why a load failed, and the player's small helpers. */
public final class ShareUtils {
    /** Whether the player shows the lyrics panel. */
    public static boolean isLyricsShowing;

    private ShareUtils() {
    }

    /** Opens the system's share sheet with the text. */
    public static void shareLink(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser's heading to the system.
        context.startActivity(Intent.createChooser(send, null));
    }

    /** No connection, else the error's own message, else a general one. */
    public static CharSequence getErrorMessage(Resource<?> resource, Context context) {
        Throwable error = resource.error;
        // Any IOException counts as no connection, ahead of the exception's own message.
        if (error instanceof IOException) {
            return context.getString(R.string.error_connection);
        }
        String message = error != null ? error.getMessage() : null;
        // An empty message gets the general text too, so the person never sees a blank error.
        return message != null && !message.isEmpty() ? message : context.getString(R.string.error_unknown);
    }

    /** Whether the system counts the device as low on memory. */
    public static boolean isLowRamDevice(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }

    /** A duration in ms as minutes and seconds, "m:ss": 210000 is "3:30". */
    public static String getDurationString(long ms) {
        // Milliseconds are truncated, so 59999 is "0:59". Minutes do not roll into hours: 3720000
        // is "62:00".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
