package app.data.album;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An album's place in a named list: tag is the kind of list, value its key (may be null), order the
 * position. An id of 0 is a group not saved yet.
 */
@Entity(tableName = "album_groups")
public class AlbumGroupEntity {
  /**
   * Room treats an id of 0 as unset and lets SQLite assign the next key on insert.
   */
  @PrimaryKey(autoGenerate = true)
  public final long id;
  public final long albumId;
  public final int tag;
  public final String value;
  /**
   * Position within the list named by tag and value.
   */
  public final int order;

  public AlbumGroupEntity(long id, long albumId, int tag, String value, int order) {
    this.id = id;
    this.albumId = albumId;
    this.tag = tag;
    this.value = value;
    this.order = order;
  }
}
