package lib.media.player.app.ui;

import android.widget.CompoundButton;

import app.home.feed.LyricAdapter;
import bd.com.gaan.shur.ui.MusicPlayerActivity;

/**
 * Auto-scroll of the lyrics on or off. Turned on, the lyrics catch up with the position at once:
 * every line that has started counts.
 */
public final class AutoPlaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MusicPlayerActivity activity;

    public AutoPlaySwitchListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LyricAdapter adapter = activity.lyricAdapter;
        // Turning auto-scroll off leaves the lyrics where they are. A null adapter means there are
        // no lyrics to move.
        if (!isChecked || adapter == null) {
            return;
        }
        // The seek bar's progress is compared with timeMs, so both must be in milliseconds.
        int progress = activity.seekBar.getProgress();
        int started = 0;
        // The loop stops at the first line that starts after the position, so the lyrics must be
        // sorted by time. For example, times 0, 5000 and 9000 with progress 6000 give started = 2.
        while (started < adapter.lyrics.size() && adapter.lyrics.get(started).timeMs <= progress) {
            started++;
        }
        adapter.currentIndex = started;
        adapter.lastProgress = progress;
        // The whole list is redrawn because the current line may jump any distance.
        adapter.notifyDataSetChanged();
    }
}
