package com.bradenia.killdebug.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the server replacement: the seed (stubs/server/seed.json) with its relative dates
 * made absolute, plus everything posted since. Tables are Gson arrays under {@link #root}; a task keeps
 * its own records (intro, materiels, workImgs, deviceChecks, pestRisk, papers, autographs, comment,
 * signs and outs per staff id). Callers hold the lock (the store object) while they read or write.
 */
final class StaffStore {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String[] STATUS_NAMES = {"待接受", "已接受", "进行中", "已提交", "已完成", "已归档"};

    JsonObject root;
    final LocalDate today;
    /** token -> account id */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** relative file name -> bytes, for uploads */
    final Map<String, byte[]> files = new HashMap<>();
    /** path -> last body posted there */
    final Map<String, JsonObject> lastBodies = new HashMap<>();
    private int seq = 1000;

    StaffStore(JsonObject seed, LocalDate today) {
        this.today = today;
        reset(seed);
    }

    /** Back to the seeded state: this seed, and no tokens, uploads or recorded bodies. */
    void reset(JsonObject seed) {
        root = seed;
        tokens.clear();
        files.clear();
        lastBodies.clear();
        seq = 1000;
        expandSeed();
    }

    /** Reads seed.json: system property staff.seed, else stubs/server/seed.json under the working dir or a parent. */
    static JsonObject readSeed() {
        try {
            String prop = System.getProperty("staff.seed");
            File file = prop != null ? new File(prop) : null;
            for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
                 file == null && dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/seed.json");
                if (f.isFile()) {
                    file = f;
                }
            }
            if (file != null) {
                return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = StaffStore.class.getResourceAsStream("/seed.json");
            if (in == null) {
                throw new IllegalStateException("seed.json not found (set -Dstaff.seed=<path>)");
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    // ---------------------------------------------------------------- seed expansion

    private void expandSeed() {
        // devices: {type, prefix, from, count, area} rows become one device each
        for (JsonObject c : list(arr(root, "customers"))) {
            JsonArray devices = new JsonArray();
            for (JsonObject row : list(arr(c, "devices"))) {
                if (row.has("id")) {
                    devices.add(row);
                    continue;
                }
                int from = num(row, "from");
                for (int i = 0; i < num(row, "count"); i++) {
                    String number = str(row, "prefix") + String.format("%03d", from + i);
                    JsonObject d = new JsonObject();
                    d.addProperty("id", str(c, "id") + "-" + number);
                    d.addProperty("type", str(row, "type"));
                    d.addProperty("number", number);
                    d.addProperty("area", str(row, "area"));
                    devices.add(d);
                }
            }
            c.add("devices", devices);
        }
        for (JsonObject t : list(arr(root, "tasks"))) {
            LocalDate date;
            if (t.has("monthDay")) {
                int day = Math.min(num(t, "monthDay"), today.lengthOfMonth());
                date = today.withDayOfMonth(day);
                if (date.isBefore(today) && t.has("pastStatus")) {
                    t.addProperty("status", num(t, "pastStatus"));
                }
            } else {
                date = today.plusDays(num(t, "dayOffset"));
            }
            String d = date.format(DAY);
            t.addProperty("date", d);
            JsonObject c = byId("customers", str(t, "customer"));
            t.addProperty("memberId", str(t, "customer"));
            int status = num(t, "status");
            String owner = str(t, "staff");
            JsonObject signs = obj(t, "signs");
            JsonObject outs = obj(t, "outs");
            if (status >= 2 && !signs.has(owner)) {
                JsonObject s = t.has("signIn") ? t.getAsJsonObject("signIn") : new JsonObject();
                JsonObject sign = new JsonObject();
                sign.addProperty("time", d + " " + (s.has("time") ? str(s, "time") : str(t, "startTime")));
                sign.addProperty("address", s.has("address") ? str(s, "address") : str(c, "address"));
                sign.addProperty("img", s.has("img") ? str(s, "img") : "seed/sign_" + str(t, "id") + ".png");
                signs.add(owner, sign);
                t.remove("signIn");
            }
            if (status >= 3 && !outs.has(owner)) {
                JsonObject out = new JsonObject();
                out.addProperty("time", d + " " + (t.has("outTime") ? str(t, "outTime") : str(t, "endTime")));
                out.addProperty("address", str(c, "address"));
                out.addProperty("img", "");
                outs.add(owner, out);
                t.addProperty("submitTime", d + " " + (t.has("submitTime") ? str(t, "submitTime") : str(t, "endTime")));
            }
            if (status >= 1 && !t.has("acceptTime")) {
                t.addProperty("acceptTime", d + " 08:00");
            }
            if (t.has("comment") && str(t.getAsJsonObject("comment"), "time").length() <= 5) {
                JsonObject cm = t.getAsJsonObject("comment");
                cm.addProperty("time", d + " " + str(cm, "time"));
            }
            t.remove("dayOffset");
            t.remove("monthDay");
            t.remove("pastStatus");
            t.remove("outTime");
        }
        for (JsonObject r : list(arr(root, "risks"))) {
            JsonObject t = byId("tasks", str(r, "taskId"));
            String d = t != null ? str(t, "date") : today.format(DAY);
            r.addProperty("firstTime", d);
            r.addProperty("time", d + " 10:00");
            r.addProperty("followTime", num(r, "nums") > 0 ? d + " 10:30" : "");
            arr(r, "follows");
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject n : list(arr(root, "notices"))) {
            n.addProperty("time", now - num(n, "daysAgo") * 86400L);
            arr(n, "readBy");
        }
        for (JsonObject m : list(arr(root, "taskMessages"))) {
            m.addProperty("time", LocalDateTime.now().minusHours(num(m, "hoursAgo")).format(MINUTE));
        }
        arr(root, "feedback");
    }

    // ---------------------------------------------------------------- lookups

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    JsonObject byId(String table, String id) {
        for (JsonObject o : list(arr(root, table))) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    JsonObject account(String id) {
        return byId("accounts", id);
    }

    JsonObject userByToken(String token) {
        if (token == null) {
            return null;
        }
        token = token.trim();
        if (token.startsWith("Bearer ")) {
            token = token.substring(7).trim();
        }
        String id = tokens.get(token);
        return id == null ? null : account(id);
    }

    String staffName(String id) {
        JsonObject s = byId("staffs", id);
        return s == null ? "" : str(s, "name");
    }

    String staffNames(JsonArray ids) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : ids) {
            String name = staffName(e.getAsString());
            if (!name.isEmpty()) {
                sb.append(sb.length() > 0 ? "、" : "").append(name);
            }
        }
        return sb.toString();
    }

    String codeName(String table, String code) {
        for (JsonObject o : list(arr(root, table))) {
            if (str(o, "code").equals(code)) {
                return str(o, "name");
            }
        }
        return code;
    }

    JsonObject deviceType(String code) {
        for (JsonObject o : list(arr(root, "deviceTypes"))) {
            if (str(o, "code").equals(code)) {
                return o;
            }
        }
        return null;
    }

    JsonObject customerOf(JsonObject task) {
        JsonObject c = byId("customers", str(task, "customer"));
        return c != null ? c : new JsonObject();
    }

    // ---------------------------------------------------------------- dates

    /** Accepts 2024-05-09, 2024-5-9, 2024/5/9, 2024年5月9日 and 20240509; null when none of these. */
    static LocalDate parseDay(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = Pattern.compile("(\\d{4})\\D{1,3}(\\d{1,2})\\D{1,3}(\\d{1,2})").matcher(text);
        try {
            if (m.find()) {
                return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            }
            m = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})").matcher(text);
            if (m.find()) {
                return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            }
        } catch (java.time.DateTimeException e) {
            return null;
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now(ZoneId.systemDefault()).format(MINUTE);
    }

    // ---------------------------------------------------------------- json helpers

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key).trim();
        if (s.equals("true")) {
            return 1;
        }
        try {
            return s.isEmpty() || s.equals("false") ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The array under key, created (empty) when missing; a comma string becomes an array of its parts. */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonPrimitive()) {
            for (String part : e.getAsString().split(",")) {
                if (!part.trim().isEmpty()) {
                    a.add(part.trim());
                }
            }
        }
        o.add(key, a);
        return a;
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        JsonObject n = new JsonObject();
        o.add(key, n);
        return n;
    }

    /** The object under key, or a detached empty one (nothing is added to o). */
    static JsonObject peek(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    static boolean contains(JsonArray a, String value) {
        return strings(a).contains(value);
    }

    /** Image names as the app posts them: an array or a comma list; blanks and the upload failure text "null" dropped. */
    static JsonArray names(JsonObject body, String key) {
        JsonArray out = new JsonArray();
        JsonElement e = body.get(key);
        List<String> parts = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    for (String p : x.getAsString().split(",")) {
                        parts.add(p);
                    }
                }
            }
        } else if (e != null && e.isJsonPrimitive()) {
            for (String p : e.getAsString().split(",")) {
                parts.add(p);
            }
        }
        for (String p : parts) {
            p = p.trim();
            if (!p.isEmpty() && !p.equals("null")) {
                out.add(p);
            }
        }
        return out;
    }
}
