/*
 * Work split across threads: run fetches the lyrics text through the service off the UI thread,
 * parse turns it into time-sorted lines, and show, posted back to the UI thread, puts them in the
 * activity's LyricAdapter and records in the view model whether any were found.
 */
package lib.media.player.app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.content.convert.PlaylistRepository;
import app.home.feed.LyricAdapter;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.ui.MusicPlayerActivity;

/**
 * Reads a track's timed lyrics from the server (lines of the form "[mm:ss.xx]text") and hands them
 * to the lyrics list, which then follows the position from its first line.
 */
public final class LyricsLoadTask implements Runnable {
    /**
     * Groups are minutes, seconds and an optional fraction after a dot.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?]");

    public final MusicPlayerActivity activity;
    public final long trackId;

    public LyricsLoadTask(MusicPlayerActivity activity, long trackId) {
        this.activity = activity;
        this.trackId = trackId;
    }

    @Override
    public void run() {
        List<LyricAdapter.Line> lines;
        try {
            AppComponent app = ComponentHolder.get();
            lines = parse(PlaylistRepository.execute(app.gaanService().getLyrics(trackId)).string());
        } catch (Exception e) {
            activity.errorLogger.logException(e);
            // Any exception, from the fetch or a number too long for a long, leaves an empty list,
            // so show still runs and marks the lyrics unavailable.
            lines = Collections.emptyList();
        }
        // lines is assigned on two paths, so the lambda captures this effectively final copy.
        List<LyricAdapter.Line> loaded = lines;
        activity.runOnUiThread(() -> show(loaded));
    }

    private void show(List<LyricAdapter.Line> lines) {
        LyricAdapter adapter = activity.lyricAdapter;
        adapter.lyrics = lines;
        // Resetting index and progress makes the new track's lyrics follow from their first line.
        adapter.currentIndex = 0;
        adapter.lastProgress = 0;
        activity.viewModel.lyricsAvailable = !lines.isEmpty();
        if (activity.lyricRecyclerView.getAdapter() != adapter) {
            activity.lyricRecyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /** The timed lines in time order; a line with several time tags is sung at each of them. */
    static List<LyricAdapter.Line> parse(String lrc) {
        List<LyricAdapter.Line> lines = new ArrayList<>();
        for (String row : lrc.split("\\r?\\n")) {
            Matcher tag = TIME_TAG.matcher(row);
            List<Long> times = new ArrayList<>();
            int textStart = 0;
            // Only tags at the very start of the row, back to back, count; a tag after text stops
            // the loop and stays in the text. Example: "[00:12.50][01:02]Hi" gives times 12500 and
            // 62000, both with text "Hi".
            while (tag.find() && tag.start() == textStart) {
                String fraction = tag.group(3) == null ? "0" : tag.group(3);
                times.add(Long.parseLong(tag.group(1)) * 60000 + Long.parseLong(tag.group(2)) * 1000
                        + Long.parseLong((fraction + "00").substring(0, 3)));
                textStart = tag.end();
            }
            // A row without a leading tag yields no times and so adds no line.
            for (long time : times) {
                lines.add(new LyricAdapter.Line(time, row.substring(textStart).trim()));
            }
        }
        // Collections.sort is stable, so lines with equal times keep their file order.
        Collections.sort(lines, Comparator.comparingLong(line -> line.timeMs));
        return lines;
    }
}
