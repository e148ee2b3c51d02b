package app.home.holder;

import android.view.View;
import android.widget.TextView;

/** A list's heading (layout header_item, a TextView). */
public class HeaderHolder extends BaseHolder {
    public final TextView textView;

    public HeaderHolder(View view) {
        super(view);
        // The layout's root is itself the TextView, so the view is cast rather than searched.
        this.textView = (TextView) view;
    }
}
