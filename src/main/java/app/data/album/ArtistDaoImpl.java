package app.data.album;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class ArtistDaoImpl extends ArtistDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<ArtistEntity> artistInsertionAdapter;

  public ArtistDaoImpl(RoomDatabase database) {
    this.database = database;
    this.artistInsertionAdapter = new EntityInsertionAdapter<ArtistEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `artists` (`id`,`uid`,`name`,`imageUrl`,`isFav`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArtistEntity value) {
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
        if (value.imageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUrl);
        }
        stmt.bindLong(5, value.isFav ? 1 : 0);
      }
    };
  }

  @Override
  public void insertAll(final List<ArtistEntity> list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      artistInsertionAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
