/*
 * Loads the flag defaults once, from an XML resource, into a string map when init runs, and
 * answers every read from that map through a static instance. init must run before getInstance or
 * any static helper; otherwise they act on a null instance. isAdvertActive also needs a logged-in
 * session, since it reads the subscription repository's current value.
 */
package app.music.client.core.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import app.music.client.core.di.SessionManager;
import bd.com.gaan.shur.R;
import bd.com.gaan.shur.model.premium.Subscription;

/**
 * The app's remote flags. Their values are the defaults that ship with the app in
 * res/xml/remote_config_defaults.xml; a key that is not there reads as "", false or 0.
 */
public class FeatureFlags {
    private static FeatureFlags instance;
    private final Map<String, String> values = new HashMap<>();

    private FeatureFlags(Context context) {
        // tag holds the name of the element being read, so each piece of text is filed as a key or
        // a value by its enclosing tag. A key stays set until the next key text, so for
        // <key>a</key><value>true</value> the map gets a -> true.
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults)) {
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    // A repeated key overwrites its earlier value, and a value that comes before
                    // any key is dropped.
                    values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the tag at each end tag keeps whitespace between elements from
                    // being taken as a key or a value.
                    tag = null;
                }
            }
        } catch (Exception e) {
            // Any read or parse error makes init fail, rather than leave the flags partly loaded.
            throw new IllegalStateException("Unreadable flag defaults", e);
        }
    }

    public static synchronized void init(Context context) {
        // Each call replaces the instance with a newly loaded one.
        instance = new FeatureFlags(context.getApplicationContext());
    }

    public static FeatureFlags getInstance() {
        return instance;
    }

    public static boolean isPremiumEnabled() {
        return getInstance().getBoolean("premium_enabled");
    }

    /**
     * Whether adverts are shown at the placement ("home", "player"): its flag advert_<placement> is
     * on and the signed-in user has no active subscription.
     */
    public static boolean isAdvertActive(SessionManager sessionManager, String placement) {
        // A null subscription counts as none, so adverts show whenever the flag is on.
        Subscription subscription = sessionManager.session.subscriptionRepository().monitor().getValue();
        // For placement "home", the flag read is advert_home.
        return getInstance().getBoolean("advert_" + placement) && (subscription == null || !subscription.active);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        // parseBoolean is true only for "true", in any case. A missing key gives null, which reads
        // as false, and so do "1" and "yes".
        return Boolean.parseBoolean(values.get(key));
    }

    public long getLong(String key) {
        String value = values.get(key);
        // A missing key reads as 0. A value that is not a whole number makes parseLong throw
        // NumberFormatException.
        return value == null ? 0 : Long.parseLong(value);
    }
}
