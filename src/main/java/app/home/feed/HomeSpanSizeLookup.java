/*
 * Tells the home grid how many spans each row takes, keyed on the section type in
 * HomeAdapter.items rather than on the view type.
 */
package app.home.feed;

import androidx.recyclerview.widget.GridLayoutManager;

public class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HomeAdapter adapter;

    public HomeSpanSizeLookup(HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        // full-width section types take the whole row, grid items take two spans
        switch (adapter.items.get(position).type) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 51:
            case 52:
            case 90:
            case 91:
                return adapter.spanCount;
            default:
                // This covers grid types 1 and 2 and any type not listed. With spanCount 6, three
                // fit per row, which matches HomeAdapter.itemWidth.
                return 2;
        }
    }
}
