package app.home.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the app's lists; root is its whole view, the one a tap on the row lands on. */
public class BaseHolder extends RecyclerView.ViewHolder {
    public final View root;

    public BaseHolder(View view) {
        super(view);
        this.root = view;
    }

    /** Makes the view's height fit a square of the given width, less the row's side padding. */
    static void makeSquare(View view, View row, int size) {
        // Only the height is changed, and it takes effect at the next layout; size 240 with 12 px
        // padding on each side gives 216.
        view.getLayoutParams().height = size - row.getPaddingLeft() - row.getPaddingRight();
    }
}
