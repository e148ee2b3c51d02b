/*
 * Holds one album with the genres of its tracks and every album column except updatedAt, all set
 * once through the constructor and never changed afterwards. Genre compares by name, so genres
 * holds each genre name at most once.
 */
package app.data.album;

import app.data.model.Genre;

import java.util.Set;

/** An album with the genres of its tracks. */
public class AlbumDetail {
  public final long id;
  public final String uid;
  public final long artistId;
  public final String artistName;
  public final String name;
  public final int type;
  public final Set<Genre> genres;
  public final String coverUrl;
  public final String releaseYear;
  public final boolean isFav;
  public final boolean isExclusive;

  public AlbumDetail(long id, String uid, long artistId, String artistName, String name, int type,
      Set<Genre> genres, String coverUrl, String releaseYear, boolean isFav, boolean isExclusive) {
    this.id = id;
    this.uid = uid;
    this.artistId = artistId;
    this.artistName = artistName;
    this.name = name;
    this.type = type;
    this.genres = genres;
    this.coverUrl = coverUrl;
    this.releaseYear = releaseYear;
    this.isFav = isFav;
    this.isExclusive = isExclusive;
  }
}
