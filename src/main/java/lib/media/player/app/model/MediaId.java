package lib.media.player.app.model;

/** The media id of a queue item or of the playing track, written "track:<id>". */
public class MediaId {
    private static final String PREFIX = "track:";
    public final long id;

    public MediaId(long id) {
        this.id = id;
    }

    /** The id in a media id string, or a MediaId of 0 for a string that is not one. */
    public static MediaId parse(String mediaId) {
        // "track:42" gives 42. Null, "album:42" and "track:abc" all give 0, so an id of 0 stands
        // for "not a track".
        if (mediaId != null && mediaId.startsWith(PREFIX)) {
            try {
                // Long.parseLong accepts a sign, so "track:-5" gives -5.
                return new MediaId(Long.parseLong(mediaId.substring(PREFIX.length())));
            } catch (NumberFormatException ignored) {
                // not a track
            }
        }
        return new MediaId(0);
    }

    @Override
    public boolean equals(Object o) {
        // MediaIds are equal by id alone, and hashCode agrees with that.
        return o instanceof MediaId && ((MediaId) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        // toString is the inverse of parse: parse(new MediaId(5).toString()).id is 5.
        return PREFIX + id;
    }
}
