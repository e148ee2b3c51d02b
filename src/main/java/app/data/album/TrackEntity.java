package app.data.album;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.data.model.Genre;

import java.util.List;
import java.util.Set;

/**
 * The server's columns of a row of the tracks table. The table also holds state (download state,
 * default 0), updatedAt (when state was last written) and playedAt (last play, null = never),
 * which only the device writes.
 */
@Entity(tableName = "tracks")
public class TrackEntity {
  @PrimaryKey
  public final long id;
  /**
   * setState finds tracks by this uid, not by id.
   */
  public final String uid;
  public final long trackNumber;
  public final String name;
  public final long artistId;
  /**
   * Stored as a string made by AlbumConverters.
   */
  public final List<Long> artistIds;
  public final String artistName;
  public final long albumId;
  /**
   * A Set of Genre keeps one entry per name.
   */
  public final Set<Genre> genres;
  public final long lengthInMs;
  public final String streamUrl;
  /**
   * Rewritten on every insertAll, unlike state, updatedAt and playedAt.
   */
  public final boolean isFav;
  public final boolean isHLS;
  public final boolean disallowPlayback;
  public final boolean canDownload;
  public final boolean hasLyrics;

  public TrackEntity(long id, String uid, long trackNumber, String name, long artistId,
      List<Long> artistIds, String artistName, long albumId, Set<Genre> genres, long lengthInMs,
      String streamUrl, boolean isFav, boolean isHLS, boolean disallowPlayback, boolean canDownload,
      boolean hasLyrics) {
    this.id = id;
    this.uid = uid;
    this.trackNumber = trackNumber;
    this.name = name;
    this.artistId = artistId;
    this.artistIds = artistIds;
    this.artistName = artistName;
    this.albumId = albumId;
    this.genres = genres;
    this.lengthInMs = lengthInMs;
    this.streamUrl = streamUrl;
    this.isFav = isFav;
    this.isHLS = isHLS;
    this.disallowPlayback = disallowPlayback;
    this.canDownload = canDownload;
    this.hasLyrics = hasLyrics;
  }
}
