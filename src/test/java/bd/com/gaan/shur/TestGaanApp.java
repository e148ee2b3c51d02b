package bd.com.gaan.shur;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.FirebaseApp;

import bd.com.gaan.shur.testing.ShadowPlayServices;
import com.google.android.gms.common.ConnectionResult;

/**
 * The app under Robolectric: each test starts with a Firebase app of its own, Play services present and a
 * test WorkManager.
 */
public class TestGaanApp extends GaanApp {
    @Override
    public void onCreate() {
        // Instances are cleared first because a second initializeApp under the default name in the
        // same process throws.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        ShadowPlayServices.status = ConnectionResult.SUCCESS;
        // on a device WorkManager starts with the app (its startup provider); here a test one does
        WorkManagerTestInitHelper.initializeTestWorkManager(this);
        // The base start runs last, once Firebase, Play services and WorkManager are ready for it.
        super.onCreate();
    }
}
