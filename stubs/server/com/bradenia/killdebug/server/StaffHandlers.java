package com.bradenia.killdebug.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.bradenia.killdebug.server.StaffStore.DAY;
import static com.bradenia.killdebug.server.StaffStore.STATUS_NAMES;
import static com.bradenia.killdebug.server.StaffStore.arr;
import static com.bradenia.killdebug.server.StaffStore.contains;
import static com.bradenia.killdebug.server.StaffStore.list;
import static com.bradenia.killdebug.server.StaffStore.names;
import static com.bradenia.killdebug.server.StaffStore.now;
import static com.bradenia.killdebug.server.StaffStore.num;
import static com.bradenia.killdebug.server.StaffStore.obj;
import static com.bradenia.killdebug.server.StaffStore.parseDay;
import static com.bradenia.killdebug.server.StaffStore.peek;
import static com.bradenia.killdebug.server.StaffStore.str;
import static com.bradenia.killdebug.server.StaffStore.strings;

/**
 * The app endpoints (the @POST paths of the app's Retrofit interfaces, with the body keys they send and
 * the reply fields their beans read), one table entry per POST path. Each handler gets the JSON body
 * (an empty object when none was sent) and the signed-in account, and returns the reply's data, or
 * throws {@link Fail} for a business failure (code 0 with that message).
 */
final class StaffHandlers {
    interface Handler {
        JsonElement handle(Req r) throws Fail;
    }

    static final class Req {
        final JsonObject b;
        final JsonObject u;
        final String token;

        Req(JsonObject body, JsonObject user, String token) {
            this.b = body;
            this.u = user;
            this.token = token;
        }

        String uid() {
            return str(u, "id");
        }
    }

    static final class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    final Map<String, Handler> table = new LinkedHashMap<>();
    private final StaffStore st;
    private final String base;
    private final String files;

    StaffHandlers(StaffStore store, String baseUrl) {
        this.st = store;
        this.base = baseUrl;
        this.files = baseUrl + "files/";
        register();
    }

    private void register() {
        // user, profile, version
        table.put("user/login", r -> login(r.b));
        table.put("user/index", r -> profile(r.u));
        table.put("user/base", r -> baseInfo(r.u));
        table.put("user/logout", r -> {
            st.tokens.remove(r.token);
            return ok();
        });
        table.put("user/updatePwd", this::updatePwd);
        table.put("user/feedback", this::feedback);
        table.put("v_332/checkVersion", r -> version());
        // task creation and lookups
        table.put("tools/getServerTypes", r -> codes("serverTypes"));
        table.put("tools/getTaskLabels", r -> codes("taskLabels"));
        table.put("newTask/getPestRisk", r -> pestRiskTemplates());
        table.put("newTask/getMembers", r -> members(str(r.b, "keyword")));
        table.put("tools/getStaffs", this::staffs);
        table.put("v_332/saveNormalTask", this::saveNormalTask);
        table.put("v_332/saveTempTask", this::saveTempTask);
        // task lists and lifecycle
        table.put("task/index", this::dayTasks);
        table.put("task/calendarData", this::calendar);
        table.put("historyTask/index", this::history);
        table.put("v_329/taskDetail", r -> workRecord(task(r, "id"), r.uid()));
        table.put("tools/getConfig", this::watermark);
        table.put("share/getReportShareUrl", r -> shareUrl(task(r, "id")));
        table.put("v_329/acceptTask", this::accept);
        table.put("v_329/signTask", this::signIn);
        table.put("v_329/getSteps", r -> serviceOrder(task(r, "id"), r.uid()));
        table.put("task/stopTask", this::stopTask);
        table.put("v_329/directOut", this::directOut);
        table.put("v_329/reportTab", r -> reportTab(task(r, "taskId"), r.uid()));
        table.put("v_329/submitTask", this::submitTask);
        // report tabs (the ids of v_329/reportTab steps)
        table.put("task/reportBase", r -> reportBase(task(r, "taskId")));
        table.put("v_329/reportBrief", r -> intro(task(r, "taskId")));
        table.put("task/reportDevice", r -> deviceTables(task(r, "taskId"), ""));
        table.put("task/reportPhotos", r -> photoViews(arr(task(r, "taskId"), "workImgs")));
        table.put("task/reportPaper", r -> photoViews(arr(task(r, "taskId"), "papers")));
        table.put("task/reportSign", r -> signDetail(task(r, "taskId"), r.uid()));
        table.put("task/reportMateriel", r -> materielUsages(task(r, "taskId")));
        table.put("task/reportRisk", r -> reportRisks(task(r, "taskId")));
        table.put("task/reportPestRisk", r -> pestReport(task(r, "taskId")));
        // service brief, shortcut phrases
        table.put("v_329/getServerIntro", r -> intro(task(r, "taskId")));
        table.put("v_329/saveServerIntro", this::saveIntro);
        table.put("v_329/getShortcuts", r -> shortcuts(str(r.b, "type")));
        // work photos
        table.put("task/workimgs", r -> photoViews(arr(task(r, "taskId"), "workImgs")));
        table.put("task/detailWorkimgs", r -> photoView(record(arr(task(r, "taskId"), "workImgs"), str(r.b, "id"))));
        table.put("task/saveWorkimgs", this::saveWorkImgs);
        table.put("task/delWorkimgs", r -> remove(arr(task(r, "taskId"), "workImgs"), str(r.b, "id")));
        // devices
        table.put("task/deviceScreen", r -> deviceScreen(task(r, "taskId")));
        table.put("task/getDevices", this::devices);
        table.put("task/deviceDetail", this::deviceDetail);
        table.put("task/saveDeviceCheck", this::saveDeviceCheck);
        table.put("task/summaryPreview", r -> deviceTables(task(r, "taskId"), str(r.b, "type")));
        // materiel
        table.put("task/getMateriel", r -> materiels(task(r, "taskId")));
        table.put("task/getMaterielDrugs", r -> search(arr(st.root, "drugs"), str(r.b, "keyword")));
        table.put("task/getMaterielPests", r -> materielPests(task(r, "taskId")));
        table.put("task/saveMateriel", this::saveMateriel);
        table.put("task/delMateriel", r -> remove(arr(task(r, "taskId"), "materiels"), str(r.b, "materielId")));
        // risks and pest-risk evaluation
        table.put("task/getRiskList", r -> riskList(task(r, "taskId")));
        table.put("task/getRiskCondition", r -> st.root.get("riskCondition"));
        table.put("task/getRiskPests", r -> search(arr(st.root, "riskPests"), str(r.b, "keyword")));
        table.put("task/saveRisk", this::saveRisk);
        table.put("task/getRiskDetail", r -> riskDetail(risk(str(r.b, "riskId"))));
        table.put("task/delRisk", r -> remove(arr(st.root, "risks"), risk(str(r.b, "riskId")).get("id").getAsString()));
        table.put("task/lastRiskList", r -> riskItems(risksOf(task(r, "taskId"), false)));
        table.put("task/markRisk", this::markRisk);
        table.put("task/getReportRisk", r -> reportRisksNamed(task(r, "taskId"), str(r.b, "riskName")));
        table.put("task/riskPest", r -> pestReport(task(r, "taskId")));
        table.put("task/saveRiskPest", this::savePestRisk);
        // signatures, comment, share card
        table.put("task/autograph", this::autograph);
        table.put("task/addComment", this::addComment);
        table.put("task/getShareContent", r -> shareContent(task(r, "id")));
        // boss review of a submitted report
        table.put("task/checkReport", this::checkReport);
        table.put("task/rejected", this::rejectReport);
        table.put("task/getReportShareUrl", r -> shareUrl(task(r, "id")));
        // messages
        table.put("user/taskMsgList", this::taskMessages);
        table.put("user/taskMsgDetail", r -> taskMessageDetail(taskMessage(r)));
        table.put("user/readTaskMsg", r -> {
            taskMessage(r).addProperty("isRead", 1);
            return ok();
        });
        table.put("user/noticeList", r -> notices(r.uid()));
        table.put("user/readMsg", this::readNotice);
        // lessons
        table.put("lessons/category", r -> st.root.get("lessonCategories"));
        table.put("lessons/getTopLessons", r -> topLessons());
        table.put("lessons/index", r -> lessons(r.b, "categoryId"));
        table.put("lessons/search", r -> lessons(r.b, "keyword"));
        table.put("lessons/detail", r -> lessonDetail(str(r.b, "id")));
    }

