// Stand-in for the app's web service (themes, wallpapers, weather, location, city database,
// feedback, updates, market promo and ads), which cannot be reached from here. A small JDK HTTP
// server on 127.0.0.1 that computes each answer from the request and the files in
// stubs/server/data. Tests and the start command run it in-process and point the app at it
// through the system property api.base.url. The ad endpoints are a plain stand-in: they answer
// from ads.json and record the pings they get.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
    static final File DATA = new File("stubs/server/data");
    static final int THEME_PAGE_SIZE = 2;
    static final int CATEGORY_PAGE_SIZE = 5;
    static final int WALLPAPER_PAGE_SIZE = 6;

    private static StandInServer running;
    private final HttpServer server;

    /** Every request that reached the server, as path?query, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Feedback per device id: each entry is {content, reply}; reply is "" until staff answer. */
    final Map<String, List<String[]>> feedback = new HashMap<>();
    final Map<String, int[]> themeCounts = new HashMap<>();
    final Set<String> themeLikes = new HashSet<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/theme/list", this::themeList);
        route("/theme/action", this::themeAction);
        route("/theme/zip/", this::themeZip);
        route("/theme/file/", ex -> sendFile(ex, new File(DATA, "themes/" + rest(ex, "/theme/file/"))));
        route("/wallpaper/categories", this::wallpaperCategories);
        route("/wallpaper/list", this::wallpaperList);
        route("/wallpaper/image/", ex -> sendFile(ex, new File(DATA, "wallpapers/" + rest(ex, "/wallpaper/image/"))));
        route("/images/", ex -> sendFile(ex, new File(DATA, "images/" + rest(ex, "/images/"))));
        route("/web/", ex -> sendFile(ex, new File(DATA, "pages/" + rest(ex, "/web/") + ".html")));
        route("/app/inner", this::innerApps);
        route("/app/promote", this::promote);
        route("/app/upgrade", this::upgrade);
        route("/v1/public/yql", this::weather);
        route("/maps/api/geocode/json", this::geocode);
        route("/location/ip", this::locationByIp);
        route("/weather/citydb", ex -> sendJson(ex, new JSONObject().put("error", 0)
                .put("data", new JSONObject().put("city_db_url", baseUrl() + "/weather/citys.db"))));
        route("/weather/citys.db", ex -> sendBytes(ex, 200, "application/octet-stream", cityDatabase()));
        route("/feedback/submit", this::feedbackSubmit);
        route("/feedback/list", this::feedbackList);
        route("/admin/feedback/reply", this::feedbackReply);
        route("/stat/usage", ex -> sendJson(ex, new JSONObject().put("error", 0)));
        route("/link/adclick/", ex -> sendJson(ex, new JSONObject().put("error", 0)));
        route("/ad/track", ex -> sendJson(ex, new JSONObject().put("error", 0)));
        route("/ad/source", ex -> sendJson(ex, new JSONObject().put("data", new JSONObject().put("data",
                new JSONArray().put(new JSONObject().put("source", readJson("ads.json").getString("source")))))));
        route("/ad/popup", ex -> sendJson(ex, new JSONObject().put("data", new JSONObject().put("data",
                new JSONObject().put("popup", readJson("ads.json").getBoolean("popup"))))));
        route("/ad/inmobi", this::inmobiAds);
        server.start();
    }

    /**
     * Starts the server once and sets api.base.url to it.
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests whose path starts with the given one. */
    public List<String> requestsTo(String path) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String r : requests) {
                if (r.startsWith(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    interface Answer {
        void handle(HttpExchange ex) throws Exception;
    }

    private void route(String path, Answer answer) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String query = ex.getRequestURI().getRawQuery();
                requests.add(ex.getRequestURI().getPath() + (query == null ? "" : "?" + query));
                try {
                    answer.handle(ex);
                } catch (Exception e) {
                    sendBytes(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
    }

    // ---- themes ----

    private JSONObject themeJson(String[] row) throws Exception {
        String id = row[0];
        String folder = row[1];
        JSONObject info = new JSONObject(read(new File(DATA, "themes/" + folder + "/themeInfo.xml")));
        int[] counts = themeCounts(row);
        JSONArray shots = new JSONArray();
        String[] names = new File(DATA, "themes/" + folder + "/screenshots").list();
        java.util.Arrays.sort(names);
        for (String name : names) {
            shots.put(baseUrl() + "/theme/file/" + folder + "/screenshots/" + name);
        }
        return new JSONObject().put("theme_id", id).put("name", info.getString("name"))
                .put("banner", baseUrl() + "/theme/file/" + folder + "/pic.jpg")
                .put("describe", info.getString("description"))
                .put("theme", baseUrl() + "/theme/zip/" + id)
                .put("show", row[2]).put("size", formatSize(zipTheme(folder).length))
                .put("version", info.getString("version"))
                .put("like", counts[0]).put("download", counts[1]).put("breviary", shots);
    }

    private synchronized int[] themeCounts(String[] row) {
        int[] counts = themeCounts.get(row[0]);
        if (counts == null) {
            counts = new int[]{Integer.parseInt(row[3]), Integer.parseInt(row[4])};
            themeCounts.put(row[0], counts);
        }
        return counts;
    }

    private void themeList(HttpExchange ex) throws Exception {
        List<String[]> rows = csv("themes.csv");
        JSONArray page = new JSONArray();
        for (String[] row : page(rows, intParam(ex, "page", 1), THEME_PAGE_SIZE)) {
            page.put(themeJson(row));
        }
        sendJson(ex, new JSONObject().put("data", new JSONObject().put("data", page)));
    }

    /** A like counts once per device; a download counts each time. */
    private void themeAction(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String[] row = find(csv("themes.csv"), 0, q.get("theme_id"));
        JSONObject data = new JSONObject();
        if (row != null) {
            int[] counts = themeCounts(row);
            synchronized (this) {
                if ("like".equals(q.get("type")) && themeLikes.add(q.get("deviceId") + "|" + row[0])) {
                    counts[0]++;
                    data.put("data", new JSONObject().put("like", counts[0]));
                } else if ("download".equals(q.get("type"))) {
                    counts[1]++;
                    data.put("data", new JSONObject().put("download", counts[1]));
                }
            }
        }
        sendJson(ex, new JSONObject().put("data", data));
    }

    private void themeZip(HttpExchange ex) throws Exception {
        String[] row = find(csv("themes.csv"), 0, rest(ex, "/theme/zip/"));
        if (row == null) {
            sendBytes(ex, 404, "text/plain", new byte[0]);
        } else {
            sendBytes(ex, 200, "application/zip", zipTheme(row[1]));
        }
    }

    /** The theme folder packed with its folders before their files, as the app unpacks it. */
    static byte[] zipTheme(String folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, new File(DATA, "themes/" + folder), "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        String[] names = dir.list();
        java.util.Arrays.sort(names);
        for (String name : names) {
            File f = new File(dir, name);
            if (f.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + name + "/"));
                zip.closeEntry();
            }
        }
        for (String name : names) {
            File f = new File(dir, name);
            if (f.isDirectory()) {
                addToZip(zip, f, prefix + name + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + name));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    static String formatSize(long bytes) {
        return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
    }

    // ---- wallpapers ----

    private void wallpaperCategories(HttpExchange ex) throws Exception {
        JSONArray page = new JSONArray();
        for (String[] row : page(csv("wallpaper_categories.csv"), intParam(ex, "page", 1), CATEGORY_PAGE_SIZE)) {
            List<String> images = wallpaperFiles(row[2]);
            page.put(new JSONObject().put("category_id", row[0]).put("category_name_en", row[1])
                    .put("amount", String.valueOf(images.size()))
                    .put("picture", baseUrl() + "/wallpaper/image/" + row[2] + "/small/" + images.get(0)));
        }
        sendJson(ex, new JSONObject().put("data", new JSONObject().put("data", page)));
    }

    private void wallpaperList(HttpExchange ex) throws Exception {
        String[] row = find(csv("wallpaper_categories.csv"), 0, query(ex).get("category_id"));
        JSONArray page = new JSONArray();
        if (row != null) {
            for (String name : page(wallpaperFiles(row[2]), intParam(ex, "page", 1), WALLPAPER_PAGE_SIZE)) {
                String url = baseUrl() + "/wallpaper/image/" + row[2] + "/";
                page.put(new JSONObject().put("imageid", row[2] + "-" + name.replace(".jpg", ""))
                        .put("url", url + name).put("url_small", url + "small/" + name));
            }
        }
        sendJson(ex, new JSONObject().put("data", new JSONObject().put("data", page)));
    }

    private static List<String> wallpaperFiles(String folder) {
        List<String> names = new ArrayList<>();
        for (String name : new File(DATA, "wallpapers/" + folder).list()) {
            if (name.endsWith(".jpg")) {
                names.add(name);
            }
        }
        names.sort((a, b) -> Integer.parseInt(a.replace(".jpg", "")) - Integer.parseInt(b.replace(".jpg", "")));
        return names;
    }

    // ---- app info, promo, update ----

    private void innerApps(HttpExchange ex) throws Exception {
        JSONArray apps = new JSONArray(read(new File(DATA, "inner_apps.json")));
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            app.put("url", baseUrl() + app.getString("url"));
        }
        sendJson(ex, new JSONObject().put("data", new JSONObject().put("data", apps)));
    }

    private void promote(HttpExchange ex) throws Exception {
        JSONObject promo = readJson("promote.json");
        promo.put("icon", baseUrl() + "/images/" + promo.getString("icon"));
        promo.put("url", baseUrl() + promo.getString("url"));
        sendJson(ex, new JSONObject().put("data", new JSONObject().put("data", new JSONArray().put(promo))));
    }

    private void upgrade(HttpExchange ex) throws Exception {
        JSONObject latest = readJson("update.json");
        boolean isLatest = intParam(ex, "version_code", 0) >= latest.getInt("version_code");
        sendJson(ex, new JSONObject().put("data", new JSONObject().put("is_latest", isLatest)
                .put("version_name", latest.getString("version_name"))
                .put("apk", baseUrl() + latest.getString("apk"))
                .put("upgrade_info", latest.getString("upgrade_info"))));
    }

    // ---- weather and location ----

    /**
     * Reads "City, Country" from the YQL text in q and answers that city's weather in Fahrenheit,
     * ten days from today as the service gave them, the city's listed days repeating.
     */
    private void weather(HttpExchange ex) throws Exception {
        String q = query(ex).get("q");
        int start = q.indexOf("text=\"");
        String place = start < 0 ? "" : q.substring(start + 6, q.indexOf('"', start + 6));
        int comma = place.lastIndexOf(", ");
        String city = comma < 0 ? place : place.substring(0, comma);
        String country = comma < 0 ? "" : place.substring(comma + 2);
        JSONObject all = readJson("weather.json");
        String[] known = find(csv("cities.csv"), 1, city);
        JSONObject query = new JSONObject().put("created", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .format(new java.util.Date())).put("lang", "en-US");
        if (!all.has(city) || (known != null && !country.isEmpty() && !known[2].equalsIgnoreCase(country))) {
            sendJson(ex, new JSONObject().put("query", query.put("count", 0)));
            return;
        }
        JSONObject w = all.getJSONObject(city);
        JSONArray forecast = new JSONArray();
        JSONArray days = w.getJSONArray("forecast");
        Calendar day = Calendar.getInstance();
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        for (int i = 0; i < 10; i++) {
            JSONArray d = days.getJSONArray(i % days.length());
            forecast.put(new JSONObject().put("code", d.getString(0)).put("day", dayName.format(day.getTime()))
                    .put("date", date.format(day.getTime())).put("high", d.getString(1)).put("low", d.getString(2))
                    .put("text", d.getString(3)));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JSONObject channel = new JSONObject().put("wind", w.getJSONObject("wind"))
                .put("atmosphere", w.getJSONObject("atmosphere")).put("astronomy", w.getJSONObject("astronomy"))
                .put("item", new JSONObject().put("condition", new JSONObject().put("temp", w.getString("temp"))
                        .put("code", w.getString("code")).put("text", w.getString("text")))
                        .put("forecast", forecast));
        sendJson(ex, new JSONObject().put("query", query.put("count", 1)
                .put("results", new JSONObject().put("channel", channel))));
    }

    /** The city of the data nearest to latlng, in the shape of a reverse geocoding answer. */
    private void geocode(HttpExchange ex) throws Exception {
        // Unlike Google's reverse geocoding, which can answer several results with
        // formatted_address, geometry and fuller address components, or ZERO_RESULTS, this always
        // answers status OK and one result holding only a locality and a country component. That
        // result is the cities.csv row with the smallest squared difference in degrees; for latlng
        // 10,20 a row at 11,20 (1) beats one at 10,22 (4).
        String[] latlng = query(ex).get("latlng").split(",");
        double lat = Double.parseDouble(latlng[0]);
        double lng = Double.parseDouble(latlng[1]);
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] row : csv("cities.csv")) {
            double dLat = Double.parseDouble(row[4]) - lat;
            double dLng = Double.parseDouble(row[5]) - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = row;
            }
        }
        JSONArray components = new JSONArray()
                .put(new JSONObject().put("long_name", nearest[1]).put("short_name", nearest[1])
                        .put("types", new JSONArray().put("locality").put("political")))
                .put(new JSONObject().put("long_name", nearest[2]).put("short_name", nearest[3])
                        .put("types", new JSONArray().put("country").put("political")));
        sendJson(ex, new JSONObject().put("status", "OK").put("results",
                new JSONArray().put(new JSONObject().put("address_components", components))));
    }

    /** The city of the longest ip_prefix in ip_locations.csv that the ip parameter starts with. */
    private void locationByIp(HttpExchange ex) throws Exception {
        String ip = query(ex).getOrDefault("ip", "");
        String[] match = null;
        for (String[] row : csv("ip_locations.csv")) {
            if (ip.startsWith(row[0]) && (match == null || row[0].length() > match[0].length())) {
                match = row;
            }
        }
        String[] city = find(csv("cities.csv"), 0, match[1]);
        sendJson(ex, new JSONObject().put("error", 0).put("data", new JSONObject().put("city", city[1])
                .put("country", city[2]).put("country_code", city[3])));
    }

    /** citys.db: the table city_country(id, city, country) built from cities.csv. */
    static byte[] cityDatabase() throws Exception {
        File db = File.createTempFile("citys", ".db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath())) {
            try (Statement s = c.createStatement()) {
                s.execute("CREATE TABLE city_country (id INTEGER PRIMARY KEY, city TEXT, country TEXT)");
            }
            try (PreparedStatement insert = c.prepareStatement("INSERT INTO city_country VALUES (?, ?, ?)")) {
                for (String[] row : csv("cities.csv")) {
                    insert.setInt(1, Integer.parseInt(row[0]));
                    insert.setString(2, row[1]);
                    insert.setString(3, row[2]);
                    insert.executeUpdate();
                }
            }
        }
        byte[] bytes = Files.readAllBytes(db.toPath());
        db.delete();
        return bytes;
    }

    // ---- feedback ----

    private void feedbackSubmit(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String content = q.get("content");
        if (content == null || content.isEmpty()) {
            sendJson(ex, new JSONObject().put("data", new JSONObject().put("message", "EMPTY")));
            return;
        }
        synchronized (feedback) {
            feedback.computeIfAbsent(q.get("deviceId"), k -> new ArrayList<>()).add(new String[]{content, ""});
        }
        sendJson(ex, new JSONObject().put("data", new JSONObject().put("message", "OK")));
    }

    private void feedbackList(HttpExchange ex) throws Exception {
        JSONArray list = new JSONArray();
        synchronized (feedback) {
            for (String[] item : feedback.getOrDefault(query(ex).get("deviceId"), new ArrayList<String[]>())) {
                list.put(new JSONObject().put("status", item[1].isEmpty() ? 0 : 1)
                        .put("feedback_content", item[0]).put("reply_content", item[1]));
            }
        }
        sendJson(ex, new JSONObject().put("data", list));
    }

    /** Staff answer the device's message number index (default: the last one) with reply. */
    private void feedbackReply(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        synchronized (feedback) {
            List<String[]> items = feedback.get(q.get("deviceId"));
            if (items == null || items.isEmpty()) {
                sendJson(ex, new JSONObject().put("error", 1));
                return;
            }
            int index = intParam(ex, "index", items.size() - 1);
            items.get(index)[1] = q.get("reply");
        }
        sendJson(ex, new JSONObject().put("error", 0));
    }

    // ---- ads ----

    /** Up to ext.ads of the ads in ads.json, with tracking URLs pointing back here. */
    private void inmobiAds(HttpExchange ex) throws Exception {
        JSONObject request = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        int wanted = request.getJSONObject("imp").getJSONObject("ext").getInt("ads");
        JSONArray data = readJson("ads.json").getJSONArray("ads");
        JSONArray ads = new JSONArray();
        for (int i = 0; i < data.length() && i < wanted; i++) {
            JSONObject ad = data.getJSONObject(i);
            String track = baseUrl() + "/ad/track?ad=" + i + "&event=";
            JSONObject content = new JSONObject().put("title", ad.getString("title"))
                    .put("description", ad.getString("description"))
                    .put("landingURL", baseUrl() + ad.getString("landingURL")).put("cta", ad.getString("cta"))
                    .put("icon", image(ad.getString("icon"), "96", "96"))
                    .put("screenshots", image(ad.getString("screenshot"), "320", "160"));
            ads.put(new JSONObject()
                    .put("pubContent", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)))
                    .put("landingPage", baseUrl() + ad.getString("landingURL"))
                    .put("eventTracking", new JSONObject()
                            .put("1", new JSONObject().put("urls", new JSONArray().put(track + "1")))
                            .put("8", new JSONObject().put("urls", new JSONArray().put(track + "81").put(track + "82").put(track + "83")))
                            .put("18", new JSONObject().put("urls", new JSONArray().put(track + "18")))
                            .put("120", new JSONObject().put("urls", new JSONArray().put(track + "120")))));
        }
        sendJson(ex, new JSONObject().put("data", new JSONObject().put("requestId", "req-" + requests.size()).put("ads", ads)));
    }

    private JSONObject image(String file, String width, String height) throws JSONException {
        return new JSONObject().put("width", width).put("height", height).put("url", baseUrl() + "/images/" + file)
                .put("aspectRatio", String.valueOf(Double.parseDouble(width) / Double.parseDouble(height)));
    }

    // ---- helpers ----

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The rows of a CSV data file, header left out. */
    static List<String[]> csv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        List<String> lines = Files.readAllLines(new File(DATA, name).toPath(), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isEmpty()) {
                rows.add(line.split(",", -1));
            }
        }
        return rows;
    }

    static String[] find(List<String[]> rows, int column, String value) {
        for (String[] row : rows) {
            if (row[column].equalsIgnoreCase(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static JSONObject readJson(String name) throws IOException, JSONException {
        return new JSONObject(read(new File(DATA, name)));
    }

    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    static int intParam(HttpExchange ex, String name, int defValue) throws IOException {
        String value = query(ex).get(name);
        try {
            return value == null ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    static String rest(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(prefix.length());
    }

    static void sendFile(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) {
            sendBytes(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        sendBytes(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        sendBytes(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
