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
    public final int type, titleRes, span;
    public final Playlist playlist;
    public final Artist artist;
    public final Album album;
    public final Track track;

    public Cell(final int type, final int titleRes, @Nullable final Playlist playlist,
                @Nullable final Artist artist, @Nullable final Album album,
                @Nullable final Track track, final int span) {
        this.type = type;
        this.titleRes = titleRes;
        this.playlist = playlist;
        this.artist = artist;
        this.album = album;
        this.track = track;
        this.span = span;
    }

    public static Cell header(int titleRes) {
        // A header passes its title's string resource through titleRes, not span, so it spans zero.
        return new Cell(0, titleRes, null, null, null, null, 0);
    }

    public static Cell more(int nCols) {
        // A "more" cell spans every column given as nCols.
        return new Cell(12, 0, null, null, null, null, nCols);
    }

    public static Cell from(final Track track) {
        // Track cells are type 3 and always span three columns.
        return new Cell(3, 0, null, null, null, track, 3);
    }

    public static Cell from(final Playlist playlist) {
        // Playlist cells are type 4 and always span four columns.
        return new Cell(4, 0, playlist, null, null, null, 4);
    }

    public static Cell other(final int spanCount) {
        // The span count doubles as the type, so each width gets its own view type.
        return new Cell(spanCount, 0, null, null, null, null, spanCount);
    }
}