    // ================================================================ user

    private JsonElement login(JsonObject b) throws Fail {
        String mobile = str(b, "username").trim();
        if (mobile.isEmpty()) {
            throw new Fail("请输入手机号");
        }
        JsonObject account = null;
        for (JsonObject a : list(arr(st.root, "accounts"))) {
            if (str(a, "mobile").equals(mobile)) {
                account = a;
            }
        }
        if (account == null) {
            throw new Fail("账号不存在");
        }
        if (!str(account, "password").equals(str(b, "password"))) {
            throw new Fail("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, str(account, "id"));
        account.addProperty("pushId", str(b, "pushId"));
        account.addProperty("mobileModel", str(b, "mobileModel"));
        account.addProperty("lastLogin", now());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return data;
    }

    private JsonElement profile(JsonObject u) {
        JsonObject o = copy(u, "company", "address", "username", "job", "department", "mobile", "wechat", "qq", "email");
        o.addProperty("logo", full(str(u, "logo")));
        return o;
    }

    private JsonElement baseInfo(JsonObject u) {
        JsonObject o = copy(u, "username", "job", "mobile", "showVideo");
        o.addProperty("logo", full(str(u, "logo")));
        o.addProperty("noticeNum", unread(str(u, "id")));
        o.addProperty("ruleUrl", base + "pages/rule");
        o.addProperty("helpUrl", base + "pages/help");
        return o;
    }

    /** Unread notices plus unread task messages of this account (the menu badge). */
    int unread(String uid) {
        int n = 0;
        for (JsonObject notice : list(arr(st.root, "notices"))) {
            n += contains(arr(notice, "readBy"), uid) ? 0 : 1;
        }
        for (JsonObject m : list(arr(st.root, "taskMessages"))) {
            n += str(m, "user").equals(uid) && num(m, "isRead") == 0 ? 1 : 0;
        }
        return n;
    }

    private JsonElement updatePwd(Req r) throws Fail {
        if (!str(r.u, "password").equals(str(r.b, "oldPwd"))) {
            throw new Fail("原密码错误");
        }
        String newPwd = str(r.b, "newPwd");
        if (newPwd.trim().length() < 6) {
            throw new Fail("新密码至少6位");
        }
        r.u.addProperty("password", newPwd);
        return ok();
    }

    private JsonElement feedback(Req r) throws Fail {
        String question = str(r.b, "question").trim();
        if (question.isEmpty()) {
            throw new Fail("请输入反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", st.nextId("f"));
        f.addProperty("user", r.uid());
        f.addProperty("question", question);
        f.addProperty("time", now());
        arr(st.root, "feedback").add(f);
        return ok();
    }

    private JsonElement version() {
        JsonObject v = st.root.getAsJsonObject("version").deepCopy();
        v.addProperty("apkDownLoadUrl", full(str(v, "apkDownLoadUrl")));
        return v;
    }

    // ================================================================ creation lookups

    private JsonArray codes(String table) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list(arr(st.root, table))) {
            JsonObject o = copy(c, "code", "name");
            o.addProperty("id", str(c, "code"));
            out.add(o);
        }
        return out;
    }

    private JsonElement pestRiskTemplates() {
        JsonObject pr = st.root.getAsJsonObject("pestRisk");
        JsonArray children = new JsonArray();
        for (JsonObject t : list(arr(pr, "templates"))) {
            JsonObject o = copy(t, "id", "name");
            o.addProperty("value", str(t, "id"));
            children.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", num(pr, "status"));
        o.addProperty("isOpen", num(pr, "status"));
        o.add("children", children);
        o.add("items", children.deepCopy());
        return o;
    }

    private JsonElement members(String keyword) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list(arr(st.root, "customers"))) {
            if (num(c, "temp") == 1 || !matches(c, keyword, "name", "contact", "address")) {
                continue;
            }
            JsonObject o = copy(c, "id", "name", "contact", "mobile", "address");
            o.addProperty("memberId", str(c, "id"));
            JsonArray types = new JsonArray();
            for (String code : strings(arr(c, "deviceTypes"))) {
                JsonObject type = new JsonObject();
                type.addProperty("code", code);
                type.addProperty("id", code);
                type.addProperty("name", st.deviceType(code) == null ? code : str(st.deviceType(code), "name"));
                type.addProperty("checked", 0);
                types.add(type);
            }
            o.add("deviceTypes", types);
            o.add("tasks", arr(c, "templates").deepCopy());
            out.add(o);
        }
        return out;
    }

