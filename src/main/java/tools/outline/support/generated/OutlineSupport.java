package tools.outline.support.generated;

import android.os.Bundle;

/** Small helpers shared by the screens. */
public final class OutlineSupport {
    private OutlineSupport() {
    }

    /** A new bundle holding value under key. */
    public static Bundle createBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }
}
