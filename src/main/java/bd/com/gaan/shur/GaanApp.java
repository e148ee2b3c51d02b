/*
 * Prepares the process before any screen runs: starts the Facebook SDK and feature flags, installs
 * the app-wide component over a ContentDatabase for ComponentHolder.get() callers, then registers
 * daily cache cleaning.
 */
package bd.com.gaan.shur;

import android.app.Application;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.facebook.FacebookSdk;

import java.util.concurrent.TimeUnit;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.music.client.core.util.FeatureFlags;
import bd.com.gaan.shur.db.ContentDatabase;
import bd.com.gaan.shur.worker.CacheCleaner;

/** Creates the app-wide graph at start and schedules the daily cache cleaning. */
public class GaanApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
        FeatureFlags.init(this);
        ComponentHolder.set(new AppComponent(this, ContentDatabase.create(this, false)));
        // KEEP leaves an already registered "cache_cleaner" job untouched, so an app start does
        // not reset its daily period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("cache_cleaner", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(CacheCleaner.class, 1, TimeUnit.DAYS).build());
    }
}
