/*
 * Maps one artist row for Room, keyed by a caller-given id; ArtistDaoImpl binds and reads these
 * five columns by position and name.
 */
package app.data.album;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of the artists table. */
@Entity(tableName = "artists")
public class ArtistEntity {
  @PrimaryKey
  public final long id;
  public final String uid;
  public final String name;
  public final String imageUrl;
  public final boolean isFav;

  public ArtistEntity(long id, String uid, String name, String imageUrl, boolean isFav) {
    this.id = id;
    this.uid = uid;
    this.name = name;
    this.imageUrl = imageUrl;
    this.isFav = isFav;
  }
}
