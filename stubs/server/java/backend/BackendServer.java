/*
 * Stands in for the app's backend, which can't be had: the HTTP API behind
 * com.prinono.base.xnet.api.APIService (http://203.0.113.10:8087/), graffiti's
 * com.prinera.graffiti.net.api.APIService (http://web.doodle.example/BimoAPI/) and the file host the
 * uploads go to (".../fileuploads/"). A small in-memory server on the JDK's HttpServer and Gson: it
 * keeps users, SMS codes (printed on the console instead of sent), articles and talks, comments,
 * likes, collections, follows, blacklist, recycle bin, show reels, a template and music catalogue
 * and uploaded files, and computes every answer from what the app sent.
 * Endpoints are matched on the path after the base path, whatever prefix the host has.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves the app's HTTP API from memory. start binds the JDK HttpServer to the loopback address,
 * registers the routes and fills the template and music catalogue with generated files. Each
 * request becomes a Req, whose p() reads query and form fields before top-level JSON keys.
 * dispatch sends paths containing fileuploads/ to the file store, and otherwise runs the first
 * route whose key equals the path or ends it after a slash. Route handlers run one at a time under
 * the server's monitor, so the stores need no other locking. Answers are JSON with code and msg:
 * 200 on success, 500 when refused or a handler throws, and 101 when audit finds a banned word.
 */
public final class BackendServer {

    private static final String OK = "200";
    private static final String AUDIT_FAILED = "101";
    private static final String FAIL = "500";
    private static final int MAX_REELS = 10;
    private static final List<String> BANNED = Arrays.asList("违禁词", "赌博", "诈骗");
    private static volatile boolean verbose;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    // ---- store (guarded by this) ----
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> loginCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<String> requestLines = new ArrayList<>();
    private final Map<String, Art> articles = new LinkedHashMap<>();
    private final List<Cmt> comments = new ArrayList<>();
    private final List<Rel> likes = new ArrayList<>();
    private final List<Rel> follows = new ArrayList<>();
    private final List<Rel> collections = new ArrayList<>();
    private final List<Rel> blocks = new ArrayList<>();
    private final Set<String> uninterested = new HashSet<>();
    private final Map<String, Reel> reels = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Object[]> templates = new ArrayList<>();
    private final List<Object[]> music = new ArrayList<>();
    private long seq;
    private int nextUid = 10001;
    private int nextArticleId = 1;
    private int nextCommentId = 1;
    private int nextReelId = 1;

    /** A stored row; seq grows with each row made, so a higher seq is newer. */
    private static class Row {
        long seq;
    }

    private static final class User {
        String uid, phone, password = "", nickname, avatar = "", signature = "", sex = "", birthday = "",
                occupation = "", city = "", ituyiNum, createdTime;
    }

    private static final class Art extends Row {
        String id, title = "", content = "", images = "", authorId, publishTime, showReelId = "",
                templateFileName = "", musicUrl = "", address = "";
        int flag, views, imageNum, visibility, templateId, musicId;
        int isDelete;           // 1 = in the recycle bin
        boolean purged;         // deleted for good
        long deletedSeq;
    }

    private static final class Cmt extends Row {
        int id, parentId;
        String articleId, userId, content, time;
    }

    /** A relation row: like (a=user, b=article), follow (a=follower, b=followee), collection
     *  (a=user, b=article, flag), block (a=user, b=blocked user). */
    private static final class Rel extends Row {
        String a, b, time, avatar, name;
        int flag;
    }

    private static final class Reel extends Row {
        String id, uid, name, description = "", img = "";
        int sn;
    }

    private static final class Upload {
        byte[] data;
        String type;
    }

    private static final class Req {
        String method, path;
        Map<String, String> query = new HashMap<>();
        JsonObject json = new JsonObject();
        byte[] body = new byte[0];
        String contentType = "";

