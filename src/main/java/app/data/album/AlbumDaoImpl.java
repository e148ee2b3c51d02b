/*
 * Reads and writes album rows and their grouping rows in an SQLite database through Room. Writes
 * go through two insertion adapters and a few reusable statements, each run in its own
 * transaction; the replaceGroups methods wrap a delete and the following insert in an outer
 * transaction, so the delete only takes effect if the insert also succeeds. The get and getByTag
 * reads return LiveData that re-runs its query whenever the listed tables change, while getByIds
 * queries at once on the calling thread. Booleans are stored as 0 or 1, and the shared
 * AlbumConverters instance maps dates to and from longs and a genre string to a set of Genre.
 */
package app.data.album;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.data.model.Genre;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

/**
 * Each public method either runs its SQL directly on database or hands a Callable to the
 * invalidation tracker; all reusable statements are built once in the constructor.
 */
public final class AlbumDaoImpl extends AlbumDao {
  /**
   * Every transaction, query and statement in this class runs against this one database; nested
   * begin and end calls on it commit only when the outermost transaction is marked successful.
   */
  public final RoomDatabase database;

  /**
   * Writes whole AlbumEntity rows; on a key clash the existing row is replaced rather than
   * rejected.
   */
  public final EntityInsertionAdapter<AlbumEntity> albumInsertionAdapter;

  /**
   * Writes AlbumGroupEntity rows, which link an album id to a tag, a value and a sort position.
   */
  public final EntityInsertionAdapter<AlbumGroupEntity> groupInsertionAdapter;

  /**
   * A reusable compiled delete whose single argument is the tag; it must be released after each
   * use so the next caller can acquire it.
   */
  public final SharedSQLiteStatement deleteGroupsByTagQuery;

  /**
   * A reusable compiled delete with two arguments, tag first and value second.
   */
  public final SharedSQLiteStatement deleteGroupsByTagAndValueQuery;

  /**
   * Takes the flag value as its first argument and the album id as its second, and also refreshes
   * updatedAt.
   */
  public final SharedSQLiteStatement setFavQuery;

  /**
   * Takes no arguments and clears the flag on every album row.
   */
  public final SharedSQLiteStatement clearFavQuery;

  /**
   * Converts updatedAt and the genres column; the same instance serves both writing and reading.
   */
  public final AlbumConverters converters = new AlbumConverters();

