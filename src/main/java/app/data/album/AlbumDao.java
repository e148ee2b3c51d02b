/*
 * Declares the album table operations that AlbumDaoImpl implements: bulk insert, replacing an
 * album tag's groups with or without a value, unfavAll, and reads by id, by tag or by id list,
 * some observed as LiveData.
 */
package app.data.album;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Albums and their tag groups; AlbumDaoImpl holds the SQL. */
public abstract class AlbumDao {
  public abstract void insertAll(List<AlbumEntity> list);

  public abstract void replaceGroups(int tag, List<AlbumGroupEntity> groups);

  public abstract void unfavAll();

  public abstract void replaceGroups(int tag, String value, List<AlbumGroupEntity> groups);

  public abstract LiveData<AlbumDetail> get(long id);

  public abstract LiveData<List<AlbumEntity>> getByTag(int tag, String value);

  public abstract LiveData<List<AlbumEntity>> getByTag(int tag);

  public abstract List<AlbumEntity> getByIds(List<Long> ids);
}
