package bd.com.gaan.shur.testing;

import android.media.session.MediaController;

import org.robolectric.annotation.Implements;

/**
 * Lets MediaController run its own code (Robolectric's shadow answers from values a test sets), so
 * it talks to its session through {@link ShadowMediaSessionHost}.
 */
@Implements(MediaController.class)
public class ShadowRealMediaController {
}
