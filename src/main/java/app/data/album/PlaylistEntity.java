/*
 * Maps one playlist row for Room; all fields are final and set once by the constructor.
 */
package app.data.album;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/** A row of the playlists table; trackIds is stored comma-joined. */
@Entity(tableName = "playlists")
public class PlaylistEntity {
  /**
   * Given by the caller, so inserting a playlist with a stored id replaces that row.
   */
  @PrimaryKey
  public final long id;
  public final String uid;
  public final String name;
  public final String coverUrl;
  public final String ownerName;
  public final boolean isPublic;
  public final boolean isOwned;
  /**
   * Stored through AlbumConverters, since a list has no column type of its own.
   */
  public final List<Long> trackIds;

  public PlaylistEntity(long id, String uid, String name, String coverUrl, String ownerName,
      boolean isPublic, boolean isOwned, List<Long> trackIds) {
    this.id = id;
    this.uid = uid;
    this.name = name;
    this.coverUrl = coverUrl;
    this.ownerName = ownerName;
    this.isPublic = isPublic;
    this.isOwned = isOwned;
    this.trackIds = trackIds;
  }
}
