/*
 * Each new list of cells replaces the picker adapter's items as a whole and redraws every row,
 * then calls reset(0) on the model and hides the loading view. notifyDataSetChanged is used
 * because the list is swapped rather than edited, so there are no finer change events to send.
 */
package app.music.client.core.ui;

import androidx.lifecycle.Observer;

import java.util.List;

import app.premium.model.Cell;
import bd.com.gaan.shur.ui.SelectPlaylistActivity;
import lib.app.base.main.viewmodel.MyGaanViewModel;

/** Shows the user's playlists (and the new-playlist cell) in the picker as they arrive. */
public final class PlaylistsObserver implements Observer<List<Cell>> {
    public final SelectPlaylistActivity activity;
    public final MyGaanViewModel model;

    public PlaylistsObserver(SelectPlaylistActivity activity, MyGaanViewModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onChanged(List<Cell> cells) {
        activity.adapter.items = cells;
        activity.adapter.notifyDataSetChanged();
        model.reset(0);
        activity.showLoading(false);
    }
}
