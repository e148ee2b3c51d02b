/*
 * Implements TrackDao by hand on Room. Writes go through an insert-then-update pair of adapters
 * that share one column binder, and through three reusable update statements for play time,
 * download state and trimming, each in its own transaction. Every read starts from TRACK_ROWS,
 * adds a WHERE or ORDER BY clause, and hands the statement to TrackListQuery for a one-off list or
 * to TrackListFetch inside invalidation-tracked LiveData.
 */
package app.data.album;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * Database access for tracks. Rows are read joined with their album, so a track whose album is not
 * stored is not returned.
 */
public final class TrackDaoImpl extends TrackDao {
  /**
   * Album columns get aliases so they sit beside the track's own columns from tracks.*; each read
   * appends its clause to this, as getByState appends WHERE tracks.state = ?.
   */
  private static final String TRACK_ROWS = "SELECT tracks.*, albums.name AS albumName, albums.type AS albumType, albums.artistName AS albumArtistName, albums.coverUrl AS coverUrl, albums.isExclusive AS isExclusive FROM tracks INNER JOIN albums ON tracks.albumId = albums.id";

  public final RoomDatabase database;

  public final EntityInsertionAdapter<TrackEntity> trackInsertionAdapter;

  public final EntityDeletionOrUpdateAdapter<TrackEntity> trackUpdateAdapter;

  /**
   * This and the two statements below are compiled once and reused; each use must acquire, bind,
   * execute and then release.
   */
  public final SharedSQLiteStatement setPlayedAtQuery;

  public final SharedSQLiteStatement setStateQuery;

  public final SharedSQLiteStatement trimPlayedQuery;

  public final AlbumConverters converters = new AlbumConverters();

