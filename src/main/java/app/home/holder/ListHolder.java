package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.com.gaan.shur.R;

/**
 * A titled row that scrolls sideways (layout list_item), with its own "more" view below the list:
 * it is a MoreHolder whose more text lives in moreView.
 */
public class ListHolder extends MoreHolder {
    public final TextView titleView;
    public final RecyclerView recyclerView;
    public final View moreView;
    /** The scroll listeners of the last bind, removed at the next one. */
    public RecyclerView.OnScrollListener carouselListener, positionSaver;

    public ListHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.list_title);
        this.recyclerView = view.findViewById(R.id.list_items);
        // MoreHolder finds more_text within the whole layout; moreView is the separate view to
        // show or hide.
        this.moreView = view.findViewById(R.id.more);
        // The sideways layout is set once here, not on bind, so it stays when the holder is
        // recycled for another list.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
