package app.home.holder;

import android.view.View;
import android.widget.TextView;

import bd.com.gaan.shur.R;

/** The "more" row under a list, opening the whole of it (layout more_row_item). */
public class MoreHolder extends BaseHolder {
    public final TextView textView;

    public MoreHolder(View view) {
        super(view);
        // The view is looked up, not cast, so this row's text can sit inside larger layouts such
        // as list_item.
        this.textView = view.findViewById(R.id.more_text);
    }
}