    private JsonElement staffs(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list(arr(st.root, "staffs"))) {
            if (!str(s, "id").equals(r.uid()) && matches(s, str(r.b, "keyword"), "name")) {
                out.add(copy(s, "id", "name"));
            }
        }
        return out;
    }

    private JsonElement saveNormalTask(Req r) throws Fail {
        JsonObject c = st.byId("customers", str(r.b, "memberId"));
        if (c == null) {
            throw new Fail("请选择服务客户");
        }
        return newTask(r, c);
    }

    private JsonElement saveTempTask(Req r) throws Fail {
        if (str(r.b, "name").trim().isEmpty()) {
            throw new Fail("请输入客户名称");
        }
        JsonObject c = copy(r.b, "name", "contact", "mobile", "address");
        c.addProperty("id", st.nextId("c"));
        c.addProperty("temp", 1);
        c.addProperty("hasCoordinate", 0);
        c.addProperty("allTimes", 1);
        JsonObject result = newTask(r, c).getAsJsonObject();
        arr(st.root, "customers").add(c);
        return result;
    }

    private JsonElement newTask(Req r, JsonObject customer) throws Fail {
        JsonObject b = r.b;
        if (str(b, "taskName").trim().isEmpty()) {
            throw new Fail("请输入任务名称");
        }
        LocalDate date = parseDay(str(b, "date"));
        if (date == null) {
            throw new Fail("请选择服务日期");
        }
        JsonObject t = copy(b, "taskName", "taskCode", "serverType", "label", "remarks", "pestsRiskId");
        t.addProperty("id", st.nextId("t"));
        t.addProperty("customer", str(customer, "id"));
        t.addProperty("memberId", str(customer, "id"));
        t.addProperty("templateId", str(b, "taskId"));
        t.addProperty("type", str(b, "type").isEmpty() ? "0" : str(b, "type"));
        t.addProperty("date", date.format(DAY));
        t.addProperty("startTime", clock(str(b, "startTime")));
        t.addProperty("endTime", clock(str(b, "endTime")));
        for (String key : new String[]{"workHour", "briefingSwitch", "materielSwitch", "deviceSwitch", "riskSwitch",
                "pcitureSwitch", "pestsRiskSwitch"}) {
            t.addProperty(key, num(b, key));
        }
        t.add("deviceType", names(b, "deviceType"));
        t.add("teamwork", names(b, "teamwork"));
        t.addProperty("staff", r.uid());
        t.addProperty("status", 0);
        t.addProperty("createTime", now());
        arr(st.root, "tasks").add(t);
        for (String member : strings(arr(t, "teamwork"))) {
            if (!member.equals(r.uid())) {
                JsonObject m = new JsonObject();
                m.addProperty("id", st.nextId("tm"));
                m.addProperty("taskId", str(t, "id"));
                m.addProperty("user", member);
                m.addProperty("isRead", 0);
                m.addProperty("time", now());
                arr(st.root, "taskMessages").add(m);
            }
        }
        JsonObject result = ok();
        result.addProperty("id", str(t, "id"));
        return result;
    }

    private static String clock(String text) {
        return text == null || text.contains("请选择") ? "" : text.trim();
    }

    // ================================================================ task lists

    private boolean visible(JsonObject t, String uid) {
        return str(t, "staff").equals(uid) || contains(arr(t, "teamwork"), uid);
    }

    private JsonObject task(Req r, String key) throws Fail {
        JsonObject t = st.byId("tasks", str(r.b, key));
        if (t == null || !visible(t, r.uid())) {
            throw new Fail("任务不存在");
        }
        return t;
    }

    private List<JsonObject> tasksOf(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list(arr(st.root, "tasks"))) {
            if (visible(t, uid)) {
                out.add(t);
            }
        }
        return out;
    }

    private JsonElement dayTasks(Req r) throws Fail {
        LocalDate day = parseDay(str(r.b, "date"));
        if (day == null) {
            throw new Fail("日期格式错误");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tasksOf(r.uid())) {
            if (str(t, "date").equals(day.format(DAY))) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing((JsonObject t) -> str(t, "startTime")));
        JsonArray out = new JsonArray();
        for (JsonObject t : found) {
            out.add(taskBean(t, r.uid()));
        }
        return out;
    }

    private JsonElement calendar(Req r) throws Fail {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(str(r.b, "date"));
        if (!m.find()) {
            throw new Fail("日期格式错误");
        }
        int year = Integer.parseInt(m.group(1));
        int month = Integer.parseInt(m.group(2));
        TreeSet<String> days = new TreeSet<>();
        for (JsonObject t : tasksOf(r.uid())) {
            LocalDate d = parseDay(str(t, "date"));
            if (d != null && d.getYear() == year && d.getMonthValue() == month) {
                days.add(d.format(DAY));
            }
        }
        JsonArray out = new JsonArray();
        for (String d : days) {
            out.add(d);
        }
        return out;
    }

    private JsonElement history(Req r) {
        LocalDate from = parseDay(str(r.b, "startTime"));
        LocalDate to = parseDay(str(r.b, "endTime"));
        String member = str(r.b, "memberId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tasksOf(r.uid())) {
            LocalDate d = parseDay(str(t, "date"));
            if (num(t, "status") >= 3 && (member.isEmpty() || member.equals(str(t, "customer")))
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing((JsonObject t) -> str(t, "date") + str(t, "startTime")).reversed());
        int pageNum = Math.max(1, num(r.b, "pageNum"));
        int pageSize = num(r.b, "pageSize") > 0 ? num(r.b, "pageSize") : 20;
        JsonArray rows = new JsonArray();
        for (JsonObject t : slice(found, pageNum, pageSize)) {
            rows.add(taskBean(t, r.uid()));
        }
        JsonObject o = new JsonObject();
        o.add("page", pager(pageNum, pageSize, found.size()));
        o.add("list", rows);
        return o;
    }

    private JsonObject taskBean(JsonObject t, String uid) {
        JsonObject c = st.customerOf(t);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(t, "id"));
        o.addProperty("taskId", str(t, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("taskName", str(t, "taskName"));
        o.addProperty("address", str(c, "address"));
        o.addProperty("time", timeText(t));
        o.addProperty("date", str(t, "date"));
        o.addProperty("service", st.codeName("serverTypes", str(t, "serverType")));
        o.addProperty("label", st.codeName("taskLabels", str(t, "label")));
        o.addProperty("status", num(t, "status"));
        o.addProperty("statusName", statusName(t));
        o.addProperty("hasCoordinate", num(c, "hasCoordinate"));
        o.addProperty("coordinateFlag", num(c, "hasCoordinate"));
        o.addProperty("isToday", str(t, "date").equals(LocalDate.now().format(DAY)) ? 1 : 0);
        o.addProperty("isMine", mine(t, uid));
        return o;
    }

    private static String statusName(JsonObject t) {
        int s = num(t, "status");
        return s >= 0 && s < STATUS_NAMES.length ? STATUS_NAMES[s] : "";
    }

    private static int mine(JsonObject t, String uid) {
        return str(t, "staff").equals(uid) ? 1 : 0;
    }

    private static String timeText(JsonObject t) {
        String start = str(t, "startTime");
        String end = str(t, "endTime");
        if (start.isEmpty()) {
            return str(t, "date") + (num(t, "workHour") > 0 ? " 工时" + num(t, "workHour") + "小时" : "");
        }
        return str(t, "date") + " " + start + (end.isEmpty() ? "" : "-" + end);
    }

    private JsonObject workRecord(JsonObject t, String uid) {
        JsonObject c = st.customerOf(t);
        JsonObject o = copy(c, "contact", "mobile", "address");
        o.addProperty("id", str(t, "id"));
        o.addProperty("taskId", str(t, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("taskName", str(t, "taskName"));
        o.addProperty("taskCode", str(t, "taskCode"));
        o.addProperty("status", num(t, "status"));
        o.addProperty("statusName", statusName(t));
        // WorkRecord.taskTime is a long: Unix seconds of the service day's start time
        LocalDate day = parseDay(str(t, "date"));
        java.time.LocalTime at = str(t, "startTime").matches("\\d{1,2}:\\d{2}")
                ? java.time.LocalTime.parse(str(t, "startTime").length() == 4 ? "0" + str(t, "startTime") : str(t, "startTime"))
                : java.time.LocalTime.MIDNIGHT;
        o.addProperty("taskTime", day.atTime(at).atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
        o.addProperty("time", timeText(t));
        o.addProperty("serverType", st.codeName("serverTypes", str(t, "serverType")));
        o.addProperty("staff", st.staffName(str(t, "staff")));
        o.addProperty("workteam", st.staffNames(arr(t, "teamwork")));
        o.addProperty("label", st.codeName("taskLabels", str(t, "label")));
        o.addProperty("device", deviceText(t));
        o.addProperty("remarks", str(t, "remarks"));
        o.add("sceneImg", fullList(arr(c, "sceneImg")));
        o.add("planeImg", fullList(arr(c, "planeImg")));
        o.addProperty("memberId", str(t, "customer"));
        o.addProperty("isMine", mine(t, uid));
        o.addProperty("isSign", peek(t, "signs").has(uid) ? 1 : 0);
        o.addProperty("isComment", t.has("comment") ? 1 : 0);
        o.addProperty("historyCount", doneCount(str(t, "customer")));
        return o;
    }

    /** e.g. "鼠饵站8个,粘鼠板6个" for the device types the task checks. */
    private String deviceText(JsonObject t) {
        if (num(t, "deviceSwitch") == 0) {
            return "无";
        }
        StringBuilder sb = new StringBuilder();
        for (String code : taskTypes(t)) {
            int count = 0;
            for (JsonObject d : list(arr(st.customerOf(t), "devices"))) {
                count += str(d, "type").equals(code) ? 1 : 0;
            }
            JsonObject type = st.deviceType(code);
            sb.append(sb.length() > 0 ? "," : "").append(type == null ? code : str(type, "name")).append(count).append("个");
        }
        return sb.length() == 0 ? "无" : sb.toString();
    }

    private JsonElement watermark(Req r) {
        JsonObject t = st.byId("tasks", str(r.b, "taskId"));
        JsonObject o = new JsonObject();
        o.addProperty("watermark", str(st.root, "watermark") + (t == null ? "" : " " + str(st.customerOf(t), "name")));
        return o;
    }

    private JsonElement shareUrl(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("shareUrl", base + "share/report?id=" + str(t, "id"));
        o.addProperty("shareTitle", str(st.customerOf(t), "name") + "服务报告");
        o.addProperty("shareDesc", str(t, "taskName") + " " + timeText(t));
        return o;
    }

    // ================================================================ lifecycle

    private JsonElement accept(Req r) throws Fail {
        JsonObject t = task(r, "id");
        if (mine(t, r.uid()) == 0) {
            throw new Fail("你不是责任员工,不能进行操作");
        }
        if (num(t, "status") != 0) {
            throw new Fail("任务已接受");
        }
        t.addProperty("status", 1);
        t.addProperty("acceptTime", now());
        return ok();
    }

    private JsonElement signIn(Req r) throws Fail {
        JsonObject t = task(r, "id");
        int status = num(t, "status");
        if (status == 0) {
            throw new Fail("请先接受任务");
        }
        if (status >= 3) {
            throw new Fail("任务已提交,不能签到");
        }
        obj(t, "signs").add(r.uid(), place(r.b));
        if (status == 1) {
            t.addProperty("status", 2);
        }
        return ok();
    }

    private static JsonObject place(JsonObject b) {
        JsonObject p = copy(b, "address", "location", "longitude", "latitude");
        p.addProperty("time", now());
        JsonArray img = names(b, "img");
        p.addProperty("img", img.size() > 0 ? img.get(0).getAsString() : "");
        return p;
    }

    private JsonObject serviceOrder(JsonObject t, String uid) {
        JsonObject c = st.customerOf(t);
        JsonObject o = copy(c, "name", "contact", "mobile", "address", "allTimes");
        o.addProperty("isStop", num(t, "isStop"));
        o.addProperty("isOut", peek(t, "outs").has(uid) ? 1 : 0);
        o.addProperty("isMine", mine(t, uid));
        o.addProperty("startTime", str(peek(peek(t, "signs"), uid), "time"));
        o.addProperty("memberId", str(t, "customer"));
        o.addProperty("historyTimes", doneCount(str(t, "customer")));
        o.addProperty("staffs", staffsText(t));
        JsonArray steps = new JsonArray();
        String[][] all = {{"briefingSwitch", "1", "服务简报"}, {"materielSwitch", "2", "物料使用"}, {"deviceSwitch", "3", "设备巡检"},
                {"riskSwitch", "4", "风险跟进"}, {"pcitureSwitch", "5", "现场工作照"}, {"pestsRiskSwitch", "6", "虫险评估"}};
        for (String[] s : all) {
            if (num(t, s[0]) == 1) {
                JsonObject step = new JsonObject();
                step.addProperty("id", Integer.parseInt(s[1]));
                step.addProperty("name", s[2]);
                steps.add(step);
            }
        }
        o.add("steps", steps);
        return o;
    }

    private int doneCount(String customer) {
        int n = 0;
        for (JsonObject t : list(arr(st.root, "tasks"))) {
            n += str(t, "customer").equals(customer) && num(t, "status") >= 3 ? 1 : 0;
        }
        return n;
    }

    private String staffsText(JsonObject t) {
        String team = st.staffNames(arr(t, "teamwork"));
        return st.staffName(str(t, "staff")) + (team.isEmpty() ? "" : "、" + team);
    }

    private JsonElement stopTask(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        if (mine(t, r.uid()) == 0) {
            throw new Fail("你不是责任员工,不能进行操作");
        }
        if (num(t, "status") != 2) {
            throw new Fail("任务不在服务中");
        }
        t.addProperty("isStop", num(r.b, "type") == 1 ? 1 : 0);
        return ok();
    }

    private JsonElement directOut(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        if (!peek(t, "signs").has(r.uid())) {
            throw new Fail("请先抵达签到");
        }
        if (num(t, "status") != 2) {
            throw new Fail("任务不在服务中");
        }
        obj(t, "outs").add(r.uid(), place(r.b));
        return ok();
    }

    private JsonElement submitTask(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        if (mine(t, r.uid()) == 0) {
            throw new Fail("非责任员工不能提交任务");
        }
        if (num(t, "status") != 2) {
            throw new Fail("任务不在服务中");
        }
        if (!peek(t, "outs").has(r.uid())) {
            throw new Fail("请先离店");
        }
        t.addProperty("status", 3);
        t.addProperty("isStop", 0);
        t.addProperty("submitTime", now());
        JsonObject o = ok();
        o.addProperty("name", str(st.customerOf(t), "name"));
        o.addProperty("time", str(t, "submitTime"));
        return o;
    }

    // ================================================================ report

    private JsonElement reportTab(JsonObject t, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("status", num(t, "status"));
        o.addProperty("isLeave", peek(t, "outs").has(uid) ? 1 : 0);
        o.addProperty("isMine", mine(t, uid));
        o.addProperty("staffSign", 1);
        o.addProperty("isAutograph", ownAutograph(t, uid) != null ? 1 : 0);
        o.addProperty("customerSign", 1);
        JsonArray steps = new JsonArray();
        addStep(steps, true, "task/reportBase", "基础信息");
        addStep(steps, num(t, "briefingSwitch") == 1, "v_329/reportBrief", "服务简报");
        addStep(steps, num(t, "materielSwitch") == 1, "task/reportMateriel", "物料使用");
        addStep(steps, num(t, "deviceSwitch") == 1, "task/reportDevice", "设备巡查");
        addStep(steps, num(t, "riskSwitch") == 1, "task/reportRisk", "风险跟进");
        addStep(steps, num(t, "pcitureSwitch") == 1, "task/reportPhotos", "现场工作照");
        addStep(steps, num(t, "pestsRiskSwitch") == 1, "task/reportPestRisk", "虫险评估");
        addStep(steps, arr(t, "papers").size() > 0, "task/reportPaper", "纸质报告");
        addStep(steps, true, "task/reportSign", "签名点评");
        o.add("steps", steps);
        o.add("base", reportBase(t));
        return o;
    }

    private static void addStep(JsonArray steps, boolean on, String id, String name) {
        if (on) {
            JsonObject s = new JsonObject();
            s.addProperty("id", id);
            s.addProperty("name", name);
            steps.add(s);
        }
    }

    private JsonObject reportBase(JsonObject t) {
        JsonObject c = st.customerOf(t);
        JsonObject o = copy(c, "name", "address", "contact", "mobile");
        o.addProperty("serverType", st.codeName("serverTypes", str(t, "serverType")));
        o.addProperty("taskLabel", st.codeName("taskLabels", str(t, "label")));
        String in = str(peek(peek(t, "signs"), str(t, "staff")), "time");
        String out = str(peek(peek(t, "outs"), str(t, "staff")), "time");
        o.addProperty("inTime", in.isEmpty() ? "" : "进入：" + in);
        o.addProperty("outTime", out.isEmpty() ? "" : "离开：" + out);
        o.addProperty("staffs", staffsText(t));
        JsonArray counts = new JsonArray();
        if (num(t, "deviceSwitch") == 1) {
            for (String code : taskTypes(t)) {
                int all = 0;
                int checked = 0;
                for (JsonObject d : list(arr(c, "devices"))) {
                    if (str(d, "type").equals(code)) {
                        all++;
                        checked += peek(t, "deviceChecks").has(str(d, "id")) ? 1 : 0;
                    }
                }
                JsonObject type = st.deviceType(code);
                counts.add((type == null ? code : str(type, "name")) + "：已检查" + checked + "个，共" + all + "个");
            }
        }
        o.add("deviceCount", counts);
        return o;
    }

    private JsonElement signDetail(JsonObject t, String uid) {
        JsonObject signs = peek(t, "signs");
        JsonObject sign = signs.has(uid) ? signs.getAsJsonObject(uid) : peek(signs, str(t, "staff"));
        JsonObject signIn = copy(sign, "time", "address");
        signIn.addProperty("img", full(str(sign, "img")));
        JsonArray staffImgs = new JsonArray();
        JsonArray customerImgs = new JsonArray();
        for (JsonObject g : list(arr(t, "autographs"))) {
            JsonObject img = copy(g, "id", "img");
            img.addProperty("isMine", str(g, "staffId").equals(uid) ? 1 : 0);
            (num(g, "type") == 1 ? customerImgs : staffImgs).add(img);
        }
        JsonObject staff = new JsonObject();
        staff.add("data", staffImgs);
        staff.addProperty("url", files);
        staff.addProperty("isShow", 1);
        staff.addProperty("isSign", ownAutograph(t, uid) != null ? 1 : 0);
        JsonObject customer = new JsonObject();
        customer.add("data", customerImgs);
        customer.addProperty("url", files);
        customer.addProperty("isShow", 1);
        JsonObject given = t.has("comment") ? t.getAsJsonObject("comment") : null;
        JsonArray labels = new JsonArray();
        for (String name : strings(arr(st.root, "commentLabels"))) {
            JsonObject l = new JsonObject();
            l.addProperty("name", name);
            l.addProperty("status", given != null && contains(arr(given, "labels"), name) ? 1 : 0);
            labels.add(l);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", given == null ? -1 : num(given, "type"));
        data.addProperty("content", given == null ? "" : str(given, "content"));
        data.add("labels", labels);
        JsonObject comment = new JsonObject();
        comment.addProperty("isShow", 1);
        comment.add("data", data);
        JsonObject o = new JsonObject();
        o.add("signIn", signIn);
        o.add("staffAutograph", staff);
        o.add("customerAutograph", customer);
        o.add("comment", comment);
        return o;
    }

    private JsonObject ownAutograph(JsonObject t, String uid) {
        for (JsonObject g : list(arr(t, "autographs"))) {
            if (num(g, "type") == 0 && str(g, "staffId").equals(uid)) {
                return g;
            }
        }
        return null;
    }

    private JsonElement autograph(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        if (num(t, "status") >= 4) {
            throw new Fail("任务已完成,不能签名");
        }
        JsonArray img = names(r.b, "img");
        if (img.size() == 0) {
            throw new Fail("签名图片上传失败");
        }
        int type = num(r.b, "type") == 1 ? 1 : 0;
        JsonObject g = findRecord(arr(t, "autographs"), str(r.b, "id"));
        if (g == null && type == 0) {
            g = ownAutograph(t, r.uid());
        }
        if (g == null) {
            g = new JsonObject();
            g.addProperty("id", st.nextId("g"));
            arr(t, "autographs").add(g);
        }
        g.addProperty("type", type);
        g.addProperty("img", img.get(0).getAsString());
        g.addProperty("staffId", r.uid());
        g.addProperty("time", now());
        JsonObject o = new JsonObject();
        o.addProperty("id", str(g, "id"));
        return o;
    }

    private JsonElement addComment(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        JsonObject c = new JsonObject();
        c.addProperty("type", str(r.b, "type").equals("1") ? 1 : 0);
        c.add("labels", names(r.b, "labels"));
        c.addProperty("content", str(r.b, "content"));
        c.addProperty("time", now());
        t.add("comment", c);
        return ok();
    }

    /** Approves a submitted report: the task is finished. */
    private JsonElement checkReport(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        if (num(t, "status") != 3) {
            throw new Fail("报告未提交,不能审核");
        }
        t.addProperty("status", 4);
        t.addProperty("checkTime", now());
        return ok();
    }

    /** Sends a submitted or finished report back to the staff: the task is in service again. */
    private JsonElement rejectReport(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        if (num(t, "status") != 3 && num(t, "status") != 4) {
            throw new Fail("报告未提交,不能驳回");
        }
        t.addProperty("status", 2);
        t.addProperty("rejectRemarks", str(r.b, "remarks"));
        return ok();
    }

    private JsonElement shareContent(JsonObject t) throws Fail {
        if (!t.has("comment")) {
            throw new Fail("客户暂未点评");
        }
        JsonObject cm = t.getAsJsonObject("comment");
        JsonObject staff = st.account(str(t, "staff"));
        JsonObject company = st.root.getAsJsonObject("company");
        JsonObject o = new JsonObject();
        o.addProperty("title", str(st.customerOf(t), "name") + "的服务点评");
        o.addProperty("staffName", st.staffName(str(t, "staff")));
        o.addProperty("staffHead", staff == null ? "" : full(str(staff, "logo")));
        o.addProperty("commentTime", str(cm, "time"));
        o.addProperty("commentCompany", str(st.customerOf(t), "name"));
        o.addProperty("commentContent", str(cm, "content"));
        o.addProperty("commentLabel", String.join(",", strings(arr(cm, "labels"))));
        o.addProperty("companyName", str(company, "name"));
        o.addProperty("companyPhone", str(company, "phone"));
        o.addProperty("companyAddress", str(company, "address"));
        return o;
    }

    // ================================================================ brief, shortcuts, photos

    private JsonElement intro(JsonObject t) {
        JsonObject in = peek(t, "intro");
        JsonObject o = copy(in, "id", "baseInfo", "suggest", "supplement", "followUp");
        for (String key : new String[]{"id", "baseInfo", "suggest"}) {
            if (!o.has(key)) {
                o.addProperty(key, "");
            }
        }
        return o;
    }

    private JsonElement saveIntro(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        JsonObject in = copy(r.b, "baseInfo", "suggest", "supplement", "followUp");
        String id = str(peek(t, "intro"), "id");
        in.addProperty("id", id.isEmpty() ? st.nextId("in") : id);
        in.addProperty("time", now());
        t.add("intro", in);
        return ok();
    }

    private JsonElement shortcuts(String type) {
        JsonArray out = new JsonArray();
        JsonObject all = peek(st.root, "shortcuts");
        int i = 1;
        for (String words : strings(arr(all, type))) {
            JsonObject w = new JsonObject();
            w.addProperty("id", type + "-" + i++);
            w.addProperty("words", words);
            out.add(w);
        }
        return out;
    }

    private JsonArray photoViews(JsonArray records) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list(records)) {
            out.add(photoView(p));
        }
        return out;
    }

    private JsonObject photoView(JsonObject p) {
        JsonObject o = copy(p, "id", "remarks");
        o.add("imgs", arr(p, "imgs").deepCopy());
        o.addProperty("url", files);
        return o;
    }

    private JsonElement saveWorkImgs(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        JsonObject p = findRecord(arr(t, "workImgs"), str(r.b, "id"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", st.nextId("w"));
            arr(t, "workImgs").add(p);
        }
        p.add("imgs", names(r.b, "imgs"));
        p.addProperty("remarks", str(r.b, "remarks"));
        p.addProperty("time", now());
        return ok();
    }

    // ================================================================ devices

    private List<String> taskTypes(JsonObject t) {
        List<String> types = strings(arr(t, "deviceType"));
        return types.isEmpty() ? strings(arr(st.customerOf(t), "deviceTypes")) : types;
    }

    private List<JsonObject> taskDevices(JsonObject t) {
        List<String> types = taskTypes(t);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : list(arr(st.customerOf(t), "devices"))) {
            if (types.contains(str(d, "type"))) {
                out.add(d);
            }
        }
        return out;
    }

    private JsonElement deviceScreen(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("areas", areaTree(arr(st.customerOf(t), "areas"), "0"));
        JsonArray types = new JsonArray();
        for (String code : taskTypes(t)) {
            JsonObject type = new JsonObject();
            type.addProperty("id", code);
            type.addProperty("name", st.deviceType(code) == null ? code : str(st.deviceType(code), "name"));
            types.add(type);
        }
        o.add("deviceTypes", types);
        return o;
    }

    private static JsonArray areaTree(JsonArray areas, String pid) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(areas)) {
            JsonObject o = copy(a, "id", "name");
            o.addProperty("pid", pid);
            o.add("children", areaTree(arr(a, "children"), str(a, "id")));
            out.add(o);
        }
        return out;
    }

    /** Ids of the area and all areas below it. */
    private static List<String> areaIds(JsonArray areas, String id, boolean inside) {
        List<String> out = new ArrayList<>();
        for (JsonObject a : list(areas)) {
            boolean hit = inside || str(a, "id").equals(id);
            if (hit) {
                out.add(str(a, "id"));
            }
            out.addAll(areaIds(arr(a, "children"), id, hit));
        }
        return out;
    }

    private static String areaPath(JsonArray areas, String id) {
        for (JsonObject a : list(areas)) {
            if (str(a, "id").equals(id)) {
                return str(a, "name");
            }
            String below = areaPath(arr(a, "children"), id);
            if (!below.isEmpty()) {
                return str(a, "name") + "/" + below;
            }
        }
        return "";
    }

    private JsonElement devices(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        JsonArray areas = arr(st.customerOf(t), "areas");
        String region = str(r.b, "region");
        String type = str(r.b, "type");
        List<String> inRegion = region.isEmpty() ? null : areaIds(areas, region, false);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : taskDevices(t)) {
            if ((inRegion == null || inRegion.contains(str(d, "area"))) && (type.isEmpty() || type.equals(str(d, "type")))
                    && matches(d, str(r.b, "keyword"), "number")) {
                found.add(d);
            }
        }
        int pageNum = Math.max(1, num(r.b, "pageNum"));
        int pageSize = num(r.b, "pageSize") > 0 ? num(r.b, "pageSize") : 50;
        JsonArray rows = new JsonArray();
        for (JsonObject d : slice(found, pageNum, pageSize)) {
            JsonObject dt = st.deviceType(str(d, "type"));
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", str(d, "id"));
            o.addProperty("mode", num(dt, "mode"));
            o.addProperty("name", str(d, "number"));
            o.addProperty("number", str(d, "number"));
            o.addProperty("typeName", str(dt, "name"));
            o.addProperty("region", areaPath(areas, str(d, "area")));
            o.addProperty("status", peek(t, "deviceChecks").has(str(d, "id")) ? 1 : 0);
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("pagination", pager(pageNum, pageSize, found.size()));
        o.add("list", rows);
        return o;
    }

    private JsonObject device(JsonObject t, String id) throws Fail {
        for (JsonObject d : taskDevices(t)) {
            if (str(d, "id").equals(id)) {
                return d;
            }
        }
        throw new Fail("设备不存在");
    }

    private JsonElement deviceDetail(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        JsonObject d = device(t, str(r.b, "deviceId").split(",")[0]);
        JsonObject dt = st.deviceType(str(d, "type"));
        JsonObject check = peek(t, "deviceChecks").has(str(d, "id")) ? peek(peek(t, "deviceChecks"), str(d, "id")) : null;
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", str(d, "id"));
        o.addProperty("mode", num(dt, "mode"));
        o.addProperty("type", num(dt, "checkType"));
        o.addProperty("typeName", str(dt, "name"));
        o.addProperty("number", str(d, "number"));
        o.addProperty("region", areaPath(arr(st.customerOf(t), "areas"), str(d, "area")));
        o.add("img", check == null ? new JsonArray() : arr(check, "img").deepCopy());
        o.addProperty("url", files);
        o.addProperty("checkData", check == null ? str(dt, "checkData") : str(check, "checkData"));
        o.addProperty("handleData", check == null ? str(dt, "handleData") : str(check, "handleData"));
        o.addProperty("remarks", check == null ? "" : str(check, "remarks"));
        return o;
    }

    private JsonElement saveDeviceCheck(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        JsonArray ids = names(r.b, "deviceId");
        if (ids.size() == 0) {
            throw new Fail("请选择设备");
        }
        for (String id : strings(ids)) {
            device(t, id);
        }
        for (String id : strings(ids)) {
            JsonObject check = copy(r.b, "checkData", "handleData", "remarks");
            check.add("img", names(r.b, "img"));
            check.addProperty("staffId", r.uid());
            check.addProperty("time", now());
            obj(t, "deviceChecks").add(id, check);
        }
        return ok();
    }

    /** One table per device type: header 编号 + the option names, a row per checked device (TableBean / DeviceSummarizeBean). */
    private JsonElement deviceTables(JsonObject t, String onlyType) {
        JsonArray out = new JsonArray();
        for (String code : taskTypes(t)) {
            if (!onlyType.isEmpty() && !onlyType.equals(code)) {
                continue;
            }
            JsonObject dt = st.deviceType(code);
            List<String> options = optionNames(str(dt, "checkData"));
            JsonArray th = new JsonArray();
            th.add("设备编号");
            for (String name : options) {
                th.add(name);
            }
            JsonArray td = new JsonArray();
            for (JsonObject d : taskDevices(t)) {
                JsonObject check = peek(t, "deviceChecks").has(str(d, "id")) ? peek(peek(t, "deviceChecks"), str(d, "id")) : null;
                if (!str(d, "type").equals(code) || check == null) {
                    continue;
                }
                Map<String, String> values = optionValues(str(check, "checkData"));
                JsonArray row = new JsonArray();
                row.add(str(d, "number"));
                for (String name : options) {
                    row.add(values.containsKey(name) ? values.get(name) : "0");
                }
                td.add(row);
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", str(dt, "name"));
            o.addProperty("type", num(dt, "checkType"));
            o.addProperty("num", td.size());
            o.add("thData", th);
            o.add("tdData", td);
            out.add(o);
        }
        return out;
    }

    private static List<String> optionNames(String data) {
        return new ArrayList<>(optionValues(data).keySet());
    }

    private static Map<String, String> optionValues(String data) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : data.split(",")) {
            String[] kv = pair.split(":");
            if (!kv[0].trim().isEmpty()) {
                out.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "0");
            }
        }
        return out;
    }

    // ================================================================ materiel

    private JsonElement materiels(JsonObject t) {
        JsonArray out = new JsonArray();
        for (JsonObject m : list(arr(t, "materiels"))) {
            JsonObject drug = st.byId("drugs", str(m, "drugId"));
            JsonObject o = copy(drug, "name", "batchNumber", "activeIngredient", "unit");
            for (String key : new String[]{"drugId", "ratio", "nums", "type", "pest", "area", "region", "remarks"}) {
                o.addProperty(key, str(m, key));
            }
            o.addProperty("materielId", str(m, "id"));
            o.addProperty("imageUrl", str(drug, "image").isEmpty() ? "" : full(str(drug, "image")));
            out.add(o);
        }
        return out;
    }

    private JsonElement materielUsages(JsonObject t) {
        JsonArray out = new JsonArray();
        for (JsonObject m : list(arr(t, "materiels"))) {
            JsonObject drug = st.byId("drugs", str(m, "drugId"));
            JsonObject o = copy(drug, "name", "batchNumber", "activeIngredient", "unit");
            o.addProperty("ratio", str(m, "ratio"));
            o.addProperty("num", str(m, "nums"));
            o.addProperty("useType", str(m, "type"));
            o.addProperty("pest", str(m, "pest"));
            o.addProperty("region", str(m, "region"));
            o.addProperty("area", str(m, "area"));
            o.addProperty("remarks", str(m, "remarks"));
            out.add(o);
        }
        return out;
    }

    private JsonElement materielPests(JsonObject t) {
        JsonObject o = st.root.getAsJsonObject("materielPests").deepCopy();
        JsonArray regions = new JsonArray();
        for (String id : areaIds(arr(st.customerOf(t), "areas"), "", true)) {
            JsonObject region = new JsonObject();
            region.addProperty("id", id);
            region.addProperty("name", areaPath(arr(st.customerOf(t), "areas"), id));
            regions.add(region);
        }
        if (regions.size() == 0) {
            JsonObject region = new JsonObject();
            region.addProperty("id", "all");
            region.addProperty("name", "全场");
            regions.add(region);
        }
        o.add("useRegions", regions);
        return o;
    }

    private JsonElement saveMateriel(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        if (st.byId("drugs", str(r.b, "drugId")) == null) {
            throw new Fail("请选择物料");
        }
        if (str(r.b, "nums").trim().isEmpty()) {
            throw new Fail("请输入物料用量");
        }
        JsonObject m = findRecord(arr(t, "materiels"), str(r.b, "materielId"));
        if (m == null) {
            m = new JsonObject();
            m.addProperty("id", st.nextId("m"));
            arr(t, "materiels").add(m);
        }
        for (String key : new String[]{"drugId", "ratio", "nums", "type", "pest", "area", "region", "remarks"}) {
            m.addProperty(key, str(r.b, key));
        }
        m.addProperty("time", now());
        return ok();
    }

    // ================================================================ risks

    private JsonObject risk(String id) throws Fail {
        JsonObject r = st.byId("risks", id);
        if (r == null) {
            throw new Fail("风险记录不存在");
        }
        return r;
    }

    /** Risks found in the task, plus (withFollowed) earlier ones followed up in it. */
    private List<JsonObject> risksOf(JsonObject t, boolean withFollowed) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list(arr(st.root, "risks"))) {
            boolean followed = false;
            for (JsonObject f : list(arr(r, "follows"))) {
                followed |= str(f, "taskId").equals(str(t, "id"));
            }
            if (str(r, "taskId").equals(str(t, "id")) || (withFollowed && followed)) {
                out.add(r);
            }
        }
        return out;
    }

    private JsonArray riskItems(List<JsonObject> risks) {
        JsonArray out = new JsonArray();
        for (JsonObject r : risks) {
            JsonObject o = copy(r, "id", "pest", "type", "grade", "status", "nums", "firstTime");
            JsonArray imgs = arr(r, "imgs");
            o.addProperty("img", imgs.size() > 0 ? full(imgs.get(0).getAsString()) : "");
            out.add(o);
        }
        return out;
    }

    private JsonElement riskList(JsonObject t) {
        JsonObject last = null;
        for (JsonObject other : list(arr(st.root, "tasks"))) {
            if (str(other, "customer").equals(str(t, "customer")) && !str(other, "id").equals(str(t, "id"))
                    && num(other, "status") >= 3 && str(other, "date").compareTo(str(t, "date")) <= 0
                    && !risksOf(other, false).isEmpty()
                    && (last == null || str(other, "date").compareTo(str(last, "date")) > 0)) {
                last = other;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("lastId", last == null ? "" : str(last, "id"));
        o.addProperty("lastTime", last == null ? "" : str(last, "date"));
        o.add("risk", riskItems(risksOf(t, false)));
        return o;
    }

    private JsonElement riskDetail(JsonObject r) {
        JsonObject o = copy(r, "id", "type", "grade", "label", "nums", "pest", "desc", "suggest", "measure", "time",
                "firstTime", "followTime", "status");
        o.addProperty("url", files);
        o.add("imgs", arr(r, "imgs").deepCopy());
        return o;
    }

    private JsonElement reportRisks(JsonObject t) {
        JsonArray out = new JsonArray();
        for (JsonObject r : risksOf(t, true)) {
            out.add(copy(r, "id", "type", "grade", "pest", "nums", "firstTime"));
        }
        return out;
    }

    /** The task's report risks (as in task/reportRisk) of one risk category; all of them when no name is given. */
    private JsonElement reportRisksNamed(JsonObject t, String riskName) {
        JsonArray out = new JsonArray();
        for (JsonObject r : risksOf(t, true)) {
            if (riskName.isEmpty() || str(r, "type").equals(riskName)) {
                out.add(riskDetail(r));
            }
        }
        return out;
    }

    private JsonElement saveRisk(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        if (str(r.b, "type").trim().isEmpty()) {
            throw new Fail("请选择风险类别");
        }
        JsonObject risk = null;
        if (!str(r.b, "riskId").isEmpty()) {
            risk = risk(str(r.b, "riskId"));
        }
        if (risk == null) {
            risk = new JsonObject();
            risk.addProperty("id", st.nextId("r"));
            risk.addProperty("taskId", str(t, "id"));
            risk.addProperty("status", 0);
            risk.addProperty("nums", 0);
            risk.addProperty("firstTime", LocalDate.now().format(DAY));
            risk.addProperty("followTime", "");
            risk.add("follows", new JsonArray());
            arr(st.root, "risks").add(risk);
        }
        for (String key : new String[]{"type", "grade", "label", "pest", "desc", "suggest", "measure"}) {
            risk.addProperty(key, str(r.b, key));
        }
        risk.add("imgs", names(r.b, "imgs"));
        risk.addProperty("time", now());
        return ok();
    }

    private JsonElement markRisk(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        JsonObject risk = risk(str(r.b, "riskId"));
        int status = num(r.b, "status") == 1 ? 1 : 0;
        risk.addProperty("status", status);
        risk.addProperty("nums", num(risk, "nums") + 1);
        risk.addProperty("followTime", now());
        JsonObject follow = new JsonObject();
        follow.addProperty("taskId", str(t, "id"));
        follow.addProperty("status", status);
        follow.addProperty("time", now());
        arr(risk, "follows").add(follow);
        return ok();
    }

    private JsonElement pestReport(JsonObject t) {
        JsonObject pr = st.root.getAsJsonObject("pestRisk");
        JsonObject template = findRecord(arr(pr, "templates"), str(t, "pestsRiskId"));
        if (template == null && arr(pr, "templates").size() > 0) {
            template = arr(pr, "templates").get(0).getAsJsonObject();
        }
        JsonObject saved = peek(t, "pestRisk");
        Map<String, String> checked = new LinkedHashMap<>();
        for (JsonObject p : list(arr(saved, "pests"))) {
            checked.put(str(p, "name"), str(p, "checked"));
        }
        JsonArray pests = new JsonArray();
        for (JsonObject g : list(arr(template == null ? new JsonObject() : template, "groups"))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(g, "name"));
            o.addProperty("checked", checked.containsKey(str(g, "name")) ? checked.get(str(g, "name")) : "");
            JsonArray levels = new JsonArray();
            for (String level : strings(arr(g, "levels"))) {
                JsonObject l = new JsonObject();
                l.addProperty("name", level);
                levels.add(l);
            }
            o.add("levels", levels);
            pests.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("pests", pests);
        o.addProperty("url", files);
        o.add("imgs", arr(saved, "imgs").deepCopy());
        o.addProperty("remarks", str(saved, "remarks"));
        return o;
    }

    private JsonElement savePestRisk(Req r) throws Fail {
        JsonObject t = task(r, "taskId");
        JsonArray pests = new JsonArray();
        for (JsonObject p : list(arr(r.b, "pests"))) {
            pests.add(copy(p, "name", "checked"));
        }
        JsonObject saved = new JsonObject();
        saved.add("pests", pests);
        saved.add("imgs", names(r.b, "imgs"));
        saved.addProperty("remarks", str(r.b, "remarks"));
        saved.addProperty("time", now());
        t.add("pestRisk", saved);
        return ok();
    }

    // ================================================================ messages

    private JsonObject taskMessage(Req r) throws Fail {
        JsonObject m = st.byId("taskMessages", str(r.b, "id"));
        if (m == null || !str(m, "user").equals(r.uid())) {
            throw new Fail("消息不存在");
        }
        return m;
    }

    private JsonElement taskMessages(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : list(arr(st.root, "taskMessages"))) {
            if (str(m, "user").equals(r.uid())) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparing((JsonObject m) -> str(m, "time")).reversed());
        int pageNum = Math.max(1, num(r.b, "pageNum"));
        int pageSize = num(r.b, "pageSize") > 0 ? num(r.b, "pageSize") : 20;
        JsonArray rows = new JsonArray();
        for (JsonObject m : slice(mine, pageNum, pageSize)) {
            JsonObject t = st.byId("tasks", str(m, "taskId"));
            JsonObject o = copy(m, "id", "taskId", "isRead");
            o.addProperty("time", t == null ? "" : str(t, "date"));
            o.addProperty("memberName", t == null ? "" : str(st.customerOf(t), "name"));
            o.addProperty("serverType", t == null ? "" : st.codeName("serverTypes", str(t, "serverType")));
            o.addProperty("serverTime", t == null ? "" : timeText(t));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", rows);
        o.add("pager", pager(pageNum, pageSize, mine.size()));
        return o;
    }

    private JsonElement taskMessageDetail(JsonObject m) throws Fail {
        JsonObject t = st.byId("tasks", str(m, "taskId"));
        if (t == null) {
            throw new Fail("任务不存在");
        }
        JsonObject o = workRecord(t, str(m, "user"));
        o.addProperty("messageId", str(m, "id"));
        return o;
    }

    private JsonElement notices(String uid) {
        List<JsonObject> all = list(arr(st.root, "notices"));
        all.sort(Comparator.comparing((JsonObject n) -> -num(n, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject n : all) {
            JsonObject o = copy(n, "id", "title", "time");
            o.addProperty("content", str(n, "content").replace("{files}", files));
            o.addProperty("isRead", contains(arr(n, "readBy"), uid) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private JsonElement readNotice(Req r) throws Fail {
        JsonObject n = st.byId("notices", str(r.b, "id"));
        if (n == null) {
            throw new Fail("消息不存在");
        }
        if (!contains(arr(n, "readBy"), r.uid())) {
            arr(n, "readBy").add(r.uid());
        }
        return ok();
    }

    // ================================================================ lessons

    private JsonElement topLessons() {
        JsonArray out = new JsonArray();
        for (JsonObject l : list(arr(st.root, "lessons"))) {
            if (num(l, "top") == 1) {
                JsonObject o = copy(l, "id", "title");
                o.addProperty("cover", full(str(l, "cover")));
                out.add(o);
            }
        }
        return out;
    }

    private JsonElement lessons(JsonObject b, String by) {
        String value = str(b, by);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : list(arr(st.root, "lessons"))) {
            if (by.equals("categoryId") ? value.isEmpty() || value.equals(str(l, "categoryId"))
                    : matches(l, value, "title", "intro")) {
                found.add(l);
            }
        }
        int pageNum = Math.max(1, num(b, "pageNum"));
        int pageSize = num(b, "pageSize") > 0 ? num(b, "pageSize") : 20;
        JsonArray rows = new JsonArray();
        for (JsonObject l : slice(found, pageNum, pageSize)) {
            JsonObject o = copy(l, "id", "title", "intro");
            o.addProperty("logo", full(str(l, "logo")));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", rows);
        o.add("pager", pager(pageNum, pageSize, found.size()));
        return o;
    }

    private JsonElement lessonDetail(String id) throws Fail {
        JsonObject l = st.byId("lessons", id);
        if (l == null) {
            throw new Fail("课程不存在");
        }
        JsonObject o = copy(l, "id", "title", "intro", "detail");
        o.addProperty("cover", full(str(l, "cover")));
        o.addProperty("video", full(str(l, "video")));
        return o;
    }

    // ================================================================ helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** The listed keys of o that it has (copied). */
    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (o != null && o.has(key) && !o.get(key).isJsonNull()) {
                out.add(key, o.get(key).deepCopy());
            }
        }
        return out;
    }

    String full(String name) {
        return name.isEmpty() || name.startsWith("http://") || name.startsWith("https://") ? name : files + name;
    }

    private JsonArray fullList(JsonArray names) {
        JsonArray out = new JsonArray();
        for (String n : strings(names)) {
            out.add(full(n));
        }
        return out;
    }

    private static boolean matches(JsonObject o, String keyword, String... keys) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (str(o, key).contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    private JsonArray search(JsonArray all, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list(all)) {
            if (matches(o, keyword, "name")) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    private static JsonObject findRecord(JsonArray records, String id) {
        for (JsonObject o : list(records)) {
            if (!id.isEmpty() && str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject record(JsonArray records, String id) throws Fail {
        JsonObject o = findRecord(records, id);
        if (o == null) {
            throw new Fail("记录不存在");
        }
        return o;
    }

    private static JsonElement remove(JsonArray records, String id) throws Fail {
        for (Iterator<JsonElement> it = records.iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && !id.isEmpty() && str(e.getAsJsonObject(), "id").equals(id)) {
                it.remove();
                return ok();
            }
        }
        throw new Fail("记录不存在");
    }

    private static <T> List<T> slice(List<T> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** Every paging key the app's beans read (PageInfo, TaskPageResult.page, ModeListResult.pagination). */
    private static JsonObject pager(int pageNum, int pageSize, int total) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"page", "pageIndex", "pageNo", "pageNum", "currentPage", "pageNumber"}) {
            p.addProperty(key, pageNum);
        }
        p.addProperty("pageSize", pageSize);
        p.addProperty("total", total);
        p.addProperty("totalCount", total);
        p.addProperty("totalPage", (total + pageSize - 1) / pageSize);
        return p;
    }
}
