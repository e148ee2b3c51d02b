/*
 * A process-local media session service is built here: each session's metadata, state, queue and
 * flags reach its controllers and their callbacks, and controller commands reach the session's
 * callback. createSession builds one reflective handler that backs both the ISession given to the
 * session and the ISessionController it hands out, so both read and write one map of values and
 * one list of controller callbacks. Session setters store a value and push it to every registered
 * callback through change. Controller getters read that same map. Any other controller call is
 * forwarded by reflection to the matching method of the session's callback stub. Each created
 * session gets its own binder, map and list.
 */
package bd.com.gaan.shur.testing;

import android.content.pm.ParceledListSlice;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.ParcelableListBinder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

/**
 * The device's media session service in this process: a session's metadata, playback state, queue
 * and flags reach its controllers and their callbacks, a controller's commands reach the session's
 * callback. (Robolectric's media shadows keep a controller apart from its session.)
 */
@Implements(MediaSessionManager.class)
public class ShadowMediaSessionHost extends ShadowMediaSessionManager {
    /**
     * These controller calls have callback names that do not follow the pattern "on" plus the
     * capitalised call name. For example, skipToQueueItem goes to onSkipToTrack, while play falls
     * through to onPlay.
     */
    private static final Map<String, String> COMMANDS = Map.of(
            "skipToQueueItem", "onSkipToTrack", "sendCustomAction", "onCustomAction", "sendCommand", "onCommand");

    @Implementation
    protected ISession createSession(@ClassName("android.media.session.MediaSession$CallbackStub") Object callback,
            String tag, Bundle sessionInfo) {
        Binder binder = new Binder();
        // Flags and RatingType are seeded so that their getters answer before any setter has run.
        // A HashMap is used because the map returned by Map.of cannot be changed.
        Map<String, Object> values = new HashMap<>(Map.of("Flags", 0L, "RatingType", 0));
        List<ISessionControllerCallback> listeners = new ArrayList<>();
        // The controller proxy can only be created after the handler exists, so the handler reads
        // it through this one-element holder.
        Object[] controller = new Object[1];
        java.lang.reflect.InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            switch (name) {
                case "asBinder": return binder;
                case "getController": return controller[0];
                // The flags arrive as an int and are stored as a long; for example, setFlags(3)
                // stores 3L.
                case "setFlags": values.put("Flags", (long) (int) args[0]); return null;
                case "setRatingType": values.put("RatingType", args[0]); return null;
                case "setMetadata": return change(values, listeners, "Metadata", args[0], "onMetadataChanged");
                case "setPlaybackState": return change(values, listeners, "PlaybackState", args[0], "onPlaybackStateChanged");
                case "setExtras": return change(values, listeners, "Extras", args[0], "onExtrasChanged");
                // Resetting the queue stores null and sends that null to each callback.
                case "resetQueue": return change(values, listeners, "Queue", null, "onQueueChanged");
                case "getBinderForSetQueue":
                    // The queue arrives through this binder as a list. Once the list is received,
                    // it is wrapped and published under Queue.
                    return new ParcelableListBinder<>(MediaSession.QueueItem.class,
                            list -> change(values, listeners, "Queue", new ParceledListSlice<>(list), "onQueueChanged"));
                case "registerCallback": listeners.add((ISessionControllerCallback) args[1]); return null;
                case "unregisterCallback":
                    // A callback is removed when its binder matches, because the object passed to
                    // unregister need not be the instance that was registered.
                    listeners.removeIf(l -> l.asBinder() == ((ISessionControllerCallback) args[0]).asBinder());
                    return null;
                default:
                    if (name.startsWith("get")) {
                        // The getter's name without "get" is used as the key, so getMetadata reads
                        // "Metadata". A key that has never been set answers the default for the
                        // return type.
                        return values.getOrDefault(name.substring(3), defaultOf(method.getReturnType()));
                    }
                    // a command, with the caller's package, pid and uid, to the session's callback
                    String event = COMMANDS.getOrDefault(name, "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                    // The callback stub's methods take the pid and uid as two extra arguments
                    // after the caller's package. For example, seekTo(package, position) has a
                    // count of 2 and goes to the four-parameter onSeekTo(package, pid, uid,
                    // position).
                    int count = args == null ? 0 : args.length;
                    for (Method m : ISessionCallback.class.getMethods()) {
                        if (m.getName().equals(event) && m.getParameterCount() == count + 2) {
                            Object[] full = new Object[count + 2];
                            full[0] = args[0];
                            full[1] = Process.myPid();
                            full[2] = Process.myUid();
                            System.arraycopy(args, 1, full, 3, count - 1);
                            m.invoke(callback, full);
                        }
                    }
                    // Commands have no value of their own to answer, so they return the zero value
                    // of their return type.
                    return defaultOf(method.getReturnType());
            }
        };
        controller[0] = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ISessionController.class}, handler);
        return (ISession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ISession.class}, handler);
    }

    /**
     * The value is stored before any callback runs, so a callback that reads back through the
     * controller sees the new value. Dispatch goes over a copy of the list, so a callback that
     * registers or unregisters during dispatch does not disturb the iteration. Any reflective
     * failure is rethrown unchecked so that it fails the test.
     */
    private static Object change(Map<String, Object> values, List<ISessionControllerCallback> listeners,
            String key, Object value, String event) {
        values.put(key, value);
        for (ISessionControllerCallback listener : new ArrayList<>(listeners)) {
            for (Method m : ISessionControllerCallback.class.getMethods()) {
                if (m.getName().equals(event)) {
                    try {
                        m.invoke(listener, value);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A proxy has to answer primitive return types with a non-null value, or unboxing throws.
     * boolean gets false, int gets 0, long gets 0L, and every other type gets null.
     */
    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        return type == long.class ? (Object) 0L : null;
    }
}
