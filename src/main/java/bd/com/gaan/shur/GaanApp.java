package bd.com.gaan.shur;

import android.app.Application;

import com.facebook.FacebookSdk;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.music.client.core.util.FeatureFlags;
import bd.com.gaan.shur.db.ContentDatabase;

/** Creates the app-wide graph at start. */
public class GaanApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
        FeatureFlags.init(this);
        ComponentHolder.set(new AppComponent(this, ContentDatabase.create(this, false)));
    }
}
