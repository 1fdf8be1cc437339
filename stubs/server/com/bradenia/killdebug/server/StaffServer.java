/*
 * Server replacement for the app's backend (not available here): a small working stand-in for the
 * staff API the app calls (the @POST paths of its Retrofit interfaces TaskApi, UserApi, UserInfoApi,
 * MessageApi, LessonApi and VersionApi), on com.sun.net.httpserver + Gson, bound to 127.0.0.1 on a
 * free port. Every app endpoint is a POST under /staff/ with a JSON body and answers
 * {"code":1,"msg":"ok","data":...}; a business failure answers code 0 with a message (e.g. "密码错误");
 * a missing or unknown "Authorization" token (the raw token user/login returned) answers HTTP 401.
 * State lives in memory, seeded from stubs/server/seed.json (relative dates made absolute at start):
 * it checks the login, stores what is posted and returns it, pages lists and moves tasks through their
 * states (0 待接受 -> accept 1 -> sign-in 2 -> leave + submit 3; 4 finished in the seed).
 * Uploads (multipart, part "file") at tools/upload, tools/uploadToOss and user/uploadHead return
 * {"path": relative name}; files are served by GET under files/, seed/ names as drawn placeholders,
 * and the files it holds in stubs/server/files/ (the update's apk, version.apkDownLoadUrl).
 * Also served by GET, outside the app API: amap/weather?city= (the AMap stand-in's weather table),
 * pages/rule and pages/help (the menu's web pages) and share/report?id= (the shared report page).
 */
package com.bradenia.killdebug.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.bradenia.killdebug.server.StaffStore.arr;
import static com.bradenia.killdebug.server.StaffStore.str;

public final class StaffServer {
    private static final String PREFIX = "/staff/";
    private static final List<String> OPEN = Arrays.asList("user/login");
    private static final List<String> UPLOADS = Arrays.asList("tools/upload", "tools/uploadToOss", "user/uploadHead");

    private final HttpServer http;
    private final ExecutorService executor;
    private final StaffStore store;
    private final StaffHandlers handlers;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private StaffServer(JsonObject seed, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
        store = new StaffStore(seed, LocalDate.now());
        handlers = new StaffHandlers(store, baseUrl);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "staff-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext(PREFIX, this::handle);
    }

