package app.data;

import java.util.List;

/** A playlist; the user may edit it when it is theirs (its name and visibility change with an edit). */
public class Playlist {
    public final long id;
    public final String uid;
    /**
     * Mutable, like isPublic, so an edit can update the playlist in place; the other fields are
     * fixed.
     */
    public String name;
    public final String imageUrl;
    public final String ownerName;
    public final String ownerImageUrl;
    public boolean isPublic;
    public final boolean editable;
    /**
     * Stored as given; an empty list when it came through PlaylistMapper.
     */
    public final List<Long> trackIds;

    public Playlist(long id, String uid, String name, String imageUrl, String ownerName,
                    String ownerImageUrl, boolean isPublic, boolean editable, List<Long> trackIds) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.imageUrl = imageUrl;
        this.ownerName = ownerName;
        this.ownerImageUrl = ownerImageUrl;
        this.isPublic = isPublic;
        this.editable = editable;
        this.trackIds = trackIds;
    }
}
