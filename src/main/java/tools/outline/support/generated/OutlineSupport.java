package tools.outline.support.generated;

import android.os.Bundle;
import android.util.Log;

/** Small helpers shared by the screens. */
public final class OutlineSupport {
    private OutlineSupport() {
    }

    /** Something that should not happen did: it goes to the device log under the screen's tag. */
    public static void logError(String message, String tag) {
        Log.e(tag, message);
    }

    /** A new bundle holding value under key. */
    public static Bundle createBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }
}
