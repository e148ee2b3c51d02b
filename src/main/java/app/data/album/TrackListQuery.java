/*
 * Executes a Room query against the track DAO's database and returns one Track per row as a List
 * typed as Object through the raw Callable. It uses the same column mapping as TrackListFetch:
 * indexes are resolved by name up front, flags are integer columns compared with zero, and
 * artistIds and genres are strings decoded by dao.converters into a List<Long> and a Set<Genre>.
 * Column and field names differ in two places: coverUrl becomes the album cover and lengthInMs
 * becomes the duration. call() closes its cursor on every path, while the query itself stays bound
 * until finalize releases it.
 */
package app.data.album;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.data.model.Genre;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public class TrackListQuery implements Callable {
  /**
   * Source of the database handle and of the converters for list-valued columns.
   */
  public final TrackDaoImpl dao;
  /**
   * Must produce all the columns looked up in call(); this object keeps the query until finalize.
   */
  public final RoomSQLiteQuery query;

  public TrackListQuery(TrackDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() throws Exception {
    // Opens the cursor with no cancellation support; the try/finally that follows guarantees it is
    // closed.
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Indexes are looked up once, before the loop; a column absent from the query throws here,
      // before any Track is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "trackNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
      final int _cursorIndexOfArtistIds = CursorUtil.getColumnIndexOrThrow(_cursor, "artistIds");
      final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
      final int _cursorIndexOfAlbumArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumArtistName");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfAlbumType = CursorUtil.getColumnIndexOrThrow(_cursor, "albumType");
      final int _cursorIndexOfIsExclusive = CursorUtil.getColumnIndexOrThrow(_cursor, "isExclusive");
      final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
      final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      // Looks up "genres" a second time, which returns the same position as _cursorIndexOfGenres.
      final int _cursorIndexOfGenres_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
      // The value stored under lengthInMs is what Track receives as its duration.
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMs");
      final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
      final int _cursorIndexOfIsHLS = CursorUtil.getColumnIndexOrThrow(_cursor, "isHLS");
      final int _cursorIndexOfDisallowPlayback = CursorUtil.getColumnIndexOrThrow(_cursor, "disallowPlayback");
      final int _cursorIndexOfCanDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "canDownload");
      final int _cursorIndexOfHasLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLyrics");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // Presized from the row count; an empty result returns an empty list.
      final java.util.List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final long _tmpTrackNumber;
        _tmpTrackNumber = _cursor.getLong(_cursorIndexOfTrackNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpArtistId;
        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
        final java.util.List<Long> _tmpArtistIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfArtistIds);
        // The decoding of this string into a List<Long>, and its behavior on a null column, are
        // left entirely to dao.converters.toLongList.
        _tmpArtistIds = dao.converters.toLongList(_tmp);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        final String _tmpAlbumArtistName;
        _tmpAlbumArtistName = _cursor.getString(_cursorIndexOfAlbumArtistName);
        final long _tmpAlbumId;
        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        final int _tmpAlbumType;
        _tmpAlbumType = _cursor.getInt(_cursorIndexOfAlbumType);
        final boolean _tmpIsExclusive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExclusive);
        // Flags use a zero test, so any stored value other than 0 becomes true.
        _tmpIsExclusive = _tmp_1 != 0;
        final java.util.Set<Genre> _tmpGenres;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGenres);
        // The genres string becomes a Set<Genre> through dao.converters.toGenreList.
        _tmpGenres = dao.converters.toGenreList(_tmp_2);
        final String _tmpAlbumCover;
        _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
        // the second "genres" column is parsed but its result is not passed on
        final java.util.Set<Genre> _tmpGenres_1;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfGenres_1);
        _tmpGenres_1 = dao.converters.toGenreList(_tmp_3);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpStreamUrl;
        _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
        final boolean _tmpIsFav;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsFav);
        _tmpIsFav = _tmp_4 != 0;
        final boolean _tmpIsHLS;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsHLS);
        _tmpIsHLS = _tmp_5 != 0;
        final boolean _tmpDisallowPlayback;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDisallowPlayback);
        _tmpDisallowPlayback = _tmp_6 != 0;
        final boolean _tmpCanDownload;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfCanDownload);
        _tmpCanDownload = _tmp_7 != 0;
        final boolean _tmpHasLyrics;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasLyrics);
        _tmpHasLyrics = _tmp_8 != 0;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        // Track's constructor takes artistIds after albumId and state before hasLyrics, unlike the
        // order the values were read, so the arguments must be kept in step with its signature by
        // position.
        _item = new Track(_tmpId,_tmpUid,_tmpTrackNumber,_tmpName,_tmpArtistId,_tmpArtistName,_tmpAlbumArtistName,_tmpAlbumId,_tmpArtistIds,_tmpAlbumName,_tmpAlbumType,_tmpIsExclusive,_tmpGenres,_tmpAlbumCover,_tmpDuration,_tmpStreamUrl,_tmpIsFav,_tmpIsHLS,_tmpDisallowPlayback,_tmpCanDownload,_tmpState,_tmpHasLyrics);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs after both normal completion and exceptions, so the cursor never leaks.
      _cursor.close();
    }
  }

  /**
   * Releases the query only at finalization, so call() may be repeated while the object is alive.
   */
  @Override
  public void finalize() {
    query.release();
  }
}
