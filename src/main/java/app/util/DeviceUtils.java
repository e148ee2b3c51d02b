package app.util;

import android.app.ActivityManager;
import android.content.Context;

import androidx.core.app.ActivityManagerCompat;

/** What the device can afford. */
public final class DeviceUtils {
    /**
     * Only static helpers; no instances.
     */
    private DeviceUtils() {
    }

    /** True on a device the system marks as low on memory, where costly image effects are left out. */
    public static boolean isLowRamDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The compat call reads the system's low-RAM flag, so the answer is fixed per device.
        return ActivityManagerCompat.isLowRamDevice(activityManager);
    }
}
