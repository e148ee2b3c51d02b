/*
 * Gives span sizes for the SectionAdapter grid by cell type: types 1 and 2 take 2 spans, type 4
 * takes 3, and all others take the full spanCount. With spanCount 6, that is three or two cells
 * per row.
 */
package app.home.feed;

import androidx.recyclerview.widget.GridLayoutManager;

public class PlaylistSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SectionAdapter owner;

    public PlaylistSpanSizeLookup(SectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        int type = owner.items.get(position).type;
        switch (type) {
            case 1:
            case 2:
                return 2;
            case 4:
                return 3;
            default:
                return owner.spanCount;
        }
    }
}
