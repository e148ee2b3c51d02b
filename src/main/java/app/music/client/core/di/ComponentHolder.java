package app.music.client.core.di;

/** Holds the app-wide graph that the Application creates at start. */
public final class ComponentHolder {
    private static Object component;

    private ComponentHolder() {
    }

    public static void set(Object c) {
        component = c;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get() {
        return (T) component;
    }
}
