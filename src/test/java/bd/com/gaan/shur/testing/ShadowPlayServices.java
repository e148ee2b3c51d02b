package bd.com.gaan.shur.testing;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's part: Play services are present, unless a test says otherwise. */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {
    /**
     * Static, so a test can set it without reaching the shadow instance. The minimum version asked
     * for is ignored.
     */
    public static int status = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return status;
    }
}
