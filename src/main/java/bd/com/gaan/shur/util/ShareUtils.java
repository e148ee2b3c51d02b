package bd.com.gaan.shur.util;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;

/** Sharing a link, and the text that tells a person why a load failed. */
public final class ShareUtils {
    private ShareUtils() {
    }

    /** Opens the system's share sheet with the text. */
    public static void shareLink(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null));
    }

    /** No connection, else the error's own message, else a general one. */
    public static CharSequence getErrorMessage(Resource<?> resource, Context context) {
        Throwable error = resource.error;
        if (error instanceof IOException) {
            return context.getString(R.string.error_connection);
        }
        String message = error != null ? error.getMessage() : null;
        return message != null && !message.isEmpty() ? message : context.getString(R.string.error_unknown);
    }
}
