/*
 * Immutable holder pairing a type code and a column span with the album it shows.
 */
package app.premium.model;

import app.data.Album;

public class Slot {
    public final int type;
    public final int span;
    public final Album album;

    public Slot(final int type, final int span, final Album album) {
        this.type = type;
        this.span = span;
        this.album = album;
    }
}
