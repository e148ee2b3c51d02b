/*
 * Records where a carousel stopped. When its list goes idle, the first completely visible item
 * position is written into HomeAdapter.firstVisiblePosition, which the next carousel bind scrolls
 * to. The value is stored as given, including -1 when no item is fully visible.
 */
package app.home.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollPositionSaver extends RecyclerView.OnScrollListener {
    public final HomeAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public ScrollPositionSaver(HomeAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
            adapter.firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
    }
}
