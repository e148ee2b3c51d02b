package bd.com.gaan.shur.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.album.AlbumDao;
import app.data.album.ArtistDao;
import app.data.album.GenreDao;
import app.data.album.PlaylistDao;
import app.data.album.TrackDao;

/**
 * The local copy of the catalogue: albums and their groups, tracks (with their download state),
 * artists, playlists and genres. Built without the annotation processor: ContentDatabase_Impl is
 * written by hand in the shape room-compiler generates.
 */
public abstract class ContentDatabase extends RoomDatabase {
  public abstract AlbumDao albumDao();

  public abstract TrackDao trackDao();

  public abstract ArtistDao artistDao();

  public abstract PlaylistDao playlistDao();

  public abstract GenreDao genreDao();

  /**
   * An in-memory database keeps nothing after it is closed; otherwise the data lives in the file
   * "content.db". Both allow queries on the main thread.
   */
  public static ContentDatabase create(Context ctx, boolean inMemory) {
    if (inMemory) {
      return Room.inMemoryDatabaseBuilder(ctx, ContentDatabase.class).allowMainThreadQueries().build();
    }
    // the player reads a track on the main thread when its metadata changes
    return Room.databaseBuilder(ctx, ContentDatabase.class, "content.db").allowMainThreadQueries().build();
  }
}
