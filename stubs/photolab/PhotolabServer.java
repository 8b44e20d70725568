// Stand-in for the photolab REST + GraphQL server and its upload host, which cannot be had here.
// One in-memory server on 127.0.0.1 serves three "hosts" on one port:
//   <url>             photolab: app/identity/..., app/webapi/..., app/api/..., services/... (REST + GraphQL)
//   <url>upload/api/  upload host: file, file/{id}/chunk, file/{id}/checker, batch
//   <url>pix/         picture host: Thumbnail.ashx?g=<base64 size><iCode>;  <url>files/<imageID> serves downloads
// Every answer is computed from what clients sent before; nothing is canned.
package photolab;

import androidx.exifinterface.media.ExifInterface;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public final class PhotolabServer {
    private static final String COOKIE = "PixAuthNew";
    private static final String GOOGLE = "https://plus.google.com/", FACEBOOK = "https://www.facebook.com/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter EXIF_DATE = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss");

    // ---- state, all guarded by "this" ----
    private static final class Account {
        String id, email, password, firstName, lastName;
        final Set<String> openIds = new HashSet<>();
        String fullName() { return (firstName + " " + lastName).trim(); }
    }
    private static final class Album {
        String id, owner, name, description; Instant created; boolean mobile; long seq;
        final List<AlbumImage> images = new ArrayList<>();
    }
    private static final class Picture { String id, iCode; byte[] bytes; int width, height; Map<String, Object> exif; }
    private static final class AlbumImage {
        String id, albumId, imageId, imageName, displayName, description, foreignImageId;
        Instant uploaded, edited; long seq;
    }
    private static final class Upload {
        String id, owner, name; int size = -1;
        final TreeMap<Integer, String> chunkIds = new TreeMap<>();
        final Map<Integer, byte[]> chunks = new HashMap<>();
    }
    private static final class Batch {
        String id, owner, fileId, name, albumId, foreignImageId, imageId, status = "Processing", description = "";
        byte[] bytes; Instant started;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();          // token -> account id
    private final Map<String, Album> albums = new LinkedHashMap<>();
    private final Map<String, Picture> pictures = new HashMap<>();          // imageID -> bytes
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Batch> batches = new HashMap<>();
    private final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    private long seq;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private PhotolabServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "photolab-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static PhotolabServer start() {
        try {
            PhotolabServer s = new PhotolabServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the photolab stand-in", e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    // ---- HTTP plumbing ----
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static final class Req {
        HttpExchange x; String method, path; Map<String, String> query = new HashMap<>(); byte[] body;
        String[] g; // groups of the last matched route
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
            throw new Fail(400, "JSON object body expected");
        }
        boolean is(String m, String regex) {
            if (!method.equals(m)) return false;
            Matcher mt = Pattern.compile(regex).matcher(path);
            if (!mt.matches()) return false;
            g = new String[mt.groupCount() + 1];
            for (int i = 0; i <= mt.groupCount(); i++) g[i] = mt.group(i);
            return true;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            Req r = new Req();
            r.x = x;
            r.method = x.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = URLDecoder.decode(x.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8).replaceFirst("^/+", "");
            String raw = x.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
                r.query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            r.body = x.getRequestBody().readAllBytes();
            try {
                synchronized (this) { route(r); }
            } catch (Fail f) {
                send(x, f.code, "application/json; charset=utf-8", gson.toJson(Map.of("message", f.getMessage())).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    private void json(Req r, Object o) throws IOException {
        send(r.x, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void empty(Req r) throws IOException { send(r.x, 200, null, new byte[0]); }

    private void route(Req r) throws IOException {
        final String v = "services/galleries/api/v\\d+/";
        // -- photolab: identity (no session needed) --
        if (r.is("POST", "app/identity/api/login")) login(r);
        else if (r.is("GET", "app/identity/(google|facebook|twitter)/mobilecallback")) socialCallback(r, r.g[1]);
        else if (r.is("POST", "app/identity/api/join")) join(r);
        else if (r.is("POST", "app/identity/api/register")) register(r);
        else if (r.is("POST", "app/identity/api/restore")) json(r, Map.of("success", findByEmail(str(r.json(), "email")) != null));
        // -- picture host and downloads (public) --
        else if (r.is("GET", "pix/Thumbnail\\.ashx")) picture(r, thumbnailTarget(r.query.getOrDefault("g", "")));
        else if (r.is("GET", "files/([^/]+)")) picture(r, pictures.get(r.g[1]));
        // -- photolab, signed in --
        else if (r.is("GET", "app/webapi/getloginurl")) getLoginUrl(r);
        else if (r.is("POST", "app/api/pixgalleryorderproduct")) order(r);
        else if (r.is("GET", "services/accounts/api/account/me")) json(r, Map.of("email", me(r).email));
        else if (r.is("POST", v + "albums")) createAlbum(r);
        else if (r.is("PATCH", v + "albums/([^/]+)")) renameAlbum(r, r.g[1]);
        else if (r.is("DELETE", v + "albums/([^/]+)")) deleteAlbum(r, r.g[1]);
        else if (r.is("PATCH", v + "albums/([^/]+)/images/([^/]+)")) renameImage(r, r.g[1], r.g[2]);
        else if (r.is("POST", v + "tasks/(movetask|copytask|deletetask)")) task(r, r.g[1]);
        else if (r.is("POST", "services/galleries/graphql")) graphql(r);
        // -- upload host, signed in --
        else if (r.is("POST", "upload/api/file")) createUpload(r);
        else if (r.is("POST", "upload/api/file/([^/]+)/chunk")) chunk(r, upload(r, r.g[1]));
        else if (r.is("POST", "upload/api/file/([^/]+)/checker")) checker(r, upload(r, r.g[1]));
        else if (r.is("PUT", "upload/api/file/([^/]+)")) finishUpload(r, upload(r, r.g[1]));
        else if (r.is("DELETE", "upload/api/file/([^/]+)")) { me(r); uploads.remove(r.g[1]); empty(r); }
        else if (r.is("GET", "upload/api/batch")) batchStatus(r);
        else throw new Fail(404, "no route for " + r.method + " /" + r.path);
    }

    // ---- small helpers ----
    private String newId() { return UUID.randomUUID().toString(); }

    /** An ordered map from key, value pairs (values may be null). */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String iso(Instant t) { return t == null ? null : ISO.format(t.atOffset(ZoneOffset.UTC)); }

    /** The member named one of {@code names}, spelt camelCase or PascalCase (both are accepted); null if none. */
    private static JsonElement member(JsonObject o, String... names) {
        for (String n : names) for (String k : new String[]{n, Character.toUpperCase(n.charAt(0)) + n.substring(1)})
            if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k);
        return null;
    }

    private static String str(JsonObject o, String... names) {
        JsonElement e = member(o, names);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<String> strList(JsonObject o, String... names) {
        List<String> out = new ArrayList<>();
        JsonElement e = member(o, names);
        if (e != null && e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) out.add(i.getAsString());
        return out;
    }

    private Account findByEmail(String email) {
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    /** The signed-in account: the session token is the text between "PixAuthNew=" and the next ';' of the Cookie header. */
    private Account me(Req r) {
        Account a = accountForToken(sessionToken(r));
        if (a == null) throw new Fail(401, "not signed in");
        return a;
    }

    private static String sessionToken(Req r) {
        for (String c : r.x.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            int i = c.indexOf(COOKIE + "=");
            if (i < 0) continue;
            int end = c.indexOf(';', i);
            return c.substring(i + COOKIE.length() + 1, end < 0 ? c.length() : end).trim();
        }
        return "";
    }

    private Account accountForToken(String token) {
        String id = sessions.get(token);
        return id == null ? null : accounts.get(id);
    }

    private void signIn(Req r, Account a) {
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
        sessions.put(token, a.id);
        r.x.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; path=/; HttpOnly");
    }

    private static boolean validEmail(String e) { return e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    private static String stripOpenId(String openId) {
        for (String p : new String[]{GOOGLE, FACEBOOK}) if (openId.startsWith(p)) return openId.substring(p.length());
        return openId;
    }

    private static String hash(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)), 0, 10);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- identity ----
    private void login(Req r) throws IOException {
        JsonObject b = r.json();
        Account a = findByEmail(str(b, "email"));
        boolean ok = a != null && !a.password.isEmpty() && a.password.equals(str(b, "password"));
        if (ok) signIn(r, a);
        json(r, map("success", ok, "fullUserName", ok ? a.fullName() : null, "userId", ok ? a.id : null));
    }

    /** Sign-in SDK stand-ins hand out tokens "<email>|<Full Name>"; the provider's id is derived from provider + email. */
    private void socialCallback(Req r, String provider) throws IOException {
        String token = r.query.getOrDefault(provider.equals("twitter") ? "oauth_token" : "accessToken", "");
        if (token.isEmpty()) { json(r, map("success", false, "cancelled", true)); return; }
        int bar = token.indexOf('|');
        String email = (bar < 0 ? token : token.substring(0, bar)).trim();
        String name = bar < 0 ? r.query.getOrDefault("screen_name", "") : token.substring(bar + 1).trim();
        String openId = hash(provider + ":" + email.toLowerCase(Locale.ROOT));
        Account a = null;
        for (Account c : accounts.values()) if (c.openIds.contains(openId)) a = c;
        Map<String, Object> out = map("success", true, "isNewAccount", a == null, "cancelled", false, "openId", openId);
        if (a != null) {   // known: signed in
            out.putAll(map("accountID", a.id, "authCookieName", COOKIE, "fullUserName", a.fullName(),
                    "firstName", a.firstName, "lastName", a.lastName, "email", a.email));
            signIn(r, a);
        } else {           // new: the app goes on to sign-up, prefilled with the identity
            int sp = name.indexOf(' ');
            out.putAll(map("fullUserName", name, "firstName", sp < 0 ? name : name.substring(0, sp),
                    "lastName", sp < 0 ? "" : name.substring(sp + 1), "email", email));
        }
        json(r, out);
    }

    private static Map<String, Object> signUpResult(boolean ok, String code, String message) {
        return map("success", ok, "errorCode", code, "errorMessage", message, "error", message);
    }

    private Account newAccount(JsonObject b) {
        Account a = new Account();
        a.id = newId();
        a.email = str(b, "email").trim();
        a.password = str(b, "password");
        a.firstName = str(b, "firstName");
        a.lastName = str(b, "lastName");
        accounts.put(a.id, a);
        return a;
    }

    private void register(Req r) throws IOException {
        JsonObject b = r.json();
        String email = str(b, "email").trim();
        if (!validEmail(email)) json(r, signUpResult(false, "email", "The email address is not valid"));
        else if (findByEmail(email) != null) json(r, signUpResult(false, "email", "This email address is already registered"));
        else if (str(b, "password").isEmpty()) json(r, signUpResult(false, "enterpassword", "Please enter a password"));
        else {
            Account a = newAccount(b);
            if (!str(b, "openId").isEmpty()) a.openIds.add(stripOpenId(str(b, "openId")));
            json(r, signUpResult(true, null, null));
        }
    }

    /** Sign-up through a social network: creates the account, or links an existing one whose password matches. Signs in. */
    private void join(Req r) throws IOException {
        JsonObject b = r.json();
        String email = str(b, "email").trim(), password = str(b, "password");
        Account a = findByEmail(email);
        if (password.isEmpty()) { json(r, signUpResult(false, "enterpassword", "Please enter your password")); return; }
        if (!validEmail(email)) { json(r, signUpResult(false, "email", "The email address is not valid")); return; }
        if (a != null && !a.password.equals(password)) {
            json(r, signUpResult(false, "email", "This email address is already registered with another password"));
            return;
        }
        if (a == null) a = newAccount(b);
        if (!str(b, "openId").isEmpty()) a.openIds.add(stripOpenId(str(b, "openId")));
        signIn(r, a);
        json(r, signUpResult(true, null, null));
    }

    private void getLoginUrl(Req r) throws IOException {
        me(r);
        String redirect = r.query.getOrDefault("redirectUrl", "");
        json(r, Map.of("LoginUrl", url() + "app/identity/loginredirect?token=" + sessionToken(r)
                + "&redirectUrl=" + URLEncoder.encode(redirect, StandardCharsets.UTF_8)));
    }

    private void order(Req r) throws IOException {
        Account me = me(r);
        JsonObject b = r.json();
        Album al = album(me, str(b, "albumID"), 400);
        List<String> include = strList(b, "includeImages"), exclude = strList(b, "excludeImages");
        List<String> chosen = new ArrayList<>();
        for (AlbumImage i : al.images) if (include.contains(i.id) && !exclude.contains(i.id)) chosen.add(i.id);
        if (chosen.isEmpty()) throw new Fail(400, "none of the images is in the album");
        int productType = str(b, "productType").isEmpty() ? 23 : (int) Double.parseDouble(str(b, "productType"));
        String id = String.valueOf(100001 + products.size());
        Map<String, Object> p = map("albumId", al.id, "albumImageID", chosen.get(0), "productID", id,
                "productType", productType, "readableID", "PX-" + id);
        Map<String, Object> kept = new LinkedHashMap<>(p);   // remembered, besides what is answered
        kept.putAll(map("owner", me.id, "images", chosen, "finish", str(b, "finish")));
        products.put(id, kept);
        json(r, p);
    }

    // ---- albums and images ----
    private Album album(Account me, String id, int codeIfMissing) {
        Album a = albums.get(id);
        if (a == null || !a.owner.equals(me.id)) throw new Fail(codeIfMissing, "unknown album " + id);
        return a;
    }

    private long albumSize(Album a) {
        long n = 0;
        for (AlbumImage i : a.images) n += pictures.get(i.imageId).bytes.length;
        return n;
    }

    private static Comparator<AlbumImage> imageOrder(String sortBy) {
        Comparator<AlbumImage> c = Comparator.<AlbumImage, Instant>comparing(i -> i.uploaded).thenComparingLong(i -> i.seq);
        return sortBy != null && sortBy.endsWith("Asc") ? c : c.reversed();
    }

    private String thumbnailUrl(String iCode, int size) {
        byte[] g = {0, 0, 0, (byte) size, (byte) (size >> 8), (byte) size, (byte) (size >> 8)};
        return url() + "pix/Thumbnail.ashx?g=" + Base64.getEncoder().encodeToString(g).replace("+", "_") + iCode;
    }

    private Map<String, Object> albumMap(Album a) {
        List<String> thumbs = a.images.stream().sorted(imageOrder("PhotoDateDesc")).limit(3)
                .map(i -> thumbnailUrl(pictures.get(i.imageId).iCode, 200)).toList();
        return map("__typename", "Album", "albumID", a.id, "albumName", a.name, "description", a.description,
                "createdDate", iso(a.created), "albumSize", albumSize(a), "sortMode", 0, "isMobile", a.mobile,
                "imageCount", a.images.size(), "thumbnails", thumbs);
    }

    private Map<String, Object> imageMap(AlbumImage i) {
        Picture p = pictures.get(i.imageId);
        return map("__typename", "AlbumImage", "albumImageID", i.id, "albumID", i.albumId, "imageID", i.imageId,
                "foreignImageID", i.foreignImageId, "imageName", i.imageName, "displayName", i.displayName,
                "description", i.description, "editDate", iso(i.edited), "uploadDate", iso(i.uploaded),
                "downloadUrl", url() + "files/" + i.imageId, "deleted", false, "iCode", p.iCode,
                "width", p.width, "height", p.height, "exif", p.exif);
    }

    private void createAlbum(Req r) throws IOException {
        Account me = me(r);
        JsonObject b = r.json();
        Album a = new Album();
        a.id = newId();
        a.owner = me.id;
        a.name = str(b, "albumName");
        a.description = str(b, "description");
        a.mobile = str(b, "isMobile").equalsIgnoreCase("true");
        a.created = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        a.seq = ++seq;
        albums.put(a.id, a);
        json(r, albumMap(a));
    }

    private void renameAlbum(Req r, String id) throws IOException {
        Album a = album(me(r), id, 404);
        String name = str(r.json(), "albumName");
        if (!name.isEmpty()) a.name = name;
        json(r, albumMap(a));
    }

    private void deleteAlbum(Req r, String id) throws IOException {
        Album a = album(me(r), id, 404);
        albums.remove(id);
        dropUnusedPictures(a.images);
        empty(r);
    }

    private void dropUnusedPictures(Collection<AlbumImage> removed) {
        for (AlbumImage gone : removed) {
            boolean used = albums.values().stream().anyMatch(al -> al.images.stream().anyMatch(i -> i.imageId.equals(gone.imageId)));
            if (!used) pictures.remove(gone.imageId);
        }
    }

    private void renameImage(Req r, String albumId, String albumImageId) throws IOException {
        Album a = album(me(r), albumId, 404);
        AlbumImage img = a.images.stream().filter(i -> i.id.equals(albumImageId)).findFirst()
                .orElseThrow(() -> new Fail(404, "unknown image " + albumImageId));
        JsonObject b = r.json();
        if (b.has("displayName") || b.has("DisplayName")) img.displayName = str(b, "displayName");
        img.edited = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        json(r, imageMap(img));
    }

    private void task(Req r, String kind) throws IOException {
        Account me = me(r);
        JsonObject b = r.json();
        List<String> ids = strList(b, "includeImages");
        Album from = album(me, kind.equals("deletetask") ? str(b, "albumID") : str(b, "sourceAlbumID"), 400);
        List<AlbumImage> chosen = from.images.stream().filter(i -> ids.contains(i.id)).toList();
        if (kind.equals("deletetask")) {
            from.images.removeAll(chosen);
            dropUnusedPictures(chosen);
        } else {
            Album to = album(me, str(b, "destinationAlbumID"), 400);
            if (kind.equals("movetask") && to != from) {
                from.images.removeAll(chosen);
                for (AlbumImage i : chosen) { i.albumId = to.id; to.images.add(i); }
            } else if (kind.equals("copytask")) {
                for (AlbumImage i : chosen) {
                    AlbumImage c = new AlbumImage();
                    c.id = newId(); c.albumId = to.id; c.imageId = i.imageId; c.imageName = i.imageName;
                    c.displayName = i.displayName; c.description = i.description; c.foreignImageId = i.foreignImageId;
                    c.uploaded = i.uploaded; c.edited = i.edited; c.seq = ++seq;
                    to.images.add(c);
                }
            }
        }
        empty(r);
    }

    // ---- pictures ----
    private Picture thumbnailTarget(String g) {
        Picture best = null;
        for (Picture p : pictures.values()) if (g.trim().endsWith(p.iCode)) best = p;
        return best;
    }

    private void picture(Req r, Picture p) throws IOException {
        if (p == null) throw new Fail(404, "no such picture");
        send(r.x, 200, mimeType(p.bytes), p.bytes);
    }

    private static String mimeType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** {width, height} from a PNG IHDR or a JPEG SOFn segment; {0, 0} otherwise. */
    private static int[] dimensions(byte[] b) {
        String type = mimeType(b);
        if (type.equals("image/png") && b.length >= 24) return new int[]{be(b, 16, 4), be(b, 20, 4)};
        if (type.equals("image/jpeg")) {
            int i = 2;
            while (i + 9 < b.length && (b[i] & 0xff) == 0xFF) {
                int marker = b[i + 1] & 0xff, len = be(b, i + 2, 2);
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC)
                    return new int[]{be(b, i + 7, 2), be(b, i + 5, 2)};
                i += 2 + len;
            }
        }
        return new int[]{0, 0};
    }

    /** The EXIF fields that the image queries select, as the real server reads them from the file; null if it has none. */
    private static Map<String, Object> exif(byte[] b) {
        ExifInterface e;
        try {
            e = new ExifInterface(new ByteArrayInputStream(b));
        } catch (IOException | RuntimeException x) {
            return null;
        }
        double[] latLong = e.getLatLong();
        String taken = e.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL), fNumber = e.getAttribute(ExifInterface.TAG_F_NUMBER);
        try {
            taken = taken == null ? null : ISO.format(EXIF_DATE.parse(taken));
        } catch (DateTimeException x) {
            taken = null;
        }
        Map<String, Object> m = map("__typename", "Exif",
                "latitude", latLong == null ? null : String.valueOf(latLong[0]),
                "longitude", latLong == null ? null : String.valueOf(latLong[1]),
                "aperture", fNumber == null ? null : "f/" + fNumber, "dateTimeOriginal", taken,
                "model", e.getAttribute(ExifInterface.TAG_MODEL));
        return m.values().stream().filter(Objects::nonNull).count() > 1 ? m : null;
    }

    private static int be(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[at + i] & 0xff);
        return v;
    }

    // ---- upload host ----
    private Upload upload(Req r, String id) {
        Account me = me(r);
        Upload u = uploads.get(id);
        if (u == null || !u.owner.equals(me.id)) throw new Fail(404, "unknown file " + id);
        return u;
    }

    private Map<String, Object> fileMap(Upload u, Batch b, String albumName, String authToken) {
        return map("Items", new ArrayList<>(u.chunkIds.values()), "Name", u.name, "BatchID", b == null ? null : b.id,
                "ForeignImageId", b == null ? null : b.foreignImageId, "ID", u.id, "AlbumID", b == null ? null : b.albumId,
                "IsPng", u.name.toLowerCase(Locale.ROOT).endsWith(".png"), "AuthToken", authToken, "AlbumName", albumName);
    }

    private void createUpload(Req r) throws IOException {
        Upload u = new Upload();
        u.owner = me(r).id;
        u.id = newId();
        u.name = str(r.json(), "name");
        uploads.put(u.id, u);
        json(r, fileMap(u, null, null, null));
    }

    private void chunk(Req r, Upload u) throws IOException {
        int size, index;
        try {
            size = Integer.parseInt(r.x.getRequestHeaders().getFirst("size").trim());
            index = Integer.parseInt(r.x.getRequestHeaders().getFirst("index").trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "headers 'size' and 'index' are required");
        }
        if (size <= 0 || index < 0 || index >= size) throw new Fail(400, "bad chunk index " + index + " of " + size);
        byte[] data = multipartPart(r, "data");
        u.size = size;
        String id = newId();
        u.chunkIds.put(index, id);
        u.chunks.put(index, data);
        json(r, Map.of("ID", id));
    }

    /** The bytes of the form-data part named {@code name}; binary-safe. */
    private static byte[] multipartPart(Req r, String name) {
        String type = String.valueOf(r.x.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/") || !m.find()) throw new Fail(400, "multipart/form-data expected");
        byte[] body = r.body, delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            if (head.matches("(?is).*content-disposition:[^\r\n]*name=\"?" + Pattern.quote(name) + "[\";\r\n].*"))
                return Arrays.copyOfRange(body, headEnd + 4, next);
            pos = next + 2;
        }
        throw new Fail(400, "no form-data part named '" + name + "'");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private boolean complete(Upload u) {
        return u.size > 0 && u.chunkIds.size() == u.size && u.chunkIds.lastKey() == u.size - 1;
    }

    private void checker(Req r, Upload u) throws IOException {
        List<String> ids = strList(r.json(), "ChunkIds", "uploadedChunkIds", "chunkIds");
        json(r, Map.of("Correct", complete(u) && ids.equals(new ArrayList<>(u.chunkIds.values()))));
    }

    private void finishUpload(Req r, Upload u) throws IOException {
        JsonObject b = r.json();
        String token = str(b, "AuthToken");
        Account owner = accountForToken(token);
        if (owner == null || !owner.id.equals(u.owner)) throw new Fail(401, "AuthToken is not a valid session");
        Album al = album(owner, str(b, "AlbumID"), 400);
        if (!complete(u)) throw new Fail(400, "not all chunks of file " + u.id + " arrived");
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i < u.size; i++) all.writeBytes(u.chunks.get(i));
        if (!str(b, "Name").isEmpty()) u.name = str(b, "Name");
        Batch bt = new Batch();
        bt.id = newId();
        bt.owner = owner.id;
        bt.fileId = u.id;
        bt.name = u.name;
        bt.albumId = al.id;
        bt.foreignImageId = str(b, "ForeignImageId");
        bt.bytes = all.toByteArray();
        bt.started = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        batches.put(bt.id, bt);
        json(r, fileMap(u, bt, al.name, token));
    }

    /** Polling a batch processes it: its picture is added to the album. */
    private void batchStatus(Req r) throws IOException {
        Account me = me(r);
        Batch bt = batches.get(r.query.getOrDefault("batchID", ""));
        List<Map<String, Object>> out = new ArrayList<>();
        if (bt != null && bt.owner.equals(me.id)) {
            if (bt.status.equals("Processing")) process(bt);
            Picture p = bt.imageId == null ? null : pictures.get(bt.imageId);
            out.add(map("Name", bt.name, "FileID", bt.fileId, "ImageID", bt.imageId, "Status", bt.status,
                    "Description", bt.description, "ImageUrl", p == null ? null : thumbnailUrl(p.iCode, 200),
                    "StartUploadTime", iso(bt.started)));
        }
        json(r, out);
    }

    private void process(Batch bt) {
        Album al = albums.get(bt.albumId);
        if (al == null) { bt.status = "Failed"; bt.description = "album no longer exists"; return; }
        Picture p = new Picture();
        p.id = newId();
        p.iCode = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        p.bytes = bt.bytes;
        int[] wh = dimensions(p.bytes);
        p.width = wh[0];
        p.height = wh[1];
        p.exif = exif(p.bytes);
        pictures.put(p.id, p);
        AlbumImage i = new AlbumImage();
        i.id = newId();
        i.albumId = al.id;
        i.imageId = p.id;
        i.imageName = i.displayName = bt.name;
        i.description = "";
        i.foreignImageId = bt.foreignImageId;
        i.uploaded = i.edited = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        i.seq = ++seq;
        al.images.add(i);
        bt.imageId = p.id;
        bt.status = "Processed";
        bt.bytes = null;
    }

    // ---- GraphQL ----
    private void graphql(Req r) throws IOException {
        Account me = me(r);
        JsonObject b = r.json();
        @SuppressWarnings("unchecked")
        Map<String, Object> vars = b.has("variables") && b.get("variables").isJsonObject()
                ? gson.fromJson(b.get("variables"), Map.class) : new HashMap<>();
        List<Gql.Field> fields;
        try {
            // operationName is never read, so a document holding several operations always runs
            // its first one.
            fields = Gql.parse(str(b, "query"), vars);
        } catch (IllegalArgumentException e) {
            json(r, Map.of("errors", List.of(Map.of("message", e.getMessage()))));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        List<Object> errors = new ArrayList<>();
        // Each top-level field resolves on its own: an unknown or failing one answers null with an
        // entry in "errors" while the others still answer, whereas a GraphQL server rejects an
        // unknown field before running anything.
        for (Gql.Field f : fields) {
            try {
                data.put(f.alias, Gql.project(resolve(me, f), f.sel));
            } catch (Fail e) {
                data.put(f.alias, null);
                errors.add(Map.of("message", e.getMessage(), "path", List.of(f.alias)));
            }
        }
        json(r, errors.isEmpty() ? map("data", data) : map("data", data, "errors", errors));
    }

    private static String arg(Gql.Field f, String name) {
        Object v = f.args.get(name);
        // GraphQL Int arguments arrive here as Double, both from Gql literals and from Gson
        // reading "variables", so a whole number is written back without ".0": 20.0 gives "20".
        return v == null ? null : v instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : String.valueOf(v);
    }

    private Object resolve(Account me, Gql.Field f) {
        switch (f.name) {
            case "__typename": return "Query";
            case "albums": {
                int index = Integer.parseInt(Objects.requireNonNullElse(arg(f, "pageIndex"), "0"));
                int size = Integer.parseInt(Objects.requireNonNullElse(arg(f, "pageSize"), "1000"));
                Comparator<Album> c = Comparator.<Album, Instant>comparing(a -> a.created).thenComparingLong(a -> a.seq);
                if (!String.valueOf(arg(f, "sortBy")).endsWith("Asc")) c = c.reversed();
                c = Comparator.<Album, Boolean>comparing(a -> !a.mobile).thenComparing(c);   // the auto-sync album first: the app looks for it in a page of one
                return albums.values().stream().filter(a -> a.owner.equals(me.id)).sorted(c)
                        .skip((long) Math.max(index, 0) * Math.max(size, 0)).limit(Math.max(size, 0)).map(this::albumMap).toList();
            }
            case "album":
                return albumMap(album(me, String.valueOf(arg(f, "albumId")), 404));
            case "albumImage": {
                String id = arg(f, "albumImageId");
                for (Album a : albums.values()) if (a.owner.equals(me.id))
                    for (AlbumImage i : a.images) if (i.id.equals(id)) return imageMap(i);
                throw new Fail(404, "unknown album image " + id);
            }
            case "albumImages": {
                Album a = album(me, String.valueOf(arg(f, "albumId")), 404);
                String imageId = arg(f, "imageId");
                Instant from = dateArg(arg(f, "from")), to = dateArg(arg(f, "to"));
                return a.images.stream().sorted(imageOrder(arg(f, "sortBy")))
                        .filter(i -> imageId == null || i.imageId.equals(imageId))
                        .filter(i -> (from == null || !i.uploaded.isBefore(from)) && (to == null || !i.uploaded.isAfter(to)))
                        .map(this::imageMap).toList();
            }
            default:
                throw new Fail(400, "unknown field " + f.name);
        }
    }

    /** "yyyy-MM-dd'T'HH:mm:ss" without a zone is the caller's local time (the stand-in runs in the app's JVM); with a zone as given. */
    private static Instant dateArg(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant();
            } catch (RuntimeException e2) {
                throw new Fail(400, "bad DateTime " + s);
            }
        }
    }
}
