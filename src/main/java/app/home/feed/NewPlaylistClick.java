/*
 * Forwards a tap on a new-playlist cell to the owning SectionAdapter's listener, passing only the
 * position fixed when this listener was created.
 */
package app.home.feed;

import android.view.View;

public final class NewPlaylistClick implements View.OnClickListener {
    public final SectionAdapter owner;
    public final int position;

    public NewPlaylistClick(SectionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onNewPlaylistClick(position);
    }
}
