/*
 * The start screen's layout is inflated under the app's AppCompat theme inside a plain
 * AppCompatActivity. The test then checks that the network notice shows its string and that the
 * connect action exists.
 */
package bd.com.gaan.shur.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bd.com.gaan.shur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
    @Test
    public void inflatesAppLayoutWithAppCompatTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before inflating, so the layout's theme attributes resolve against
        // AppTheme.
        activity.setTheme(R.style.AppTheme);
        // Inflating with a null parent returns the layout's own top view as the root.
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_start, null);
        TextView notice = root.findViewById(R.id.network_required);
        assertEquals(activity.getString(R.string.network_required), notice.getText().toString());
        assertNotNull(root.findViewById(R.id.action_connect));
    }
}
