/*
 * Carries one track together with fields of its album, the shape the joined SELECT in TrackDaoImpl
 * produces, plus the download state that only the device writes. It is built only through its
 * constructor, and every field but isFav is final.
 */
package app.data.album;

import app.data.model.Genre;

import java.util.List;
import java.util.Set;

/** A track row joined with its album, as TrackListFetch and TrackListQuery read it. */
public class Track {
  public final long id;
  public final String uid;
  public final long trackNumber;
  public final String name;
  public final long artistId;
  public final String artistName;
  /**
   * Filled from the album's artistName, aliased in TrackDaoImpl's query, so it can differ from
   * artistName, the track's own column.
   */
  public final String albumArtistName;
  public final long albumId;
  public final List<Long> artistIds;
  public final String albumName;
  public final int albumType;
  public final boolean isExclusive;
  /**
   * Genre compares by name, so each genre name appears here at most once.
   */
  public final Set<Genre> genres;
  public final String albumCover;
  public final long duration;
  public final String streamUrl;
  /**
   * The only mutable field: changing it updates this object in memory alone, not the stored row.
   */
  public boolean isFav;
  public final boolean isHLS;
  public final boolean disallowPlayback;
  public final boolean canDownload;
  /** Download state: 0 none, 1 pending, 2 failed, 3 downloaded. */
  public final int state;
  public final boolean hasLyrics;

  public Track(long id, String uid, long trackNumber, String name, long artistId, String artistName,
      String albumArtistName, long albumId, List<Long> artistIds, String albumName, int albumType,
      boolean isExclusive, Set<Genre> genres, String albumCover, long duration, String streamUrl,
      boolean isFav, boolean isHLS, boolean disallowPlayback, boolean canDownload, int state,
      boolean hasLyrics) {
    this.id = id;
    this.uid = uid;
    this.trackNumber = trackNumber;
    this.name = name;
    this.artistId = artistId;
    this.artistName = artistName;
    this.albumArtistName = albumArtistName;
    this.albumId = albumId;
    this.artistIds = artistIds;
    this.albumName = albumName;
    this.albumType = albumType;
    this.isExclusive = isExclusive;
    this.genres = genres;
    this.albumCover = albumCover;
    this.duration = duration;
    this.streamUrl = streamUrl;
    this.isFav = isFav;
    this.isHLS = isHLS;
    this.disallowPlayback = disallowPlayback;
    this.canDownload = canDownload;
    this.state = state;
    this.hasLyrics = hasLyrics;
  }
}
