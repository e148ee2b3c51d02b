/*
 * Converts between column values and Java types in encode/decode pairs: dates to epoch
 * milliseconds, genres to a '/'-joined string, id lists to a ','-joined string. Each decoder
 * splits on the separator its encoder joins with.
 */
package app.data.album;

import android.text.TextUtils;

import app.data.model.Genre;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Column conversions: dates as epoch ms, genres as '/'-joined names, id lists comma-joined. */
public class AlbumConverters {
  public Long fromDate(Date date) {
    return date == null ? null : date.getTime();
  }

  public Date toDate(Long value) {
    return value == null ? null : new Date(value);
  }

  public Set<Genre> toGenreList(String value) {
    final Set<Genre> genres = new LinkedHashSet<Genre>();
    // Null decodes to an empty set, not null, so encoding the result again gives an empty string.
    if (value == null) {
      return genres;
    }
    for (String part : value.split("/")) {
      final String name = part.trim();
      if (!name.isEmpty()) {
        genres.add(new Genre(name));
      }
    }
    return genres;
  }

  public String fromGenreList(Set<Genre> genres) {
    if (genres == null) {
      return null;
    }
    final List<String> names = new ArrayList<String>(genres.size());
    for (Genre genre : genres) {
      names.add(genre.name);
    }
    return TextUtils.join("/", names);
  }

  public String fromLongList(List<Long> list) {
    return list == null ? null : TextUtils.join(",", list);
  }

  public List<Long> toLongList(String value) {
    final List<Long> list = new ArrayList<Long>();
    // An empty string also gives an empty list, matching what joining an empty list produces.
    if (value == null || value.isEmpty()) {
      return list;
    }
    for (String part : value.split(",")) {
      // "3, 5" gives [3, 5] after trimming; a non-numeric or empty middle part such as in "1,,2"
      // throws NumberFormatException.
      list.add(Long.parseLong(part.trim()));
    }
    return list;
  }
}
