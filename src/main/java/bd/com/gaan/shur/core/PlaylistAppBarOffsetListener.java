package bd.com.gaan.shur.core;

import com.google.android.material.appbar.AppBarLayout;

import bd.com.gaan.shur.ui.PlaylistActivity;

/**
 * Moves the playlist's name into the toolbar once the header has collapsed to within offset pixels
 * of its end, and out again as it opens.
 */
public final class PlaylistAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PlaylistActivity activity;
    public final int offset;

    public PlaylistAppBarOffsetListener(PlaylistActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
        // verticalOffset runs from 0 when fully open to -totalScrollRange when fully collapsed.
        // Example: range 400 and offset 56 count as collapsed once verticalOffset is -344 or
        // lower.
        boolean collapsed = appBar.getTotalScrollRange() + verticalOffset <= offset;
        // A null title clears the toolbar title while the header is open.
        activity.collapsingToolbar.setTitle(collapsed ? activity.titleView.getText() : null);
    }
}
