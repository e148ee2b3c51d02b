package common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** The device's network: its country, whether it is connected, and the networks the user allows. */
public final class NetworkUtils {
    /**
     * These are this class's own values, not ConnectivityManager's TYPE_ constants.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    /** The networks the user allows: any, or Wi-Fi only. */
    public static final int MODE_ALL = 1;
    public static final int MODE_WIFI_ONLY = 2;
    /**
     * The file name and key hold users' saved settings; renaming either loses them.
     */
    private static final String PREFS = "network";
    private static final String KEY_MODE = "allowed_network_mode";

    private NetworkUtils() {
    }

    /** The mobile network's ISO 3166 country code in upper case, or "" when it gives none. */
    public static String getNetworkCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getNetworkCountryIso();
        // Anything other than two letters becomes "", and "bd" becomes "BD". Locale.US keeps the
        // upper-casing from following the device's language.
        return iso != null && iso.length() == 2 ? iso.toUpperCase(Locale.US) : "";
    }

    /** TYPE_WIFI or TYPE_MOBILE for a connected network, else TYPE_NONE. */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return TYPE_NONE;
        }
        // Every connected network that is not Wi-Fi, such as Ethernet, counts as TYPE_MOBILE.
        return network.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /** The user's setting: MODE_ALL (the default) or MODE_WIFI_ONLY. */
    public static int getAllowedNetworkMode(Context context) {
        // This is MODE_ALL until the user sets it. The stored value is returned unchecked.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_MODE, MODE_ALL);
    }

    public static void setAllowedNetworkMode(Context context, int mode) {
        // apply writes to disk in the background. Reads in this process see the new mode at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_MODE, mode).apply();
    }
}
