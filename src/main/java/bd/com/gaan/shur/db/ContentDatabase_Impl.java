/*
 * Implements the Room database declared by ContentDatabase. It creates six tables at schema
 * version 1 and, on open, checks that each table's columns match the expected layout. Each DAO is
 * built lazily, once per database instance. TABLES names every table once and is shared by
 * dropping, invalidation tracking and clearing. A new table has to be added there, in
 * createAllTables and in the expected layouts of onValidateSchema.
 */
package bd.com.gaan.shur.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.album.AlbumDao;
import app.data.album.AlbumDaoImpl;
import app.data.album.ArtistDao;
import app.data.album.ArtistDaoImpl;
import app.data.album.GenreDao;
import app.data.album.GenreDaoImpl;
import app.data.album.PlaylistDao;
import app.data.album.PlaylistDaoImpl;
import app.data.album.TrackDao;
import app.data.album.TrackDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Written by hand in the shape room-compiler 2.5.0 generates (version 1, no migrations). */
public final class ContentDatabase_Impl extends ContentDatabase {
  /**
   * This value is written into room_master_table when the tables are created and is passed to
   * RoomOpenHelper as both the identity hash and the legacy hash. Changing it makes existing
   * databases fail Room's integrity check on open.
   */
  private static final String IDENTITY_HASH = "v1-content";

  private static final String[] TABLES = {"albums", "album_groups", "tracks", "artists", "playlists", "genres"};

  /**
   * Each DAO field is volatile, so the unlocked first read in its getter sees a DAO that another
   * thread has fully built.
   */
  private volatile AlbumDao _albumDao;

  private volatile TrackDao _trackDao;

  private volatile ArtistDao _artistDao;

  private volatile PlaylistDao _playlistDao;

