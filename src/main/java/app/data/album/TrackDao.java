package app.data.album;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Tracks joined with their albums; TrackDaoImpl holds the SQL. */
public abstract class TrackDao {
  public abstract void insertAll(List<TrackEntity> list);

  public abstract List<Track> getByIds(List<Long> ids);

  public abstract LiveData<List<Track>> getByState(int state);

  public abstract void setPlayedAt(long id, long playedAt);

  /** The tracks played since the given time, the last played first. */
  public abstract LiveData<List<Track>> getPlayedSince(long since);
}