        String p(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        boolean has(String name) {
            return query.containsKey(name) || (json.has(name) && !json.get(name).isJsonNull());
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private interface Route extends Function<Req, Object> {
    }

    private BackendServer() {
    }

    // ======================================================================================
    // public API
    // ======================================================================================

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot bind port " + port, e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.routes();
        s.catalogue();
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request line seen so far, as "METHOD /path?query". */
    public synchronized List<String> requestLines() {
        return new ArrayList<>(requestLines);
    }

    /** The last SMS code made for this phone (login or reset), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        verbose = true;
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
        System.out.println("[backend] listening on " + s.url());
        Thread.currentThread().join();
    }

    // ======================================================================================
    // transport
    // ======================================================================================

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            reply = dispatch(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, result(FAIL, "服务器错误: " + e, null));
        }
        if (verbose) {
            System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        synchronized (this) {
            requestLines.add(req.method + " " + ex.getRequestURI());
        }
        parseForm(ex.getRequestURI().getRawQuery(), req.query);
        try (InputStream in = ex.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        req.contentType = ct == null ? "" : ct;
        String text = new String(req.body, StandardCharsets.UTF_8).trim();
        if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, req.query);
        } else if (text.startsWith("{") && !req.path.contains("fileuploads/")) {
            try {
                req.json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: leave the body as bytes
            }
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply dispatch(Req req) {
        String path = req.path.startsWith("/") ? req.path.substring(1) : req.path;
        int up = path.indexOf("fileuploads/");
        if (up >= 0 || path.equals("fileuploads")) {
            return upload(req, up < 0 ? "" : path.substring(up + "fileuploads/".length()));
        }
        for (Map.Entry<String, Route> r : routes.entrySet()) {
            String key = r.getKey();
            if (path.equals(key) || path.endsWith("/" + key)) {
                Object out;
                synchronized (this) {
                    out = r.getValue().apply(req);
                }
                return out instanceof Reply ? (Reply) out : json(200, (JsonElement) out);
            }
        }
        return json(404, result("404", "接口不存在: " + path, null));
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject result(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private JsonObject ok(Object data) {
        return result(OK, "成功", data);
    }

    private JsonObject fail(String msg) {
        return result(FAIL, msg, null);
    }

    // ======================================================================================
    // routes
    // ======================================================================================

    private void routes() {
        // account
        routes.put("smsInterface/updatePasswordCode", this::resetCode);
        routes.put("smsInterface/registeredCode", this::loginCode);
        routes.put("appUser/login", this::pwdLogin);
        routes.put("appUser/registered", this::codeLogin);
        routes.put("appUser/updatePassword", this::resetPassword);
        // user
        routes.put("personalCenter/getCount", this::counts);
        routes.put("appUser/updateAppUser", this::updateUser);
        routes.put("personalCenter/getUserArticle", this::userArticles);
        routes.put("appArticle/delArticle", this::deleteArticle);
        routes.put("personalCenter/getUserFocus", this::userFocus);
        routes.put("personalCenter/getUserFans", this::userFans);
        routes.put("personalCenter/getUserLikes", this::userLikes);
        routes.put("appUser/findByUserId", this::userInfo);
        routes.put("appBlacklist/addOrDelBlackList", this::block);
        routes.put("appBlacklist/getBlackList", this::blackList);
        // articles
        routes.put("appArticle/getHot", this::hot);
        routes.put("appUserFollow/followUser", this::follow);
        routes.put("appUserFollow/unFollowUser", this::unfollow);
        routes.put("index/getTall", this::talks);
        routes.put("index/getFocusArticle", this::focusArticles);
        routes.put("index/getUsers", this::recommendUsers);
        routes.put("thymeleaf/getDetail", this::detailHtml);
        routes.put("appArticle/addReadCount", this::readCount);
        routes.put("appUserLikes/unInterest", this::unInterest);
        routes.put("appUserLikes/like", this::like);
        routes.put("appUserLikes/unlike", this::unlike);
        routes.put("appuserCollection/collection", this::collect);
        routes.put("appArticle/getDetail", this::articleDetail);
        routes.put("appUserComment/getComment", this::commentList);
        routes.put("appUserLikes/articleLike", this::articleLikes);
        routes.put("appUserComment/childComment", this::childComments);
        routes.put("appUserComment/addComment", this::addComment);
        routes.put("thymeleaf/appMusic", req -> ok(music.stream().map(this::musicJson).collect(Collectors.toList())));
        routes.put("thymeleaf/appTemplate", req -> ok(templates.stream().map(this::templateJson).collect(Collectors.toList())));
        routes.put("appArticle/editSetting", this::editSetting);
        routes.put("appuserCollection/findCollection", this::collectionList);
        routes.put("recycleBin/getByDelete", this::recycleBin);
        routes.put("appUserComment/userAllComment", this::msgComments);
        routes.put("appUserLikes/allArticleLike", this::msgLikes);
        routes.put("appArticle/search", this::search);
        routes.put("appArticle/addArticle", this::addTalk);
        routes.put("thymeleaf/publicArticle", this::publishArticle);
        routes.put("thymeleaf/previewArticle", this::previewHtml);
        routes.put("recycleBin/restoreOrDel", this::restoreOrDelete);
        // show reels
        routes.put("appShowReel/userShowReel", req -> ok(reelList(req.p("userId"))));
        routes.put("appShowReel/addShowReel", this::addReel);
        routes.put("appShowReel/delShowReel", this::deleteReel);
        routes.put("appShowReel/orderShowReel", this::orderReels);
        routes.put("appShowReel/updateShowReel", this::updateReel);
        routes.put("appShowReel/canAddArticle", this::reelCandidates);
        routes.put("appShowReel/getShowReelArticle", this::reelArticles);
        routes.put("appShowReel/updateArticleShowReel", this::moveToReel);
        // graffiti (APIDATA format)
        routes.put("app/getXkyDraw", this::graffitiVersion);
        routes.put("app/drawOpen", this::graffitiOpen);
    }

    // ---- account -------------------------------------------------------------------------

    private void makeCode(String phone, Map<String, String> into) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        into.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** Reset-password code; with a code present it is the bind-phone check. */
    private Object resetCode(Req req) {
        String phone = req.p("username");
        if (!isPhone(phone)) return fail("手机号格式不正确");
        if (req.has("code")) {
            if (!req.p("code").equals(resetCodes.get(phone))) return fail("验证码错误");
            resetCodes.remove(phone);
            if (userByPhone(phone) != null) return fail("该手机号已被绑定");
            return ok(null);
        }
        makeCode(phone, resetCodes);
        return ok(null);
    }

    private Object loginCode(Req req) {
        String phone = req.p("username");
        if (!isPhone(phone)) return fail("手机号格式不正确");
        makeCode(phone, loginCodes);
        return ok(null);
    }

    private Object pwdLogin(Req req) {
        User u = userByPhone(req.p("username"));
        if (u == null) return fail("用户不存在");
        if (u.password.isEmpty()) return fail("尚未设置密码，请用验证码登录");
        if (!u.password.equalsIgnoreCase(req.p("password"))) return fail("密码错误");
        return ok(userJson(u));
    }

    private Object codeLogin(Req req) {
        String phone = req.p("username");
        if (!isPhone(phone)) return fail("手机号格式不正确");
        String code = loginCodes.get(phone);
        if (code == null || !code.equals(req.p("code"))) return fail("验证码错误");
        loginCodes.remove(phone);
        User u = userByPhone(phone);
        if (u == null) {
            u = new User();
            u.uid = String.valueOf(nextUid++);
            u.phone = phone;
            u.nickname = "涂友" + phone.substring(phone.length() - 4);
            u.ituyiNum = String.valueOf(20000000 + random.nextInt(70000000));
            u.createdTime = now();
            users.put(u.uid, u);
        }
        return ok(userJson(u));
    }

    private Object resetPassword(Req req) {
        String phone = req.p("username");
        User u = userByPhone(phone);
        if (u == null) return fail("用户不存在");
        String code = resetCodes.get(phone);
        if (code == null || !code.equals(req.p("code"))) return fail("验证码错误");
        if (req.p("password").isEmpty()) return fail("密码不能为空");
        resetCodes.remove(phone);
        u.password = req.p("password");
        return ok(null);
    }

    // ---- user ----------------------------------------------------------------------------

    private Object counts(Req req) {
        String uid = req.p("userId");
        if (!users.containsKey(uid)) return fail("用户不存在");
        return ok(countsJson(uid));
    }

    private JsonObject countsJson(String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("focusCount", follows.stream().filter(f -> f.a.equals(uid)).count());
        o.addProperty("fansCount", follows.stream().filter(f -> f.b.equals(uid)).count());
        o.addProperty("readCount", articles.values().stream().filter(a -> a.authorId.equals(uid) && !a.purged)
                .mapToInt(a -> a.views).sum());
        return o;
    }

    private Object updateUser(Req req) {
        User u = users.get(req.p("uid"));
        if (u == null) return fail("用户不存在");
        int changed = 0;
        for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
            String v = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
            switch (e.getKey()) {
                case "nickname":
                    if (v.trim().isEmpty()) return fail("昵称不能为空");
                    u.nickname = v.trim();
                    break;
                case "sex": u.sex = v; break;
                case "birthday": u.birthday = v; break;
                case "city": u.city = v; break;
                case "signature": u.signature = v; break;
                case "occupation": u.occupation = v; break;
                case "avatar": u.avatar = v; break;
                case "password":
                    if (v.isEmpty()) return fail("密码不能为空");
                    u.password = v;
                    break;
                default: continue;
            }
            changed++;
        }
        if (changed == 0) return fail("没有要修改的内容");
        return ok(userJson(u));
    }

    private Object userArticles(Req req) {
        String other = req.p("otherId"), viewer = req.p("userId"), flag = req.p("flag");
        List<Art> list = live().filter(a -> a.authorId.equals(other))
                .filter(a -> flag.isEmpty() || String.valueOf(a.flag).equals(flag))
                .filter(a -> a.visibility == 0 || other.equals(viewer))
                .sorted(NEWEST).collect(Collectors.toList());
        return pageOrNull(articleRows(list, viewer), req);
    }

    private Object deleteArticle(Req req) {
        Art a = articles.get(req.p("articleId"));
        if (a == null || a.purged) return fail("作品不存在");
        if (a.isDelete == 1) return fail("作品已在回收站");
        a.isDelete = 1;
        a.deletedSeq = ++seq;
        return ok(null);
    }

    private Object userFocus(Req req) {
        String me = req.p("fansId");
        List<JsonObject> rows = new ArrayList<>();
        for (Rel f : newest(follows)) {
            User u = users.get(f.b);
            if (f.a.equals(me) && u != null) {
                JsonObject o = followUserJson(u, me);
                o.addProperty("follow", true);
                rows.add(o);
            }
        }
        return ok(page(rows, req));
    }

    private Object userFans(Req req) {
        String me = req.p("userId");
        List<JsonObject> rows = new ArrayList<>();
        for (Rel f : newest(follows)) {
            if (!f.b.equals(me)) continue;
            User u = users.get(f.a);
            JsonObject o = new JsonObject();
            o.addProperty("follow_id", f.a);
            o.addProperty("follow_avatar", u != null ? u.avatar : f.avatar);
            o.addProperty("follow_name", u != null ? u.nickname : f.name);
            o.addProperty("eachFocus", follows(me, f.a));
            rows.add(o);
        }
        return ok(page(rows, req));
    }

    private Object userLikes(Req req) {
        String other = req.p("otherId"), viewer = req.p("userId");
        List<Art> list = new ArrayList<>();
        for (Rel l : newest(likes)) {
            Art a = articles.get(l.b);
            if (l.a.equals(other) && a != null && isLive(a)
                    && (a.visibility == 0 || a.authorId.equals(viewer))) {
                list.add(a);
            }
        }
        return pageOrNull(articleRows(list, viewer), req);
    }

    private Object userInfo(Req req) {
        User u = users.get(req.p("userId"));
        if (u == null) return fail("用户不存在");
        JsonObject o = countsJson(u.uid);
        o.addProperty("uid", u.uid);
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickname", u.nickname);
        o.addProperty("signature", u.signature);
        o.addProperty("ituyiNum", u.ituyiNum);
        return ok(o);
    }

    private Object block(Req req) {
        String me = req.p("userId"), target = req.p("blackListId"), type = req.p("type");
        if (!users.containsKey(me)) return fail("请先登录");
        if (!users.containsKey(target)) return fail("用户不存在");
        if (me.equals(target)) return fail("不能拉黑自己");
        if ("add".equals(type)) {
            if (!blocked(me, target)) {
                blocks.add(rel(me, target));
                follows.removeIf(f -> f.a.equals(me) && f.b.equals(target) || f.a.equals(target) && f.b.equals(me));
            }
            return ok(null);
        }
        if ("del".equals(type)) {
            blocks.removeIf(b -> b.a.equals(me) && b.b.equals(target));
            return ok(null);
        }
        return fail("参数错误");
    }

    private Object blackList(Req req) {
        String me = req.p("userId");
        List<JsonObject> rows = new ArrayList<>();
        for (Rel b : newest(blocks)) {
            User u = users.get(b.b);
            if (b.a.equals(me) && u != null) {
                JsonObject o = new JsonObject();
                o.addProperty("blacklistId", u.uid);
                o.addProperty("userId", b.a);
                o.addProperty("avatar", u.avatar);
                o.addProperty("nickName", u.nickname);
                o.addProperty("time", b.time);
                rows.add(o);
            }
        }
        return pageOrNull(rows, req);
    }

    // ---- feeds and article actions ---------------------------------------------------------

    private Object hot(Req req) {
        String viewer = req.p("userId");
        List<Art> list = feed(viewer).sorted(Comparator.comparingInt((Art a) -> -heat(a)).thenComparing(NEWEST))
                .collect(Collectors.toList());
        return ok(page(articleRows(list, viewer), req));
    }

    private int heat(Art a) {
        return 3 * likeCount(a.id) + 2 * commentCount(a.id) + a.views;
    }

    private Object talks(Req req) {
        String viewer = req.p("userId");
        List<Art> list = feed(viewer).filter(a -> a.flag == 2).sorted(NEWEST).collect(Collectors.toList());
        return ok(page(articleRows(list, viewer), req));
    }

    private Object focusArticles(Req req) {
        String viewer = req.p("userId");
        if (follows.stream().noneMatch(f -> f.a.equals(viewer))) return ok(null);
        List<Art> list = live().filter(a -> a.visibility == 0 && follows(viewer, a.authorId))
                .sorted(NEWEST).collect(Collectors.toList());
        return ok(page(articleRows(list, viewer), req));
    }

    private Object recommendUsers(Req req) {
        String me = req.p("userId");
        List<JsonObject> rows = users.values().stream()
                .filter(u -> !u.uid.equals(me) && !follows(me, u.uid) && !blockedEither(me, u.uid))
                .sorted(Comparator.comparingLong((User u) -> -follows.stream().filter(f -> f.b.equals(u.uid)).count()))
                .limit(10).map(u -> followUserJson(u, me)).collect(Collectors.toList());
        return ok(rows);
    }

    private Object follow(Req req) {
        String me = req.p("followId"), target = req.p("userId");
        User u = users.get(me);
        if (u == null) return fail("请先登录");
        if (!users.containsKey(target)) return fail("用户不存在");
        if (me.equals(target)) return fail("不能关注自己");
        if (blocked(target, me)) return fail("对方已将你拉黑，无法关注");
        if (blocked(me, target)) return fail("你已将对方拉黑，请先移出黑名单");
        if (!follows(me, target)) {
            Rel f = rel(me, target);
            f.avatar = req.has("followAvatar") ? req.p("followAvatar") : u.avatar;
            f.name = req.has("followName") ? req.p("followName") : u.nickname;
            follows.add(f);
        }
        return ok(null);
    }

    private Object unfollow(Req req) {
        String me = req.p("followId"), target = req.p("userId");
        if (!users.containsKey(me)) return fail("请先登录");
        follows.removeIf(f -> f.a.equals(me) && f.b.equals(target));
        return ok(null);
    }

    private Object readCount(Req req) {
        Art a = articles.get(req.p("articleId"));
        if (a == null || a.purged) return fail("作品不存在");
        a.views++;
        return ok(null);
    }

    private Object unInterest(Req req) {
        String me = req.p("userId");
        Art a = articles.get(req.p("articleId"));
        if (!users.containsKey(me)) return fail("请先登录");
        if (a == null) return fail("作品不存在");
        uninterested.add(me + "|" + a.id);
        return ok(null);
    }

    private Object like(Req req) {
        String me = req.p("userId");
        Art a = articles.get(req.p("articleId"));
        if (!users.containsKey(me)) return fail("请先登录");
        if (a == null || !isLive(a)) return fail("作品不存在");
        if (!liked(me, a.id)) likes.add(rel(me, a.id));
        return ok(null);
    }

    private Object unlike(Req req) {
        String me = req.p("userId"), id = req.p("articleId");
        if (!users.containsKey(me)) return fail("请先登录");
        likes.removeIf(l -> l.a.equals(me) && l.b.equals(id));
        return ok(null);
    }

    private Object collect(Req req) {
        String me = req.p("userId"), type = req.p("type");
        Art a = articles.get(req.p("articleId"));
        if (!users.containsKey(me)) return fail("请先登录");
        if (a == null) return fail("作品不存在");
        if ("add".equals(type)) {
            if (!isLive(a)) return fail("作品不存在");
            if (blocked(a.authorId, me)) return fail("作者已将你拉黑，无法收藏");
            if (!collected(me, a.id)) {
                Rel c = rel(me, a.id);
                c.flag = req.i("flag", a.flag);
                collections.add(c);
            }
            return ok(null);
        }
        if ("del".equals(type)) {
            collections.removeIf(c -> c.a.equals(me) && c.b.equals(a.id));
            return ok(null);
        }
        return fail("参数错误");
    }

    private Object articleDetail(Req req) {
        Art a = articles.get(req.p("articleId"));
        if (a == null || a.purged) return fail("作品不存在");
        return ok(articleJson(a, a.authorId));
    }

    private Object editSetting(Req req) {
        Art a = articles.get(req.p("articleId"));
        if (a == null || a.purged) return fail("作品不存在");
        String v = req.p("value");
        switch (req.p("key")) {
            case "title": a.title = v; break;
            case "cover": a.images = v; break;
            case "visibility":
                if (!v.equals("0") && !v.equals("1")) return fail("参数错误");
                a.visibility = Integer.parseInt(v);
                break;
            default: return fail("不支持的设置: " + req.p("key"));
        }
        return ok(null);
    }

    private Object collectionList(Req req) {
        String me = req.p("userId");
        int flag = req.i("flag", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (Rel c : newest(collections)) {
            Art a = articles.get(c.b);
            if (c.a.equals(me) && c.flag == flag && a != null) {
                JsonObject o = articleJson(a, me);
                if (a.purged) o.addProperty("is_delete", 1);
                rows.add(o);
            }
        }
        return pageOrNull(rows, req);
    }

    private Object recycleBin(Req req) {
        String me = req.p("userId");
        List<Art> list = articles.values().stream().filter(a -> a.authorId.equals(me) && a.isDelete == 1 && !a.purged)
                .sorted(Comparator.comparingLong((Art a) -> -a.deletedSeq)).collect(Collectors.toList());
        return pageOrNull(articleRows(list, me), req);
    }

    private Object restoreOrDelete(Req req) {
        String type = req.p("type");
        if (!type.equals("restore") && !type.equals("del")) return fail("参数错误");
        List<Art> list = idList(req);
        if (list.isEmpty()) return fail("请选择作品");
        for (Art a : list) {
            if (type.equals("restore")) {
                a.isDelete = 0;
            } else {
                a.isDelete = 1;
                a.purged = true;
                a.showReelId = "";
            }
        }
        return ok(null);
    }

    private List<Art> idList(Req req) {
        List<Art> list = new ArrayList<>();
        JsonElement ids = req.json.get("articleIdList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                Art a = articles.get(e.getAsString());
                if (a != null && !a.purged) list.add(a);
            }
        }
        return list;
    }

    private Object search(Req req) {
        String me = req.p("userId"), word = req.p("search").trim().toLowerCase(Locale.ROOT);
        int pageNum = req.i("pageNum", 1), size = req.i("pageSize", 10);
        List<JsonObject> userRows = word.isEmpty() ? new ArrayList<>() : users.values().stream()
                .filter(u -> u.nickname.toLowerCase(Locale.ROOT).contains(word) && !blocked(u.uid, me))
                .map(u -> followUserJson(u, me)).collect(Collectors.toList());
        List<Art> arts = word.isEmpty() ? new ArrayList<>() : live()
                .filter(a -> a.visibility == 0 && !blockedEither(me, a.authorId))
                .filter(a -> a.title.toLowerCase(Locale.ROOT).contains(word) || plainText(a).toLowerCase(Locale.ROOT).contains(word))
                .sorted(NEWEST).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("appUserList", page(userRows, pageNum, size));
        o.add("articleList", page(articleRows(arts, me), pageNum, size));
        return ok(o);
    }

    // ---- publishing ----------------------------------------------------------------------

    private Object addTalk(Req req) {
        User u = users.get(req.p("userId"));
        if (u == null) return fail("请先登录");
        String content = req.p("content"), images = req.p("images");
        if (content.trim().isEmpty() && images.isEmpty()) return fail("内容不能为空");
        List<String> bad = audit(content);
        if (!bad.isEmpty()) return result(AUDIT_FAILED, "内容审核未通过", bad);
        Art a = articles.get(req.p("articleId"));
        if (a == null || !a.authorId.equals(u.uid)) a = newArticle(u.uid);
        a.flag = req.i("flag", 2);
        a.content = content;
        a.title = req.p("title");
        a.images = images;
        a.imageNum = images.isEmpty() ? 0 : images.split(",").length;
        a.address = req.p("address");
        return ok(articleJson(a, u.uid));
    }

    private Object publishArticle(Req req) {
        User u = users.get(req.p("authorId"));
        if (u == null) return fail("请先登录");
        JsonElement list = req.json.get("list");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return fail("正文不能为空");
        StringBuilder text = new StringBuilder(req.p("title"));
        for (JsonElement p : list.getAsJsonArray()) text.append(' ').append(str(p, "text"));
        List<String> bad = audit(text.toString());
        if (!bad.isEmpty()) return result(AUDIT_FAILED, "内容审核未通过", bad);
        Art a = articles.get(req.p("articleId"));
        if (a != null && (!a.authorId.equals(u.uid) || a.purged)) return fail("无权修改该作品");
        if (a == null) a = newArticle(u.uid);
        a.flag = 0;
        a.title = req.p("title");
        a.content = list.toString();
        a.images = req.p("cover");
        a.imageNum = req.i("imageNum", 0);
        a.musicUrl = req.p("music");
        a.musicId = req.i("musicId", 0);
        a.templateFileName = req.p("template");
        a.templateId = req.i("templateId", 0);
        a.address = req.p("address");
        a.visibility = req.i("visibility", 0);
        return ok(articleJson(a, u.uid));
    }

    private Art newArticle(String uid) {
        Art a = new Art();
        a.id = String.valueOf(nextArticleId++);
        a.authorId = uid;
        a.publishTime = now();
        a.seq = ++seq;
        articles.put(a.id, a);
        return a;
    }

    private static List<String> audit(String text) {
        List<String> reasons = new ArrayList<>();
        for (String w : BANNED) {
            if (text != null && text.contains(w)) reasons.add("包含敏感词：" + w);
        }
        return reasons;
    }

    // ---- comments and likes --------------------------------------------------------------

    private Object addComment(Req req) {
        String me = req.p("useId").isEmpty() ? req.p("userId") : req.p("useId");
        String text = req.p("comment").trim();
        Art a = articles.get(req.p("articleId"));
        if (!users.containsKey(me)) return fail("请先登录");
        if (a == null || !isLive(a)) return fail("作品不存在");
        if (text.isEmpty()) return fail("评论内容不能为空");
        if (blocked(a.authorId, me)) return fail("作者已将你拉黑，无法评论");
        List<String> bad = audit(text);
        if (!bad.isEmpty()) return result(AUDIT_FAILED, "内容审核未通过", bad);
        int parent = req.i("parentCommentId", -1);
        if (parent != -1) {
            Cmt p = comment(parent);
            if (p == null || !p.articleId.equals(a.id)) return fail("评论不存在");
            parent = p.parentId == -1 ? p.id : p.parentId;
        }
        Cmt c = new Cmt();
        c.id = nextCommentId++;
        c.parentId = parent;
        c.articleId = a.id;
        c.userId = me;
        c.content = text;
        c.time = now();
        c.seq = ++seq;
        comments.add(c);
        return ok(commentJson(c));
    }

    private Object commentList(Req req) {
        String id = req.p("articleId");
        List<JsonObject> rows = newest(comments).stream().filter(c -> c.articleId.equals(id) && c.parentId == -1)
                .map(this::commentJson).collect(Collectors.toList());
        return ok(page(rows, req));
    }

    private Object childComments(Req req) {
        int parent = req.i("parentId", 0);
        List<JsonObject> rows = newest(comments).stream().filter(c -> c.parentId == parent)
                .map(this::commentJson).collect(Collectors.toList());
        return ok(page(rows, req));
    }

    private Object articleLikes(Req req) {
        String id = req.p("articleId");
        List<JsonObject> rows = new ArrayList<>();
        for (Rel l : newest(likes)) {
            User u = users.get(l.a);
            if (l.b.equals(id) && u != null) rows.add(personJson(u, l.time));
        }
        return ok(page(rows, req));
    }

    private Object msgComments(Req req) {
        String me = req.p("userId");
        List<JsonObject> rows = new ArrayList<>();
        for (Cmt c : newest(comments)) {
            Art a = articles.get(c.articleId);
            User u = users.get(c.userId);
            if (a != null && a.authorId.equals(me) && !c.userId.equals(me) && u != null) {
                JsonObject o = personJson(u, c.time);
                o.addProperty("comment", c.content);
                o.add("esArticle", messageArticle(a, me, u.uid));
                rows.add(o);
            }
        }
        return pageOrNull(rows, req);
    }

    private Object msgLikes(Req req) {
        String me = req.p("userId");
        List<JsonObject> rows = new ArrayList<>();
        for (Rel l : newest(likes)) {
            Art a = articles.get(l.b);
            User u = users.get(l.a);
            if (a != null && a.authorId.equals(me) && !l.a.equals(me) && u != null) {
                JsonObject o = personJson(u, l.time);
                o.add("esArticle", messageArticle(a, me, u.uid));
                rows.add(o);
            }
        }
        return pageOrNull(rows, req);
    }

    /** The article of a message; is_follow tells whether I follow the other user (the app uses it
     *  for that user's home page). */
    private JsonObject messageArticle(Art a, String me, String other) {
        JsonObject o = articleJson(a, me);
        o.addProperty("is_follow", follows(me, other));
        if (a.purged) o.addProperty("is_delete", 1);
        return o;
    }

    // ---- show reels ----------------------------------------------------------------------

    private List<JsonObject> reelList(String uid) {
        return reels.values().stream().filter(r -> r.uid.equals(uid))
                .sorted(Comparator.comparingInt((Reel r) -> r.sn).thenComparingLong(r -> r.seq))
                .map(this::reelJson).collect(Collectors.toList());
    }

    private Object addReel(Req req) {
        String uid = req.p("userId"), name = req.p("name").trim();
        if (!users.containsKey(uid)) return fail("请先登录");
        if (name.isEmpty()) return fail("作品集名称不能为空");
        List<Reel> mine = reels.values().stream().filter(r -> r.uid.equals(uid)).collect(Collectors.toList());
        if (mine.size() >= MAX_REELS) return fail("最多创建" + MAX_REELS + "个作品集");
        if (mine.stream().anyMatch(r -> r.name.equals(name))) return fail("作品集名称已存在");
        Reel r = new Reel();
        r.id = String.valueOf(nextReelId++);
        r.uid = uid;
        r.name = name;
        r.sn = mine.stream().mapToInt(x -> x.sn + 1).max().orElse(0);
        r.seq = ++seq;
        reels.put(r.id, r);
        return ok(reelList(uid));
    }

    private Object deleteReel(Req req) {
        Reel r = reels.remove(req.p("id"));
        if (r == null) return fail("作品集不存在");
        articles.values().stream().filter(a -> r.id.equals(a.showReelId)).forEach(a -> a.showReelId = "");
        return ok(reelList(r.uid));
    }

    private Object orderReels(Req req) {
        JsonElement list = req.json.get("list");
        if (list == null || !list.isJsonArray()) return fail("参数错误");
        String owner = null;
        for (JsonElement e : list.getAsJsonArray()) {
            Reel r = reels.get(str(e, "showReelId"));
            if (r == null) continue;
            r.sn = e.getAsJsonObject().has("sn") ? e.getAsJsonObject().get("sn").getAsInt() : r.sn;
            owner = r.uid;
        }
        return owner == null ? fail("作品集不存在") : ok(reelList(owner));
    }

    private Object updateReel(Req req) {
        Reel r = reels.get(req.p("id"));
        if (r == null) return fail("作品集不存在");
        if (req.has("name")) {
            if (req.p("name").trim().isEmpty()) return fail("作品集名称不能为空");
            r.name = req.p("name").trim();
        }
        if (req.has("description")) r.description = req.p("description");
        if (req.has("img")) r.img = req.p("img");
        return ok(reelJson(r));
    }

    private Object reelCandidates(Req req) {
        String uid = req.p("userId"), reel = req.p("showReelId");
        List<Art> list = live().filter(a -> a.authorId.equals(uid) && a.flag == 0)
                .filter(a -> a.showReelId.isEmpty() || a.showReelId.equals(reel))
                .sorted(NEWEST).collect(Collectors.toList());
        return ok(page(articleRows(list, uid), req.i("pageNum", 1), req.i("pageSize", 20)));
    }

    private Object reelArticles(Req req) {
        String uid = req.p("userId"), reel = req.p("showReelId");
        if (!reels.containsKey(reel)) return fail("作品集不存在");
        List<Art> list = live().filter(a -> a.showReelId.equals(reel))
                .filter(a -> a.visibility == 0 || a.authorId.equals(uid))
                .sorted(NEWEST).collect(Collectors.toList());
        return ok(page(articleRows(list, uid), req.i("pageNum", 1), req.i("pageSize", 20)));
    }

    private Object moveToReel(Req req) {
        String reel = req.p("showReelId");
        Reel r = reel.isEmpty() ? null : reels.get(reel);
        if (!reel.isEmpty() && r == null) return fail("作品集不存在");
        List<Art> list = idList(req);
        if (list.isEmpty()) return fail("请选择作品");
        for (Art a : list) {
            if (r != null && !a.authorId.equals(r.uid)) return fail("只能添加自己的作品");
        }
        for (Art a : list) a.showReelId = reel;
        return ok(null);
    }

    // ---- graffiti (legacy APIDATA format) ------------------------------------------------

    private Object graffitiVersion(Req req) {
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", "2");
        v.addProperty("versionName", "1.0");
        v.addProperty("updateContent", "");
        v.addProperty("file", "graffiti.apk");
        JsonObject d = apiData(1, "");
        d.add("sfAppVersion", v);
        return wrapApiData(d);
    }

    private Object graffitiOpen(Req req) {
        JsonElement data = req.json.get("APIDATA");
        if (data == null || !data.isJsonObject()) return wrapApiData(apiData(0, "参数错误"));
        JsonObject apk = new JsonObject();
        apk.addProperty("canUse", true);
        JsonObject d = apiData(1, "");
        d.add("sfApk", apk);
        return wrapApiData(d);
    }

    private static JsonObject apiData(int result, String tip) {
        JsonObject d = new JsonObject();
        d.addProperty("Result", result);
        d.addProperty("Tip", tip);
        return d;
    }

    private static JsonObject wrapApiData(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("APIDATA", d);
        return o;
    }

    // ---- HTML ----------------------------------------------------------------------------

    private Object detailHtml(Req req) {
        Art a = articles.get(req.p("articleId"));
        if (a == null || a.purged) return fail("作品不存在");
        User au = users.get(a.authorId);
        String name = au == null ? "" : au.nickname, photo = au == null ? "" : au.avatar;
        List<String[]> paragraphs = new ArrayList<>();
        if (a.flag == 0) {
            for (JsonElement p : parseList(a.content)) paragraphs.add(new String[]{str(p, "text"), str(p, "img")});
            return ok(html(a.templateFileName, a.musicUrl, a.images, a.title, name, photo, a.publishTime, paragraphs));
        }
        paragraphs.add(new String[]{a.content, ""});
        for (String img : a.images.split(",")) if (!img.isEmpty()) paragraphs.add(new String[]{"", img});
        return ok(html("talk", "", "", a.title, name, photo, a.publishTime, paragraphs));
    }

    private Object previewHtml(Req req) {
        List<String[]> paragraphs = new ArrayList<>();
        JsonElement list = req.json.get("list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement p : list.getAsJsonArray()) paragraphs.add(new String[]{str(p, "text"), str(p, "img")});
        }
        JsonElement author = req.json.get("author");
        return ok(html(req.p("template"), req.p("music"), req.p("cover"), req.p("title"),
                str(author, "name"), str(author, "photo"), "", paragraphs));
    }

    private String html(String template, String music, String cover, String title, String author, String photo,
                        String time, List<String[]> paragraphs) {
        String colour = "#ffffff", ink = "#222222";
        for (Object[] t : templates) {
            if (t[3].equals(template)) {
                colour = (String) t[4];
                ink = (String) t[5];
            }
        }
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(esc(title)).append("</title><style>")
                .append("body{margin:0;padding:16px;background:").append(colour).append(";color:").append(ink)
                .append(";font-family:sans-serif}img{max-width:100%}.cover{width:100%}")
                .append(".author img{width:32px;height:32px;border-radius:16px;vertical-align:middle}")
                .append("</style></head><body class=\"").append(esc(template)).append("\">");
        if (!music.isEmpty()) b.append("<audio src=\"").append(esc(music)).append("\" autoplay loop></audio>");
        if (!cover.isEmpty()) b.append("<img class=\"cover\" src=\"").append(esc(cover)).append("\">");
        if (!title.isEmpty()) b.append("<h1>").append(esc(title)).append("</h1>");
        b.append("<div class=\"author\">");
        if (!photo.isEmpty()) b.append("<img src=\"").append(esc(photo)).append("\"> ");
        b.append("<span>").append(esc(author)).append("</span>");
        if (!time.isEmpty()) b.append(" <span class=\"time\">").append(esc(time)).append("</span>");
        b.append("</div>");
        for (String[] p : paragraphs) {
            if (!p[0].isEmpty()) b.append("<p>").append(esc(p[0]).replace("\n", "<br>")).append("</p>");
            if (!p[1].isEmpty()) b.append("<img src=\"").append(esc(p[1])).append("\">");
        }
        return b.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- JSON of the beans ---------------------------------------------------------------

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("phone", u.phone);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("signature", u.signature);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("occupation", u.occupation);
        o.addProperty("city", u.city);
        o.addProperty("ituyiNum", u.ituyiNum);
        o.addProperty("created_time", u.createdTime);
        return o;
    }

    private JsonObject followUserJson(User u, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickname", u.nickname);
        o.addProperty("signature", u.signature);
        o.addProperty("focus", follows(viewer, u.uid));
        o.addProperty("follow", false);
        return o;
    }

    /** userId, avatar, nickname, time: ZanList and the head of MsgComment / MsgZan. */
    private static JsonObject personJson(User u, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.uid);
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickname", u.nickname);
        o.addProperty("time", time);
        return o;
    }

