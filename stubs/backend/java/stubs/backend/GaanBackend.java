/*
 * A stand-in for the app's REST backend (the paths of bd.com.gaan.shur.api.GaanService), run
 * in-process on this machine by the tests and by the start command. It answers from the catalogue
 * it ships (catalogue.json next to this class, and cover.png, the one cover of every album) and from its own in-memory state: favourites,
 * playlists, play counts, promotion codes and subscriptions. Billing answers unpaid.
 */
package stubs.backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaanBackend {

    public static final int DEFAULT_PORT = 8089;

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String TEXT_TYPE = "text/plain; charset=utf-8";
    private static final int SAMPLE_RATE = 8000;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** One answer: status, content type and body (null = no body), plus extra headers. */
    private record Reply(int code, String type, byte[] body, Map<String, String> headers) {
        Reply(int code, String type, byte[] body) {
            this(code, type, body, Map.of());
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;

    // The catalogue, by id, in file order. Tracks carry AlbumId and TrackNumber once loaded.
    private final Map<Long, Map<String, Object>> genres = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> artists = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> albums = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> tracks = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> types = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> deals = new LinkedHashMap<>();
    private final List<Map<String, Object>> home = new ArrayList<>();

    // State.
    private final Map<Long, Map<String, Object>> playlists = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> subscriptions = new LinkedHashMap<>();
    private final Set<Long> favArtists = new LinkedHashSet<>();
    private final Set<Long> favAlbums = new LinkedHashSet<>();
    private final Set<Long> favTracks = new LinkedHashSet<>();
    private final Map<Long, Long> plays = new HashMap<>();
    private final Map<String, Long> promotionCodes = new HashMap<>();
    private long nextId = 1001;

    private GaanBackend(int port) throws IOException {
        loadCatalogue();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gaan-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static GaanBackend start(int port) {
        try {
            GaanBackend backend = new GaanBackend(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** For tests: a code that /subscriptions/sign accepts, granting the given deal. */
    public synchronized void addPromotionCode(String code, long dealId) {
        if (!deals.containsKey(dealId)) throw new IllegalArgumentException("no deal " + dealId);
        promotionCodes.put(code, dealId);
    }

    /** For tests: a subscription the user already holds. */
    public synchronized void addSubscription(long dealId, Date activation, Date expiry) {
        if (!deals.containsKey(dealId)) throw new IllegalArgumentException("no deal " + dealId);
        newSubscription(dealId, activation, expiry, null);
    }

    public static void main(String[] args) {
        GaanBackend backend = start(DEFAULT_PORT);
        System.out.println("Gaan backend stand-in on http://127.0.0.1:" + backend.port() + "/");
    }

    // ── Catalogue ─────────────────────────────────────────────────────────────

    @SuppressWarnings("unchecked")
    private void loadCatalogue() throws IOException {
        Map<String, Object> c;
        try (InputStream in = GaanBackend.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IOException("catalogue.json missing");
            c = (Map<String, Object>) whole(JSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        index(c.get("genres"), genres, "Id");
        index(c.get("artists"), artists, "Id");
        index(c.get("albums"), albums, "Id");
        index(c.get("playlists"), playlists, "id");
        index(c.get("subscriptionTypes"), types, "id");
        index(c.get("deals"), deals, "id");
        home.addAll((List<Map<String, Object>>) c.get("home"));
        for (Map<String, Object> album : albums.values()) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) album.remove("tracks");
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> track = list.get(i);
                track.put("AlbumId", album.get("Id"));
                track.put("TrackNumber", String.valueOf(i + 1));
                tracks.put(num(track.get("Id")), track);
            }
            plays.put(num(album.get("Id")), num(album.getOrDefault("plays", 0L)));
        }
        for (Map<String, Object> p : playlists.values()) p.putIfAbsent("isOwned", false);
        favour(artists, favArtists);
        favour(albums, favAlbums);
        favour(tracks, favTracks);
    }

    @SuppressWarnings("unchecked")
    private static void index(Object list, Map<Long, Map<String, Object>> into, String idKey) {
        for (Map<String, Object> m : (List<Map<String, Object>>) list) into.put(num(m.get(idKey)), m);
    }

    private static void favour(Map<Long, Map<String, Object>> table, Set<Long> favs) {
        table.forEach((id, m) -> {
            if (Boolean.TRUE.equals(m.remove("isFavourite"))) favs.add(id);
        });
    }

    /** Moshi reads every number as a Double: whole ones become Long, so they are written as 7, not 7.0. */
    @SuppressWarnings("unchecked")
    private static Object whole(Object o) {
        if (o instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return d.longValue();
        if (o instanceof Map<?, ?> m) ((Map<String, Object>) m).replaceAll((k, v) -> whole(v));
        if (o instanceof List<?> l) ((List<Object>) l).replaceAll(GaanBackend::whole);
        return o;
    }

    private static long num(Object o) {
        return ((Number) o).longValue();
    }

    @SuppressWarnings("unchecked")
    private static List<Long> ids(Object o) {
        List<Long> out = new ArrayList<>();
        if (o != null) for (Object x : (List<Object>) o) out.add(num(x));
        return out;
    }

    /** An all-digits segment is an id, anything else a uid. */
    private static Long find(Map<Long, Map<String, Object>> table, String seg) {
        if (seg.matches("\\d{1,18}")) return table.containsKey(Long.parseLong(seg)) ? Long.parseLong(seg) : null;
        for (Map.Entry<Long, Map<String, Object>> e : table.entrySet()) {
            if (seg.equals(e.getValue().get("uid"))) return e.getKey();
        }
        return null;
    }

    // ── Objects as the app reads them ────────────────────────────────────────

    private Map<String, Object> artistJson(long id) {
        Map<String, Object> m = new LinkedHashMap<>(artists.get(id));
        m.put("isFavourite", favArtists.contains(id));
        return m;
    }

    private Map<String, Object> albumJson(long id) {
        Map<String, Object> a = albums.get(id), m = new LinkedHashMap<>();
        for (String k : List.of("Id", "uid", "ArtistId", "Title", "ReleaseYear")) m.put(k, a.get(k));
        m.put("ArtistName", artists.get(num(a.get("ArtistId"))).get("Name"));
        m.put("Type", a.getOrDefault("Type", 0L));
        m.put("CoverUrl", "http://127.0.0.1:" + port() + "/covers/" + a.get("uid") + ".png");
        m.put("isFavourite", favAlbums.contains(id));
        m.put("isExclusive", a.getOrDefault("isExclusive", false));
        return m;
    }

    private Map<String, Object> trackJson(long id) {
        Map<String, Object> t = tracks.get(id), m = new LinkedHashMap<>();
        List<String> singers = new ArrayList<>();
        for (long a : ids(t.get("artistIds"))) singers.add((String) artists.get(a).get("Name"));
        List<Long> genreIds = ids(t.get("genreIds"));
        for (String k : List.of("Id", "uid", "TrackNumber", "Title", "artistIds", "AlbumId", "genreIds", "Duration")) {
            m.put(k, t.get(k));
        }
        m.put("SingerName", String.join(", ", singers));
        m.put("Genre", genreIds.isEmpty() ? null : genres.get(genreIds.get(0)).get("Name"));
        m.put("streamUrl", "http://127.0.0.1:" + port() + "/stream/" + t.get("uid") + ".wav");
        m.put("isFavourite", favTracks.contains(id));
        m.put("isHLS", false);
        m.put("availableOffline", true);
        m.put("disallowPlayback", false);
        m.put("hasLyrics", t.get("lyrics") != null);
        return m;
    }

    /** The envelope: the result items and every object they refer to, with what those need. */
    private final class Envelope {
        final Map<String, Map<Long, Object>> objects = new LinkedHashMap<>();
        final List<Map<String, Object>> result;

        Envelope(List<Map<String, Object>> result) {
            this.result = result;
            for (String k : List.of("Artists", "Albums", "Tracks", "Genres", "Playlists", "Subscriptions",
                    "Deals", "SubscriptionTypes")) {
                objects.put(k, new LinkedHashMap<>());
            }
            for (Map<String, Object> item : result) {
                for (String key : item.keySet()) {
                    List<Long> refs = key.endsWith("Ids") ? ids(item.get(key))
                            : key.endsWith("Id") && !key.equals("contentTypeId") ? List.of(num(item.get(key)))
                            : List.of();
                    for (long id : refs) refer(key.replaceAll("Ids?$", ""), id);
                }
            }
        }

        /** Adds an object not yet in; true if it was added. */
        private boolean add(String kind, long id, Map<Long, ?> table, Supplier<Object> json) {
            if (!table.containsKey(id) || objects.get(kind).containsKey(id)) return false;
            objects.get(kind).put(id, json.get());
            return true;
        }

        void refer(String kind, long id) {
            switch (kind) {
                case "artist" -> add("Artists", id, artists, () -> artistJson(id));
                case "album" -> {
                    if (!add("Albums", id, albums, () -> albumJson(id))) return;
                    refer("artist", num(albums.get(id).get("ArtistId")));
                }
                case "track" -> {
                    if (!add("Tracks", id, tracks, () -> trackJson(id))) return;
                    refer("album", num(tracks.get(id).get("AlbumId")));
                    for (long a : ids(tracks.get(id).get("artistIds"))) refer("artist", a);
                    for (long g : ids(tracks.get(id).get("genreIds"))) refer("genre", g);
                }
                case "genre" -> add("Genres", id, genres, () -> genres.get(id));
                case "playlist" -> add("Playlists", id, playlists, () -> playlists.get(id));
                case "subscriptionType" -> add("SubscriptionTypes", id, types, () -> types.get(id));
                case "deal" -> {
                    if (!add("Deals", id, deals, () -> deals.get(id))) return;
                    refer("subscriptionType", num(deals.get(id).get("typeId")));
                }
                case "subscription" -> {
                    if (!add("Subscriptions", id, subscriptions, () -> subscriptions.get(id))) return;
                    refer("deal", num(subscriptions.get(id).get("dealId")));
                }
                default -> { }
            }
        }

        Reply reply(int code, String message) {
            Map<String, Object> gaanobjects = new LinkedHashMap<>(), body = new LinkedHashMap<>();
            objects.forEach((k, v) -> gaanobjects.put(k, new ArrayList<>(v.values())));
            body.put("gaanobjects", gaanobjects);
            body.put("result", result);
            if (message != null) body.put("Message", message);
            return json(code, body);
        }
    }

    private Reply envelope(List<Map<String, Object>> result) {
        return new Envelope(result).reply(200, null);
    }

    private static Map<String, Object> item(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static List<Map<String, Object>> items(String key, Iterable<Long> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Long id : ids) out.add(item(key, id));
        return out;
    }

    private static Map<String, Object> shelf(String key, Collection<Long> ids, String title) {
        Map<String, Object> m = item(key, new ArrayList<>(ids));
        m.put("contentTypeId", 0L);
        m.put("title", title);
        return m;
    }

    private static Reply json(int code, Object body) {
        return new Reply(code, JSON_TYPE, JSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int code, String body) {
        return new Reply(code, TEXT_TYPE, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return text(404, "not found");
    }

    // ── HTTP ──────────────────────────────────────────────────────────────────

    private void handle(HttpExchange ex) throws IOException {
        try {
            Reply reply;
            try {
                List<String> path = new ArrayList<>();
                for (String s : ex.getRequestURI().getRawPath().split("/")) {
                    if (!s.isEmpty()) path.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
                byte[] body = ex.getRequestBody().readAllBytes();
                synchronized (this) {
                    reply = route(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Range"), body);
                }
            } catch (RuntimeException e) {
                reply = text(400, "bad request: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            reply.headers().forEach(ex.getResponseHeaders()::set);
            boolean head = ex.getRequestMethod().equals("HEAD");
            if (reply.body() == null || head) {
                if (head && reply.body() != null) {
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body().length));
                }
                ex.sendResponseHeaders(reply.code(), -1);
            } else {
                ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body());
                }
            }
        } finally {
            ex.close();
        }
    }

    private static boolean is(List<String> path, String... pattern) {
        if (path.size() != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) return false;
        }
        return true;
    }

    private Reply route(String method, List<String> p, String range, byte[] body) {
        String last = p.isEmpty() ? "" : p.get(p.size() - 1);
        if (method.equals("GET") || method.equals("HEAD")) {
            if (is(p, "gaan", "home")) return envelope(home);
            if (is(p, "gaan", "popular")) return popular();
            if (is(p, "gaan", "new")) return newest();
            if (is(p, "search", "genre", "*")) return genreAlbums(last);
            if (is(p, "search", "*")) return search(last);
            if (is(p, "taldeza")) return library();
            if (is(p, "albums", "track", "*")) return albumOfTrack(last);
            if (is(p, "albums", "similar", "tracks", "*")) return similar(last);
            if (is(p, "albums", "*")) return album(find(albums, last));
            if (is(p, "artists")) return envelope(items("artistId", artists.keySet()));
            if (is(p, "artists", "*")) return artistAlbums(last);
            if (is(p, "genres", "list")) return envelope(items("genreId", genres.keySet()));
            if (is(p, "playlists", "*")) return playlist(last);
            if (is(p, "tracks", "lyrics", "*")) return lyrics(last);
            if (is(p, "covers", "*") && find(albums, last.replaceAll("\\.png$", "")) != null) return cover();
            if (is(p, "stream", "*") && last.endsWith(".wav")) return stream(last.replaceAll("\\.wav$", ""), range);
            if (is(p, "subscriptions", "my")) return envelope(items("subscriptionId", subscriptions.keySet()));
            if (is(p, "subscriptions", "deals")) return envelope(items("dealId", deals.keySet()));
            if (is(p, "subscriptions", "robicallback") || is(p, "paymentgateway", "robi")) return text(402, "unpaid");
        } else if (method.equals("POST")) {
            if (is(p, "albums", "*", "*")) return favourite(p.get(1), last, albums, favAlbums);
            if (is(p, "artists", "*", "*")) return favourite(p.get(1), last, artists, favArtists);
            if (is(p, "tracks", "*", "*")) return favourite(p.get(1), last, tracks, favTracks);
            if (is(p, "playlists", "add")) return createPlaylist(parse(body));
            if (is(p, "playlists", "edit")) return editPlaylist(parse(body));
            if (is(p, "playlists", "delete", "*")) return deletePlaylist(last);
            if (is(p, "playlists", "*", "add", "*")) return addToPlaylist(p.get(1), last);
            if (is(p, "subscriptions", "sign")) return sign(parse(body));
        }
        return notFound();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parse(byte[] body) {
        try {
            return (Map<String, Object>) whole(JSON.fromJson(new String(body, StandardCharsets.UTF_8)));
        } catch (IOException | ClassCastException e) {
            throw new IllegalArgumentException("body is not a JSON object", e);
        }
    }

    // ── Browsing ──────────────────────────────────────────────────────────────

    private Reply popular() {
        List<Long> order = new ArrayList<>(albums.keySet());
        order.sort(Comparator.comparing((Long id) -> -plays.get(id)).thenComparing(id -> id));
        return envelope(items("albumId", order));
    }

    private Reply newest() {
        List<Long> order = new ArrayList<>(albums.keySet());
        order.sort(Comparator.comparing((Long id) -> (String) albums.get(id).get("ReleaseYear"))
                .thenComparing(id -> id).reversed());
        return envelope(items("albumId", order));
    }

    private static boolean contains(Object haystack, String needle) {
        return haystack != null && haystack.toString().toLowerCase(Locale.ROOT).contains(needle);
    }

    private Reply search(String query) {
        String q = query.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> result = new ArrayList<>();
        tracks.forEach((id, t) -> { if (contains(t.get("Title"), q)) result.add(item("trackId", id)); });
        albums.forEach((id, a) -> { if (contains(a.get("Title"), q)) result.add(item("albumId", id)); });
        artists.forEach((id, a) -> { if (contains(a.get("Name"), q)) result.add(item("artistId", id)); });
        return envelope(result);
    }

    private Reply genreAlbums(String name) {
        Set<Long> found = new LinkedHashSet<>();
        for (Map<String, Object> t : tracks.values()) {
            for (long g : ids(t.get("genreIds"))) {
                if (((String) genres.get(g).get("Name")).equalsIgnoreCase(name)) found.add(num(t.get("AlbumId")));
            }
        }
        return envelope(items("albumId", found));
    }

    private Reply library() {
        List<Long> own = new ArrayList<>();
        playlists.forEach((id, pl) -> { if (Boolean.TRUE.equals(pl.get("isOwned"))) own.add(id); });
        return envelope(List.of(
                shelf("artistIds", favArtists, "Favourite artists"),
                shelf("albumIds", favAlbums, "Favourite albums"),
                shelf("trackIds", favTracks, "Favourite tracks"),
                shelf("playlistIds", own, "My playlists")));
    }

    private Reply album(Long albumId) {
        if (albumId == null) return notFound();
        List<Long> out = new ArrayList<>();
        tracks.forEach((id, t) -> { if (num(t.get("AlbumId")) == albumId) out.add(id); });
        return envelope(items("trackId", out));
    }

    private Reply albumOfTrack(String seg) {
        Long track = find(tracks, seg);
        return track == null ? notFound() : album(num(tracks.get(track).get("AlbumId")));
    }

    private Reply similar(String seg) {
        Long track = find(tracks, seg);
        if (track == null) return notFound();
        List<Long> genresOf = ids(tracks.get(track).get("genreIds")), out = new ArrayList<>();
        tracks.forEach((id, t) -> {
            if (!id.equals(track) && ids(t.get("genreIds")).stream().anyMatch(genresOf::contains)) out.add(id);
        });
        return envelope(items("trackId", out));
    }

    /** The artist's own albums, then the albums it sings on. */
    private Reply artistAlbums(String seg) {
        Long artist = find(artists, seg);
        if (artist == null) return notFound();
        Set<Long> out = new LinkedHashSet<>();
        albums.forEach((id, a) -> { if (num(a.get("ArtistId")) == artist) out.add(id); });
        tracks.values().forEach(t -> { if (ids(t.get("artistIds")).contains(artist)) out.add(num(t.get("AlbumId"))); });
        return envelope(items("albumId", out));
    }

    private Reply favourite(String action, String seg, Map<Long, Map<String, Object>> table, Set<Long> favs) {
        Long id = find(table, seg);
        if (id == null || !Set.of("fav", "unfav").contains(action)) return notFound();
        if (action.equals("fav")) favs.add(id); else favs.remove(id);
        return new Reply(200, TEXT_TYPE, null);
    }

    private static Reply cover() {
        try (InputStream in = GaanBackend.class.getResourceAsStream("cover.png")) {
            return new Reply(200, "image/png", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Reply lyrics(String seg) {
        Long id = find(tracks, seg);
        Object lrc = id == null ? null : tracks.get(id).get("lyrics");
        return lrc == null ? notFound() : text(200, (String) lrc);
    }

    // ── Playlists ─────────────────────────────────────────────────────────────

    private Reply playlist(String seg) {
        Long id = find(playlists, seg);
        if (id == null) return notFound();
        List<Map<String, Object>> result = new ArrayList<>();
        result.add(item("playlistId", id));
        result.addAll(items("trackId", ids(playlists.get(id).get("tracks"))));
        return envelope(result);
    }

    /** The track ids of a request, known ones only, each once. */
    private List<Long> trackList(Object given) {
        Set<Long> out = new LinkedHashSet<>();
        for (long id : ids(given)) {
            if (!tracks.containsKey(id)) throw new IllegalArgumentException("no track " + id);
            out.add(id);
        }
        return new ArrayList<>(out);
    }

    private Reply createPlaylist(Map<String, Object> body) {
        Object name = body.get("name");
        if (!(name instanceof String s) || s.isBlank()) return text(400, "a playlist needs a name");
        long id = nextId++;
        Map<String, Object> pl = new LinkedHashMap<>();
        pl.put("id", id);
        pl.put("uid", "pl-" + UUID.randomUUID().toString().substring(0, 8));
        pl.put("name", name);
        pl.put("ownerName", "You");
        pl.put("isPublic", Boolean.TRUE.equals(body.get("isPublic")));
        pl.put("isOwned", true);
        pl.put("tracks", trackList(body.get("tracks")));
        playlists.put(id, pl);
        return json(200, pl);
    }

    /** The owned playlist a request names (an id or a uid), or null. */
    private Map<String, Object> owned(Object ref) {
        Long id = ref == null ? null : find(playlists, ref.toString());
        return id != null && Boolean.TRUE.equals(playlists.get(id).get("isOwned")) ? playlists.get(id) : null;
    }

    private Reply editPlaylist(Map<String, Object> body) {
        Map<String, Object> pl = owned(body.get("id"));
        if (pl == null) return notFound();
        if (body.get("name") instanceof String s && !s.isBlank()) pl.put("name", s);
        if (body.containsKey("isPublic")) pl.put("isPublic", Boolean.TRUE.equals(body.get("isPublic")));
        if (body.get("tracks") != null) pl.put("tracks", trackList(body.get("tracks")));
        return json(200, pl);
    }

    private Reply deletePlaylist(String seg) {
        Map<String, Object> pl = owned(seg);
        if (pl == null) return notFound();
        playlists.remove(num(pl.get("id")));
        return new Reply(200, TEXT_TYPE, null);
    }

    private Reply addToPlaylist(String seg, String trackSeg) {
        Map<String, Object> pl = owned(seg);
        Long track = find(tracks, trackSeg);
        if (pl == null || track == null) return notFound();
        List<Long> list = ids(pl.get("tracks"));
        if (!list.contains(track)) list.add(track);
        pl.put("tracks", list);
        return json(200, pl);
    }

    // ── Streams ───────────────────────────────────────────────────────────────

    /** A sine of the track's length whose pitch follows the track id, as 8 kHz mono 16-bit PCM WAV. */
    private static byte[] wav(long trackId, long millis) {
        int samples = (int) (SAMPLE_RATE * Math.min(millis, 600_000) / 1000);
        double hz = 220 * Math.pow(2, (trackId % 24) / 12.0);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1, Math.min(i, samples - i) / (SAMPLE_RATE * 0.02));
            b.putShort((short) (8000 * fade * Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE)));
        }
        return b.array();
    }

    private Reply stream(String uid, String range) {
        Long id = find(tracks, uid);
        if (id == null) return notFound();
        byte[] all = wav(id, num(tracks.get(id).get("Duration")));
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            plays.merge(num(tracks.get(id).get("AlbumId")), 1L, Long::sum);
            return new Reply(200, "audio/wav", all, Map.of("Accept-Ranges", "bytes"));
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(m.group(2)), all.length - 1);
        if (from > to) return new Reply(416, "audio/wav", null, Map.of("Content-Range", "bytes */" + all.length));
        if (from == 0) plays.merge(num(tracks.get(id).get("AlbumId")), 1L, Long::sum);
        byte[] part = Arrays.copyOfRange(all, from, to + 1);
        return new Reply(206, "audio/wav", part,
                Map.of("Accept-Ranges", "bytes", "Content-Range", "bytes " + from + "-" + to + "/" + all.length));
    }

    // ── Subscriptions ─────────────────────────────────────────────────────────

    private static String rfc3339(Date date) {
        return DateTimeFormatter.ISO_INSTANT.format(date.toInstant().truncatedTo(ChronoUnit.SECONDS));
    }

    private void newSubscription(long dealId, Date activation, Date expiry, String promotionCode) {
        long id = nextId++;
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", id);
        s.put("uid", "su-" + UUID.randomUUID().toString().substring(0, 8));
        s.put("dealId", dealId);
        s.put("activationDate", rfc3339(activation));
        s.put("expiryDate", rfc3339(expiry));
        if (promotionCode != null) s.put("promotionCode", promotionCode);
        subscriptions.put(id, s);
    }

    /** The end of a deal's term ("7 days", "1 month", "3 months", "1 year") from a start. */
    private static Date after(ZonedDateTime start, String duration) {
        String[] parts = duration.trim().split("\\s+");
        long n = Long.parseLong(parts[0]);
        ChronoUnit unit = parts[1].startsWith("day") ? ChronoUnit.DAYS
                : parts[1].startsWith("week") ? ChronoUnit.WEEKS
                : parts[1].startsWith("month") ? ChronoUnit.MONTHS : ChronoUnit.YEARS;
        return Date.from(start.plus(n, unit).toInstant());
    }

    private Reply sign(Map<String, Object> body) {
        String code = body.get("promotionCode") instanceof String c ? c.trim() : null;
        Long dealId = code == null ? null : promotionCodes.get(code);
        if (dealId == null) {
            return new Envelope(List.of()).reply(402, "Payment required: no payment was made for this subscription");
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        Date expiry = after(now, (String) deals.get(dealId).get("duration"));
        newSubscription(dealId, Date.from(now.toInstant()), expiry, code);
        return envelope(items("subscriptionId", subscriptions.keySet()));
    }
}
