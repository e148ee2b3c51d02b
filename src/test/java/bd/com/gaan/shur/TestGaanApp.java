package bd.com.gaan.shur;

import com.google.firebase.FirebaseApp;

import bd.com.gaan.shur.testing.ShadowPlayServices;
import com.google.android.gms.common.ConnectionResult;

/** The app under Robolectric: each test starts with a Firebase app of its own and Play services present. */
public class TestGaanApp extends GaanApp {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        ShadowPlayServices.status = ConnectionResult.SUCCESS;
        super.onCreate();
    }
}
