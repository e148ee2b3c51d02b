package app.home.holder;

import android.view.View;
import android.widget.TextView;

/** A list's heading (layout header_item, a TextView). */
public class HeaderHolder extends BaseHolder {
    public final TextView textView;
    /** The same view, as the library grid names it. */
    public final TextView title;

    public HeaderHolder(View view) {
        super(view);
        this.textView = (TextView) view;
        this.title = textView;
    }
}