    private JsonObject articleJson(Art a, String viewer) {
        User au = users.get(a.authorId);
        Reel r = reels.get(a.showReelId);
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("title", a.title);
        o.addProperty("content", a.content);
        o.addProperty("images", a.images);
        o.addProperty("flag", a.flag);
        o.addProperty("authorId", a.authorId);
        o.addProperty("self", a.authorId.equals(viewer));
        o.addProperty("authorName", au == null ? "" : au.nickname);
        o.addProperty("authorAvatar", au == null ? "" : au.avatar);
        o.addProperty("comment", commentCount(a.id));
        o.addProperty("likes", likeCount(a.id));
        o.addProperty("views", a.views);
        o.addProperty("imageNum", a.imageNum);
        o.addProperty("visibility", a.visibility);
        o.addProperty("is_delete", a.isDelete);
        o.addProperty("is_like", liked(viewer, a.id));
        o.addProperty("is_follow", follows(viewer, a.authorId));
        o.addProperty("is_collection", collected(viewer, a.id));
        o.addProperty("publishTime", a.publishTime);
        o.addProperty("showReelId", r == null ? "" : r.id);
        o.addProperty("showReelName", r == null ? "" : r.name);
        o.addProperty("templateFileName", a.templateFileName);
        o.addProperty("templateId", a.templateId);
        o.addProperty("musicId", a.musicId);
        o.addProperty("musicUrl", a.musicUrl);
        o.addProperty("address", a.address);
        return o;
    }

