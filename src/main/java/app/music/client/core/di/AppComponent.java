/*
 * Builds and hands out the app-wide objects. The context, logger, session manager, database and a
 * Retrofit-made GaanService are set when the object is built, and the download database, cache and
 * manager are made lazily on first request, under this object's lock. SessionComponent holds one
 * user's objects, also made lazily. The download manager reaches them through
 * sessionManager.session each time it opens a data source, so a session must exist whenever a
 * download reads data.
 */
package app.music.client.core.di;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.io.File;
import java.util.Date;

import app.content.convert.PlaylistRepository;
import app.content.convert.TrackRepository;
import app.content.convert.SubscriptionRepository;
import app.music.client.core.auth.FirebaseLoginRequest;
import app.music.client.core.logging.LogReporter;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.api.GaanService;
import bd.com.gaan.shur.db.ContentDatabase;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** The app-wide graph, made once by the Application; the signed-in user's part is SessionComponent. */
public class AppComponent {
    /**
     * The application context is kept, not the one passed in, so this long-lived graph holds no
     * activity.
     */
    private final Context context;
    private final LogReporter logReporter = new LogReporter();
    /**
     * Made with this graph so that each session it creates can reach the app-wide objects. It is
     * made during field initialisation, before the constructor body runs.
     */
    private final SessionManager sessionManager = new SessionManager(this);
    private final GaanService gaanService;
    private final ContentDatabase database;
    /**
     * The three download fields start null and are made only by their synchronized getters below.
     */
    private StandaloneDatabaseProvider downloadDatabase;
    private SimpleCache downloadCache;
    private DownloadManager downloadManager;

    public AppComponent(Context context, ContentDatabase database) {
        this.context = context.getApplicationContext();
        this.database = database;
        // Dates in JSON are read and written as RFC 3339 strings. nullSafe lets a JSON null map to
        // a null Date instead of failing.
        Moshi moshi = new Moshi.Builder().add(Date.class, new Rfc3339DateJsonAdapter().nullSafe()).build();
        // Scalars is added before Moshi, so String and primitive bodies are taken as raw text and
        // only other types go through Moshi. Retrofit tries converter factories in the order they
        // were added.
        this.gaanService = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(GaanService.class);
    }

    public Context context() {
        return context;
    }

    public LogReporter logReporter() {
        return logReporter;
    }

    public SessionManager sessionManager() {
        return sessionManager;
    }

    /**
     * Not cached: each call asks the Firebase library for its instance.
     */
    public FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Each call makes a new logger.
     */
    public AppEventsLogger facebookLogger() {
        return AppEventsLogger.newLogger(context);
    }

    public GaanService gaanService() {
        return gaanService;
    }

    public ContentDatabase database() {
        return database;
    }

    /** The downloads' index and the cache's own records. */
    private synchronized StandaloneDatabaseProvider downloadDatabase() {
        // The cache and the download manager share this one provider, so both keep their records
        // in the same database.
        if (downloadDatabase == null) {
            downloadDatabase = new StandaloneDatabaseProvider(context);
        }
        return downloadDatabase;
    }

    /** The downloaded tracks: one store for the app, in its files dir, never evicted by size. */
    public synchronized SimpleCache downloadCache() {
        if (downloadCache == null) {
            // The files live under filesDir/downloads. NoOpCacheEvictor removes nothing, so the
            // store grows until downloads are removed. SimpleCache allows one instance per folder,
            // which this single lazily made instance respects.
            downloadCache = new SimpleCache(new File(context.getFilesDir(), "downloads"), new NoOpCacheEvictor(), downloadDatabase());
        }
        return downloadCache;
    }

    /** The app's one download manager; it reads through the signed-in user's data source. */
    public synchronized DownloadManager downloadManager() {
        if (downloadManager == null) {
            // The nested downloadDatabase() and downloadCache() calls take the same reentrant
            // lock, so they do not block. The lambda reads the current session each time a data
            // source is created. Runnable::run runs each download task on the thread that submits
            // it.
            downloadManager = new DownloadManager(context, downloadDatabase(), downloadCache(),
                    () -> sessionManager.session.dataSourceFactory().createDataSource(), Runnable::run);
        }
        return downloadManager;
    }

    /** The graph of one signed-in user. */
    public static class SessionComponent {
        public final AppComponent app;
        public final FirebaseLoginRequest request;
        private TrackRepository trackRepository;
        private SubscriptionRepository subscriptionRepository;
        private DataSource.Factory dataSourceFactory;
        private PlaylistRepository playlistRepository;

        /**
         * A session keeps only its request; each repository is made on first use and then reused
         * for this user.
         */
        public SessionComponent(AppComponent app, FirebaseLoginRequest request) {
            this.app = app;
            this.request = request;
        }

        public synchronized TrackRepository trackRepository() {
            if (trackRepository == null) {
                trackRepository = new TrackRepository(app.database());
            }
            return trackRepository;
        }

        public synchronized SubscriptionRepository subscriptionRepository() {
            if (subscriptionRepository == null) {
                // Besides the service, the subscription repository gets the base URL string from
                // resources.
                subscriptionRepository = new SubscriptionRepository(app.gaanService(),
                        app.context().getString(R.string.base_url));
            }
            return subscriptionRepository;
        }

        /** Where the user's tracks are read from to be downloaded. */
        public synchronized DataSource.Factory dataSourceFactory() {
            if (dataSourceFactory == null) {
                // An HTTP factory with library defaults; nothing from the user's request is set on
                // it.
                dataSourceFactory = new DefaultHttpDataSource.Factory();
            }
            return dataSourceFactory;
        }

        public synchronized PlaylistRepository playlistRepository() {
            if (playlistRepository == null) {
                playlistRepository = new PlaylistRepository(app.gaanService(), app.database());
            }
            return playlistRepository;
        }
    }
}