    /** Starts a server on this 127.0.0.1 port (0: a free one), seeded from stubs/server/seed.json. */
    public static StaffServer start(int port) {
        try {
            StaffServer server = new StaffServer(StaffStore.readSeed(), port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the staff server", e);
        }
    }

    /** Back to the state seed.json gives (read again): posted data, uploads, tokens and recorded bodies are dropped. */
    public void reset() {
        JsonObject seed = StaffStore.readSeed();
        synchronized (store) {
            store.reset(seed);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/staff/", the value for the system property staff.api.url. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Base of stored and seeded images ("url" in the replies): baseUrl() + "files/". */
    public String filesUrl() {
        return baseUrl + "files/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The latest token issued to this mobile by user/login (null when none is valid). */
    public String tokenOf(String mobile) {
        synchronized (store) {
            String found = null;
            for (Map.Entry<String, String> e : store.tokens.entrySet()) {
                JsonObject account = store.account(e.getValue());
                if (account != null && str(account, "mobile").equals(mobile)) {
                    found = e.getKey();
                }
            }
            return found;
        }
    }

    /** A copy of the whole state: accounts, customers, tasks (with their records), risks, messages, notices... */
    public JsonObject state() {
        synchronized (store) {
            return store.root.deepCopy();
        }
    }

    /** Changes the live state in place, for a test that needs data the seed doesn't give. */
    public void edit(java.util.function.Consumer<JsonObject> change) {
        synchronized (store) {
            change.accept(store.root);
        }
    }

    /** A copy of the tasks table. */
    public JsonArray tasks() {
        synchronized (store) {
            return arr(store.root, "tasks").deepCopy();
        }
    }

    /** A copy of one task (with its records), or null. */
    public JsonObject task(String id) {
        synchronized (store) {
            JsonObject t = store.byId("tasks", id);
            return t == null ? null : t.deepCopy();
        }
    }

    /** The last JSON body posted to this path (e.g. "user/login"; uploads give their text fields), or null. */
    public JsonObject lastBody(String path) {
        synchronized (store) {
            JsonObject b = store.lastBodies.get(path);
            return b == null ? null : b.deepCopy();
        }
    }

    /** The bytes stored under an uploaded file's relative name, or null. */
    public byte[] file(String name) {
        synchronized (store) {
            return store.files.get(name);
        }
    }

    // ================================================================ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, rel);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, result(0, "只支持POST请求", null));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            synchronized (store) {
                StaffHandlers.Handler handler = handlers.table.get(rel);
                if (handler == null && !UPLOADS.contains(rel)) {
                    reply(ex, 404, result(0, "接口不存在: " + rel, null));
                    return;
                }
                String token = ex.getRequestHeaders().getFirst("Authorization");
                JsonObject user = store.userByToken(token);
                if (user == null && !OPEN.contains(rel)) {
                    reply(ex, 401, result(0, "登录已失效,请重新登录", null));
                    return;
                }
                if (UPLOADS.contains(rel)) {
                    upload(ex, rel, raw, user);
                    return;
                }
                JsonObject body;
                try {
                    String text = new String(raw, StandardCharsets.UTF_8).trim();
                    body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                } catch (JsonSyntaxException | IllegalStateException e) {
                    reply(ex, 500, result(0, "参数格式错误", null));
                    return;
                }
                store.lastBodies.put(rel, body);
                try {
                    JsonElement data = handler.handle(new StaffHandlers.Req(body, user, token));
                    reply(ex, 200, result(1, "ok", data));
                } catch (StaffHandlers.Fail f) {
                    reply(ex, 200, result(0, f.getMessage(), null));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, result(0, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String rel) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (rel.startsWith("files/")) {
            String name = rel.substring("files/".length());
            byte[] bytes;
            synchronized (store) {
                bytes = store.files.get(name);
            }
            if (bytes == null && name.startsWith("seed/") && name.matches(".*\\.(png|jpg|jpeg)")) {
                bytes = placeholderPng(name);
            }
            if (bytes == null && !name.contains("..")) {
                bytes = held(name);
            }
            if (bytes == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (name.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", bytes);
            } else {
                send(ex, 200, name.endsWith(".png") || name.startsWith("seed/") ? "image/png" : "image/jpeg", bytes);
            }
        } else if (rel.equals("amap/weather")) {
            synchronized (store) {
                reply(ex, 200, weather(query.get("city")));
            }
        } else if (rel.equals("pages/rule") || rel.equals("pages/help")) {
            String html;
            synchronized (store) {
                html = str(store.root.getAsJsonObject("pages"), rel.substring("pages/".length()));
            }
            html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>", ex);
        } else if (rel.equals("share/report")) {
            html(shareReport(query.get("id")), ex);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A file the server holds under stubs/server/files/ (on the class path), e.g. the update's apk; null when none. */
    private static byte[] held(String name) throws IOException {
        try (InputStream in = StaffServer.class.getResourceAsStream("/files/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    /** The AMap stand-in's live weather: exact city, or the city with/without its 市 suffix. */
    private JsonObject weather(String city) {
        JsonObject table = store.root.getAsJsonObject("weather");
        String key = null;
        if (city != null && !city.trim().isEmpty()) {
            String c = city.trim();
            for (String k : table.keySet()) {
                if (k.equals(c) || k.equals(c + "市") || c.equals(k + "市") || k.replace("市", "").equals(c.replace("市", ""))) {
                    key = k;
                }
            }
        }
        if (key == null) {
            return result(0, "没有该城市的天气: " + city, null);
        }
        JsonObject w = table.getAsJsonObject(key).deepCopy();
        JsonObject data = new JsonObject();
        data.addProperty("city", key);
        for (String k : w.keySet()) {
            data.add(k, w.get(k));
        }
        data.addProperty("reportTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return result(1, "ok", data);
    }

    private String shareReport(String id) {
        synchronized (store) {
            JsonObject t = store.byId("tasks", id == null ? "" : id);
            if (t == null) {
                return "<html><body>报告不存在</body></html>";
            }
            JsonObject c = store.customerOf(t);
            JsonObject intro = t.has("intro") ? t.getAsJsonObject("intro") : new JsonObject();
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>服务报告</title></head><body>"
                    + "<h3>" + esc(str(c, "name")) + " 服务报告</h3>"
                    + "<p>" + esc(str(t, "taskName")) + " · " + esc(str(t, "date")) + "</p>"
                    + "<p>服务人员：" + esc(store.staffName(str(t, "staff"))) + "</p>"
                    + "<p>服务内容：" + esc(str(intro, "baseInfo")) + "</p>"
                    + "<p>跟进与建议：" + esc(str(intro, "suggest")) + "</p></body></html>";
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Multipart upload: text parts (taskId, folder) and the file part "file"; stores it under folder/. */
    private void upload(HttpExchange ex, String rel, byte[] raw, JsonObject user) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = null;
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) {
                    boundary = part.substring("boundary=".length()).replace("\"", "");
                }
            }
        }
        JsonObject fields = new JsonObject();
        byte[] fileBytes = null;
        String fileName = null;
        if (boundary != null) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                    break;
                }
                int next = indexOf(raw, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd > 0 && headerEnd < next) {
                    String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
                    int contentEnd = next - 2 >= headerEnd + 4 ? next - 2 : next;
                    byte[] content = Arrays.copyOfRange(raw, headerEnd + 4, contentEnd);
                    String name = param(headers, "name");
                    String filename = param(headers, "filename");
                    if (filename != null) {
                        fileBytes = content;
                        fileName = filename;
                    } else if (name != null) {
                        fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }
        store.lastBodies.put(rel, fields);
        if (fileBytes == null || fileBytes.length == 0) {
            reply(ex, 200, result(0, "没有上传文件", null));
            return;
        }
        boolean avatar = rel.equals("user/uploadHead") && !fields.has("folder");
        String folder = avatar ? "head" : str(fields, "folder").replaceAll("[^A-Za-z0-9_-]", "");
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) {
            ext = ".jpg";
        }
        String path = (folder.isEmpty() ? "upload" : folder) + "/" + store.nextId("f") + ext;
        store.files.put(path, fileBytes);
        if (avatar) {
            user.addProperty("logo", path);
        }
        JsonObject data = new JsonObject();
        data.addProperty("path", path);
        reply(ex, 200, result(1, "ok", data));
    }

    private static String param(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ================================================================ plumbing

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(String html, HttpExchange ex) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** A plain 160x160 PNG in a colour taken from the name, with a darker frame, for seeded images. */
    static byte[] placeholderPng(String name) {
        int size = 160;
        int rgb = Color.of(name);
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                pixels.write(0);
                for (int x = 0; x < size; x++) {
                    boolean frame = x < 6 || y < 6 || x >= size - 6 || y >= size - 6;
                    int c = frame ? (rgb >> 1) & 0x7f7f7f : rgb;
                    pixels.write(c >> 16 & 0xff);
                    pixels.write(c >> 8 & 0xff);
                    pixels.write(c & 0xff);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(pixels.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static final class Color {
        static int of(String name) {
            int[] palette = {0x8ecae6, 0xffb703, 0x90be6d, 0xf4a261, 0xb5838d, 0x6d9dc5, 0xe9c46a, 0x84a59d};
            return palette[Math.abs(name.hashCode() % palette.length)];
        }
    }
}