    private List<JsonObject> articleRows(List<Art> list, String viewer) {
        return list.stream().map(a -> articleJson(a, viewer)).collect(Collectors.toList());
    }

    private JsonObject commentJson(Cmt c) {
        User u = users.get(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("article_id", c.articleId);
        o.addProperty("user_id", c.userId);
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        o.addProperty("content", c.content);
        o.addProperty("create_time", c.time);
        o.addProperty("parent_id", c.parentId);
        List<Cmt> replies = comments.stream().filter(x -> x.parentId == c.id).collect(Collectors.toList());
        o.addProperty("count", replies.size());
        JsonArray first = new JsonArray();
        for (Cmt x : replies.subList(0, Math.min(2, replies.size()))) {
            User xu = users.get(x.userId);
            JsonObject r = new JsonObject();
            r.addProperty("user_id", x.userId);
            r.addProperty("nickname", xu == null ? "" : xu.nickname);
            r.addProperty("content", x.content);
            first.add(r);
        }
        o.add("replyComments", first);
        return o;
    }

    private JsonObject reelJson(Reel r) {
        User u = users.get(r.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("name", r.name);
        o.addProperty("description", r.description);
        o.addProperty("img", r.img);
        o.addProperty("nickName", u == null ? "" : u.nickname);
        o.addProperty("count", live().filter(a -> r.id.equals(a.showReelId)).count());
        o.addProperty("type", 0);
        o.addProperty("uid", r.uid);
        o.addProperty("sn", r.sn);
        return o;
    }

    private JsonObject templateJson(Object[] t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (Integer) t[0]);
        o.addProperty("name", (String) t[1]);
        o.addProperty("img", url() + "fileuploads/" + t[2]);
        o.addProperty("fileName", (String) t[3]);
        return o;
    }

    private JsonObject musicJson(Object[] m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (Integer) m[0]);
        o.addProperty("name", (String) m[1]);
        o.addProperty("img", url() + "fileuploads/" + m[2]);
        o.addProperty("url", ((String) m[3]).isEmpty() ? "" : url() + "fileuploads/" + m[3]);
        return o;
    }

