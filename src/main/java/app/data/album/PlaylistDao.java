/*
 * Declares the bulk playlist insert that PlaylistDaoImpl implements.
 */
package app.data.album;

import java.util.List;

public abstract class PlaylistDao {
  public abstract void insertAll(List<PlaylistEntity> list);
}