  private volatile GenreDao _genreDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version RoomOpenHelper records and compares when
    // opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL flags here must agree with the notNull flags in onValidateSchema;
        // albums.updatedAt, for example, is nullable in both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `albums` (`id` INTEGER NOT NULL, `uid` TEXT, `artistId` INTEGER NOT NULL, `artistName` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `coverUrl` TEXT, `releaseYear` TEXT, `isFav` INTEGER NOT NULL, `isExclusive` INTEGER NOT NULL, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `album_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `albumId` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `value` TEXT, `order` INTEGER NOT NULL)");
        // state is the only column with a DEFAULT. Its expected entry carries "0" as its default,
        // so the SQL and the layout have to change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tracks` (`id` INTEGER NOT NULL, `uid` TEXT, `trackNumber` INTEGER NOT NULL, `name` TEXT, `artistId` INTEGER NOT NULL, `artistIds` TEXT, `artistName` TEXT, `albumId` INTEGER NOT NULL, `genres` TEXT, `lengthInMs` INTEGER NOT NULL, `streamUrl` TEXT, `isFav` INTEGER NOT NULL, `isHLS` INTEGER NOT NULL, `disallowPlayback` INTEGER NOT NULL, `canDownload` INTEGER NOT NULL, `hasLyrics` INTEGER NOT NULL, `state` INTEGER NOT NULL DEFAULT 0, `updatedAt` INTEGER, `playedAt` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `artists` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `imageUrl` TEXT, `isFav` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `coverUrl` TEXT, `ownerName` TEXT, `isPublic` INTEGER NOT NULL, `isOwned` INTEGER NOT NULL, `trackIds` TEXT, PRIMARY KEY(`id`))");
        // genres has a single column and is keyed by the name text itself.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `genres` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that later opens compare against IDENTITY_HASH.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the tables in TABLES are dropped; room_master_table is not among them and stays.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database in the base class's mDatabase and sets up invalidation
        // tracking on it, so observers learn of writes to the listed tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column entry gives its name, SQL type, whether it is NOT NULL, its primary key
        // position (1 for the key column, 0 otherwise) and its default value.
        final TableInfo[] _expected = {
            table("albums", column("id", "INTEGER", true, 1, null), column("uid", "TEXT", false, 0, null),
                column("artistId", "INTEGER", true, 0, null), column("artistName", "TEXT", false, 0, null),
                column("name", "TEXT", false, 0, null), column("type", "INTEGER", true, 0, null),
                column("coverUrl", "TEXT", false, 0, null), column("releaseYear", "TEXT", false, 0, null),
                column("isFav", "INTEGER", true, 0, null), column("isExclusive", "INTEGER", true, 0, null),
                column("updatedAt", "INTEGER", false, 0, null)),
            table("album_groups", column("id", "INTEGER", true, 1, null), column("albumId", "INTEGER", true, 0, null),
                column("tag", "INTEGER", true, 0, null), column("value", "TEXT", false, 0, null),
                column("order", "INTEGER", true, 0, null)),
            table("tracks", column("id", "INTEGER", true, 1, null), column("uid", "TEXT", false, 0, null),
                column("trackNumber", "INTEGER", true, 0, null), column("name", "TEXT", false, 0, null),
                column("artistId", "INTEGER", true, 0, null), column("artistIds", "TEXT", false, 0, null),
                column("artistName", "TEXT", false, 0, null), column("albumId", "INTEGER", true, 0, null),
                column("genres", "TEXT", false, 0, null), column("lengthInMs", "INTEGER", true, 0, null),
                column("streamUrl", "TEXT", false, 0, null), column("isFav", "INTEGER", true, 0, null),
                column("isHLS", "INTEGER", true, 0, null), column("disallowPlayback", "INTEGER", true, 0, null),
                column("canDownload", "INTEGER", true, 0, null), column("hasLyrics", "INTEGER", true, 0, null),
                column("state", "INTEGER", true, 0, "0"), column("updatedAt", "INTEGER", false, 0, null),
                column("playedAt", "INTEGER", false, 0, null)),
            table("artists", column("id", "INTEGER", true, 1, null), column("uid", "TEXT", false, 0, null),
                column("name", "TEXT", false, 0, null), column("imageUrl", "TEXT", false, 0, null),
                column("isFav", "INTEGER", true, 0, null)),
            table("playlists", column("id", "INTEGER", true, 1, null), column("uid", "TEXT", false, 0, null),
                column("name", "TEXT", false, 0, null), column("coverUrl", "TEXT", false, 0, null),
                column("ownerName", "TEXT", false, 0, null), column("isPublic", "INTEGER", true, 0, null),
                column("isOwned", "INTEGER", true, 0, null), column("trackIds", "TEXT", false, 0, null)),
            table("genres", column("name", "TEXT", true, 1, null))
        };
        // Tables are checked in this order, and the first mismatch ends the check. The message
        // shows the expected and found layout of that one table only, so later tables go
        // unchecked.
        for (TableInfo _info : _expected) {
          final TableInfo _existing = TableInfo.read(_db, _info.name);
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, _info.name + "\n Expected:\n" + _info + "\n Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition,
      String defaultValue) {
    // Every expected column gets the same origin, CREATED_FROM_ENTITY, so all of them are compared
    // on the same terms.
    return new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, TableInfo.CREATED_FROM_ENTITY);
  }

  private static TableInfo table(String name, TableInfo.Column... columns) {
    // Columns are keyed by name; if a name were listed twice, the last entry would win.
    final Map<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
    for (TableInfo.Column _column : columns) {
      _columns.put(_column.name, _column);
    }
    // Expected tables are given no foreign keys and no indices.
    return new TableInfo(name, _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches only the six tables in TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Clearing refuses to run on the main thread, even though ContentDatabase allows main-thread
    // queries elsewhere.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the deletes run inside one transaction, so a failure partway through rolls every table
      // back.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // These steps run in finally, whether or not the deletes succeeded. The transaction is
      // ended, the write-ahead log is checkpointed, and VACUUM reclaims space, but only when no
      // enclosing transaction is still open, because VACUUM cannot run inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Type converters, auto-migration specs and auto-migrations are all empty, matching a schema
    // at version 1 with no migrations.
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public AlbumDao albumDao() {
    // Double-checked creation: the lock is taken only while the field is still null, and it is
    // checked again inside the lock so that racing threads share one DAO. The other four getters
    // follow the same pattern.
    if (_albumDao != null) {
      return _albumDao;
    } else {
      synchronized(this) {
        if(_albumDao == null) {
          _albumDao = new AlbumDaoImpl(this);
        }
        return _albumDao;
      }
    }
  }

  @Override
  public TrackDao trackDao() {
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDaoImpl(this);
        }
        return _trackDao;
      }
    }
  }

  @Override
  public ArtistDao artistDao() {
    if (_artistDao != null) {
      return _artistDao;
    } else {
      synchronized(this) {
        if(_artistDao == null) {
          _artistDao = new ArtistDaoImpl(this);
        }
        return _artistDao;
      }
    }
  }

  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDaoImpl(this);
        }
        return _playlistDao;
      }
    }
  }

  @Override
  public GenreDao genreDao() {
    if (_genreDao != null) {
      return _genreDao;
    } else {
      synchronized(this) {
        if(_genreDao == null) {
          _genreDao = new GenreDaoImpl(this);
        }
        return _genreDao;
      }
    }
  }
}
