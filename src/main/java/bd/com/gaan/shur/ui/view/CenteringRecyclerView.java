package bd.com.gaan.shur.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A list that can bring a row to its middle. The first and last (completely) visible positions are
 * read from a linear or staggered grid layout manager, RecyclerView.NO_POSITION with any other.
 * useCompletelyVisible and useVisible tell the lyrics whether a line that is already (completely)
 * on screen stays where it is; both off, the line is always centred.
 */
public class CenteringRecyclerView extends RecyclerView {
    public boolean useCompletelyVisible;
    public boolean useVisible;

    public CenteringRecyclerView(Context context) {
        super(context);
    }

    public CenteringRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For a staggered grid this is the smallest position any span shows. It is NO_POSITION when no
     * row is shown or the layout manager is of another kind.
     */
    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        // A null array lets the staggered grid make one itself, with one entry for each span.
        return lm instanceof StaggeredGridLayoutManager
                ? first(((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)) : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch and not the
        // staggered one.
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        return lm instanceof StaggeredGridLayoutManager
                ? last(((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) : NO_POSITION;
    }

    public int getFirstCompletelyVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        }
        return lm instanceof StaggeredGridLayoutManager
                ? first(((StaggeredGridLayoutManager) lm).findFirstCompletelyVisibleItemPositions(null)) : NO_POSITION;
    }

    public int getLastCompletelyVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
        }
        return lm instanceof StaggeredGridLayoutManager
                ? last(((StaggeredGridLayoutManager) lm).findLastCompletelyVisibleItemPositions(null)) : NO_POSITION;
    }

    /**
     * The offset from the list's start that puts the childIndex-th shown row in the middle, along
     * the orientation (RecyclerView.VERTICAL or HORIZONTAL).
     */
    public int calculateCenterOffset(int orientation, int childIndex) {
        // childIndex counts the children now laid out, not adapter positions. A missing child is
        // centred as if it had no size.
        View child = getChildAt(childIndex);
        if (orientation == VERTICAL) {
            // For example, a list 1000 px high and a row 200 px high give (1000 - 200) / 2 = 400.
            return (getHeight() - (child == null ? 0 : child.getHeight())) / 2;
        }
        return (getWidth() - (child == null ? 0 : child.getWidth())) / 2;
    }

    /**
     * An empty span reports NO_POSITION, so it is skipped instead of winning the minimum. If every
     * span is empty, or there are none, the result is NO_POSITION.
     */
    private static int first(int[] positions) {
        int first = NO_POSITION;
        for (int position : positions) {
            if (position != NO_POSITION && (first == NO_POSITION || position < first)) {
                first = position;
            }
        }
        return first;
    }

    private static int last(int[] positions) {
        int last = NO_POSITION;
        for (int position : positions) {
            // NO_POSITION is -1, below every real position, so Math.max ignores empty spans
            // without a separate check.
            last = Math.max(last, position);
        }
        return last;
    }
}
