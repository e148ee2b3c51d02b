/*
 * Declares the artist bulk insert and id-list lookup.
 */
package app.data.album;

import java.util.List;

public abstract class ArtistDao {
  public abstract void insertAll(List<ArtistEntity> list);

  public abstract List<ArtistEntity> getByIds(List<Long> ids);
}
