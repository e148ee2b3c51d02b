/*
 * Holds the icon and label resources for one overflow action flag, which OverflowDialog uses to
 * draw a row. The constructor picks both from the flag, and for the share action (2) a boolean
 * feature flag chooses between two share icons.
 */
package app.ui.overflow;

import bd.com.gaan.shur.R;
import app.music.client.core.util.FeatureFlags;

public class OverflowItem {

    public final int action;

    public final int iconRes;

    public final int labelRes;

    /**
     * Any flag other than the eleven listed gets 0 for both resources, so no icon or label
     * resource is set.
     */
    public OverflowItem(int action) {
        this.action = action;
        switch (action) {
            case 2:
                // FeatureFlags is read each time an item is built, so a changed flag shows up the
                // next time a sheet is built.
                this.iconRes = FeatureFlags.getInstance().getBoolean("share_button_facebook") ?
                        R.drawable.action_share_facebook : R.drawable.action_share;
                this.labelRes = R.string.action_share;
                break;
            case 4:
                this.iconRes = R.drawable.type_artist;
                this.labelRes = R.string.action_artist;
                break;
            case 8:
                this.iconRes = R.drawable.type_album;
                this.labelRes = R.string.action_album;
                break;
            case 16:
                this.iconRes = R.drawable.action_add;
                this.labelRes = R.string.queue_add;
                break;
            case 32:
                this.iconRes = R.drawable.action_remove;
                this.labelRes = R.string.queue_remove;
                break;
            case 64:
                this.iconRes = R.drawable.action_playlist_add;
                this.labelRes = R.string.playlist_add;
                break;
            case 128:
                this.iconRes = R.drawable.action_playlist_remove;
                this.labelRes = R.string.playlist_remove;
                break;
            case 256:
                this.iconRes = R.drawable.action_download;
                this.labelRes = R.string.action_download;
                break;
            case 512:
                this.iconRes = R.drawable.action_remove_download;
                this.labelRes = R.string.action_remove_download;
                break;
            case 1024:
                this.iconRes = R.drawable.action_edit;
                this.labelRes = R.string.action_edit;
                break;
            case 2048:
                this.iconRes = R.drawable.action_delete;
                this.labelRes = R.string.playlist_delete;
                break;
            default:
                this.iconRes = 0;
                this.labelRes = 0;
        }
    }
}
