/*
 * Turns a list-style API response into app model objects by resolving each result entry's ids
 * against the response's pool of raw objects. Every converted artist, album, track, playlist, deal
 * and subscription is cached by id. Each static convert method creates one converter per response,
 * walks resp.result in order and appends each object it builds to items, timing the work with a
 * Firebase Performance trace. Conversions chain: a track needs its album, an album its artist, a
 * subscription its deal, and a deal its subscription type. If a required link is missing, the
 * outer call returns null and the entry is dropped. saveToDatabase can then write the filled
 * caches in one transaction.
 */
package app.content.convert;

import android.text.TextUtils;
import android.util.LongSparseArray;

import bd.com.gaan.shur.api.ApiAlbum;
import bd.com.gaan.shur.api.ApiArtist;
import bd.com.gaan.shur.api.ApiPlaylist;
import bd.com.gaan.shur.api.ApiTrack;
import bd.com.gaan.shur.api.GaanObjects;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.ResultItem;
import bd.com.gaan.shur.api.premium.ApiDeal;
import bd.com.gaan.shur.api.premium.ApiSubscription;
import bd.com.gaan.shur.api.premium.ApiSubscriptionType;
import bd.com.gaan.shur.db.ContentDatabase;
import bd.com.gaan.shur.model.premium.Subscription;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.album.AlbumEntity;
import app.data.album.ArtistEntity;
import app.data.album.GenreEntity;
import app.data.album.PlaylistEntity;
import app.data.album.TrackEntity;

import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import app.data.Album;
import app.data.Artist;
import app.data.ContentItem;
import app.data.model.Genre;
import app.data.Playlist;
import app.data.Track;
import app.data.premium.Deal;
import app.music.client.core.logging.LogReporter;

/**
 * T is the element type of items. The caches fill as a side effect of every conversion, so after a
 * convert call they hold every entity that was reached, including albums and artists that only
 * tracks refer to.
 */
public class ResponseConverter<T> {

  /**
   * Top-level results in the order of resp.result. Entries that failed to convert are left out
   * rather than stored as null.
   */
  public final List<T> items;
  /**
   * Caches keyed by entity id. Later lookups return the cached object, so within this converter an
   * id that hits the cache always yields the same instance.
   */
  public final LongSparseArray<Artist> artists;
  public final LongSparseArray<Album> albums;
  public final LongSparseArray<Track> tracks;
  public final LongSparseArray<Genre> genres;
  public final LongSparseArray<Playlist> playlists;
  public final LongSparseArray<Deal> deals;
  public final LongSparseArray<Subscription> subscriptions;

  public final LogReporter logger;

  /**
   * Raw objects from the response. Each convert method scans one of these lists linearly, so a
   * lookup costs time in proportion to that list's size.
   */
  public final GaanObjects source;

  public ResponseConverter(GaanObjects source) {
    this.items = new ArrayList<>();
    this.artists = new LongSparseArray<>();
    this.albums = new LongSparseArray<>();
    this.tracks = new LongSparseArray<>();
    this.genres = new LongSparseArray<>();
    this.playlists = new LongSparseArray<>();
    this.deals = new LongSparseArray<>();
    this.subscriptions = new LongSparseArray<>();
    // The cast assumes ComponentHolder.get() returns an AppComponent, so that component must be
    // set up before any converter is constructed.
    this.logger = ((AppComponent) ComponentHolder.get()).logReporter();
    this.source = source;
  }

