package app.home.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.home.holder.BaseHolder;
import bd.com.gaan.shur.R;

/**
 * The lines of the playing track's lyrics. currentIndex counts the lines that have started, so the
 * line being sung, shown highlighted, is the one before it.
 */
public class LyricAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final Context context;
    /**
     * Empty until lyrics are set, so the list shows no rows.
     */
    public List<Line> lyrics = Collections.emptyList();
    /**
     * 0 means no line has started and none is highlighted; 3 highlights the line at position 2.
     */
    public int currentIndex;
    public int lastProgress;

    public LyricAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return lyrics.size();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(context).inflate(R.layout.lyric_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        TextView line = (TextView) holder.root;
        line.setText(lyrics.get(position).text);
        // Every bind sets the colour, since a recycled row may still carry the highlight of the
        // line it showed before.
        line.setTextColor(ContextCompat.getColor(context,
                position == currentIndex - 1 ? R.color.lyric_current : R.color.lyric_other));
    }

    /** A line and the time in the track, in ms, at which it is sung. */
    public static final class Line {
        public final long timeMs;
        public final String text;

        public Line(long timeMs, String text) {
            this.timeMs = timeMs;
            this.text = text;
        }
    }
}
