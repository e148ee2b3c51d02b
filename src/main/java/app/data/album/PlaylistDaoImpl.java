/*
 * Implements PlaylistDao with one insertion adapter that writes each playlist's eight columns in a
 * single transaction, turning its track id list into one text column through AlbumConverters.
 */
package app.data.album;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class PlaylistDaoImpl extends PlaylistDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<PlaylistEntity> playlistInsertionAdapter;

  /**
   * Its own converter instance, used only while binding trackIds.
   */
  public final AlbumConverters converters = new AlbumConverters();

  public PlaylistDaoImpl(RoomDatabase database) {
    this.database = database;
    this.playlistInsertionAdapter = new EntityInsertionAdapter<PlaylistEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE rewrites a playlist already stored under the same id, so its whole track list
        // is replaced, not merged.
        return "INSERT OR REPLACE INTO `playlists` (`id`,`uid`,`name`,`coverUrl`,`ownerName`,`isPublic`,`isOwned`,`trackIds`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistEntity value) {
        stmt.bindLong(1, value.id);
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
        if (value.coverUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.coverUrl);
        }
        if (value.ownerName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ownerName);
        }
        // isPublic and isOwned are stored as 1 or 0.
        stmt.bindLong(6, value.isPublic ? 1 : 0);
        stmt.bindLong(7, value.isOwned ? 1 : 0);
        // trackIds becomes one string; when the converter returns null the column is set to NULL
        // instead.
        final String _tmp = converters.fromLongList(value.trackIds);
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<PlaylistEntity> list) {
    database.assertNotSuspendingTransaction();
    // Either every playlist in the list is written or, on failure, none is.
    database.beginTransaction();
    try {
      playlistInsertionAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