    // ---- paging --------------------------------------------------------------------------

    private JsonObject page(List<JsonObject> all, Req req) {
        return page(all, req.i("page", 1), req.i("size", 20));
    }

    private static JsonObject page(List<JsonObject> all, int page, int size) {
        if (size <= 0) size = 20;
        if (page <= 0) page = 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) rows.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        o.addProperty("pages", (all.size() + size - 1) / size);
        o.addProperty("total", all.size());
        return o;
    }

    /** For the screens that show their empty view on data == null. */
    private JsonObject pageOrNull(List<JsonObject> all, Req req) {
        return ok(all.isEmpty() ? null : page(all, req));
    }

    // ---- queries -------------------------------------------------------------------------

    private static final Comparator<Art> NEWEST = Comparator.comparingLong((Art a) -> -a.seq);

    /** Neither in the recycle bin nor deleted for good (isDelete is 0 or 1). */
    private static boolean isLive(Art a) {
        return a.isDelete == 0 && !a.purged;
    }

    private java.util.stream.Stream<Art> live() {
        return articles.values().stream().filter(BackendServer::isLive);
    }

    /** Public articles a viewer may see in the feeds. */
    private java.util.stream.Stream<Art> feed(String viewer) {
        return live().filter(a -> a.visibility == 0 && !uninterested.contains(viewer + "|" + a.id)
                && !blockedEither(viewer, a.authorId));
    }

