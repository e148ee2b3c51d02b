package lib.media.player.app.viewmodel;

import androidx.lifecycle.ViewModel;

/** The player screen's state that outlives a rotation: whether the playing track's lyrics are loaded. */
public class PlayerViewModel extends ViewModel {
    /**
     * False until a load finds at least one timed line.
     */
    public boolean lyricsAvailable;
}
