/*
 * Checks that a view link opens the matching screen with the link's last path segment as its uid
 * extra, and that the redirecting activity then finishes. It covers both the gaan scheme and the
 * https host, unknown kinds going home, and a signed-out user going to the start screen.
 */
package bd.com.gaan.shur.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;

@RunWith(RobolectricTestRunner.class)
public class UrlRedirectActivityTest {
    /**
     * Static so that the loop can check that the activity opened last is finishing.
     */
    private static UrlRedirectActivity activity;

    private static Intent open(String link) {
        activity = Robolectric.buildActivity(UrlRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachLinkKindOpensItsScreenWithTheUid() {
        FirebaseAuth.getInstance().signInWithPhoneNumber("+8801700000009");
        // Each row holds a link, the screen it should open and the extra that carries the uid. A
        // track link opens the album screen, with the uid under the track key.
        String[][] links = {
                {"gaan://al/a1", AlbumActivity.class.getName(), "bd.com.gaan.album.uid"},
                {"https://gaan.com.bd/ar/r2", ArtistActivity.class.getName(), "bd.com.gaan.artist.uid"},
                {"https://gaan.com.bd/pl/p3", PlaylistActivity.class.getName(), "bd.com.gaan.playlist.uid"},
                {"gaan://tr/t4", AlbumActivity.class.getName(), "bd.com.gaan.track.uid"},
        };
        for (String[] link : links) {
            Intent screen = open(link[0]);
            assertEquals(link[1], screen.getComponent().getClassName());
            assertEquals(Uri.parse(link[0]).getLastPathSegment(), screen.getStringExtra(link[2]));
            assertTrue(activity.isFinishing());
        }
        AppComponent app = ComponentHolder.get();
        assertTrue(app.sessionManager().isLoggedIn());
        // an unknown kind goes home
        assertEquals(HomeActivity.class.getName(), open("gaan://xx/1").getComponent().getClassName());
    }

    @Test
    public void signedOutLinkGoesToSignIn() {
        assertEquals(StartActivity.class.getName(), open("gaan://al/a1").getComponent().getClassName());
    }
}