  /**
   * Writes the cached artists, albums, tracks, playlists and genres in one transaction, with one
   * insertAll batch per type; items itself is not written. If any mapping or insert throws, the
   * exception is logged and not rethrown, setTransactionSuccessful is skipped, and endTransaction
   * still runs in finally.
   */
  public void saveToDatabase(ContentDatabase db) {
    db.beginTransaction();
    try {
      List<ArtistEntity> artistRows = new ArrayList<>();
      for (int i = 0; i < this.artists.size(); i++) {
        // keyAt(i) followed by get(key) fetches the value at index i. An empty cache yields an
        // empty list, which is still passed to insertAll.
        artistRows.add(EntityMapper.fromArtist(this.artists.get(this.artists.keyAt(i))));
      }
      db.artistDao().insertAll(artistRows);

      List<AlbumEntity> albumRows = new ArrayList<>();
      for (int i = 0; i < this.albums.size(); i++) {
        albumRows.add(EntityMapper.fromAlbum(this.albums.get(this.albums.keyAt(i))));
      }
      db.albumDao().insertAll(albumRows);

      List<TrackEntity> trackRows = new ArrayList<>();
      for (int i = 0; i < this.tracks.size(); i++) {
        trackRows.add(EntityMapper.fromTrack(this.tracks.get(this.tracks.keyAt(i))));
      }
      db.trackDao().insertAll(trackRows);

      List<PlaylistEntity> playlistRows = new ArrayList<>();
      for (int i = 0; i < this.playlists.size(); i++) {
        playlistRows.add(EntityMapper.fromPlaylist(this.playlists.get(this.playlists.keyAt(i))));
      }
      db.playlistDao().insertAll(playlistRows);

      List<GenreEntity> genreRows = new ArrayList<>();
      for (int i = 0; i < this.genres.size(); i++) {
        Genre genre = this.genres.get(this.genres.keyAt(i));
        // A genre row carries only the name, so two cached genres with the same name produce
        // identical rows.
        genreRows.add(new GenreEntity(genre.name));
      }
      db.genreDao().insertAll(genreRows);

      // Reached only when every batch above was mapped and inserted without an exception.
      db.setTransactionSuccessful();
    } catch (Exception e) {
      this.logger.logException(e);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Keeps only results that have a trackId. Results whose track cannot be built are dropped, so
   * items can be shorter than resp.result.
   */
  public static ResponseConverter<Track> convertTrackList(GaanResponse resp) {
    Trace trace = FirebasePerformance.getInstance().newTrace("convert_track_list");
    trace.start();
    ResponseConverter<Track> converter = new ResponseConverter<>(resp.objects);
    for (ResultItem result : resp.result) {
      if (result.trackId != null) {
        Track track = converter.convertTrack(result.trackId);
        if (track != null) {
          converter.items.add(track);
        }
      }
    }
    trace.stop();
    return converter;
  }

  /**
   * Same pattern as convertTrackList, but keyed on subscriptionId. Subscriptions whose deal cannot
   * be built are dropped.
   */
  public static ResponseConverter<Subscription> convertSubscriptionList(GaanResponse resp) {
    Trace trace = FirebasePerformance.getInstance().newTrace("convert_subscription_list");
    trace.start();
    ResponseConverter<Subscription> converter = new ResponseConverter<>(resp.objects);
    for (ResultItem result : resp.result) {
      if (result.subscriptionId != null) {
        Subscription subscription = converter.convertSubscription(result.subscriptionId);
        if (subscription != null) {
          converter.items.add(subscription);
        }
      }
    }
    trace.stop();
    return converter;
  }

  /**
   * Maps each result to at most one ContentItem, chosen by contentType. The int arguments differ
   * per branch and are passed through as written. A branch that finds nothing to show leaves item
   * null, and the entry is skipped.
   */
  public static ResponseConverter<ContentItem> convertHomeResponse(GaanResponse resp) {
    Trace trace = FirebasePerformance.getInstance().newTrace("convert_home_response");
    trace.start();
    ResponseConverter<ContentItem> converter = new ResponseConverter<>(resp.objects);
    for (ResultItem result : resp.result) {
      ContentItem item = null;
      // In case 0 the id fields are tested in a fixed order and only the first non-null one is
      // used. For example, a result carrying both albumId and trackIds becomes a single-album
      // item, and its tracks are ignored.
      switch (result.contentType) {
        case 0:
          if (result.artistId != null) {
            Artist artist = converter.convertArtist(result.artistId);
            // The single-artist, single-album and single-track items pass a null title; the list
            // variants and the single-playlist item pass result.title.
            item = artist != null
                ? new ContentItem(1, null, 0, Collections.singletonList(artist), null, null, null, null) : null;
          } else if (result.artistIds != null) {
            List<Artist> artists = converter.convertArtistIds(result.artistIds);
            // convertArtistIds drops ids it cannot resolve, so an item is built only when at least
            // one artist survives. An empty artistIds list gives no item.
            item = !artists.isEmpty() ? new ContentItem(8, result.title, 0, artists, null, null, null, null) : null;
          } else if (result.albumId != null) {
            Album album = converter.convertAlbum(result.albumId);
            item = album != null
                ? new ContentItem(2, null, 0, null, Collections.singletonList(album), null, null, null) : null;
          } else if (result.albumIds != null) {
            List<Album> albums = converter.convertAlbumIds(result.albumIds);
            item = !albums.isEmpty() ? new ContentItem(4, result.title, -1, null, albums, null, null, null) : null;
          } else if (result.trackId != null) {
            Track track = converter.convertTrack(result.trackId);
            item = track != null
                ? new ContentItem(3, null, 0, null, null, Collections.singletonList(track), null, null) : null;
          } else if (result.trackIds != null) {
            // Multiple tracks
            List<Track> tracks = new ArrayList<>();
            // Inline version of the convertAlbumIds filtering, applied to tracks: ids that cannot
            // be resolved are skipped.
            for (Long id : result.trackIds) {
              Track track = converter.convertTrack(id);
              if (track != null) {
                tracks.add(track);
              }
            }
            item = !tracks.isEmpty() ? new ContentItem(6, result.title, -1, null, null, tracks, null, null) : null;
          } else if (result.playlistId != null) {
            Playlist playlist = converter.convertPlaylist(result.playlistId);
            item = playlist != null
                ? new ContentItem(9, result.title, 0, null, null, null, Collections.singletonList(playlist), null)
                : null;
          } else if (result.playlistIds != null) {
            List<Playlist> playlists = converter.convertPlaylistIds(result.playlistIds);
            item = !playlists.isEmpty()
                ? new ContentItem(10, result.title, 0, null, null, null, playlists, null) : null;
          } else {
            // A case-0 result with none of the id fields set is logged and produces no item.
            converter.logger.log("GaanService", "Unhandled result: " + result);
          }
          break;

        case 1:
          // Only artistIds is read here, and the other id fields on the result are ignored. An
          // item needs at least one artist that resolves.
          if (result.artistIds != null && !result.artistIds.isEmpty()) {
            List<Artist> artists = converter.convertArtistIds(result.artistIds);
            if (!artists.isEmpty()) {
              item = new ContentItem(8, result.title, 0, artists, null, null, null, null);
            }
          }
          break;

        case 2:
          // Cases 2, 6, 7, 8 and 11 all go through buildAlbumItem and differ only in the two ints
          // passed. For example, case 6 yields ContentItem(5, title, 4, null, albums, null, null,
          // null).
          item = converter.buildAlbumItem(result, 4, -1);
          break;

        case 5:
          // Produces an item with no title and no content, whatever ids the result carries.
          item = new ContentItem(7, null, 0, null, null, null, null, null);
          break;

        case 6:
          item = converter.buildAlbumItem(result, 5, 4);
          break;

        case 7:
          item = converter.buildAlbumItem(result, 4, 1);
          break;

        case 8:
          item = converter.buildAlbumItem(result, 4, 2);
          break;

        case 9:
          if (result.albumIds != null && !result.albumIds.isEmpty()) {
            // Only the first album id is used. If that one cannot be converted, no item is made,
            // even if later ids could be.
            Album album = converter.convertAlbum(result.albumIds.get(0));
            item = album != null
                ? new ContentItem(2, result.title, 0, null, Collections.singletonList(album), null, null, null)
                : null;
          }
          break;

        case 10:
          if (result.trackIds != null && !result.trackIds.isEmpty()) {
            // Same first-id-only rule as case 9, applied to trackIds.
            Track track = converter.convertTrack(result.trackIds.get(0));
            item = track != null
                ? new ContentItem(3, result.title, 0, null, null, Collections.singletonList(track), null, null)
                : null;
          }
          break;

        case 11:
          item = converter.buildAlbumItem(result, 4, 3);
          break;
        case 13:
          if (result.playlistIds != null && !result.playlistIds.isEmpty()) {
            // All playlist ids are used here, unlike the first-id-only cases 9 and 10.
            List<Playlist> playlists = converter.convertPlaylistIds(result.playlistIds);
            if (!playlists.isEmpty()) {
              item = new ContentItem(9, result.title, 0, null, null, null, playlists, null);
            }
          }
          break;
        default:
          // Any contentType without a case, such as 3 or 4, is logged and the result is skipped.
          converter.logger.log("GaanService", "Unhandled content type " + result.contentType);
      }
      if (item != null) {
        converter.items.add(item);
      }
    }
    trace.stop();
    return converter;
  }

  public static ResponseConverter<Album> convertAlbumList(GaanResponse resp) {
    Trace trace = FirebasePerformance.getInstance().newTrace("convert_album_list");
    trace.start();
    ResponseConverter<Album> converter = new ResponseConverter<>(resp.objects);
    for (ResultItem result : resp.result) {
      // Results without an albumId, and albums whose artist is missing, are left out of items.
      if (result.albumId != null) {
        Album album = converter.convertAlbum(result.albumId);
        if (album != null) {
          converter.items.add(album);
        }
      }
    }
    trace.stop();
    return converter;
  }

  /**
   * Returns null when albumIds is null, empty, or has no id that resolves. Otherwise it returns
   * one item holding every resolved album, with the given category and sub type.
   */
  public final ContentItem buildAlbumItem(ResultItem result, int categoryType, int subType) {
    if (result.albumIds != null && !result.albumIds.isEmpty()) {
      List<Album> albums = this.convertAlbumIds(result.albumIds);
      if (!albums.isEmpty()) {
        return new ContentItem(categoryType, result.title, subType, null, albums, null, null, null);
      }
    }
    return null;
  }

  /**
   * Returns null when the id is not in source.subscriptions or its deal cannot be built. Neither
   * failure is logged or cached, so a repeat call scans the list again.
   */
  private Subscription convertSubscription(long id) {
    Subscription subscription = null;
    ApiSubscription apiSubscription = null;
    for (ApiSubscription sub : this.source.subscriptions) {
      if (sub.id == id) {
        apiSubscription = sub;
        break;
      }
    }
    if (apiSubscription != null) {
      // The cache is consulted only after the raw entry has been found in the source.
      subscription = this.subscriptions.get(id);
      if (subscription == null) {
        Deal deal = this.convertDeal(apiSubscription.dealId);
        if (deal != null) {
          subscription = new Subscription(apiSubscription, deal);
          this.subscriptions.put(subscription.id, subscription);
        }
      }
    }
    return subscription;
  }

  /**
   * Builds a Deal only when the raw deal exists, its currency is non-null, and its typeId matches
   * a subscription type with a non-null name. Otherwise it returns null without logging.
   */
  public final Deal convertDeal(long id) {
    Deal deal = null;
    ApiDeal apiDeal = null;
    for (ApiDeal dl : this.source.deals) {
      if (dl.id == id) {
        apiDeal = dl;
        break;
      }
    }
    if (apiDeal != null) {
      if (apiDeal.currency != null) {
        deal = this.deals.get(id);
        if (deal == null) {
          ApiSubscriptionType apiType = null;
          for (ApiSubscriptionType type : this.source.subscriptionTypes) {
            if (type.id == apiDeal.typeId) {
              apiType = type;
              break;
            }
          }
          if (apiType != null) {
            if (apiType.name != null) {
              deal = new Deal(apiDeal, apiType);
              this.deals.put(deal.id, deal);
            }
          }
        }
      }
    }
    return deal;
  }
  /**
   * Keeps the order of ids and skips any that fail. A duplicate id adds the same cached artist
   * twice.
   */
  public final List<Artist> convertArtistIds(List<Long> ids) {
    List<Artist> artists = new ArrayList<>();
    for (Long id : ids) {
      Artist artist = this.convertArtist(id);
      if (artist != null) {
        artists.add(artist);
      }
    }
    return artists;
  }

  /**
   * Same filtering as convertArtistIds, for albums.
   */
  public final List<Album> convertAlbumIds(List<Long> ids) {
    List<Album> albums = new ArrayList<>();
    for (Long id : ids) {
      Album album = this.convertAlbum(id);
      if (album != null) {
        albums.add(album);
      }
    }
    return albums;
  }

  /**
   * Same filtering as convertArtistIds, for playlists. Unnamed playlists count as failures.
   */
  public final List<Playlist> convertPlaylistIds(List<Long> ids) {
    List<Playlist> playlists = new ArrayList<>();
    for (Long id : ids) {
      Playlist playlist = this.convertPlaylist(id);
      if (playlist != null) {
        playlists.add(playlist);
      }
    }
    return playlists;
  }

  /**
   * Returns null when the id is absent from source.tracks or its album cannot be built. Artists
   * that cannot be found are logged and left out, but the track is still built with the rest.
   */
  public final Track convertTrack(long id) {
    ApiTrack track = null;
    for (ApiTrack trk : this.source.tracks) {
      if (trk.id == id) {
        track = trk;
        break;
      }
    }
    if (track != null) {
      Track newTrack = this.tracks.get(id);
      if (newTrack == null) {
        // Converting the album first also converts and caches that album's artist through
        // convertAlbum.
        Album album = this.convertAlbum(track.albumId);
        if (album != null) {
          List<Artist> artists = new ArrayList<>();
          if (track.artistIds != null) {
            for (Long artistId : track.artistIds) {
              Artist artist = this.convertArtist(artistId);
              if (artist != null) {
                artists.add(artist);
              } else {
                this.logger.log("GaanService",
                    "Failed to convert track " + id + "; artist " + artistId + " missing"
                );
              }
            }
          }
          newTrack = new Track(track, album, artists);
          // Each newly built track adds its genres to the shared album object, so album.genres
          // gathers the genres of that album's tracks converted by this converter.
          album.genres.addAll(newTrack.genres);
          // The cache key here is mediaId.id, but lookups use the requested id. Only when the
          // two match does a later call reuse this object.
          this.tracks.put(newTrack.mediaId.id, newTrack);
        } else {
          this.logger.log("GaanService",
              "Failed to convert track " + id + "; album " + track.albumId + " missing"
          );
        }
      }
      return newTrack;
    }
    return null;
  }

  /**
   * Unlike convertArtist, this scans the source list before checking the cache, so every call pays
   * for the linear scan. A raw album whose artist is missing is logged and returns null without
   * being cached.
   */
  public final Album convertAlbum(long id) {
    ApiAlbum album = null;
    for (ApiAlbum alb : this.source.albums) {
      if (alb.id == id) {
        album = alb;
        break;
      }
    }
    if (album != null) {
      Album newAlbum = this.albums.get(id);
      if (newAlbum == null) {
        Artist artist = this.convertArtist(album.artistId);
        if (artist != null) {
          newAlbum = new Album(album, artist);
          this.albums.put(newAlbum.id, newAlbum);
        } else {
          this.logger.log("GaanService",
              "Failed to convert album " + id + "; artist " + album.artistId + " missing"
          );
        }
      }
      return newAlbum;
    }
    return null;
  }

  /**
   * An id not found in source.playlists returns null without logging. A name that
   * TextUtils.isEmpty rejects (null or empty) also returns null and is never cached.
   */
  public final Playlist convertPlaylist(long id) {
    ApiPlaylist playlist = null;
    for (ApiPlaylist pl : this.source.playlists) {
      if (pl.id == id) {
        playlist = pl;
        break;
      }
    }
    if (playlist != null) {
      // Playlists without a name are skipped
      if (!TextUtils.isEmpty(playlist.name)) {
        Playlist pl = this.playlists.get(id);
        if (pl == null) {
          // The mapper's result is cached under pl.id as the mapper sets it, while the lookup
          // above uses the requested id.
          pl = PlaylistMapper.toPlaylist(playlist);
          this.playlists.put(pl.id, pl);
        }
        return pl;
      }

    }
    return null;
  }

  /**
   * Checks the cache first, so repeated ids skip the scan of source.artists. An unknown id is
   * logged on every call, because failures are not cached.
   */
  public final Artist convertArtist(long id) {
    Artist newArtist = this.artists.get(id);
    if (newArtist == null) {
      ApiArtist artist = null;
      for (ApiArtist art : this.source.artists) {
        if (art.id == id) {
          artist = art;
          break;
        }
      }
      if (artist != null) {
        newArtist = new Artist(artist);
        this.artists.put(newArtist.id, newArtist);
      } else {
        this.logger.log("GaanService", "Failed to convert artist " + id + "; missing");
      }
    }
    return newArtist;
  }

}
