/*
 * Implements GenreDao with one insertion adapter that writes a list of genre names inside a single
 * transaction.
 */
package app.data.album;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class GenreDaoImpl extends GenreDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<GenreEntity> genreInsertionAdapter;

  public GenreDaoImpl(RoomDatabase database) {
    this.database = database;
    this.genreInsertionAdapter = new EntityInsertionAdapter<GenreEntity>(database) {
      @Override
      public String createQuery() {
        // name is the key, so with OR REPLACE a name already stored, or repeated in the list, ends
        // up as a single row.
        return "INSERT OR REPLACE INTO `genres` (`name`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GenreEntity value) {
        stmt.bindString(1, value.name);
      }
    };
  }

  @Override
  public void insertAll(final List<GenreEntity> list) {
    database.assertNotSuspendingTransaction();
    // All names are kept or none: without setTransactionSuccessful, endTransaction discards the
    // inserts.
    database.beginTransaction();
    try {
      genreInsertionAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
