package app.premium.model;

import androidx.annotation.Nullable;

import java.util.List;

import app.data.Album;
import app.data.Artist;
import app.data.ContentItem;
import app.data.Playlist;
import app.data.Track;

/**
 * Immutable list row; which nullable fields are set depends on type, and the header and more
 * factories leave them all null.
 */
public class Section {
    public final int type, size;
    /** The album's index in its card's album list (album tiles). */
    public final int albumIndex;
    public final ContentItem info;
    public final Artist badge;
    public final Album offer;
    public final Track promo;
    public final Playlist category;
    public final List<Album> offers;
    public final List<Playlist> categories;

    public Section(final int type, final ContentItem title, final int size,
                   @Nullable final Artist badge, @Nullable final Album offer,
                   @Nullable final Track promo, @Nullable final Playlist category,
                   @Nullable final List<Album> offers,
                   @Nullable final List<Playlist> categories, final int albumIndex) {
        this.type = type;
        this.info = title;
        this.size = size;
        this.badge = badge;
        this.offer = offer;
        this.promo = promo;
        this.category = category;
        this.offers = offers;
        this.categories = categories;
        this.albumIndex = albumIndex;
    }

    public static Section header(final ContentItem item) {
        // Type 0 marks a header row carrying only its title item.
        return new Section(0, item, 0, null, null, null, null, null, null, 0);
    }

    public static Section more(final ContentItem item) {
        // Type 90 marks a "more" row carrying only its title item.
        return new Section(90, item, 0, null, null, null, null, null, null, 0);
    }
}
