/*
 * Stores MODE_WIFI_ONLY through NetworkUtils when its button becomes checked. Unchecking stores
 * nothing, so the stored mode is left for whichever mode button is checked next, such as the
 * all-networks one.
 */
package app.music.client.core.ui;

import android.widget.CompoundButton;

import bd.com.gaan.shur.ui.SettingsActivity;
import common.util.NetworkUtils;

/** Once checked, stores the allowed network mode: Wi-Fi only. */
public class WifiOnlyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public WifiOnlyCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            NetworkUtils.setAllowedNetworkMode(activity, NetworkUtils.MODE_WIFI_ONLY);
        }
    }
}
