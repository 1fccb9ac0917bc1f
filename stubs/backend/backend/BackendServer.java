// Stand-in for the app's backend server: state in memory, seeded from stubs/backend/seed.json
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final String FILES = "http://api.backend.example/files/";
    private static final byte[] KEY = "FireInspection16".getBytes(StandardCharsets.UTF_8);
    private static final Charset UTF8 = StandardCharsets.UTF_8, L1 = StandardCharsets.ISO_8859_1;
    private static final String[] TOPIC = {"topicId", "type", "question", "img", "optionA", "optionB", "optionC", "optionD", "answer"};
    private static final String[] MEDIA = {"photosBeforeMtcList", "photosAfterMtcList", "videoBeforeMtc", "videoAfterMtc"};

    private HttpServer server;
    private JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();// token -> 用户id
    private final Map<String, JsonObject> sittings = new HashMap<>();// 用户id -> 正式考试作答
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 100;

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), UTF8)).getAsJsonObject();
        times(b.db, System.currentTimeMillis());
        for (Map.Entry<String, JsonElement> e : b.db.remove("files").getAsJsonObject().entrySet())
            b.files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8090")));
        System.out.println("Backend listening on port " + b.port());
    }

    // 种子里 *Time 的数字是距现在的小时数
    private static void times(JsonElement e, long now) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) times(x, now);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (k.endsWith("Time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber())
                o.addProperty(k, fmt(now + (long) (v.getAsDouble() * 3600000)));
            else times(v, now);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        InputStream is = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = is.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] in = bo.toByteArray();
        if (path.startsWith("/files/")) {
            byte[] f = files.get(path.substring(7));
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, f == null ? 404 : 200, type == null ? "application/octet-stream" : type, f == null ? new byte[0] : f);
            return;
        }
        if (path.endsWith(".html")) {
            JsonElement p = db.getAsJsonObject("pages").get(path.substring(path.lastIndexOf('/') + 1));
            send(ex, p == null ? 404 : 200, "text/html;charset=UTF-8", p == null ? new byte[0] : p.getAsString().getBytes(UTF8));
            return;
        }
        String key = path.replaceFirst("^/(appApi|adminApi)/(app/)?", "");
        JsonObject q = new JsonObject();
        byte[] file = null;
        String name = "", ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            String s = new String(in, L1), bound = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : s.split(Pattern.quote(bound))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || !part.substring(0, h).contains("name=\"file\"")) continue;
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                name = m.find() ? m.group(1) : "";
                file = part.substring(h + 4, part.length() - 2).getBytes(L1);
            }
        } else if (in.length > 0) q = JsonParser.parseString(new String(in, UTF8)).getAsJsonObject();
        String tk = ex.getRequestHeaders().getFirst("token");
        JsonObject u = tk == null || !tokens.containsKey(tk) ? null : find("users", "id", tokens.get(tk));
        JsonObject r;
        if (u == null && !Arrays.asList("admin/login", "admin/changePwd", "file/path").contains(key))
            r = res("1", "请登录", null);
        else r = api(key, q, u, tk, file, name);
        send(ex, 200, "application/json;charset=UTF-8", r.toString().getBytes(UTF8));
    }

    private JsonObject api(String key, JsonObject q, JsonObject u, String tk, byte[] file, String name) {
        String uid = u == null ? "" : s(u, "id");
        JsonObject r = new JsonObject();
        JsonArray a = new JsonArray();
        switch (key) {
            case "admin/login": {
                JsonObject x = find("users", "userName", s(q, "userName"));
                if (x == null || !s(x, "pwd").equals(aes(s(q, "pwd")))) return res("1", "账号或密码错误", null);
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, s(x, "id"));
                r.addProperty("token", t);
                return ok(r);
            }
            case "admin/curAdminInfoQuery": {
                r = pick(u, "id", "userName", "realName", "unitName", "type", "inspectionStatus");
                JsonObject c = new JsonObject();
                c.addProperty("msgCount", unread("msgs", uid));
                c.addProperty("exerciseCount", unread("exercises", uid));
                r.add("readCount", c);
                return ok(r);
            }
            case "admin/changePwd": {
                JsonObject x = find("users", "userName", s(q, "userName"));
                String pwd = aes(s(q, "curPwd"));
                if (x == null || !s(x, "pwd").equals(aes(s(q, "oldPwd")))) return res("1", "账号或旧密码错误", null);
                if (pwd == null || pwd.isEmpty()) return res("1", "请输入新密码", null);
                x.addProperty("pwd", pwd);
                return res("0", "修改成功", null);
            }
            case "admin/logOut":
                tokens.remove(tk);
                return res("0", "退出成功", null);
            case "feedback/add":
                if (s(q, "feedbackContent").trim().isEmpty()) return res("1", "请输入反馈内容", null);
                r.addProperty("userId", uid);
                r.addProperty("feedbackContent", s(q, "feedbackContent"));
                r.addProperty("createTime", now());
                arr("feedbacks").add(r);
                return res("0", "反馈成功", null);
            case "version/android":
                return ok(db.get("version"));
            case "file/path":
                return ok(new JsonPrimitive(FILES));
            case "file/uploadImage":
            case "file/uploadVideo": {
                if (file == null) return res("1", "请选择文件", null);
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : key.endsWith("Image") ? "jpg" : "mp4";
                String rel = "upload/" + (++seq) + "." + ext;
                files.put(rel, file);
                r.addProperty("relativeUrl", rel);
                r.addProperty("absoluteUrl", FILES + rel);
                return ok(r);
            }
            case "inspection/queryCount": {
                int n = 0;
                for (JsonObject i : where("inspections", "userId", uid)) if (state(i).equals("1")) n++;
                return ok(new JsonPrimitive(String.valueOf(n)));
            }
            case "inspection/queryPage": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject i : where("inspections", "userId", uid)) if (state(i).equals(s(q, "status"))) l.add(i);
                l.sort((x, y) -> s(x, "planTime").compareTo(s(y, "planTime")));
                if (s(q, "status").equals("2") || s(q, "status").equals("3")) Collections.reverse(l);
                return ok(page(l, q, this::row));
            }
            case "inspection/queryId": {
                JsonObject i = mine("inspections", "inspectionId", s(q, "inspectionId"), uid);
                if (i == null) return res("1", "未查询到巡检信息", null);
                r = row(i);
                merge(r, pick(i, "beforeImgs", "beforeVideos", "afterImgs", "afterVideos", "unmetItemIds"));
                return ok(r);
            }
            case "inspection/update": {
                JsonObject i = mine("inspections", "inspectionId", s(q, "inspectionId"), uid);
                if (i == null) return res("1", "未查询到巡检信息", null);
                if (!s(i, "result").isEmpty()) return res("1", "该巡检已处理", null);
                if (!Arrays.asList("1", "2", "3").contains(s(q, "status"))) return res("1", "状态错误", null);
                i.addProperty("result", s(q, "status"));
                i.addProperty("realTime", now());
                i.addProperty("feedback", s(q, "feedback"));
                for (String k : new String[]{"beforeImgs", "beforeVideos", "afterImgs", "afterVideos", "unmetItemIds"})
                    i.add(k, list(s(q, k)));
                return res("0", "提交成功", null);
            }
            case "device/queryId": {
                JsonObject d = find("devices", "deviceId", s(q, "deviceId")), cur = null;
                if (d == null) return res("1", "未查询到设备信息", null);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject i : where("inspections", "userId", uid)) if (s(i, "deviceId").equals(s(d, "deviceId"))) l.add(i);
                // 优先最早的待巡检，否则最近处理的一条
                for (JsonObject i : l)
                    if (s(i, "result").isEmpty() && (cur == null || s(i, "planTime").compareTo(s(cur, "planTime")) < 0)) cur = i;
                if (cur == null) for (JsonObject i : l)
                    if (cur == null || s(i, "realTime").compareTo(s(cur, "realTime")) > 0) cur = i;
                String st = cur == null ? "" : s(cur, "result");
                r.addProperty("inspectionId", cur == null ? "" : s(cur, "inspectionId"));
                r.addProperty("status", cur == null ? "6" : st.isEmpty() ? "1" : st.equals("1") ? "2" : st.equals("2") ? "4" : "5");
                r.add("device", pick(d, "deviceId", "deviceName", "address", "deviceBrandName", "deviceModelName",
                        "deviceCategoryName", "startTime", "expireDate"));
                r.add("itemList", d.get("itemList").deepCopy());
                return ok(r);
            }
            case "device/queryCycle":
                for (JsonObject c : where("cycles", "userId", uid))
                    a.add(merge(pick(c, "cycleId", "cycle", "createTime"), pick(find("devices", "deviceId", s(c, "deviceId")), "deviceId", "deviceName", "address")));
                return ok(a);
            case "exam/queryEnterpriseId": {
                JsonObject e = db.getAsJsonObject("exam");
                if (e == null || s(e, "endTime").compareTo(now()) < 0) return res("1", "暂无考试", null);
                r.addProperty("topics", e.getAsJsonArray("topicIds").size());
                r.add("perTopicScore", e.get("perTopicScore"));
                r.add("passLine", e.get("passLine"));
                r.addProperty("startTime", s(e, "startTime").substring(0, 16).replace('-', '.'));
                r.addProperty("endTime", s(e, "endTime").substring(0, 16).replace('-', '.'));
                return ok(r);
            }
            case "exam/formalExamination": {
                JsonObject e = db.getAsJsonObject("exam");
                if (e == null || now().compareTo(s(e, "startTime")) < 0) return res("1", "考试未开始", null);
                if (now().compareTo(s(e, "endTime")) > 0) return res("1", "考试时间已过", null);
                sittings.put(uid, new JsonObject());
                r = pick(e, "startTime", "endTime");
                r.add("topicList", examTopics());
                return ok(r);
            }
            case "exam/formalAnswer":
                if (topic(s(q, "topicId")) == null) return res("1", "题目不存在", null);
                sittings.computeIfAbsent(uid, k -> new JsonObject()).addProperty(s(q, "topicId"), s(q, "userAnswer"));
                return res("0", "作答成功", null);
            case "exam/formalSubmit": {
                JsonObject ans = sittings.remove(uid);
                return ok(result(record(uid, "1", ans == null ? new JsonObject() : ans)));
            }
            case "exam/queryAll": {
                List<JsonObject> l = where("records", "userId", uid);
                l.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
                for (JsonObject x : l) a.add(result(x));
                return ok(a);
            }
            case "exam/resetExamination":
            case "exam/resetSubmit":
            case "exam/queryWrong": {
                JsonObject rec = mine("records", "examId", s(q, "examId"), uid);
                if (rec == null) return res("1", "未找到考试记录", null);
                if (key.endsWith("resetExamination")) return ok(examTopics());
                if (key.endsWith("resetSubmit")) {
                    JsonObject ans = new JsonObject();
                    for (JsonElement t : JsonParser.parseString(s(q, "topicList")).getAsJsonArray())
                        ans.addProperty(s(t.getAsJsonObject(), "topicId"), s(t.getAsJsonObject(), "userAnswer"));
                    return ok(result(record(uid, "2", ans)));
                }
                for (JsonElement id : db.getAsJsonObject("exam").getAsJsonArray("topicIds")) {
                    JsonObject t = topic(id.getAsString());
                    String ua = s(rec.getAsJsonObject("answers"), id.getAsString());
                    if (!ua.equals(s(t, "answer"))) {
                        JsonObject w = pick(t, TOPIC);
                        // the app reviews judge answers as the letters A (1) and B (2)
                        w.addProperty("userAnswer", s(t, "type").equals("2") ? ua.replace("1", "A").replace("2", "B") : ua);
                        a.add(w);
                    }
                }
                return ok(a);
            }
            case "topic/category/queryList":
                return ok(db.get("topicCats"));
            case "topic/queryCategoryId":
                for (JsonObject t : where("topics", "topicCategoryId", s(q, "topicCategoryId"))) a.add(pick(t, TOPIC));
                return ok(a);
            case "article/category/queryList":
                return ok(db.get("articleCats"));
            case "article/queryCategoryId":
                for (JsonObject t : where("articles", "articleCategoryId", s(q, "articleCategoryId")))
                    a.add(pick(t, "articleId", "articleCategoryId", "title", "createTime"));
                return ok(a);
            case "article/queryId": {
                JsonObject t = find("articles", "articleId", s(q, "articleId"));
                return t == null ? res("1", "未找到文章", null) : ok(t);
            }
            case "msg/queryPage":
            case "exercise/queryPage": {
                List<JsonObject> l = where(key.startsWith("msg") ? "msgs" : "exercises", "userId", uid);
                l.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
                return ok(page(l, q, x -> pick(x, x.has("msgId") ? "msgId" : "exerciseId", "title", "contents", "createTime", "readStatus")));
            }
            case "msg/queryId":
            case "exercise/queryId": {
                boolean m = key.startsWith("msg");
                JsonObject x = mine(m ? "msgs" : "exercises", m ? "msgId" : "exerciseId", s(q, m ? "msgId" : "exerciseId"), uid);
                if (x == null) return res("1", "未找到该通知", null);
                x.addProperty("readStatus", "Y");
                return ok(pick(x, m ? "msgId" : "exerciseId", "title", "contents", "createTime", "readStatus"));
            }
            case "mtcDevice/mtcDevicePageQuery": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject d : arrList("mtcDevices")) if (s(d, "name").contains(s(q, "name"))) l.add(d);
                return ok(page(l, q, JsonObject::deepCopy));
            }
            case "mtcDevice/mtcDeviceRecordPageQuery": {
                List<JsonObject> l = where("mtcRecords", "mtcDeviceId", s(q, "id"));
                l.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
                return ok(page(l, q, x -> merge(pick(x, "mtcRecordId", "mtcDeviceId", "createTime", "checkStatus"),
                        pick(find("users", "id", s(x, "userId")), "realName", "unitName"))));
            }
            case "mtcDevice/mtcDeviceRecordQuery": {
                JsonObject x = find("mtcRecords", "mtcRecordId", s(q, "id"));
                if (x == null) return res("1", "未找到维保记录", null);
                r = merge(pick(x, "mtcRecordId", "mtcDeviceId", "createTime", "checkStatus", "remark"), pick(x, MEDIA));
                merge(r, pick(find("users", "id", s(x, "userId")), "realName", "unitName"));
                r.addProperty("mtcDeviceName", s(find("mtcDevices", "mtcDeviceId", s(x, "mtcDeviceId")), "name"));
                return ok(r);
            }
            case "mtcDevice/mtcDeviceRecordInsert":
            case "mtcDevice/mtcDeviceRecordUpdate": {
                boolean add = key.endsWith("Insert");
                if (find("mtcDevices", "mtcDeviceId", s(q, "mtcDeviceId")) == null) return res("1", "未找到设备", null);
                JsonObject x = add ? r : find("mtcRecords", "mtcRecordId", s(q, "mtcRecordId"));
                if (x == null || !add && !s(x, "checkStatus").equals("3")) return res("1", "该记录不能修改", null);
                if (add) {
                    x.addProperty("mtcRecordId", String.valueOf(++seq));
                    x.addProperty("userId", uid);
                    x.addProperty("createTime", now());
                    arr("mtcRecords").add(x);
                }
                x.addProperty("mtcDeviceId", s(q, "mtcDeviceId"));
                x.addProperty("checkStatus", "1");
                x.addProperty("remark", s(q, "remark"));
                for (String k : MEDIA) x.add(k, list(s(q, k)));
                return res("0", "提交成功", null);
            }
            default:
                return res("1", "接口不存在", null);
        }
    }

    // 列表状态："1"待巡检，"4"已逾期，"2"已申请维修，"3"已完成
    private String state(JsonObject i) {
        String r = s(i, "result");
        return r.isEmpty() ? (s(i, "planTime").compareTo(now()) < 0 ? "4" : "1") : r.equals("1") ? "2" : "3";
    }

    private JsonObject row(JsonObject i) {
        JsonObject r = pick(i, "inspectionId", "planTime", "realTime", "feedback");
        String end = s(i, "result").isEmpty() ? now() : s(i, "realTime");
        r.addProperty("status", state(i));
        r.addProperty("overdue", s(i, "planTime").compareTo(end) < 0 ? "Y" : "N");
        r.add("device", pick(find("devices", "deviceId", s(i, "deviceId")), "deviceId", "deviceName", "address"));
        return r;
    }

    private JsonObject topic(String id) {
        return find("topics", "topicId", id);
    }

    private JsonArray examTopics() {
        JsonArray a = new JsonArray();
        for (JsonElement id : db.getAsJsonObject("exam").getAsJsonArray("topicIds")) a.add(pick(topic(id.getAsString()), TOPIC));
        return a;
    }

    private JsonObject record(String uid, String type, JsonObject answers) {
        JsonObject r = new JsonObject();
        r.addProperty("examId", String.valueOf(++seq));
        r.addProperty("userId", uid);
        r.addProperty("type", type);
        r.addProperty("createTime", now());
        r.add("answers", answers);
        arr("records").add(r);
        return r;
    }

    // 按作答计分
    private JsonObject result(JsonObject rec) {
        JsonObject e = db.getAsJsonObject("exam"), r = merge(pick(rec, "examId", "createTime", "type"), pick(e, "startTime", "endTime"));
        JsonArray ids = e.getAsJsonArray("topicIds");
        int right = 0, per = e.get("perTopicScore").getAsInt(), line = e.get("passLine").getAsInt();
        for (JsonElement id : ids)
            if (s(topic(id.getAsString()), "answer").equals(s(rec.getAsJsonObject("answers"), id.getAsString()))) right++;
        r.addProperty("score", String.valueOf(right * per));
        r.addProperty("passed", right * per >= line ? "Y" : "N");
        r.addProperty("topics", String.valueOf(ids.size()));
        r.addProperty("rightTopics", String.valueOf(right));
        r.addProperty("wrongTopics", String.valueOf(ids.size() - right));
        r.addProperty("perTopicScore", String.valueOf(per));
        r.addProperty("passLine", String.valueOf(line));
        return r;
    }

    private String unread(String name, String uid) {
        int n = 0;
        for (JsonObject x : where(name, "userId", uid)) if (s(x, "readStatus").equals("N")) n++;
        return String.valueOf(n);
    }

    private JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> arrList(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(name)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> where(String name, String k, String v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : arrList(name)) if (s(o, k).equals(v)) l.add(o);
        return l;
    }

    private JsonObject find(String name, String k, String v) {
        List<JsonObject> l = where(name, k, v);
        return l.isEmpty() ? null : l.get(0);
    }

    // 属于该用户的一条
    private JsonObject mine(String name, String k, String v, String uid) {
        JsonObject o = find(name, k, v);
        return o != null && s(o, "userId").equals(uid) ? o : null;
    }

    private static JsonArray page(List<JsonObject> l, JsonObject q, Function<JsonObject, JsonObject> f) {
        int limit = num(s(q, "limit"), 10), p = Math.max(1, num(s(q, "page"), 1));
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * limit; i < Math.min(l.size(), p * limit); i++) a.add(f.apply(l.get(i)));
        return a;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // 取出字段，缺的给 ""
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o != null && o.has(k) ? o.get(k).deepCopy() : new JsonPrimitive(""));
        return r;
    }

    private static JsonObject merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) to.add(e.getKey(), e.getValue());
        return to;
    }

    // JSON 列表文本存为列表，其余存原文
    private static JsonElement list(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonArray()) return e;
        } catch (RuntimeException ignored) {
        }
        return new JsonPrimitive(s);
    }

    private static String aes(String s) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static String now() {
        return fmt(System.currentTimeMillis());
    }

    private static JsonObject ok(JsonElement data) {
        return res("0", "成功", data);
    }

    private static JsonObject res(String code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data.deepCopy());
        return r;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
