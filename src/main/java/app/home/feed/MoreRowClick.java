package app.home.feed;

import android.view.View;

import app.premium.model.Cell;

/** Reports a tap on a "more" row with its code (the cell's span). */
public final class MoreRowClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;
    public final Cell item;

    public MoreRowClick(SectionAdapter owner, int position, Cell item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The cell's span goes to the listener as the more row's code; position is the row's
        // position when it was bound.
        owner.listener.onMoreClick(position, item.span);
    }
}
