package common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import bd.com.gaan.shur.ui.premium.SubscribeActivity;

/** The app's small static helpers: the allowed network, the subscription flow, flag bits. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Connected on a network the user's setting allows: any network, or Wi-Fi only. */
    public static boolean isAllowedNetworkAvailable(Context context) {
        int status = NetworkUtils.getConnectivityStatus(context);
        // With no connection, the result is never allowed, whatever the setting.
        if (status == NetworkUtils.TYPE_NONE) {
            return false;
        }
        // Every mode except MODE_WIFI_ONLY allows mobile data. In Wi-Fi only mode, only TYPE_WIFI
        // passes.
        return NetworkUtils.getAllowedNetworkMode(context) != NetworkUtils.MODE_WIFI_ONLY
                || status == NetworkUtils.TYPE_WIFI;
    }

    /** Opens the subscription flow; messageRes is the reason shown on its first screen, 0 for none. */
    public static void launchSubscriptionFlow(Context context, int messageRes) {
        Intent intent = new Intent(context, SubscribeActivity.class)
                .putExtra("bd.com.gaan.message_id", messageRes);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This is true when any bit of bit is set. For example, flags 0b0100 with bit 0b0110 gives
     * true, so a mask of several bits needs only one of them.
     */
    public static boolean isSet(int flags, int bit) {
        return (flags & bit) != 0;
    }
}