  public AlbumDaoImpl(RoomDatabase database) {
    this.database = database;
    // Column order here defines the bind indexes 1 to 11 used in bind below, so adding a column
    // means changing both together.
    this.albumInsertionAdapter = new EntityInsertionAdapter<AlbumEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `albums` (`id`,`uid`,`artistId`,`artistName`,`name`,`type`,`coverUrl`,`releaseYear`,`isFav`,`isExclusive`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumEntity value) {
        // Nullable strings are bound as NULL instead of passing null to bindString, which throws
        // on null.
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        stmt.bindLong(3, value.artistId);
        if (value.artistName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.artistName);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        stmt.bindLong(6, value.type);
        if (value.coverUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.coverUrl);
        }
        if (value.releaseYear == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.releaseYear);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isFav ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isExclusive ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // When the converter gives null for the date, column 11 is bound as NULL rather than
        // unboxed, which would throw.
        final Long _tmp_2 = converters.fromDate(value.updatedAt);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
      }
    };
    this.groupInsertionAdapter = new EntityInsertionAdapter<AlbumGroupEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a group that has not been given an id yet is
        // not stored with the literal id 0; any other id is kept, and a row with that id is
        // replaced.
        return "INSERT OR REPLACE INTO `album_groups` (`id`,`albumId`,`tag`,`value`,`order`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumGroupEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.albumId);
        stmt.bindLong(3, value.tag);
        if (value.value == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.value);
        }
        // The order value is what getByTag later sorts on.
        stmt.bindLong(5, value.order);
      }
    };
    // Both group deletes bind their arguments before starting a transaction and release the
    // statement only after ending it.
    this.deleteGroupsByTagQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `album_groups` WHERE tag = ?";
        return _query;
      }
    };
    this.deleteGroupsByTagAndValueQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `album_groups` WHERE tag = ? AND value = ?";
        return _query;
      }
    };
    this.setFavQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The updatedAt value comes from SQLite's own clock, not from the converter used by the
        // insertion adapter.
        final String _query = "UPDATE `albums` SET `isFav` = ?, `updatedAt` = time('now') WHERE `id` = ?";
        return _query;
      }
    };
    this.clearFavQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is updated, and updatedAt is left unchanged.
        final String _query = "UPDATE `albums` SET `isFav` = 0";
        return _query;
      }
    };
  }

  // Deletes all groups with the given tag, then inserts the new groups.
  public static void deleteAndInsertGroups(AlbumDaoImpl dao, int tag, List<AlbumGroupEntity> groups) {
    // Throws if called from a suspending transaction on the wrong thread; that check only guards
    // the delete, since insertGroups repeats it.
    dao.database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so the bound tag must be set each time
    // before it is executed.
    final SupportSQLiteStatement _stmt = dao.deleteGroupsByTagQuery.acquire();
    _stmt.bindLong(1, tag);
    // This inner transaction nests inside the one opened by replaceGroups, so the delete is not
    // committed on its own.
    dao.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, and both happen in finally so a
      // failed delete still returns the statement.
      dao.database.endTransaction();
      dao.deleteGroupsByTagQuery.release(_stmt);
    }
    // The insert runs after the delete, so a new group with the same tag as the deleted ones
    // survives; in the reverse order the delete would remove it again.
    dao.insertGroups(groups);
  }

  // Deletes the groups with the given tag and value, then inserts the new groups.
  public static void deleteAndInsertGroupsByValue(AlbumDaoImpl dao, int tag, String value,
      List<AlbumGroupEntity> groups) {
    dao.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = dao.deleteGroupsByTagAndValueQuery.acquire();
    _stmt.bindLong(1, tag);
    // bindString throws on null, so value must be non-null here, unlike getByTag, which binds
    // NULL.
    _stmt.bindString(2, value);
    dao.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
    } finally {
      dao.database.endTransaction();
      dao.deleteGroupsByTagAndValueQuery.release(_stmt);
    }
    // Only groups matching both tag and value were removed, so other values under the same tag
    // stay. For example, with tag 3 and value "a", rows (3, "a") go and rows (3, "b") remain
    // before the insert.
    dao.insertGroups(groups);
  }

  @Override
  public void insertAll(final List<AlbumEntity> list) {
    // All albums in the list are written in one transaction, so a failure on any of them rolls
    // back the whole batch.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      albumInsertionAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * When called from the two static helpers, this transaction is nested and commits together with
   * the preceding delete.
   */
  public void insertGroups(final List<AlbumGroupEntity> list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      groupInsertionAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void replaceGroups(final int tag, final List<AlbumGroupEntity> groups) {
    // The outer transaction makes the delete and the insert atomic: if inserting throws,
    // endTransaction without success rolls back the delete too, so the old groups for that tag are
    // kept.
    database.beginTransaction();
    try {
      AlbumDaoImpl.deleteAndInsertGroups(AlbumDaoImpl.this,tag,groups);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void unfavAll() {
    database.assertNotSuspendingTransaction();
    // The statement has no arguments, so nothing is bound before it runs.
    final SupportSQLiteStatement _stmt = clearFavQuery.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released in finally after endTransaction, so the shared statement is returned even when
      // the update throws.
      clearFavQuery.release(_stmt);
    }
  }

  @Override
  public void replaceGroups(final int tag, final String value,
      final List<AlbumGroupEntity> groups) {
    // Same atomic delete and insert as the other replaceGroups, limited to one tag and value pair.
    database.beginTransaction();
    try {
      AlbumDaoImpl.deleteAndInsertGroupsByValue(AlbumDaoImpl.this,tag,value,groups);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<AlbumDetail> get(final long id) {
    // The aggregate with no GROUP BY always yields exactly one row, even when no album matches.
    // That row's columns are all NULL, and it is read as no album. GROUP_CONCAT joins the
    // genres of every track of the album with '/', and gives NULL when the album has no tracks.
    final String _sql = "SELECT albums.id, albums.uid, albums.artistId, albums.artistName, albums.name, albums.type, albums.coverUrl, releaseYear, albums.isFav, albums.isExclusive, GROUP_CONCAT(tracks.genres, '/') as genres FROM `albums` LEFT JOIN `tracks` on tracks.albumId == albums.id WHERE albums.id = ?";
    // The statement is taken from Room's pool sized for one argument and is held for as long as
    // the LiveData lives, since the Callable re-runs it on every refresh.
    final RoomSQLiteQuery _statement_1 = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement_1.bindLong(_argIndex, id);
    // Listing both tables makes the query re-run when either albums or tracks changes, since the
    // genres come from tracks; false means the query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"albums","tracks"}, false, new Callable<AlbumDetail>() {
      @Override
      public AlbumDetail call() throws Exception {
        // Runs on whatever thread the LiveData uses for refreshes, each time one of the tables is
        // invalidated.
        final Cursor _cursor = DBUtil.query(database, _statement_1, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          // Every column index is looked up once per run before reading, and a missing column
          // throws instead of yielding a wrong value.
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final AlbumDetail _result;
          // The aggregate always returns a row; for a missing id its album id is NULL and the
          // result is null.
          if(_cursor.moveToFirst() && !_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final long _tmpArtistId;
            _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            final String _tmpReleaseYear;
            _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            // For example, a stored 1 gives true and 0 gives false.
            _tmpIsFav = _tmp != 0;
            final boolean _tmpIsExclusive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_1 != 0;
            final String _tmpGenres;
            // This is the joined text from GROUP_CONCAT, or null when the album has no tracks, and
            // it is passed to the converter as is.
            _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
            final Set<Genre> _tmpGenres_1;
            // The converter turns the joined text into a Set, so a genre that appears on several
            // tracks is kept once.
            _tmpGenres_1 = converters.toGenreList(_tmpGenres);
            _result = new AlbumDetail(_tmpId,_tmpUid,_tmpArtistId,_tmpArtistName,_tmpName,_tmpType,_tmpGenres_1,_tmpCoverUrl,_tmpReleaseYear,_tmpIsFav,_tmpIsExclusive);
          } else {
            // Observers get null both when the id does not exist and when it was deleted after an
            // earlier emission.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, but the statement is kept for the next refresh.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this Callable is garbage collected, not after
      // each query.
      @Override
      public void finalize() {
        _statement_1.release();
      }
    });
  }

  @Override
  public LiveData<List<AlbumEntity>> getByTag(final int tag, final String value) {
    // Filtering on album_groups columns in WHERE drops albums that have no matching group row, so
    // the LEFT JOIN acts as an inner join here. ORDER BY `order` refers to the group row's order
    // column, since albums has none. An album linked twice with the same tag and value appears
    // twice.
    final String _sql = "SELECT `albums`.`id`, `albums`.`uid`, `albums`.`artistId`, `albums`.`artistName`, `albums`.`name`, `albums`.`type`, `albums`.`coverUrl`, `albums`.`releaseYear`, `albums`.`isFav`, `albums`.`isExclusive`, `albums`.`updatedAt` FROM albums LEFT JOIN `album_groups` on album_groups.albumId == albums.id WHERE album_groups.tag = ? AND album_groups.value = ? ORDER BY `order`";
    final RoomSQLiteQuery _statement_1 = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement_1.bindLong(_argIndex, tag);
    _argIndex = 2;
    // A null value is bound as NULL, and since = never matches NULL in SQL the LiveData then
    // always emits an empty list.
    if (value == null) {
      _statement_1.bindNull(_argIndex);
    } else {
      _statement_1.bindString(_argIndex, value);
    }
    // Changes to either table trigger a refresh, so both new albums and regrouped albums show up.
    return database.getInvalidationTracker().createLiveData(new String[] {"albums","album_groups"}, false, new Callable<List<AlbumEntity>>() {
      @Override
      public List<AlbumEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement_1, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // getCount sizes the list up front; the loop below then visits each row once from the
          // start.
          final List<AlbumEntity> _result = new ArrayList<AlbumEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final long _tmpArtistId;
            _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            final String _tmpReleaseYear;
            _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final boolean _tmpIsExclusive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_1 != 0;
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            // updatedAt may be NULL in the table, so it is checked before getLong, which would
            // read NULL as 0.
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            // A null Long goes to the converter, which decides what Date, if any, it becomes.
            _tmpUpdatedAt = converters.toDate(_tmp_2);
            _item = new AlbumEntity(_tmpId,_tmpUid,_tmpArtistId,_tmpArtistName,_tmpName,_tmpType,_tmpCoverUrl,_tmpReleaseYear,_tmpIsFav,_tmpIsExclusive,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the two-argument statement back to Room's pool once the Callable is collected.
      @Override
      public void finalize() {
        _statement_1.release();
      }
    });
  }

  @Override
  public LiveData<List<AlbumEntity>> getByTag(final int tag) {
    // Same query as the tag and value variant without the value filter, so all albums in every
    // value group under the tag come back in one list, sorted only by order.
    final String _sql = "SELECT `albums`.`id`, `albums`.`uid`, `albums`.`artistId`, `albums`.`artistName`, `albums`.`name`, `albums`.`type`, `albums`.`coverUrl`, `albums`.`releaseYear`, `albums`.`isFav`, `albums`.`isExclusive`, `albums`.`updatedAt` FROM albums LEFT JOIN `album_groups` on album_groups.albumId == albums.id WHERE album_groups.tag = ? ORDER BY `order`";
    final RoomSQLiteQuery _statement_1 = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement_1.bindLong(_argIndex, tag);
    return database.getInvalidationTracker().createLiveData(new String[] {"albums","album_groups"}, false, new Callable<List<AlbumEntity>>() {
      @Override
      public List<AlbumEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement_1, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
          final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
          final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<AlbumEntity> _result = new ArrayList<AlbumEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final long _tmpArtistId;
            _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            final String _tmpReleaseYear;
            _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
            final boolean _tmpIsFav;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFav);
            _tmpIsFav = _tmp != 0;
            final boolean _tmpIsExclusive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExclusive);
            _tmpIsExclusive = _tmp_1 != 0;
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = converters.toDate(_tmp_2);
            _item = new AlbumEntity(_tmpId,_tmpUid,_tmpArtistId,_tmpArtistName,_tmpName,_tmpType,_tmpCoverUrl,_tmpReleaseYear,_tmpIsFav,_tmpIsExclusive,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement_1.release();
      }
    });
  }

  /**
   * Runs at once on the calling thread and returns a plain list, with no observation of later
   * changes.
   */
  @Override
  public List<AlbumEntity> getByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM `albums` WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder is appended per id, so three ids give "IN (?,?,?)" and bind indexes 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count matches the placeholder count, which Room uses to size the pooled
    // statement.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement_1 = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1; a null entry is bound as NULL and matches
    // no row.
    for (Long _item : ids) {
      if (_item == null) {
        _statement_1.bindNull(_argIndex);
      } else {
        _statement_1.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The check runs after binding but before the query, so it throws before touching the
    // database.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement_1, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
      final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
      final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Rows come back in the database's order, not in the order of ids, and a duplicated id still
      // yields one row per album.
      final List<AlbumEntity> _result = new ArrayList<AlbumEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlbumEntity _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final long _tmpArtistId;
        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final String _tmpReleaseYear;
        _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
        final boolean _tmpIsFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFav);
        _tmpIsFav = _tmp != 0;
        final boolean _tmpIsExclusive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExclusive);
        _tmpIsExclusive = _tmp_1 != 0;
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = converters.toDate(_tmp_2);
        _item_1 = new AlbumEntity(_tmpId,_tmpUid,_tmpArtistId,_tmpArtistName,_tmpName,_tmpType,_tmpCoverUrl,_tmpReleaseYear,_tmpIsFav,_tmpIsExclusive,_tmpUpdatedAt);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this statement is used once, so it is released together with
      // the cursor.
      _statement_1.release();
    }
  }
}
