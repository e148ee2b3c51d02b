package app.premium.model;

import androidx.annotation.Nullable;

import app.data.Album;
import app.data.Artist;
import app.data.Playlist;
import app.data.Track;

/**
 * Immutable grid cell; type selects the layout and span the columns it covers.
 */
public class Cell {
    public final int type, index, span;
    public final Playlist category;
    public final Artist badge;
    public final Album offer;
    public final Track promo;

    public Cell(final int type, final int index, @Nullable final Playlist category,
                @Nullable final Artist badge, @Nullable final Album offer,
                @Nullable final Track promo, final int span) {
        this.type = type;
        this.index = index;
        this.category = category;
        this.badge = badge;
        this.offer = offer;
        this.promo = promo;
        this.span = span;
    }

    public static Cell header(int nCols) {
        // A header passes the column count through index, not span, so it spans zero.
        return new Cell(0, nCols, null, null, null, null, 0);
    }

    public static Cell more(int nCols) {
        // A "more" cell spans every column given as nCols.
        return new Cell(12, 0, null, null, null, null, nCols);
    }

    public static Cell from(final Track promo) {
        // Promo cells are type 3 and always span three columns.
        return new Cell(3, 0, null, null, null, promo, 3);
    }

    public static Cell from(final Playlist category) {
        // Category cells are type 4 and always span four columns.
        return new Cell(4, 0, category, null, null, null, 4);
    }

    public static Cell other(final int spanCount) {
        // The span count doubles as the type, so each width gets its own view type.
        return new Cell(spanCount, 0, null, null, null, null, spanCount);
    }
}
