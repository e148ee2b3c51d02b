/*
 * Runs a Room query against the album DAO's database and maps every result row to an AlbumEntity,
 * returning the list as an Object through the raw Callable. call() opens a cursor, resolves each
 * needed column index by name once, then walks the rows, turning integer flags into booleans and
 * the nullable updatedAt value into a Date via dao.converters. The cursor is closed on every exit
 * from call(), but the query is released only in finalize, so call() can run more than once before
 * that.
 */
package app.data.album;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public class AlbumListFetch implements Callable {
  /**
   * Provides both the database the query runs on and the converters used for the date column.
   */
  public final AlbumDaoImpl dao;
  /**
   * Bound query whose result must include every column looked up in call(); it stays usable until
   * finalize releases it.
   */
  public final RoomSQLiteQuery query;

  public AlbumListFetch(AlbumDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Indexes are fetched once, before any row is read; a missing column throws here and the
      // finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
      final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
      final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Sized to the row count, so a query with zero rows returns an empty list, never null.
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
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfAlbumCover);
        final String _tmpReleaseYear;
        _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
        final boolean _tmpIsFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFav);
        // Any nonzero value reads as true: 1 or 2 give true, only 0 gives false.
        _tmpIsFav = _tmp != 0;
        final boolean _tmpIsExclusive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExclusive);
        _tmpIsExclusive = _tmp_1 != 0;
        final Long _tmpUpdatedAt;
        // Checked first so a SQL NULL stays a null Long instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        final java.util.Date _tmpUpdatedAt_1;
        _tmpUpdatedAt_1 = dao.converters.toDate(_tmpUpdatedAt);
        _item = new AlbumEntity(_tmpId,_tmpUid,_tmpArtistId,_tmpArtistName,_tmpName,_tmpType,_tmpCoverUrl,_tmpReleaseYear,_tmpIsFav,_tmpIsExclusive,_tmpUpdatedAt_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs after a normal return or an exception, so no cursor outlives the call.
      _cursor.close();
    }
  }

  @Override
  public void finalize() {
    query.release();
  }
}
