/*
 * Declares the bulk genre insert that GenreDaoImpl implements.
 */
package app.data.album;

import java.util.List;

public abstract class GenreDao {
  public abstract void insertAll(List<GenreEntity> list);
}
