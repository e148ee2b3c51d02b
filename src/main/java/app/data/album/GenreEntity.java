package app.data.album;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of the genres table: a genre is known by its name. */
@Entity(tableName = "genres")
public class GenreEntity {
  /**
   * The key is the name, as in Genre's equality.
   */
  @PrimaryKey
  public final String name;

  public GenreEntity(String name) {
    this.name = name;
  }
}
