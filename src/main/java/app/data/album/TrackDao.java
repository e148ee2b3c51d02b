package app.data.album;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Tracks joined with their albums; TrackDaoImpl holds the SQL. */
public abstract class TrackDao {
  /**
   * Tracks already stored keep their state, updatedAt and playedAt.
   */
  public abstract void insertAll(List<TrackEntity> list);

  /**
   * A null id matches no row; tracks whose album is not stored are left out.
   */
  public abstract List<Track> getByIds(List<Long> ids);

  /**
   * Emits again whenever the tracks or albums table changes.
   */
  public abstract LiveData<List<Track>> getByState(int state);

  /**
   * playedAt is epoch ms and is compared with getPlayedSince's time.
   */
  public abstract void setPlayedAt(long id, long playedAt);

  /** Sets the download state of the track with this uid; updatedAt becomes the given time. */
  public abstract void setState(String uid, int state, long updatedAt);

  /** Forgets the plays of all but the limit most recently played tracks. */
  public abstract void trimPlayed(long limit);

  /** Tracks downloaded before this time (epoch ms). */
  public abstract List<Track> getDownloadedBefore(long before);

  /** Downloaded tracks past the limit most recently downloaded ones. */
  public abstract List<Track> getDownloadedOverLimit(long limit);

  /** The tracks played since the given time, the last played first. */
  public abstract LiveData<List<Track>> getPlayedSince(long since);
}
