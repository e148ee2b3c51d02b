/*
 * Stores MODE_ALL through NetworkUtils when its button becomes checked. Unchecking stores nothing,
 * so the stored mode is left for whichever mode button is checked next, such as the Wi-Fi-only
 * one.
 */
package app.music.client.core.ui;

import android.widget.CompoundButton;

import bd.com.gaan.shur.ui.SettingsActivity;
import common.util.NetworkUtils;

/** Once checked, stores the allowed network mode: any network. */
public class AllNetworksCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public AllNetworksCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            NetworkUtils.setAllowedNetworkMode(activity, NetworkUtils.MODE_ALL);
        }
    }
}
