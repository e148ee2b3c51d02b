/*
 * Implements ArtistDao by hand on Room. One insertion adapter writes artist rows inside a single
 * transaction. getByIds builds an IN query with one bound id per element, reads it through a
 * cursor and maps each row back to ArtistEntity. The insert's column order and the column names
 * read back both follow ArtistEntity's five fields.
 */
package app.data.album;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ArtistDaoImpl extends ArtistDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<ArtistEntity> artistInsertionAdapter;

  public ArtistDaoImpl(RoomDatabase database) {
    this.database = database;
    this.artistInsertionAdapter = new EntityInsertionAdapter<ArtistEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means an artist whose id is already stored has its whole row, isFav included,
        // replaced by the new values.
        return "INSERT OR REPLACE INTO `artists` (`id`,`uid`,`name`,`imageUrl`,`isFav`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArtistEntity value) {
        stmt.bindLong(1, value.id);
        // A null string goes in as SQL NULL through bindNull instead of bindString; name and
        // imageUrl below follow the same pattern.
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUrl);
        }
        // Booleans are stored as 1 or 0; getByIds turns any nonzero value back into true.
        stmt.bindLong(5, value.isFav ? 1 : 0);
      }
    };
  }

  @Override
  public void insertAll(final List<ArtistEntity> list) {
    database.assertNotSuspendingTransaction();
    // One transaction for the whole list: if any row fails, endTransaction in finally runs without
    // setTransactionSuccessful and nothing is kept.
    database.beginTransaction();
    try {
      artistInsertionAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ArtistEntity> getByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM `artists` WHERE id IN (");
    // One placeholder per id, so three ids give IN (?,?,?), bound in list order below.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
    int _argIndex = 1;
    for (Long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
      final List<ArtistEntity> _result = new ArrayList<ArtistEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // There is no ORDER BY, so results need not follow the order of ids, and an id repeated in
        // the list still yields one row.
        _result.add(new ArtistEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUid),
            _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfImageUrl),
            _cursor.getInt(_cursorIndexOfIsFav) != 0));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every path, exceptions included.
      _cursor.close();
      _statement.release();
    }
  }
}
