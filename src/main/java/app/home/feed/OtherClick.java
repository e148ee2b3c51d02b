/*
 * Forwards a tap on a cell to the owning SectionAdapter's listener. It passes the position fixed
 * at creation and the cell's type as read at click time.
 */
package app.home.feed;

import android.view.View;

import app.premium.model.Cell;

public final class OtherClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;
    public final Cell item;

    public OtherClick(SectionAdapter owner, int position, Cell item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onOtherClick(position, item.type);
    }
}
