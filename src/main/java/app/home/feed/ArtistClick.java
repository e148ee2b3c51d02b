/*
 * Keeps a home feed tile's position and section from bind time, so a tap can hand the section's
 * info and its artist to the home fragment behind the adapter.
 */
package app.home.feed;

import android.view.View;

import app.premium.model.Section;
import app.taldeza.HomeFragment;

/** Opens the artist of a tile in the home feed. */
public final class ArtistClick implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final int position;
    public final Section item;

    public ArtistClick(HomeAdapter adapter, int position, Section item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    /**
     * The adapter's listener must be a HomeFragment, or the cast throws on the tap.
     */
    @Override
    public void onClick(View v) {
        ((HomeFragment) adapter.listener).onArtistItemClick(position, item.info, item.artist);
    }
}