  public TrackDaoImpl(RoomDatabase database) {
    this.database = database;
    this.trackInsertionAdapter = new EntityInsertionAdapter<TrackEntity>(database) {
      @Override
      public String createQuery() {
        // A track already stored is left as it is here; the update adapter then rewrites its
        // server columns, so state, updatedAt and playedAt survive a refresh.
        return "INSERT OR IGNORE INTO `tracks` (`id`,`uid`,`trackNumber`,`name`,`artistId`,`artistIds`,`artistName`,`albumId`,`genres`,`lengthInMs`,`streamUrl`,`isFav`,`isHLS`,`disallowPlayback`,`canDownload`,`hasLyrics`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
        // id takes placeholder 1, so the shared binder fills 2 to 16, all sixteen placeholders of
        // the insert.
        stmt.bindLong(1, value.id);
        bindServerColumns(stmt, 2, value);
      }
    };
    this.trackUpdateAdapter = new EntityDeletionOrUpdateAdapter<TrackEntity>(database) {
      @Override
      public String createQuery() {
        return "UPDATE `tracks` SET `uid` = ?,`trackNumber` = ?,`name` = ?,`artistId` = ?,`artistIds` = ?,`artistName` = ?,`albumId` = ?,`genres` = ?,`lengthInMs` = ?,`streamUrl` = ?,`isFav` = ?,`isHLS` = ?,`disallowPlayback` = ?,`canDownload` = ?,`hasLyrics` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
        // Here the server columns fill 1 to 15 and id comes last, matching WHERE id = ? at
        // placeholder 16.
        bindServerColumns(stmt, 1, value);
        stmt.bindLong(16, value.id);
      }
    };
    this.setPlayedAtQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE `tracks` SET `playedAt` = ? WHERE `id` = ?";
      }
    };
    this.setStateQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Keyed by uid rather than id; updatedAt is whatever time the caller passes, not one
        // SQLite supplies.
        return "UPDATE `tracks` SET `state` = ?, `updatedAt` = ? WHERE `uid` = ?";
      }
    };
    this.trimPlayedQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The subquery picks the ids of the limit latest plays and every other played track gets
        // NULL. With limit 2 and playedAt 10, 30 and 20, the tracks at 30 and 20 keep theirs and
        // the one at 10 is cleared; limit 0 clears all.
        return "UPDATE `tracks` SET `playedAt` = NULL WHERE `playedAt` IS NOT NULL AND `id` NOT IN (SELECT `id` FROM `tracks` WHERE `playedAt` IS NOT NULL ORDER BY `playedAt` DESC LIMIT ?)";
      }
    };
  }

  // Binds the 15 columns after id, uid to hasLyrics, from index first on.
  private void bindServerColumns(SupportSQLiteStatement stmt, int first, TrackEntity value) {
    bindText(stmt, first, value.uid);
    stmt.bindLong(first + 1, value.trackNumber);
    bindText(stmt, first + 2, value.name);
    stmt.bindLong(first + 3, value.artistId);
    bindText(stmt, first + 4, converters.fromLongList(value.artistIds));
    bindText(stmt, first + 5, value.artistName);
    stmt.bindLong(first + 6, value.albumId);
    bindText(stmt, first + 7, converters.fromGenreList(value.genres));
    stmt.bindLong(first + 8, value.lengthInMs);
    bindText(stmt, first + 9, value.streamUrl);
    stmt.bindLong(first + 10, value.isFav ? 1 : 0);
    stmt.bindLong(first + 11, value.isHLS ? 1 : 0);
    stmt.bindLong(first + 12, value.disallowPlayback ? 1 : 0);
    stmt.bindLong(first + 13, value.canDownload ? 1 : 0);
    stmt.bindLong(first + 14, value.hasLyrics ? 1 : 0);
  }

  /**
   * Writes SQL NULL for a null string and the text otherwise; used for every nullable text column.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAll(final List<TrackEntity> list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Insert first so new tracks get rows with default state and NULL playedAt; tracks already
      // stored are skipped by OR IGNORE.
      trackInsertionAdapter.insert(list);
      // Then every track in the list, new or old, has its server columns overwritten, so a
      // refreshed track gets fresh metadata while its device columns stay.
      trackUpdateAdapter.handleMultiple(list);
      // Both steps commit together; a failure in either leaves the table as it was.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<Track> getByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append(TRACK_ROWS);
    _stringBuilder.append(" WHERE tracks.id IN (");
    final int _inputSize = ids.size();
    // One placeholder per id: two ids give IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        // A null id is bound as NULL, which matches no row since NULL never tests equal in an IN
        // list.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    // TrackListQuery releases the statement when it is garbage-collected.
    try {
      // Runs the query at once on this thread; checked exceptions come out wrapped in
      // RuntimeException, runtime ones unchanged.
      return (List<Track>) new TrackListQuery(this, _statement).call();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public LiveData<List<Track>> getByState(final int state) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(TRACK_ROWS + " WHERE tracks.state = ?", 1);
    _statement.bindLong(1, state);
    // Watching both tables re-runs the query when either changes, so an album edit refreshes its
    // tracks too; false means the query does not run in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"tracks","albums"}, false, new TrackListFetch(this, _statement));
  }

  @Override
  @SuppressWarnings("unchecked")
  public LiveData<List<Track>> getPlayedSince(final long since) {
    // playedAt >= since never matches a NULL playedAt, so tracks cleared by trimPlayed drop out of
    // this list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(TRACK_ROWS + " WHERE tracks.playedAt >= ? ORDER BY tracks.playedAt DESC", 1);
    _statement.bindLong(1, since);
    return database.getInvalidationTracker().createLiveData(new String[] {"tracks","albums"}, false, new TrackListFetch(this, _statement));
  }

  @Override
  public void setPlayedAt(final long id, final long playedAt) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setPlayedAtQuery.acquire();
    _stmt.bindLong(1, playedAt);
    _stmt.bindLong(2, id);
    // The statement is bound before the transaction opens and released only after it ends, in
    // finally, so it goes back for reuse even on failure.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setPlayedAtQuery.release(_stmt);
    }
  }

  @Override
  public void setState(final String uid, final int state, final long updatedAt) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setStateQuery.acquire();
    _stmt.bindLong(1, state);
    _stmt.bindLong(2, updatedAt);
    // uid may be null; bound as NULL, the WHERE uid = ? test matches no row.
    bindText(_stmt, 3, uid);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setStateQuery.release(_stmt);
    }
  }

  @Override
  public void trimPlayed(final long limit) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = trimPlayedQuery.acquire();
    _stmt.bindLong(1, limit);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      trimPlayedQuery.release(_stmt);
    }
  }

  @Override
  public List<Track> getDownloadedBefore(final long before) {
    // State 3 is downloaded; the comparison is strict, so a track whose updatedAt equals before is
    // left out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(TRACK_ROWS + " WHERE tracks.state = 3 AND tracks.updatedAt < ?", 1);
    _statement.bindLong(1, before);
    return list(_statement);
  }

  @Override
  public List<Track> getDownloadedOverLimit(final long limit) {
    // In SQLite LIMIT -1 means no limit, so the OFFSET skips the limit newest downloads and
    // returns the rest: with five downloaded and limit 3, the two oldest.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(TRACK_ROWS + " WHERE tracks.state = 3 ORDER BY tracks.updatedAt DESC LIMIT -1 OFFSET ?", 1);
    _statement.bindLong(1, limit);
    return list(_statement);
  }

  @SuppressWarnings("unchecked")
  private List<Track> list(final RoomSQLiteQuery _statement) {
    // Shared by the two one-off download reads: runs the statement through TrackListQuery right
    // away, wrapping checked exceptions as getByIds does.
    database.assertNotSuspendingTransaction();
    try {
      return (List<Track>) new TrackListQuery(this, _statement).call();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
