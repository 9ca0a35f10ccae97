// Stands in for the app's backend and file hosts (catalogue list, catalogue db files, news, coin search, uploads, images, image search) and for the Google Drive files API of the backups, serving a folder it owns.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.SQLiteDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

/**
 * The folder holds catalogs.json (the catalogue list, each with its set "app" = "mycoins" + language),
 * news.json, the catalogue files db[lang]/coins[id].db and userCatalog/catalog[id].db (table coins), and
 * the uploaded images (avers, revers, min, draft, userCatalog, img). POST /api/... answers JSON; GET
 * serves a file and PUT stores one (the pre-signed storage uploads); GET /customsearch/v1 searches the stored photos;
 * /drive/v3/files (with its upload/ and download/ forms) are the Drive files of the backups (folder drive). It listens
 * on loopback only.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8085;
    private static final String[] SEARCHED = {"name", "nomer", "god", "seriya", "seriyagrup", "nominal", "revers"};
    private static final Map<String, String> UPLOAD_FOLDERS = Map.of("uploadAvers", "avers", "uploadRevers", "revers",
            "uploadMin", "min", "uploadDraft", "draft", "uploadUserCatalog", "userCatalog", "uploadImg", "img");
    private static final String[] IMAGE_FOLDERS = {"revers", "avers", "min", "userCatalog", "draft", "img"};

    private final Path root;
    private final HttpServer http;
    private final Gson gson = new Gson();

    private BackendServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts on port (0 for a free one) over root, filled from seed first when root has no catalogue list. */
    public static BackendServer start(Path root, Path seed, int port) throws IOException {
        BackendServer server = new BackendServer(root, port);
        if (!Files.exists(server.root.resolve("catalogs.json"))) server.fill(seed);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Path root() {
        return root;
    }

    public void stop() {
        http.stop(0);
    }

    /** The seed folder of the checkout (stubs/stubserver/seed), from the checkout or one of its modules. */
    public static Path seed() {
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        Path here = dir.resolve("stubs/stubserver/seed");
        return Files.isDirectory(here) ? here : dir.resolveSibling("stubs/stubserver/seed");
    }

    /** Arguments: [folder] [port]; defaults target/backend and 8085. */
    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 0 ? args[0] : "target/backend");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        BackendServer server = start(folder, seed(), port);
        System.out.println("Backend stand-in on " + server.url() + " serving " + server.root());
    }

    /** Copies the seed; each .sql file but schema.sql (the table of the catalogue files) becomes the .db file of that name. */
    private void fill(Path seed) throws IOException {
        String schema = Files.readString(seed.resolve("schema.sql"));
        List<Path> files;
        try (Stream<Path> walk = Files.walk(seed)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            String name = seed.relativize(file).toString();
            if (name.endsWith(".sql") && !name.equals("schema.sql")) {
                Path db = root.resolve(name.substring(0, name.length() - 4) + ".db");
                execute(db, schema + "\n" + Files.readString(file));
            } else {
                Path target = root.resolve(name);
                Files.createDirectories(target.getParent());
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            // Drive calls are answered without reading the Authorization header, which the Google
            // Drive API requires on every call. The path and method alone choose the reply.
            if (path.matches("/(upload/|download/)?drive/v3/files.*")) {
                synchronized (this) {
                    drive(exchange, path, method);
                }
                return;
            }
            if (path.startsWith("/api/") && method.equals("POST")) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                Object answer;
                synchronized (this) {
                    answer = api(path.substring(5), exchange, body);
                }
                if (answer == null) send(exchange, 404, "unknown request".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/customsearch/v1") && method.equals("GET")) {
                JsonObject answer;
                synchronized (this) {
                    // The key and cx parameters, which the Custom Search JSON API requires, are
                    // never read here. searchType and start are ignored too, so every call
                    // searches the stored photos and lists them from the first hit.
                    answer = imageSearch(query(exchange), exchange.getRequestHeaders().getFirst("Host"));
                }
                send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = inside(path.substring(1));
            if (file == null) {
                send(exchange, 403, new byte[0]);
            } else if (method.equals("PUT")) {
                synchronized (this) {
                    write(file, exchange.getRequestBody());
                }
                send(exchange, 200, new byte[0]);
            } else if (method.equals("GET") && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (RuntimeException | SQLException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object api(String name, HttpExchange exchange, byte[] body) throws IOException, SQLException {
        if (name.equals("upload")) return upload(exchange, body);
        JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        JsonObject request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String app = text(request, "app");
        switch (name) {
            case "catalog/list": {
                long since = number(text(request, "uptime"));
                return select(readArray("catalogs.json"), c -> text(c, "app").equals(app) && number(text(c, "updateDate")) > since);
            }
            case "catalog/get": {
                String catid = text(request, "catid");
                return select(readArray("catalogs.json"), c -> text(c, "app").equals(app) && text(c, "catid").equals(catid));
            }
            case "catalog/send":
                return List.of(saveCatalog(request));
            case "news": {
                long since = number(text(request, "uptime"));
                return select(readArray("news.json"), n -> number(text(n, "uptime")) > since);
            }
            case "coins/search":
                return search(text(request, "text").trim().toLowerCase(Locale.ROOT), app);
            case "coins/send":
                return saveCoins(request.getAsJsonArray("coins"), app);
            default:
                return null;
        }
    }

    private JsonObject saveCatalog(JsonObject catalog) throws IOException {
        JsonArray all = readArray("catalogs.json");
        for (int i = 0; i < all.size(); i++) {
            JsonObject old = all.get(i).getAsJsonObject();
            if (text(old, "catid").equals(text(catalog, "catid")) && text(old, "app").equals(text(catalog, "app"))) {
                all.remove(i);
                break;
            }
        }
        all.add(catalog);
        Files.writeString(root.resolve("catalogs.json"), gson.toJson(all));
        return catalog;
    }

    /** Each coin goes into the file of its catalogue (ynall); a catalogue that is listed gets a new version. */
    private JsonArray saveCoins(JsonArray coins, String app) throws IOException, SQLException {
        String schema = Files.readString(root.resolve("schema.sql"));
        long now = System.currentTimeMillis();
        for (JsonElement element : coins) {
            JsonObject coin = element.getAsJsonObject();
            String ynall = text(coin, "ynall");
            Path db = catalogueFile(app, ynall);
            if (db == null) throw new IllegalArgumentException("bad catalogue " + ynall);
            if (!Files.exists(db)) execute(db, schema);
            try (Connection connection = open(db)) {
                List<String> columns = columns(connection);
                List<String> names = new ArrayList<>();
                List<String> values = new ArrayList<>();
                for (String column : columns) {
                    if (coin.has(column) && !coin.get(column).isJsonNull()) {
                        names.add(column);
                        values.add(coin.get(column).getAsString());
                    }
                }
                try (PreparedStatement delete = connection.prepareStatement("DELETE FROM coins WHERE nomerID = ?")) {
                    delete.setString(1, text(coin, "nomerID"));
                    delete.executeUpdate();
                }
                String marks = String.join(", ", Collections.nCopies(names.size(), "?"));
                try (PreparedStatement insert = connection.prepareStatement(
                        "INSERT INTO coins (" + String.join(", ", names) + ") VALUES (" + marks + ")")) {
                    for (int i = 0; i < values.size(); i++) insert.setString(i + 1, values.get(i));
                    insert.executeUpdate();
                }
            }
            JsonArray all = readArray("catalogs.json");
            for (JsonElement c : all) {
                JsonObject catalog = c.getAsJsonObject();
                if (text(catalog, "catid").equals(ynall) && text(catalog, "app").equals(app)) {
                    catalog.addProperty("updateDate", String.valueOf(now));
                    saveCatalog(catalog);
                }
            }
        }
        return coins;
    }

    /** Rows of the set's catalogue files (drafts left out) whose searched columns hold the text. */
    private List<Map<String, String>> search(String text, String app) throws IOException, SQLException {
        List<Map<String, String>> found = new ArrayList<>();
        Path folder = root.resolve(languageFolder(app));
        if (text.isEmpty() || !Files.isDirectory(folder)) return found;
        List<Path> files;
        try (Stream<Path> list = Files.list(folder)) {
            files = list.filter(f -> f.getFileName().toString().endsWith(".db") && !f.getFileName().toString().contains("draft"))
                    .sorted().toList();
        }
        for (Path db : files) {
            try (Connection connection = open(db); Statement statement = connection.createStatement();
                 ResultSet rows = statement.executeQuery("SELECT * FROM coins")) {
                ResultSetMetaData meta = rows.getMetaData();
                while (rows.next()) {
                    Map<String, String> row = new HashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) row.put(meta.getColumnName(i), rows.getString(i));
                    for (String column : SEARCHED) {
                        String value = row.get(column);
                        if (value != null && value.toLowerCase(Locale.ROOT).contains(text)) {
                            found.add(row);
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * The image search (in the reply form of the web image-search API the app calls): the coins of every catalogue
     * file whose name, nominal, year or series hold words of q, those holding more words first, each with its
     * stored photos (a photo shared by the catalogue files of several languages once); at most num items.
     */
    private JsonObject imageSearch(Map<String, String> query, String host) throws IOException, SQLException {
        List<String> words = new ArrayList<>();
        for (String word : query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 1) words.add(word);
        }
        long num = Math.min(10, Math.max(1, number(query.getOrDefault("num", "10"))));
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(f -> f.getFileName().toString().endsWith(".db")).sorted().toList();
        }
        List<String[]> hits = new ArrayList<>();
        for (Path db : files) {
            try (Connection connection = open(db); Statement statement = connection.createStatement();
                 ResultSet rows = statement.executeQuery("SELECT name, nominal, god, seriyagrup, img FROM coins")) {
                while (rows.next()) {
                    String text = (rows.getString(1) + " " + rows.getString(2) + " " + rows.getString(3) + " "
                            + rows.getString(4)).toLowerCase(Locale.ROOT);
                    int score = (int) words.stream().filter(text::contains).count();
                    String img = rows.getString(5);
                    if (score > 0 && img != null && !img.isEmpty()) hits.add(new String[]{String.valueOf(score), rows.getString(1), img});
                }
            }
        }
        hits.sort((a, b) -> Integer.parseInt(b[0]) - Integer.parseInt(a[0]));
        JsonArray items = new JsonArray();
        Set<String> listed = new HashSet<>();
        for (String[] hit : hits) {
            if (!listed.add(hit[2])) continue;
            for (String folder : IMAGE_FOLDERS) {
                for (String side : new String[]{"", "a"}) {
                    String name = folder + "/" + hit[2] + side + ".jpg";
                    Path photo = inside(name);
                    if (items.size() < num && photo != null && Files.isRegularFile(photo)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("title", hit[1]);
                        item.addProperty("link", "http://" + host + "/" + name);
                        JsonObject image = new JsonObject();
                        image.addProperty("thumbnailLink", "http://" + host + "/" + name);
                        item.add("image", image);
                        items.add(item);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (!items.isEmpty()) answer.add("items", items);
        return answer;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private Map<String, String> upload(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> query = query(exchange);
        String raw = exchange.getRequestURI().getRawQuery();
        String folder = UPLOAD_FOLDERS.get(query.get("action"));
        String name = query.getOrDefault("name", "");
        Path file = folder == null || name.isEmpty() || name.contains("/") ? null : inside(folder + "/" + name);
        if (file == null) throw new IllegalArgumentException("bad upload " + raw);
        Files.createDirectories(file.getParent());
        Files.write(file, body);
        return Map.of("file", root.relativize(file).toString());
    }

    /**
     * The Drive v3 files calls the backup makes: a resumable upload (POST starts it with the metadata, PUT sends
     * the content), list (newest first, by space, at most pageSize), get (metadata, or the content with
     * alt=media) and delete. Each file is drive/[id] with its metadata in drive/[id].json.
     */
    private void drive(HttpExchange exchange, String path, String method) throws IOException {
        Map<String, String> query = query(exchange);
        Path folder = root.resolve("drive");
        Files.createDirectories(folder);
        if (path.startsWith("/upload/") && method.equals("POST")) {
            JsonObject meta = JsonParser.parseString(new String(body(exchange).readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String id = "f" + System.nanoTime();
            meta.addProperty("id", id);
            meta.addProperty("createdTime", java.time.Instant.now().toString());
            Files.writeString(folder.resolve(id + ".json"), gson.toJson(meta));
            String host = exchange.getRequestHeaders().getFirst("Host");
            exchange.getResponseHeaders().set("Location", "http://" + host + path + "?uploadType=resumable&upload_id=" + id);
            send(exchange, 200, new byte[0]);
            return;
        }
        String id = path.startsWith("/upload/") ? query.getOrDefault("upload_id", "")
                : path.replaceFirst("^/(download/)?drive/v3/files/?", "");
        Path metaFile = id.isEmpty() ? null : inside("drive/" + id + ".json");
        if (id.isEmpty() && method.equals("GET")) {
            List<JsonObject> files = new ArrayList<>();
            try (Stream<Path> list = Files.list(folder)) {
                for (Path file : list.filter(f -> f.toString().endsWith(".json")).toList()) {
                    JsonObject meta = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    String space = query.get("spaces");
                    // Drive filters a list by the space a file lives in. This stub only checks
                    // whether the space name appears as text in the stored parents value, and a
                    // list without spaces gets every stored file.
                    if (space == null || String.valueOf(meta.get("parents")).contains(space)) files.add(meta);
                }
            }
            // The list is always newest first by createdTime, and orderBy, q and pageToken are
            // ignored. No nextPageToken is given, so only the first pageSize files (100 when it is
            // absent) can be fetched, whereas Drive pages through the rest.
            files.sort((a, b) -> text(b, "createdTime").compareTo(text(a, "createdTime")));
            int size = (int) Math.min(files.size(), query.containsKey("pageSize") ? number(query.get("pageSize")) : 100);
            JsonObject answer = new JsonObject();
            // Each listed file carries all of its stored metadata. Drive, by contrast, returns
            // only a few default fields unless the fields parameter asks for more, and this stub
            // never reads fields.
            answer.add("files", gson.toJsonTree(files.subList(0, size)));
            send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } else if (metaFile == null || !Files.exists(metaFile)) {
            send(exchange, 404, new byte[0]);
        } else if (method.equals("PUT")) {
            Path content = folder.resolve(id);
            // The whole body is written as the file in one request, and any Content-Range header
            // is ignored. Drive's resumable upload also accepts the content in chunks and answers
            // an unfinished one with 308, which this stub never sends.
            write(content, body(exchange));
            JsonObject meta = JsonParser.parseString(Files.readString(metaFile)).getAsJsonObject();
            meta.addProperty("size", String.valueOf(Files.size(content)));
            Files.writeString(metaFile, gson.toJson(meta));
            send(exchange, 200, gson.toJson(meta).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("DELETE")) {
            Files.deleteIfExists(folder.resolve(id));
            Files.delete(metaFile);
            send(exchange, 204, new byte[0]);
        } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
            send(exchange, 200, Files.readAllBytes(folder.resolve(id)));
        } else {
            // A metadata get returns the stored JSON whole, whatever the fields parameter asks
            // for, unlike Drive's default short answer.
            send(exchange, 200, Files.readAllBytes(metaFile));
        }
    }

    /** The request body; the Google API client gzips what it sends. */
    private static InputStream body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        return "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in;
    }

    /** db for the Russian set, db[lang] for the others, as the app downloads them. */
    private static String languageFolder(String app) {
        String lang = app.startsWith("mycoins") ? app.substring(7) : app;
        return lang.isEmpty() || lang.equals("ru") ? "db" : "db" + lang;
    }

    private Path catalogueFile(String app, String ynall) {
        if (ynall.isEmpty()) return null;
        return inside(ynall.contains("user") ? "userCatalog/catalog" + ynall + ".db" : languageFolder(app) + "/coins" + ynall + ".db");
    }

    private Path inside(String relative) {
        Path path = root.resolve(relative).normalize();
        return path.startsWith(root) && !path.equals(root) ? path : null;
    }

    private static void write(Path file, InputStream body) throws IOException {
        Files.createDirectories(file.getParent());
        Files.copy(body, file, StandardCopyOption.REPLACE_EXISTING);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }

    private static Connection open(Path db) throws SQLException {
        SQLiteDataSource source = new SQLiteDataSource();
        source.setUrl("jdbc:sqlite:" + db);
        return source.getConnection();
    }

    /** Runs the statements of sql (each ends with ";" at the end of a line) in a new or existing file. */
    private static void execute(Path db, String sql) throws IOException {
        Files.createDirectories(db.getParent());
        try (Connection connection = open(db); Statement statement = connection.createStatement()) {
            for (String part : sql.split(";\\s*\\n")) {
                if (!part.isBlank()) statement.executeUpdate(part);
            }
        } catch (SQLException e) {
            throw new IOException("building " + db + ": " + e.getMessage(), e);
        }
    }

    private static List<String> columns(Connection connection) throws SQLException {
        List<String> columns = new ArrayList<>();
        try (Statement statement = connection.createStatement();
             ResultSet rows = statement.executeQuery("PRAGMA table_info(coins)")) {
            while (rows.next()) columns.add(rows.getString("name"));
        }
        return columns;
    }

    private JsonArray readArray(String name) throws IOException {
        Path file = root.resolve(name);
        return Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonArray() : new JsonArray();
    }

    private static JsonArray select(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray chosen = new JsonArray();
        for (JsonElement element : all) if (keep.test(element.getAsJsonObject())) chosen.add(element);
        return chosen;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
