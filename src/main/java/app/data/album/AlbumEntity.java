/*
 * Maps one album row for Room; every field is final and set only through the constructor, whose
 * parameter order follows the fields. updatedAt, a Date column, is the one field AlbumDetail
 * lacks.
 */
package app.data.album;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/** A row of the albums table. */
@Entity(tableName = "albums")
public class AlbumEntity {
  /**
   * The id comes from the caller and is not generated, so inserting an album with a known id
   * reaches that same row.
   */
  @PrimaryKey
  public final long id;
  public final String uid;
  public final long artistId;
  public final String artistName;
  public final String name;
  public final int type;
  public final String coverUrl;
  public final String releaseYear;
  public final boolean isFav;
  public final boolean isExclusive;
  public final Date updatedAt;

  public AlbumEntity(long id, String uid, long artistId, String artistName, String name, int type,
      String coverUrl, String releaseYear, boolean isFav, boolean isExclusive, Date updatedAt) {
    this.id = id;
    this.uid = uid;
    this.artistId = artistId;
    this.artistName = artistName;
    this.name = name;
    this.type = type;
    this.coverUrl = coverUrl;
    this.releaseYear = releaseYear;
    this.isFav = isFav;
    this.isExclusive = isExclusive;
    this.updatedAt = updatedAt;
  }
}