    private static <T extends Row> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparingLong((T r) -> -r.seq));
        return copy;
    }

    private Rel rel(String a, String b) {
        Rel r = new Rel();
        r.a = a;
        r.b = b;
        r.time = now();
        r.seq = ++seq;
        return r;
    }

    private static boolean has(List<Rel> list, String a, String b) {
        return list.stream().anyMatch(r -> r.a.equals(a) && r.b.equals(b));
    }

    private boolean follows(String follower, String followee) {
        return has(follows, follower, followee);
    }

    private boolean blocked(String user, String target) {
        return has(blocks, user, target);
    }

    /** One of the two has blocked the other. */
    private boolean blockedEither(String a, String b) {
        return blocked(a, b) || blocked(b, a);
    }

    private boolean liked(String user, String article) {
        return has(likes, user, article);
    }

    private boolean collected(String user, String article) {
        return has(collections, user, article);
    }

    private int likeCount(String article) {
        return (int) likes.stream().filter(l -> l.b.equals(article)).count();
    }

    private int commentCount(String article) {
        return (int) comments.stream().filter(c -> c.articleId.equals(article)).count();
    }

    private Cmt comment(int id) {
        return comments.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private User userByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private String plainText(Art a) {
        if (a.flag != 0) return a.content;
        StringBuilder b = new StringBuilder();
        for (JsonElement p : parseList(a.content)) b.append(str(p, "text")).append('\n');
        return b.toString();
    }

    private static JsonArray parseList(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ======================================================================================
    // uploads and the catalogue's files
    // ======================================================================================

    private Reply upload(Req req, String key) {
        switch (req.method) {
            case "GET":
            case "HEAD": {
                Upload u;
                synchronized (this) {
                    u = uploads.get(key);
                }
                if (u == null) return new Reply(404, "text/plain; charset=utf-8", ("no file " + key).getBytes(StandardCharsets.UTF_8));
                return new Reply(200, u.type, u.data);
            }
            case "DELETE": {
                String name = key;
                synchronized (this) {
                    boolean gone = uploads.remove(key) != null
                            || uploads.keySet().removeIf(k -> k.substring(k.lastIndexOf('/') + 1).equals(name));
                    return json(200, gone ? ok(null) : fail("文件不存在"));
                }
            }
            case "POST":
            case "PUT":
                break;
            default:
                return json(405, fail("不支持的方法"));
        }
        byte[] data = req.body;
        String type = req.contentType;
        if (req.contentType.startsWith("multipart/form-data")) {
            Map<String, String> fields = new HashMap<>();
            Object[] file = multipart(req, fields);
            if (file == null) return json(200, fail("没有文件"));
            data = (byte[]) file[0];
            type = (String) file[2];
            if (key.isEmpty() || key.endsWith("/")) {
                String dir = fields.getOrDefault("dir", fields.getOrDefault("dirPrefix", ""));
                String name = fields.getOrDefault("key", fields.getOrDefault("objectName", (String) file[1]));
                key = key + dir + name;
            }
        }
        if (key.isEmpty() || key.endsWith("/")) key = key + UUID.randomUUID().toString().replace("-", "");
        if (data.length == 0) return json(200, fail("文件为空"));
        if (type == null || type.isEmpty() || type.startsWith("multipart")) type = guessType(key);
        String link = url() + "fileuploads/" + key;
        synchronized (this) {
            store(key, data, type);
        }
        JsonObject o = result(OK, "上传成功", link);
        o.addProperty("url", link);
        o.addProperty("key", key);
        return json(200, o);
    }

    /** Returns {bytes, filename, content type} of the first file part, and fills the text fields. */
    private static Object[] multipart(Req req, Map<String, String> fields) {
        int b = req.contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = req.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        Object[] file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name"), filename = headerParam(head, "filename");
            String ctype = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) ctype = line.substring(13).trim();
            }
            if (filename != null && file == null) {
                file = new Object[]{content, filename, ctype};
            } else if (name != null && filename == null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static String headerParam(String head, String param) {
        for (String part : head.split(";")) {
            String p = part.trim();
            if (p.startsWith(param + "=")) return p.substring(param.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String guessType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".webp")) return "image/webp";
        if (k.endsWith(".wav")) return "audio/wav";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    /** The template and music catalogue, with small generated files for their images and tunes. */
    private void catalogue() {
        templates.add(new Object[]{1, "默认", "catalogue/template2.png", "template2", "#ffffff", "#222222"});
        templates.add(new Object[]{2, "清新", "catalogue/template1.png", "template1", "#e8f6ef", "#1d4d3a"});
        templates.add(new Object[]{3, "复古", "catalogue/template3.png", "template3", "#f3e6cf", "#5a3e1b"});
        templates.add(new Object[]{4, "夜空", "catalogue/template4.png", "template4", "#1c2340", "#f0f0f0"});
        music.add(new Object[]{0, "无音乐", "catalogue/music0.png", ""});
        music.add(new Object[]{1, "晨光", "catalogue/music1.png", "catalogue/music1.wav"});
        music.add(new Object[]{2, "微风", "catalogue/music2.png", "catalogue/music2.wav"});
        music.add(new Object[]{3, "星河", "catalogue/music3.png", "catalogue/music3.wav"});
        for (Object[] t : templates) store((String) t[2], png(Integer.parseInt(((String) t[4]).substring(1), 16)), "image/png");
        int[] tints = {0xcccccc, 0xf6c85f, 0x6fb1e0, 0x8a6fe0};
        int[] notes = {0, 440, 523, 659};
        for (int i = 0; i < music.size(); i++) {
            Object[] m = music.get(i);
            store((String) m[2], png(tints[i]), "image/png");
            if (!((String) m[3]).isEmpty()) store((String) m[3], wav(notes[i]), "audio/wav");
        }
    }

    private void store(String key, byte[] data, String type) {
        Upload u = new Upload();
        u.data = data;
        u.type = type;
        uploads.put(key, u);
    }

    /** A 48x48 PNG of one colour. */
    private static byte[] png(int rgb) {
        int w = 48, h = 48;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One second of a sine tone, 8 kHz, 8-bit mono WAV. */
    private static byte[] wav(int hz) {
        int rate = 8000;
        byte[] pcm = new byte[rate];
        for (int i = 0; i < rate; i++) pcm[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate));
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt(36 + pcm.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt(pcm.length).put(pcm);
        return b.array();
    }
}
