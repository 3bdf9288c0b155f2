/*
 * Stand-in for the app's backend server (the API behind com.torrino.zhuanzhuan.http.HttpService),
 * which can't be had. A small working replacement: every endpoint the app calls does real work on
 * in-memory state seeded from server/seed.json, so what one call changes the next call returns.
 *
 * Wire: envelope {code, msg, data, url}, code 200 = success; lists are {list, count}; paging by
 * page/pagesize; form-encoded posts (parameters also read from the query string), one multipart
 * upload. The user is the one whose token comes in header or parameter "token"; endpoints that need
 * one answer code 401 without it. Media, covers and uploads are served by this server under
 * /media/... and /upload/...; seed and stored paths starting with those prefixes go out as
 * http://127.0.0.1:PORT/... URLs. Sign-in codes are written to stdout (the SMS gateway's stand-in)
 * and can be read with lastCode(phone).
 *
 * Start: main (port from -Dserver.port, default 8866) or start(port) / stop() in-process.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StandInServer {

    // ------------------------------------------------------------------ start / stop / test helpers

    private static StandInServer running;
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    public static void main(String[] args) {
        StandInServer s = start(Integer.getInteger("server.port", 8866));
        System.out.println("Stand-in server listening on " + s.baseUrl());
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port); a second call returns the running one. */
    public static synchronized StandInServer start(int port) {
        if (running == null) {
            try {
                running = new StandInServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The running instance, or null. */
    public static synchronized StandInServer get() {
        return running;
    }

    /** The last sign-in code sent to this phone (also printed to stdout), or null. */
    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    public int port() {
        return port;
    }

    /** e.g. "http://127.0.0.1:8866/" */
    public String baseUrl() {
        return base + "/";
    }

    /** Publishes the next episode of a movie on every source and tells its followers (message type 6). */
    public synchronized int addEpisode(int moviesId) {
        JsonObject m = movie(moviesId);
        int num = i(m, "episode_count") + 1;
        m.addProperty("episode_count", num);
        m.addProperty("update_ms", System.currentTimeMillis());
        for (JsonObject p : players) {
            makeEpisode(m, p, num);
        }
        for (JsonObject w : new ArrayList<>(watching)) {
            if (i(w, "movies_id") == moviesId) {
                notify(i(w, "user_id"), 0, 6, moviesId, "你追的《" + s(m, "movies_name") + "》更新至第" + num + "集啦");
            }
        }
        return num;
    }

    /** Credits (or with a negative number, debits) a user's points, as sign-in and tasks do. */
    public synchronized void grantScore(int userId, int points) {
        JsonObject u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        addScore(u, points);
    }

    /** Publishes an app release (the app_update row as JSON) and returns the one it replaces. */
    public synchronized String publishAppUpdate(String json) {
        String old = seed.get("app_update").toString();
        seed.add("app_update", JsonParser.parseString(json));
        return old;
    }

    // ------------------------------------------------------------------ state

    private final HttpServer http;
    private final ExecutorService executor;
    private final int port;
    private final String base;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final JsonObject seed;
    private final JsonObject systemConfig;
    private final List<JsonObject> players = new ArrayList<>();
    private final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> movies = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> episodes = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> episodesBySource = new HashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> secretKeys = new HashMap<>();
    private final List<JsonObject> follows = new ArrayList<>();
    private final List<JsonObject> collects = new ArrayList<>();
    private final List<JsonObject> watching = new ArrayList<>();
    private final List<JsonObject> histories = new ArrayList<>();
    private final Set<String> boughtEpisodes = new HashSet<>();
    private final Set<String> cachedEpisodes = new HashSet<>();
    private final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> barrages = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> sheets = new LinkedHashMap<>();
    private final List<JsonObject> sheetCollects = new ArrayList<>();
    private final Map<Integer, JsonObject> dynamics = new LinkedHashMap<>();
    private final Set<String> dynamicBlocks = new HashSet<>();
    private final Set<String> likes = new HashSet<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> asks = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> invites = new ArrayList<>();
    private final Set<String> signs = new HashSet<>();
    private final Map<String, Integer> taskProgress = new HashMap<>();
    private final Set<String> taskClaims = new HashSet<>();
    private final Map<String, List<String>> searchLogs = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    private StandInServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(resource("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        systemConfig = seed.getAsJsonObject("system_config");
        loadSeed();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
        this.base = "http://127.0.0.1:" + this.port;
    }

    /** The next id of a table (each table counts from 1). */
    private int newId(String table) {
        return lastIds.merge(table, 1, Integer::sum);
    }

    private void loadSeed() {
        for (JsonElement e : seed.getAsJsonArray("players")) players.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            channels.put(i(c, "channel_id"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            movies.put(i(m, "movies_id"), m);
            m.addProperty("update_ms", LocalDate.parse(s(m, "update_date")).atTime(20, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            for (JsonObject p : players) {
                for (int n = 1; n <= i(m, "episode_count"); n++) makeEpisode(m, p, n);
            }
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) lastIds.merge("user", i(e.getAsJsonObject(), "user_id"), Math::max);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = newUser(s(e.getAsJsonObject(), "phone"), i(e.getAsJsonObject(), "user_id"));
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) u.add(kv.getKey(), kv.getValue().deepCopy());
            u.addProperty("create_ms", now - 30L * 86400000L);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray a = e.getAsJsonArray();
            follows.add(obj("user_id", a.get(0).getAsInt(), "to_user_id", a.get(1).getAsInt(), "time", now - 86400000L));
        }
        for (JsonElement e : seed.getAsJsonArray("sheets")) {
            JsonObject sh = e.getAsJsonObject().deepCopy();
            int id = newId("sheet");
            sh.addProperty("sheet_id", id);
            sh.addProperty("time", now - (100 - id) * 3600000L);
            sheets.put(id, sh);
        }
        for (JsonElement e : seed.getAsJsonArray("dynamics")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            int id = newId("dynamic");
            d.addProperty("dynamic_id", id);
            d.addProperty("time", now - (100 - id) * 3600000L);
            dynamics.put(id, d);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            boolean onMovie = c.has("movies_id");
            int target = onMovie ? i(c, "movies_id") : i(c, "dynamic_id");
            JsonObject top = addComment(onMovie ? "movie" : "dynamic", target, 0, 0, i(c, "user_id"), s(c, "content"));
            top.addProperty("zan_num", i(c, "zan_num"));
            top.addProperty("time", now - 7200000L);
            for (JsonElement r : c.getAsJsonArray("replies")) {
                JsonObject reply = addComment(onMovie ? "movie" : "dynamic", target, i(top, "id"), 0, i(r.getAsJsonObject(), "user_id"), s(r.getAsJsonObject(), "content"));
                reply.addProperty("time", now - 3600000L);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("barrages")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            int id = newId("barrage");
            b.addProperty("movies_barrage_id", id);
            b.addProperty("zan_num", 0);
            b.addProperty("time", now);
            barrages.put(id, b);
        }
    }

    private void makeEpisode(JsonObject m, JsonObject p, int num) {
        JsonObject prices = m.has("watch_prices") ? m.getAsJsonObject("watch_prices") : new JsonObject();
        int id = 10000 + episodes.size() + 1;
        JsonObject ep = obj("episodes_id", id, "movies_id", i(m, "movies_id"), "players_id", i(p, "players_id"), "num", num,
                "watch_price", prices.has("" + num) ? prices.get("" + num).getAsInt() : 0, "cache_price", i(m, "cache_price"));
        episodes.put(id, ep);
        episodesBySource.computeIfAbsent(i(m, "movies_id") + ":" + i(p, "players_id"), k -> new ArrayList<>()).add(ep);
    }

    private JsonObject newUser(String phone, int id) {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 6; k++) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            code = sb.toString();
        } while (userByInviteCode(code) != null);
        JsonObject u = obj("user_id", id, "phone", phone, "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "avatar", "/media/avatar/default.png", "sex", 0, "birthday", "", "constellation", "", "signature", "",
                "province_id", 0, "province_name", "", "city_id", 0, "city_name", "", "area_id", 0, "area_name", "",
                "invite_code", code, "have_score", 0, "today_score", 0, "score_day", "", "is_no_ad", 0, "no_ad_num", 0,
                "is_perfect", 0, "is_perfect_draw", 0, "is_first_barrage", 0, "is_first_barrage_draw", 0, "is_open_msg_draw", 0,
                "is_open_dynamic", 1, "is_open_watching", 1, "is_open_collect", 1, "is_open_film", 1,
                "create_ms", System.currentTimeMillis());
        u.add("user_config", obj("is_zan_msg", 1, "is_comment_msg", 1, "is_fans_msg", 1, "is_watching_msg", 1, "is_barrage_msg", 1, "is_open_push", 0));
        users.put(id, u);
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            notify(id, 0, 1, 0, s(e.getAsJsonObject(), "content"));
        }
        return u;
    }

    // ------------------------------------------------------------------ routes

    private interface Api {
        Object call(Req r) throws Exception;
    }

    private void on(String path, Api api) {
        routes.put(path, api);
    }

    private void registerRoutes() {
        // ---- sign-in and the user
        on("/api/Send/SendSms", r -> {
            String phone = r.s("phone").trim();
            if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            LAST_CODES.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return new Reply("验证码已发送", new JsonArray());
        });
        on("/api/Login/login", r -> {
            String phone = r.s("phone").trim();
            if (phone.isEmpty()) throw new Fail(400, "请输入手机号");
            if (r.s("code").isEmpty() || !r.s("code").trim().equals(codes.get(phone))) throw new Fail(400, "验证码错误");
            codes.remove(phone);
            JsonObject u = userByPhone(phone);
            if (u == null) {
                u = newUser(phone, newId("user"));
                JsonObject inviter = userByInviteCode(r.s("invite_code").trim().toUpperCase());
                if (inviter != null) {
                    invites.add(obj("user_id", i(inviter, "user_id"), "invitee_id", i(u, "user_id"), "time", System.currentTimeMillis()));
                    int score = num(s(systemConfig, "invite_score"));
                    addScore(inviter, score);
                    notify(i(inviter, "user_id"), 0, 1, 0, "好友" + s(u, "nickname") + "通过你的邀请注册，你获得" + score + "积分");
                }
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, i(u, "user_id"));
            return new Reply("登录成功", obj("token", token, "user", userOut(u, i(u, "user_id"))));
        });
        on("/api/user/getUserInfo", r -> userOut(me(r), r.uid));
        on("/api/user_home/getUserHome", r -> userOut(target(r), r.uid));
        on("/api/user/updateUserBasic", r -> {
            JsonObject u = me(r);
            if (r.has("nickname") && !r.s("nickname").trim().isEmpty()) u.addProperty("nickname", r.s("nickname").trim());
            if (r.has("avatar") && !r.s("avatar").trim().isEmpty()) u.addProperty("avatar", local(r.s("avatar").trim()));
            if (r.has("sex")) u.addProperty("sex", r.i("sex"));
            if (r.has("birthday")) {
                String day = r.s("birthday").trim();
                u.addProperty("birthday", day);
                u.addProperty("constellation", day.isEmpty() ? "" : constellation(day));
            }
            if (r.has("signature")) u.addProperty("signature", r.s("signature").trim());
            for (String level : new String[]{"province", "city", "area"}) {
                if (r.has(level + "_id")) {
                    JsonObject place = region(r.i(level + "_id"));
                    u.addProperty(level + "_id", place == null ? 0 : i(place, "id"));
                    u.addProperty(level + "_name", place == null ? "" : s(place, "name"));
                }
            }
            boolean perfect = !s(u, "avatar").endsWith("/default.png") && i(u, "sex") != 0 && !s(u, "birthday").isEmpty()
                    && !s(u, "signature").isEmpty() && i(u, "area_id") != 0;
            if (perfect) u.addProperty("is_perfect", 1);
            return new Reply("保存成功", new JsonArray());
        });
        on("/api/System/getRegionList", r -> {
            JsonArray nodes = seed.getAsJsonArray("regions");
            if (r.i("level") > 1 || r.i("pid") != 0) {
                JsonObject parent = region(r.i("pid"));
                nodes = parent == null || !parent.has("children") ? new JsonArray() : parent.getAsJsonArray("children");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : nodes) rows.add(obj("id", i(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
            return listOf(rows);
        });
        on("/api/System/getConstellationByDate", r -> new JsonPrimitive(constellation(r.s("date").trim())));
        on("/api/Upload/upload", r -> {
            if (r.file == null || r.file.length == 0) throw new Fail(400, "请选择要上传的文件");
            String ext = r.fileName != null && r.fileName.lastIndexOf('.') > 0 ? r.fileName.substring(r.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
            if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
            String path = "/upload/" + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ext;
            files.put(path, r.file);
            return new Reply("上传成功", obj("url", path));
        });
        on("/api/user/updateUserMsgConfig", r -> {
            JsonObject config = me(r).getAsJsonObject("user_config");
            for (String k : new String[]{"is_zan_msg", "is_comment_msg", "is_fans_msg", "is_watching_msg", "is_barrage_msg"}) {
                if (r.has(k)) config.addProperty(k, r.i(k) == 1 ? 1 : 0);
            }
            return new Reply("设置成功", new JsonArray());
        });
        on("/api/user/updateUserMsgPushConfig", r -> {
            JsonObject config = me(r).getAsJsonObject("user_config");
            config.addProperty("is_open_push", i(config, "is_open_push") == 1 ? 0 : 1);
            return new Reply(i(config, "is_open_push") == 1 ? "已开启消息推送" : "已关闭消息推送", new JsonArray());
        });
        on("/api/user/updateUserHomeConfig", r -> {
            JsonObject u = me(r);
            for (String k : new String[]{"is_open_dynamic", "is_open_watching", "is_open_collect", "is_open_film"}) {
                if (r.has(k)) u.addProperty(k, r.i(k) == 1 ? 1 : 0);
            }
            return new Reply("设置成功", new JsonArray());
        });

        // ---- points: sign-in, tasks, goods, no-ad quota, invites
        on("/api/System/getSignDate", r -> {
            JsonObject u = me(r);
            LocalDate today = LocalDate.now();
            LocalDate monday = today.with(DayOfWeek.MONDAY);
            JsonArray dates = new JsonArray();
            for (int k = 0; k < 7; k++) {
                LocalDate d = monday.plusDays(k);
                dates.add(obj("date", d.format(DateTimeFormatter.ofPattern("MM.dd")), "is_now", d.equals(today) ? 1 : 0,
                        "is_sign", signs.contains(i(u, "user_id") + ":" + d) ? 1 : 0));
            }
            return obj("num", streak(i(u, "user_id")), "dates", dates);
        });
        on("/api/user/doUserSign", r -> {
            JsonObject u = me(r);
            if (!signs.add(i(u, "user_id") + ":" + LocalDate.now())) throw new Fail(400, "今日已签到");
            int days = streak(i(u, "user_id"));
            JsonArray table = seed.getAsJsonArray("sign_scores");
            int score = table.get((days - 1) % table.size()).getAsInt();
            addScore(u, score);
            return new Reply("签到成功，获得" + score + "积分", obj("title", "已连续签到" + days + "天", "score", score, "num", days));
        });
        on("/api/user/getUserTask", r -> {
            JsonObject u = me(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                int progress = progress(i(u, "user_id"), s(t, "action"));
                rows.add(obj("task_type", i(t, "task_type"), "task_name", s(t, "task_name"), "score", i(t, "score"),
                        "status", taskStatus(i(u, "user_id"), t), "progress", Math.min(progress, i(t, "need")), "need", i(t, "need")));
            }
            return listOf(rows);
        });
        on("/api/user/receiveUserTask", r -> {
            JsonObject u = me(r);
            JsonObject task = null;
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                if (i(e.getAsJsonObject(), "task_type") == r.i("task_type")) task = e.getAsJsonObject();
            }
            if (task == null) throw new Fail(400, "任务不存在");
            int status = taskStatus(i(u, "user_id"), task);
            if (status == 2) throw new Fail(400, "今日已领取");
            if (status == 0) throw new Fail(400, "任务还未完成");
            taskClaims.add(i(u, "user_id") + ":" + LocalDate.now() + ":" + i(task, "task_type"));
            addScore(u, i(task, "score"));
            return new Reply("领取成功，获得" + i(task, "score") + "积分", obj("title", s(task, "task_name")));
        });
        on("/api/user/receiveUserPerfect", r -> claimOnce(me(r), "is_perfect", "is_perfect_draw", "user_perfect", "请先完善个人信息"));
        on("/api/user/receiveUserFirstBarrage", r -> claimOnce(me(r), "is_first_barrage", "is_first_barrage_draw", "user_first_barrage", "请先发表一条弹幕"));
        on("/api/user/receiveUserOpenMsg", r -> {
            JsonObject u = me(r);
            u.addProperty("is_open_msg", i(u.getAsJsonObject("user_config"), "is_open_push"));
            return claimOnce(u, "is_open_msg", "is_open_msg_draw", "user_open_msg", "请先打开消息通知");
        });
        on("/api/Goods/getGoodsList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                rows.add(obj("goods_id", i(g, "goods_id"), "goods_name", s(g, "goods_name"), "price", i(g, "price")));
            }
            return page(rows, r);
        });
        on("/api/Goods/buyGoods", r -> {
            JsonObject u = me(r);
            JsonObject goods = null;
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                if (i(e.getAsJsonObject(), "goods_id") == r.i("goods_id")) goods = e.getAsJsonObject();
            }
            if (goods == null) throw new Fail(400, "商品不存在");
            int price = i(goods, "price");
            if (i(u, "have_score") < price) throw new Fail(400, "积分不足，还差" + (price - i(u, "have_score")) + "积分");
            if (i(goods, "is_no_ad") == 1 && i(u, "is_no_ad") == 1) throw new Fail(400, "你已拥有永久免广告特权");
            addScore(u, -price);
            inc(u, "no_ad_num", i(goods, "no_ad_num"));
            if (i(goods, "is_no_ad") == 1) u.addProperty("is_no_ad", 1);
            orders.add(obj("user_id", i(u, "user_id"), "goods_id", i(goods, "goods_id"), "price", price, "time", System.currentTimeMillis()));
            return new Reply("兑换成功", new JsonArray());
        });
        on("/api/user/useNoAdNum", r -> {
            JsonObject u = me(r);
            if (i(u, "no_ad_num") <= 0) throw new Fail(400, "免广告次数不足");
            inc(u, "no_ad_num", -1);
            return new JsonPrimitive(i(u, "no_ad_num"));
        });
        on("/api/user/addNoAdNum", r -> {
            JsonObject u = me(r);
            inc(u, "no_ad_num", 1);
            return new JsonPrimitive(i(u, "no_ad_num"));
        });
        on("/api/user/getUserShare", r -> {
            int me = i(me(r), "user_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject inv : newestFirst(invites, x -> i(x, "user_id") == me)) {
                JsonObject u = users.get(i(inv, "invitee_id"));
                rows.add(obj("user_id", i(u, "user_id"), "avatar", s(u, "avatar"), "nickname", s(u, "nickname"), "create_time", time(inv)));
            }
            return page(rows, r);
        });

        // ---- catalogue
        on("/api/Index/getIndexBannerList", r -> banners(0));
        on("/api/Index/getChannelBannerList", r -> banners(r.i("channel_id")));
        on("/api/Index/getMoviesChannel", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : channels.values()) {
                if (r.i("is_top") == 1 && i(c, "is_top") != 1) continue;
                rows.add(obj("channel_id", i(c, "channel_id"), "channel_name", s(c, "channel_name"), "is_top", i(c, "is_top"),
                        "classify_names", c.get("classify_names").deepCopy(), "districts", c.get("districts").deepCopy(), "years", c.get("years").deepCopy()));
            }
            return listOf(rows);
        });
        on("/api/Index/getHotMoviesList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("hot")) rows.add(movieOut(movie(e.getAsInt()), r.uid));
            return listOf(rows);
        });
        on("/api/Index/getLikeMoviesList", r -> {
            Set<Integer> liked = new HashSet<>();
            if (r.uid != 0) {
                for (JsonObject h : histories) if (i(h, "user_id") == r.uid) liked.add(i(movie(i(h, "movies_id")), "channel_id"));
                for (JsonObject c : collects) if (i(c, "user_id") == r.uid) liked.add(i(movie(i(c, "movies_id")), "channel_id"));
            }
            List<JsonObject> list = new ArrayList<>(movies.values());
            list.sort(Comparator.comparingDouble((JsonObject m) -> (liked.contains(i(m, "channel_id")) ? 10 : 0) + m.get("comment_score").getAsDouble()).reversed());
            return page(moviesOut(list, r.uid), r);
        });
        on("/api/Index/getHotMoviesListByChannel", r -> page(moviesOut(sorted(inChannel(r.i("channel_id")), "play_num"), r.uid), r));
        on("/api/Index/getNewsMoviesListByChannel", r -> page(moviesOut(sorted(inChannel(r.i("channel_id")), "update_ms"), r.uid), r));
        on("/api/Movies/getMoviesList", r -> {
            String district = all(r.s("district_name")), classify = all(r.s("classify_name")), year = all(r.s("year"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : inChannel(r.i("channel_id"))) {
                if (!district.isEmpty() && !s(m, "district_name").equals(district)) continue;
                if (!classify.isEmpty() && !s(m, "classify_name").contains(classify)) continue;
                if (!year.isEmpty() && !s(m, "year").equals(year)) continue;
                list.add(m);
            }
            String sort = r.s("sort_type");
            return page(moviesOut(sorted(list, "1".equals(sort) ? "update_ms" : "2".equals(sort) ? "collect_num" : "play_num"), r.uid), r);
        });
        on("/api/Ranking/getMoviesRanking", r -> {
            int type = Math.max(1, Math.min(3, r.i("ranking_type")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonObject("rankings").getAsJsonArray("" + type)) {
                JsonObject m = movie(e.getAsInt());
                if (r.i("channel_id") != 0 && i(m, "channel_id") != r.i("channel_id")) continue;
                JsonObject out = movieOut(m, r.uid);
                out.addProperty("rank_num", rows.size() + 1);
                rows.add(out);
            }
            return listOf(rows);
        });
        on("/api/Ranking/getMoviesPlan", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("plan")) {
                JsonObject p = e.getAsJsonObject();
                if (i(p, "week_num") != r.i("week_num")) continue;
                JsonObject m = movie(i(p, "movies_id"));
                JsonArray eps = new JsonArray();
                eps.add(movieOut(m, r.uid));
                rows.add(obj("movies_id", i(m, "movies_id"), "plan_time", s(p, "plan_time"), "remark", s(p, "remark"),
                        "num", i(m, "episode_count"), "episodes_list", eps));
            }
            rows.sort(Comparator.comparing(p -> s(p, "plan_time")));
            return page(rows, r);
        });
        on("/api/Movies/getMoviesDetail", r -> {
            JsonObject m = movie(r.i("movies_id"));
            JsonObject out = movieOut(m, r.uid);
            JsonArray sources = new JsonArray();
            for (JsonObject p : players) {
                sources.add(obj("players_id", i(p, "players_id"), "movies_id", i(m, "movies_id"), "players_name", s(p, "players_name"),
                        "players_ename", s(p, "players_ename"), "content", base + "/api/Movies/parse?key="));
            }
            out.add("players", sources);
            List<JsonObject> more = sorted(inChannel(i(m, "channel_id")), "play_num");
            more.remove(m);
            out.add("more_list", toArray(moviesOut(more.subList(0, Math.min(6, more.size())), r.uid)));
            out.addProperty("comment_num", countComments("movie", i(m, "movies_id")));
            return out;
        });
        on("/api/Movies/getMoviesPlayersEpisodes", r -> {
            JsonObject m = movie(r.i("movies_id"));
            int source = r.i("players_id") != 0 ? r.i("players_id") : i(players.get(0), "players_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ep : episodesBySource.getOrDefault(i(m, "movies_id") + ":" + source, Collections.emptyList())) {
                rows.add(episodeOut(ep, r.uid));
            }
            return r.has("pagesize") ? page(rows, r) : listOf(rows);
        });
        on("/api/Movies/getEpisodesDetail", r -> {
            // the app sends the episode NUMBER as episodes_id here (placeholders beyond the first page)
            for (JsonObject ep : episodesBySource.getOrDefault(r.i("movies_id") + ":" + r.i("players_id"), Collections.emptyList())) {
                if (i(ep, "num") == r.i("episodes_id")) return episodeOut(ep, r.uid);
            }
            throw new Fail(400, "剧集不存在");
        });
        on("/api/Movies/getEpisodesSecretKey", r -> {
            JsonObject ep = episode(r);
            if (i(episodeOut(ep, r.uid), "watch_price") > 0) {
                if (r.uid == 0) throw new Fail(401, "付费剧集请先登录");
                throw new Fail(400, "请先购买该剧集");
            }
            inc(movie(i(ep, "movies_id")), "play_num", 1);
            JsonObject out = episodeOut(ep, r.uid);
            out.addProperty("secret_key", secretKey(ep, ""));
            out.addProperty("user_history_id", 0);
            return out;
        });
        on("/api/Movies/parse", r -> {
            JsonObject grant = secretKeys.get(r.s("key"));
            if (grant == null) throw new Fail(404, "播放地址已失效，请重试");
            JsonObject ep = episodes.get(i(grant, "episodes_id"));
            JsonObject p = player(i(ep, "players_id"));
            JsonArray list = new JsonArray();
            String url = null;
            for (JsonElement c : p.getAsJsonArray("clarities")) {
                String u = s(p, "media") + "?e=" + i(ep, "episodes_id") + "&q=" + c.getAsString();
                list.add(obj("name", c.getAsString(), "url", u));
                if (url == null || c.getAsString().equals(s(grant, "resolution"))) url = u;
            }
            Reply reply = new Reply("请求成功", list);
            reply.url = url;
            return reply;
        });

        // ---- history, collect, 追剧, cache purchases
        on("/api/user_movies/createUserHistory", r -> {
            JsonObject u = me(r);
            JsonObject ep = episode(r);
            int price = i(episodeOut(ep, r.uid), "watch_price");
            if (price > 0) {
                if (i(u, "have_score") < price) throw new Fail(400, "积分不足，观看本集需要" + price + "积分");
                addScore(u, -price);
                boughtEpisodes.add(r.uid + ":" + i(ep, "movies_id") + ":" + i(ep, "num"));
            }
            JsonObject h = null;
            for (JsonObject x : histories) {
                if (i(x, "user_id") == r.uid && i(x, "movies_id") == i(ep, "movies_id")) h = x;
            }
            if (h == null) {
                h = obj("user_history_id", newId("history"), "user_id", r.uid, "movies_id", i(ep, "movies_id"), "episodes_id", 0, "watch_time", 0, "is_watch_end", 0);
                histories.add(h);
            }
            if (i(h, "episodes_id") != i(ep, "episodes_id")) {
                h.addProperty("watch_time", 0);
                h.addProperty("is_watch_end", 0);
            }
            h.addProperty("episodes_id", i(ep, "episodes_id"));
            h.addProperty("players_id", i(ep, "players_id"));
            h.addProperty("last_real", 0);
            h.addProperty("time", System.currentTimeMillis());
            inc(movie(i(ep, "movies_id")), "play_num", 1);
            JsonObject out = episodeOut(ep, r.uid);
            out.addProperty("secret_key", secretKey(ep, ""));
            out.addProperty("user_history_id", i(h, "user_history_id"));
            out.addProperty("watch_time", i(h, "watch_time"));
            return new Reply(price > 0 ? "购买成功，消耗" + price + "积分" : "请求成功", out);
        });
        on("/api/user_movies/updateUserHistory", r -> {
            if (r.i("user_history_id") == 0) return new JsonArray();
            JsonObject u = me(r);
            JsonObject h = null;
            for (JsonObject x : histories) {
                if (i(x, "user_history_id") == r.i("user_history_id") && i(x, "user_id") == i(u, "user_id")) h = x;
            }
            if (h == null) throw new Fail(400, "观看记录不存在");
            h.addProperty("watch_time", Math.max(0, r.i("watch_time")));
            h.addProperty("is_watch_end", r.i("is_watch_end") == 1 ? 1 : 0);
            h.addProperty("time", System.currentTimeMillis());
            int real = Math.max(0, r.i("real_watch_time"));
            int delta = real >= i(h, "last_real") ? real - i(h, "last_real") : real;
            h.addProperty("last_real", real);
            addProgress(r.uid, "watch", delta);
            return new JsonArray();
        });
        on("/api/user/getUserHistory", r -> {
            int me = i(me(r), "user_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : newestFirst(histories, x -> i(x, "user_id") == me)) {
                JsonObject ep = episodes.get(i(h, "episodes_id"));
                JsonObject out = movieOut(movie(i(h, "movies_id")), me);
                out.addProperty("user_history_id", i(h, "user_history_id"));
                out.addProperty("episodes_id", i(ep, "episodes_id"));
                out.addProperty("players_id", i(ep, "players_id"));
                out.addProperty("episodes_name", episodeName(ep));
                out.addProperty("watch_time", i(h, "watch_time"));
                out.addProperty("is_watch_end", i(h, "is_watch_end"));
                out.addProperty("watch_time_str", watchTimeStr(h));
                rows.add(out);
            }
            return page(rows, r);
        });
        on("/api/Index/getLastHistory", r -> {
            if (r.uid == 0) return JsonNull.INSTANCE;
            List<JsonObject> mine = newestFirst(histories, x -> i(x, "user_id") == r.uid);
            if (mine.isEmpty()) return JsonNull.INSTANCE;
            JsonObject h = mine.get(0);
            JsonObject out = episodeOut(episodes.get(i(h, "episodes_id")), r.uid);
            out.addProperty("user_history_id", i(h, "user_history_id"));
            out.addProperty("watch_time", i(h, "watch_time"));
            out.addProperty("is_watch_end", i(h, "is_watch_end"));
            out.addProperty("watch_time_str", watchTimeStr(h));
            return out;
        });
        on("/api/user/batchDelUserHistory", r -> {
            int me = i(me(r), "user_id");
            Set<Integer> ids = ids(r.s("user_history_ids"));
            histories.removeIf(h -> i(h, "user_id") == me && ids.contains(i(h, "user_history_id")));
            return new Reply("删除成功", new JsonArray());
        });
        on("/api/user_movies/createUserMoviesCache", r -> {
            JsonObject u = me(r);
            JsonObject ep = episode(r);
            if (i(episodeOut(ep, r.uid), "watch_price") > 0) throw new Fail(400, "请先购买该剧集");
            int price = i(episodeOut(ep, r.uid), "cache_price");
            if (price > 0) {
                if (i(u, "have_score") < price) throw new Fail(400, "积分不足，缓存本集需要" + price + "积分");
                addScore(u, -price);
                cachedEpisodes.add(r.uid + ":" + i(ep, "movies_id") + ":" + i(ep, "num"));
            }
            JsonObject out = episodeOut(ep, r.uid);
            out.addProperty("secret_key", secretKey(ep, r.s("resolution")));
            return new Reply(price > 0 ? "缓存成功，消耗" + price + "积分" : "请求成功", out);
        });
        on("/api/User/setUserCollect", r -> {
            int me = i(me(r), "user_id");
            JsonObject m = movie(r.i("movies_id"));
            if (toggle(collects, me, "movies_id", i(m, "movies_id"))) {
                inc(m, "collect_num", 1);
                addProgress(me, "collect", 1);
                return new Reply("收藏成功", new JsonArray());
            }
            inc(m, "collect_num", -1);
            return new Reply("取消收藏成功", new JsonArray());
        });
        on("/api/user_home/getUserCollect", r -> userMovies(r, collects, "is_open_collect"));
        on("/api/user/batchCancelUserCollect", r -> {
            int me = i(me(r), "user_id");
            Set<Integer> ids = ids(r.s("movies_ids"));
            for (JsonObject c : new ArrayList<>(collects)) {
                if (i(c, "user_id") == me && ids.contains(i(c, "movies_id"))) {
                    collects.remove(c);
                    inc(movie(i(c, "movies_id")), "collect_num", -1);
                }
            }
            return new Reply("取消收藏成功", new JsonArray());
        });
        on("/api/user_movies/setUserWatching", r -> {
            int me = i(me(r), "user_id");
            JsonObject m = movie(r.i("movies_id"));
            return new Reply(toggle(watching, me, "movies_id", i(m, "movies_id")) ? "追剧成功" : "取消追剧成功", new JsonArray());
        });
        on("/api/user_home/getUserWatching", r -> userMovies(r, watching, "is_open_watching"));
        on("/api/user/batchDelUserWatching", r -> {
            int me = i(me(r), "user_id");
            Set<Integer> ids = ids(r.s("movies_ids"));
            watching.removeIf(w -> i(w, "user_id") == me && ids.contains(i(w, "movies_id")));
            return new Reply("取消追剧成功", new JsonArray());
        });

        // ---- comments (movies and dynamics share one shape)
        on("/api/Movies/getMoviesCommentList", r -> {
            List<JsonObject> tops = topComments("movie", movie(r.i("movies_id")).get("movies_id").getAsInt());
            if (r.i("sort_type") == 1) tops.sort(Comparator.comparingInt((JsonObject c) -> i(c, "zan_num")).reversed());
            return page(commentsOut(tops, r.uid), r);
        });
        on("/api/Dynamic/getDynamicCommentList", r -> page(commentsOut(topComments("dynamic", i(dynamic(r.i("dynamic_id")), "dynamic_id")), r.uid), r));
        on("/api/Movies/getCommentReplyList", r -> replies(r, "movie"));
        on("/api/Dynamic/getCommentReplyList", r -> replies(r, "dynamic"));
        on("/api/user_movies/sendMoviesComment", r -> {
            int me = i(me(r), "user_id");
            JsonObject m = movie(r.i("movies_id"));
            if ("0".equals(s(systemConfig, "is_movies_comment"))) throw new Fail(400, "评论功能暂未开放");
            JsonObject c = addComment("movie", i(m, "movies_id"), 0, 0, me, text(r.s("content"), "请输入评论内容"));
            addProgress(me, "comment", 1);
            return new Reply("评论成功", commentOut(c, me, true));
        });
        on("/api/user_dynamic/sendDynamicComment", r -> {
            int me = i(me(r), "user_id");
            JsonObject d = dynamic(r.i("dynamic_id"));
            JsonObject c = addComment("dynamic", i(d, "dynamic_id"), 0, 0, me, text(r.s("content"), "请输入评论内容"));
            addProgress(me, "comment", 1);
            notify(i(d, "user_id"), me, 3, i(d, "dynamic_id"), nick(me) + " 评论了你的动态：" + s(c, "content"));
            return new Reply("评论成功", commentOut(c, me, true));
        });
        on("/api/user_movies/sendMoviesCommentReply", r -> reply(r, "movie"));
        on("/api/user_dynamic/sendDynamicCommentReply", r -> reply(r, "dynamic"));
        on("/api/user_movies/setCommentZan", r -> commentZan(r));
        on("/api/user_dynamic/setDynamicCommentZan", r -> commentZan(r));
        on("/api/Movies/getCommentReportConfig", r -> titles("comment"));
        on("/api/User/sendMoviesCommentReport", r -> report(r, "comment", comment(r.i("comment_id")), "comment_id"));

        // ---- barrages and playback feedback
        on("/api/Movies/getBarrageColorConfig", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("barrage_colors")) rows.add(e.getAsJsonObject().deepCopy());
            return listOf(rows);
        });
        on("/api/Movies/getMoviesBarrageList", r -> {
            JsonObject ep = episode(r);
            long from = Long.MIN_VALUE, to = Long.MAX_VALUE;
            String[] section = r.s("time_section").split(",");
            if (section.length == 2) {
                from = lng(section[0]);
                to = lng(section[1]);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : barrages.values()) {
                if (i(b, "movies_id") == i(ep, "movies_id") && i(b, "episodes_num") == i(ep, "num")
                        && i(b, "episodes_time") >= from && i(b, "episodes_time") < to) rows.add(b);
            }
            rows.sort(Comparator.comparingInt(b -> i(b, "episodes_time")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : rows) out.add(barrageOut(b, r.uid));
            return listOf(out);
        });
        on("/api/User/sendMoviesBarrage", r -> {
            JsonObject u = me(r);
            JsonObject ep = episode(r);
            String content = text(r.s("content"), "请输入弹幕内容");
            if (content.length() > 50) throw new Fail(400, "弹幕不能超过50个字");
            int color = i(seed.getAsJsonArray("barrage_colors").get(0).getAsJsonObject(), "barrage_color_id");
            if (barrageColor(r.i("barrage_color_id")) != null) color = r.i("barrage_color_id");
            int id = newId("barrage");
            JsonObject b = obj("movies_barrage_id", id, "movies_id", i(ep, "movies_id"), "episodes_num", i(ep, "num"),
                    "episodes_time", Math.max(0, r.i("episodes_time")), "content", content, "barrage_color_id", color,
                    "user_id", i(u, "user_id"), "zan_num", 0, "time", System.currentTimeMillis());
            barrages.put(id, b);
            u.addProperty("is_first_barrage", 1);
            addProgress(i(u, "user_id"), "barrage", 1);
            return new Reply("发送成功", barrageOut(b, r.uid));
        });
        on("/api/user_movies/setBarrageZan", r -> {
            int me = i(me(r), "user_id");
            JsonObject b = barrages.get(r.i("movies_barrage_id"));
            if (b == null) throw new Fail(400, "弹幕不存在");
            if (like("barrage", i(b, "movies_barrage_id"), me, b)) {
                notify(i(b, "user_id"), me, 5, i(b, "movies_id"), nick(me) + " 赞了你的弹幕：" + s(b, "content"));
                return new Reply("点赞成功", new JsonArray());
            }
            return new Reply("取消点赞", new JsonArray());
        });
        on("/api/Movies/getReportConfig", r -> titles("barrage"));
        on("/api/User/sendBarrageReport", r -> report(r, "barrage", barrages.get(r.i("movies_barrage_id")), "movies_barrage_id"));
        on("/api/Movies/getFeedbackConfig", r -> titles("feedback"));
        on("/api/User/sendMoviesFeedback", r -> {
            if (r.s("question").trim().isEmpty() && r.s("content").trim().isEmpty()) throw new Fail(400, "请选择问题或填写描述");
            feedbacks.add(obj("kind", "movie", "user_id", r.uid, "movies_id", r.i("movies_id"), "episodes_id", r.i("episodes_id"),
                    "players_id", r.i("players_id"), "question", r.s("question"), "content", r.s("content"), "time", System.currentTimeMillis()));
            return new Reply("反馈成功", new JsonArray());
        });

        // ---- film lists (sheets)
        on("/api/Sheet/getSheetReportConfig", r -> titles("sheet"));
        on("/api/Sheet/getSheetList", r -> {
            List<JsonObject> list = new ArrayList<>(sheets.values());
            Comparator<JsonObject> order;
            switch (r.i("sort_type")) {
                case 2: order = Comparator.comparingLong(x -> lng(x, "time")); break;
                case 3: order = Comparator.comparingInt(x -> i(x, "zan_num")); break;
                case 4: order = Comparator.comparingInt(x -> i(x, "collect_num")); break;
                default: order = Comparator.comparingInt(x -> i(x, "zan_num") + 2 * i(x, "collect_num") + x.getAsJsonArray("movies_ids").size());
            }
            list.sort(order.reversed());
            return page(sheetsOut(list, r.uid), r);
        });
        on("/api/Sheet/getSearchSheetList", r -> {
            String k = r.s("keywords").trim().toLowerCase();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sh : newestFirst(new ArrayList<>(sheets.values()), x -> true)) {
                String hay = (s(sh, "sheet_name") + " " + s(sh, "sheet_desc") + " " + sh.get("labels")).toLowerCase();
                if (k.isEmpty() || hay.contains(k)) list.add(sh);
            }
            return page(sheetsOut(list, r.uid), r);
        });
        on("/api/Sheet/getSheetDetail", r -> sheetOut(sheet(r.i("sheet_id")), r.uid));
        on("/api/user_home/getUserSheetMovies", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : sheet(r.i("sheet_id")).getAsJsonArray("movies_ids")) list.add(movie(e.getAsInt()));
            return page(moviesOut(list, r.uid), r);
        });
        on("/api/User/setUserSheetZan", r -> {
            int me = i(me(r), "user_id");
            JsonObject sh = sheet(r.i("sheet_id"));
            if (like("sheet", i(sh, "sheet_id"), me, sh)) {
                notify(i(sh, "user_id"), me, 2, i(sh, "sheet_id"), nick(me) + " 赞了你的片单《" + s(sh, "sheet_name") + "》");
                return new Reply("点赞成功", new JsonArray());
            }
            return new Reply("取消点赞", new JsonArray());
        });
        on("/api/User/setUserSheetCollect", r -> {
            int me = i(me(r), "user_id");
            JsonObject sh = sheet(r.i("sheet_id"));
            if (toggle(sheetCollects, me, "sheet_id", i(sh, "sheet_id"))) {
                inc(sh, "collect_num", 1);
                return new Reply("收藏成功", new JsonArray());
            }
            inc(sh, "collect_num", -1);
            return new Reply("取消收藏成功", new JsonArray());
        });
        on("/api/User/sendUserSheetReport", r -> report(r, "sheet", sheet(r.i("sheet_id")), "sheet_id"));
        on("/api/user_home/getUserSheet", r -> {
            int owner = i(target(r), "user_id");
            if (owner != r.uid && i(users.get(owner), "is_open_film") != 1) return listOf(new ArrayList<>());
            return page(sheetsOut(newestFirst(new ArrayList<>(sheets.values()), x -> i(x, "user_id") == owner), r.uid), r);
        });
        on("/api/user_home/getUserSheetCollect", r -> {
            int owner = i(target(r), "user_id");
            if (owner != r.uid && i(users.get(owner), "is_open_collect") != 1) return listOf(new ArrayList<>());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : newestFirst(sheetCollects, x -> i(x, "user_id") == owner)) {
                if (sheets.containsKey(i(c, "sheet_id"))) list.add(sheets.get(i(c, "sheet_id")));
            }
            return page(sheetsOut(list, r.uid), r);
        });
        on("/api/user/addUserSheet", r -> {
            int me = i(me(r), "user_id");
            String name = text(r.s("sheet_name"), "请输入片单名称");
            JsonArray movieIds = new JsonArray();
            for (int id : ids(r.s("movies_ids"))) if (movies.containsKey(id)) movieIds.add(id);
            if (movieIds.size() == 0) throw new Fail(400, "请至少添加一部影片");
            JsonArray labels = new JsonArray();
            for (String l : r.s("labels").split(",")) if (!l.trim().isEmpty() && labels.size() < 5) labels.add(l.trim());
            JsonObject sh;
            if (r.i("sheet_id") != 0) {
                sh = sheet(r.i("sheet_id"));
                if (i(sh, "user_id") != me) throw new Fail(400, "只能编辑自己的片单");
            } else {
                sh = obj("sheet_id", newId("sheet"), "user_id", me, "zan_num", 0, "collect_num", 0, "time", System.currentTimeMillis());
                sheets.put(i(sh, "sheet_id"), sh);
            }
            sh.addProperty("sheet_name", name);
            sh.addProperty("sheet_desc", r.s("sheet_desc").trim());
            sh.add("labels", labels);
            sh.add("movies_ids", movieIds);
            return new Reply(r.i("sheet_id") != 0 ? "保存成功" : "创建成功", new JsonArray());
        });

        // ---- square (dynamics) and follows
        on("/api/Dynamic/getDynamicList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : newestFirst(new ArrayList<>(dynamics.values()), x -> true)) {
                if (dynamicBlocks.contains(r.uid + ":" + i(d, "dynamic_id"))) continue;
                if (r.i("sort_type") == 1 && !follows(r.uid, i(d, "user_id"))) continue;
                list.add(d);
            }
            if (r.i("sort_type") == 2) {
                list.sort(Comparator.comparingInt((JsonObject d) -> i(d, "zan_num") + countComments("dynamic", i(d, "dynamic_id"))).reversed());
            }
            return page(dynamicsOut(list, r.uid), r);
        });
        on("/api/user_home/getUserDynamicList", r -> {
            int owner = i(target(r), "user_id");
            if (owner != r.uid && i(users.get(owner), "is_open_dynamic") != 1) return listOf(new ArrayList<>());
            return page(dynamicsOut(newestFirst(new ArrayList<>(dynamics.values()), x -> i(x, "user_id") == owner), r.uid), r);
        });
        on("/api/Dynamic/getDynamicDetail", r -> dynamicOut(dynamic(r.i("dynamic_id")), r.uid));
        on("/api/user_dynamic/sendDynamic", r -> {
            int me = i(me(r), "user_id");
            String content = text(r.s("content"), "请输入动态内容");
            JsonArray movieIds = new JsonArray();
            for (int id : ids(r.s("movies_ids"))) if (movies.containsKey(id)) movieIds.add(id);
            JsonObject d = obj("dynamic_id", newId("dynamic"), "user_id", me, "content", content, "zan_num", 0, "time", System.currentTimeMillis());
            d.add("movies_ids", movieIds);
            dynamics.put(i(d, "dynamic_id"), d);
            return new Reply("发布成功", new JsonArray());
        });
        on("/api/user_dynamic/setDynamicZan", r -> {
            int me = i(me(r), "user_id");
            JsonObject d = dynamic(r.i("dynamic_id"));
            if (like("dynamic", i(d, "dynamic_id"), me, d)) {
                notify(i(d, "user_id"), me, 2, i(d, "dynamic_id"), nick(me) + " 赞了你的动态：" + s(d, "content"));
                return new Reply("点赞成功", new JsonArray());
            }
            return new Reply("取消点赞", new JsonArray());
        });
        on("/api/user_dynamic/setDynamicBlock", r -> {
            int me = i(me(r), "user_id");
            JsonObject d = dynamic(r.i("dynamic_id"));
            dynamicBlocks.add(me + ":" + i(d, "dynamic_id"));
            reports.add(obj("kind", "dynamic_block", "target_id", i(d, "dynamic_id"), "user_id", me, "title", r.s("reason"), "time", System.currentTimeMillis()));
            return new Reply("已屏蔽该动态", new JsonArray());
        });
        on("/api/User/setUserFollow", r -> {
            int me = i(me(r), "user_id");
            int to = r.i("to_user_id");
            if (!users.containsKey(to)) throw new Fail(400, "用户不存在");
            if (to == me) throw new Fail(400, "不能关注自己");
            if (toggle(follows, me, "to_user_id", to)) {
                notify(to, me, 4, me, nick(me) + " 关注了你");
                return new Reply("关注成功", new JsonArray());
            }
            return new Reply("取消关注成功", new JsonArray());
        });
        on("/api/user_home/getFollowList", r -> {
            int owner = i(target(r), "user_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : newestFirst(follows, x -> i(x, "user_id") == owner)) {
                JsonObject out = fansOut(users.get(i(f, "to_user_id")), r.uid);
                out.addProperty("user_id", 0);
                out.addProperty("to_user_id", i(f, "to_user_id"));
                rows.add(out);
            }
            return page(rows, r);
        });
        on("/api/user_home/getFansList", r -> {
            int owner = i(target(r), "user_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : newestFirst(follows, x -> i(x, "to_user_id") == owner)) {
                JsonObject out = fansOut(users.get(i(f, "user_id")), r.uid);
                out.addProperty("user_id", i(f, "user_id"));
                out.addProperty("to_user_id", owner);
                rows.add(out);
            }
            return page(rows, r);
        });

        // ---- messages
        on("/api/System/getUserMsgNum", r -> {
            int me = i(me(r), "user_id");
            int[] unread = new int[7];
            for (JsonObject m : messages) {
                if (i(m, "user_id") == me && i(m, "is_read") == 1) unread[i(m, "message_type")]++;
            }
            return obj("system_num", unread[1], "zan_num", unread[2], "comment_num", unread[3], "fans_num", unread[4],
                    "barrage_num", unread[5], "watching_num", unread[6]);
        });
        on("/api/Message/getMessageList", r -> {
            int me = i(me(r), "user_id");
            int type = r.i("msg_type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : newestFirst(messages, x -> i(x, "user_id") == me && (type == 0 || i(x, "message_type") == type))) {
                rows.add(messageOut(m));
            }
            return page(rows, r);
        });
        on("/api/Message/getMessageDetail", r -> {
            int me = i(me(r), "user_id");
            for (JsonObject m : messages) {
                if (i(m, "message_id") == r.i("message_id") && i(m, "user_id") == me) {
                    m.addProperty("is_read", 0);
                    return messageOut(m);
                }
            }
            throw new Fail(400, "消息不存在");
        });
        on("/api/Message/setMessageRead", r -> {
            int me = i(me(r), "user_id");
            Set<Integer> ids = ids(r.s("message_ids"));
            for (JsonObject m : messages) {
                if (i(m, "user_id") == me && ids.contains(i(m, "message_id"))) m.addProperty("is_read", 0);
            }
            return new JsonArray();
        });
        on("/api/Message/delMessage", r -> {
            int me = i(me(r), "user_id");
            Set<Integer> ids = ids(r.s("message_ids"));
            messages.removeIf(m -> i(m, "user_id") == me && ids.contains(i(m, "message_id")));
            return new Reply("删除成功", new JsonArray());
        });

        // ---- search and movie requests
        on("/api/Search/getSearchMoviesList", r -> {
            String k = r.s("keywords").trim();
            String low = k.toLowerCase();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : sorted(inChannel(r.i("channel_id")), "play_num")) {
                if (low.isEmpty() || (s(m, "movies_name") + " " + s(m, "performer")).toLowerCase().contains(low)) list.add(m);
            }
            if (!k.isEmpty() && r.i("page") <= 1) {
                List<String> log = searchLogs.computeIfAbsent(searchKey(r), x -> new ArrayList<>());
                log.removeIf(old -> k.startsWith(old) || old.equals(k));
                log.add(0, k);
                while (log.size() > 20) log.remove(log.size() - 1);
            }
            return page(moviesOut(list, r.uid), r);
        });
        on("/api/Search/getSearchLog", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String k : searchLogs.getOrDefault(searchKey(r), Collections.emptyList())) rows.add(obj("keywords", k));
            return listOf(rows);
        });
        on("/api/Search/delSearchLog", r -> {
            searchLogs.remove(searchKey(r));
            return new Reply("已清空搜索记录", new JsonArray());
        });
        on("/api/Search/getSearchRecommend", r -> {
            List<String> words = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("search_words")) {
                if (r.s("keywords").isEmpty() || e.getAsString().contains(r.s("keywords").trim())) words.add(e.getAsString());
            }
            Collections.shuffle(words, random);
            List<JsonObject> rows = new ArrayList<>();
            for (String w : words.subList(0, Math.min(6, words.size()))) rows.add(obj("keywords", w));
            return listOf(rows);
        });
        on("/api/Search/getHotSearchList", r -> listOf(moviesOut(top(sorted(new ArrayList<>(movies.values()), "play_num")), r.uid)));
        on("/api/Search/getHotSearchTvList", r -> listOf(moviesOut(top(sorted(inChannel(1), "play_num")), r.uid)));
        on("/api/user/sendUserAsk", r -> {
            String name = (r.s("movies_name") + " " + r.s("keywords")).trim();
            if (name.isEmpty()) throw new Fail(400, "请输入想看的影片");
            asks.add(obj("user_id", r.uid, "movies_name", r.s("movies_name"), "keywords", r.s("keywords"), "time", System.currentTimeMillis()));
            return new Reply("求片成功，上架后会通知你", new JsonArray());
        });

        // ---- system
        on("/api/System/getSystemConfig", r -> systemConfig.deepCopy());
        on("/api/System/getAdConfig", r -> seed.getAsJsonObject("ad_config").deepCopy());
        on("/api/System/getAppUpdate", r -> seed.getAsJsonObject("app_update").deepCopy());
        on("/api/System/getHelp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("help")) rows.add(e.getAsJsonObject().deepCopy());
            return page(rows, r);
        });
        on("/api/user/sendFeedback", r -> {
            String content = text(r.s("content"), "请输入反馈内容");
            feedbacks.add(obj("kind", "app", "user_id", r.uid, "content", content, "imgs", r.s("imgs"), "other", r.s("other"), "time", System.currentTimeMillis()));
            return new Reply("感谢你的反馈", new JsonArray());
        });
    }

    // ------------------------------------------------------------------ shared endpoint logic

    private Object claimOnce(JsonObject u, String doneFlag, String drawFlag, String scoreKey, String notDone) {
        if (i(u, doneFlag) != 1) throw new Fail(400, notDone);
        if (i(u, drawFlag) == 1) throw new Fail(400, "奖励已领取");
        int score = num(s(systemConfig, scoreKey));
        u.addProperty(drawFlag, 1);
        addScore(u, score);
        return new Reply("领取成功，获得" + score + "积分", obj("title", "领取成功"));
    }

    private JsonObject userMovies(Req r, List<JsonObject> table, String privacyFlag) {
        int owner = i(target(r), "user_id");
        if (owner != r.uid && i(users.get(owner), privacyFlag) != 1) return listOf(new ArrayList<>());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : newestFirst(table, x -> i(x, "user_id") == owner)) list.add(movie(i(row, "movies_id")));
        return page(moviesOut(list, r.uid), r);
    }

    private Object replies(Req r, String kind) {
        JsonObject top = comment(r.i("comment_id"));
        if (i(top, "parent_id") != 0) top = comment(i(top, "parent_id"));
        if (!s(top, "kind").equals(kind)) throw new Fail(400, "评论不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (i(c, "parent_id") == i(top, "id")) rows.add(commentOut(c, r.uid, false));
        }
        return page(rows, r);
    }

    private Object reply(Req r, String kind) {
        int me = i(me(r), "user_id");
        JsonObject top = comment(r.i("comment_id"));
        if (i(top, "parent_id") != 0) top = comment(i(top, "parent_id"));
        if (!s(top, "kind").equals(kind)) throw new Fail(400, "评论不存在");
        JsonObject to = top;
        if (r.i("pid") != 0) {
            to = comment(r.i("pid"));
            if (i(to, "parent_id") != i(top, "id") && to != top) throw new Fail(400, "回复的评论不存在");
        }
        JsonObject c = addComment(kind, i(top, "target_id"), i(top, "id"), to == top ? 0 : i(to, "id"), me, text(r.s("content"), "请输入回复内容"));
        addProgress(me, "comment", 1);
        notify(i(to, "user_id"), me, 3, i(top, "target_id"), nick(me) + " 回复了你：" + s(c, "content"));
        return new Reply("回复成功", commentOut(c, me, false));
    }

    private Object commentZan(Req r) {
        int me = i(me(r), "user_id");
        JsonObject c = comment(r.i("comment_id"));
        if (like("comment", i(c, "id"), me, c)) {
            notify(i(c, "user_id"), me, 2, i(c, "target_id"), nick(me) + " 赞了你的评论：" + s(c, "content"));
            return new Reply("点赞成功", new JsonArray());
        }
        return new Reply("取消点赞", new JsonArray());
    }

    private Object report(Req r, String kind, JsonObject target, String idKey) {
        int me = i(me(r), "user_id");
        if (target == null) throw new Fail(400, "举报的内容不存在");
        String title = text(r.s("report_title"), "请选择举报原因");
        reports.add(obj("kind", kind, "target_id", r.i(idKey), "user_id", me, "title", title, "time", System.currentTimeMillis()));
        return new Reply("举报成功，我们会尽快处理", new JsonArray());
    }

    private JsonObject titles(String kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonObject("report_titles").getAsJsonArray(kind)) rows.add(obj("title", e.getAsString()));
        return listOf(rows);
    }

    private JsonObject banners(int channelId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (i(b, "channel_id") == channelId) rows.add(b.deepCopy());
        }
        return listOf(rows);
    }

    /** Adds (returns true) or removes (false) the row {user_id, key: value}. */
    private boolean toggle(List<JsonObject> table, int uid, String key, int value) {
        for (JsonObject row : table) {
            if (i(row, "user_id") == uid && i(row, key) == value) {
                table.remove(row);
                return false;
            }
        }
        table.add(obj("user_id", uid, key, value, "time", System.currentTimeMillis()));
        return true;
    }

    /** Toggles a like and keeps the row's zan_num in step; true = now liked. */
    private boolean like(String kind, int id, int uid, JsonObject row) {
        String key = kind + ":" + id + ":" + uid;
        if (likes.remove(key)) {
            inc(row, "zan_num", -1);
            return false;
        }
        likes.add(key);
        inc(row, "zan_num", 1);
        return true;
    }

    private boolean liked(String kind, int id, int uid) {
        return likes.contains(kind + ":" + id + ":" + uid);
    }

    private boolean follows(int from, int to) {
        for (JsonObject f : follows) if (i(f, "user_id") == from && i(f, "to_user_id") == to) return true;
        return false;
    }

    private JsonObject addComment(String kind, int targetId, int parentId, int pid, int uid, String content) {
        JsonObject c = obj("id", newId("comment"), "kind", kind, "target_id", targetId, "parent_id", parentId, "pid", pid,
                "user_id", uid, "content", content, "zan_num", 0, "time", System.currentTimeMillis());
        comments.put(i(c, "id"), c);
        return c;
    }

    private List<JsonObject> topComments(String kind, int targetId) {
        return newestFirst(new ArrayList<>(comments.values()), c -> s(c, "kind").equals(kind) && i(c, "target_id") == targetId && i(c, "parent_id") == 0);
    }

    private int countComments(String kind, int targetId) {
        return countComments(kind, targetId, true);
    }

    /** Without replies: a post's comment_num, as its page counts them. */
    private int countComments(String kind, int targetId, boolean withReplies) {
        int n = 0;
        for (JsonObject c : comments.values()) if (s(c, "kind").equals(kind) && i(c, "target_id") == targetId && (withReplies || i(c, "parent_id") == 0)) n++;
        return n;
    }

    private void notify(int toUid, int fromUid, int type, int fromId, String content) {
        JsonObject to = users.get(toUid);
        if (to == null || toUid == fromUid) return;
        String[] flags = {null, null, "is_zan_msg", "is_comment_msg", "is_fans_msg", "is_barrage_msg", "is_watching_msg"};
        if (flags[type] != null && i(to.getAsJsonObject("user_config"), flags[type]) != 1) return;
        messages.add(obj("message_id", newId("message"), "user_id", toUid, "message_type", type, "from_id", fromId,
                "from_user_id", fromUid, "content", content, "is_read", 1, "time", System.currentTimeMillis()));
    }

    private void addScore(JsonObject u, int n) {
        String today = LocalDate.now().toString();
        if (!today.equals(s(u, "score_day"))) {
            u.addProperty("score_day", today);
            u.addProperty("today_score", 0);
        }
        inc(u, "have_score", n);
        if (n > 0) inc(u, "today_score", n);
    }

    private int streak(int uid) {
        LocalDate d = LocalDate.now();
        if (!signs.contains(uid + ":" + d)) d = d.minusDays(1);
        int n = 0;
        while (signs.contains(uid + ":" + d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private void addProgress(int uid, String action, int amount) {
        if (uid == 0 || amount <= 0) return;
        taskProgress.merge(uid + ":" + LocalDate.now() + ":" + action, amount, Integer::sum);
    }

    private int progress(int uid, String action) {
        return taskProgress.getOrDefault(uid + ":" + LocalDate.now() + ":" + action, 0);
    }

    private int taskStatus(int uid, JsonObject task) {
        if (taskClaims.contains(uid + ":" + LocalDate.now() + ":" + i(task, "task_type"))) return 2;
        return progress(uid, s(task, "action")) >= i(task, "need") ? 1 : 0;
    }

    private String secretKey(JsonObject ep, String resolution) {
        String key = UUID.randomUUID().toString().replace("-", "");
        secretKeys.put(key, obj("episodes_id", i(ep, "episodes_id"), "resolution", resolution == null ? "" : resolution));
        return key;
    }

    private String searchKey(Req r) {
        return r.uid != 0 ? "user:" + r.uid : "guest";
    }

    private String text(String value, String emptyMsg) {
        String t = value == null ? "" : value.trim();
        if (t.isEmpty()) throw new Fail(400, emptyMsg);
        for (JsonElement w : systemConfig.getAsJsonArray("sensitive_words")) {
            String word = w.getAsString();
            if (!word.isEmpty()) t = t.replace(word, new String(new char[word.length()]).replace('\0', '*'));
        }
        return t;
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject me(Req r) {
        if (r.uid == 0) throw new Fail(401, r.token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        return users.get(r.uid);
    }

    /** to_user_id, or the signed-in user when it is 0. */
    private JsonObject target(Req r) {
        int id = r.i("to_user_id");
        if (id == 0) return me(r);
        JsonObject u = users.get(id);
        if (u == null) throw new Fail(400, "用户不存在");
        return u;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    private JsonObject userByInviteCode(String code) {
        if (code == null || code.isEmpty()) return null;
        for (JsonObject u : users.values()) if (s(u, "invite_code").equalsIgnoreCase(code)) return u;
        return null;
    }

    private JsonObject movie(int id) {
        JsonObject m = movies.get(id);
        if (m == null) throw new Fail(400, "影片不存在");
        return m;
    }

    private JsonObject player(int id) {
        for (JsonObject p : players) if (i(p, "players_id") == id) return p;
        return players.get(0);
    }

    /** The episode named by episodes_id, checked against movies_id when that is sent. */
    private JsonObject episode(Req r) {
        JsonObject ep = episodes.get(r.i("episodes_id"));
        if (ep == null || (r.i("movies_id") != 0 && i(ep, "movies_id") != r.i("movies_id"))) throw new Fail(400, "剧集不存在");
        return ep;
    }

    private JsonObject comment(int id) {
        JsonObject c = comments.get(id);
        if (c == null) throw new Fail(400, "评论不存在");
        return c;
    }

    private JsonObject sheet(int id) {
        JsonObject sh = sheets.get(id);
        if (sh == null) throw new Fail(400, "片单不存在");
        return sh;
    }

    private JsonObject dynamic(int id) {
        JsonObject d = dynamics.get(id);
        if (d == null) throw new Fail(400, "动态不存在");
        return d;
    }

    private JsonObject barrageColor(int id) {
        for (JsonElement e : seed.getAsJsonArray("barrage_colors")) if (i(e.getAsJsonObject(), "barrage_color_id") == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject region(int id) {
        return findRegion(seed.getAsJsonArray("regions"), id);
    }

    private JsonObject findRegion(JsonArray nodes, int id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (i(n, "id") == id) return n;
            if (n.has("children")) {
                JsonObject found = findRegion(n.getAsJsonArray("children"), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private List<JsonObject> inChannel(int channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : movies.values()) if (channelId == 0 || i(m, "channel_id") == channelId) list.add(m);
        return list;
    }

    /** Descending by a numeric key. */
    private static List<JsonObject> sorted(List<JsonObject> list, String key) {
        List<JsonObject> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparingLong((JsonObject m) -> lng(m, key)).reversed());
        return copy;
    }

    private static List<JsonObject> top(List<JsonObject> list) {
        return list.subList(0, Math.min(10, list.size()));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table) if (keep.test(row)) out.add(row);
        Collections.reverse(out);
        out.sort(Comparator.comparingLong((JsonObject x) -> lng(x, "time")).reversed());
        return out;
    }

    // ------------------------------------------------------------------ output shapes (field names = the app's entities)

    private JsonObject movieOut(JsonObject m, int uid) {
        int id = i(m, "movies_id");
        int count = i(m, "episode_count");
        String continu = i(m, "is_end") == 1 ? (count == 1 ? "正片" : "全" + count + "集") : "更新至" + count + "集";
        boolean collected = false, followed = false;
        for (JsonObject c : collects) if (i(c, "user_id") == uid && i(c, "movies_id") == id) collected = true;
        for (JsonObject w : watching) if (i(w, "user_id") == uid && i(w, "movies_id") == id) followed = true;
        return obj("movies_id", id, "movies_name", s(m, "movies_name"), "movies_cover", s(m, "cover"), "movies_type", 0,
                "channel_id", i(m, "channel_id"), "channel_name", s(channels.get(i(m, "channel_id")), "channel_name"),
                "classify_name", s(m, "classify_name"), "district_name", s(m, "district_name"), "year", s(m, "year"),
                "performer", s(m, "performer"), "introduction", s(m, "introduction"), "continu", continu,
                "comment_score", m.get("comment_score").getAsDouble(), "episodes_num", count, "is_end", i(m, "is_end"),
                "is_collect", collected ? 1 : 0, "is_watching", followed ? 1 : 0,
                "update_time", (int) (lng(m, "update_ms") / 1000));
    }

    private List<JsonObject> moviesOut(List<JsonObject> list, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list) out.add(movieOut(m, uid));
        return out;
    }

    private String episodeName(JsonObject ep) {
        JsonObject m = movies.get(i(ep, "movies_id"));
        return i(m, "episode_count") == 1 && i(m, "is_end") == 1 ? "正片" : "第" + i(ep, "num") + "集";
    }

    /** watch_price / cache_price are what this user still has to pay (0 once bought). */
    private JsonObject episodeOut(JsonObject ep, int uid) {
        JsonObject m = movies.get(i(ep, "movies_id"));
        String key = uid + ":" + i(ep, "movies_id") + ":" + i(ep, "num");
        boolean bought = boughtEpisodes.contains(key), cached = cachedEpisodes.contains(key);
        return obj("episodes_id", i(ep, "episodes_id"), "movies_id", i(ep, "movies_id"), "players_id", i(ep, "players_id"),
                "episodes_name", episodeName(ep), "episodes_num", String.valueOf(i(ep, "num")),
                "movies_name", s(m, "movies_name"), "movies_cover", s(m, "cover"), "movies_type", 0,
                "watch_price", bought ? 0 : i(ep, "watch_price"), "cache_price", cached ? 0 : i(ep, "cache_price"),
                "is_free_watch", i(ep, "watch_price") == 0 ? 1 : 0, "is_free_cache", i(ep, "cache_price") == 0 ? 1 : 0,
                "is_watch", bought ? 1 : 0, "is_cache", cached ? 1 : 0);
    }

    private static String watchTimeStr(JsonObject h) {
        if (i(h, "is_watch_end") == 1) return "已看完";
        int t = i(h, "watch_time");
        return t >= 3600 ? String.format("观看至%d:%02d:%02d", t / 3600, t / 60 % 60, t % 60) : String.format("观看至%02d:%02d", t / 60, t % 60);
    }

    private JsonObject userOut(JsonObject u, int viewer) {
        int id = i(u, "user_id");
        if (!LocalDate.now().toString().equals(s(u, "score_day"))) u.addProperty("today_score", 0);
        int fans = 0, following = 0, zan = 0;
        for (JsonObject f : follows) {
            if (i(f, "to_user_id") == id) fans++;
            if (i(f, "user_id") == id) following++;
        }
        for (JsonObject c : comments.values()) if (i(c, "user_id") == id) zan += i(c, "zan_num");
        for (JsonObject d : dynamics.values()) if (i(d, "user_id") == id) zan += i(d, "zan_num");
        for (JsonObject sh : sheets.values()) if (i(sh, "user_id") == id) zan += i(sh, "zan_num");
        long days = (System.currentTimeMillis() - lng(u, "create_ms")) / 86400000L + 1;
        JsonObject out = new JsonObject();
        for (String k : new String[]{"user_id", "nickname", "avatar", "sex", "birthday", "constellation", "signature",
                "province_id", "province_name", "city_id", "city_name", "area_id", "area_name", "invite_code",
                "is_perfect", "is_perfect_draw", "is_first_barrage", "is_first_barrage_draw", "is_no_ad", "no_ad_num",
                "have_score", "today_score", "is_open_dynamic", "is_open_watching", "is_open_collect", "is_open_film", "user_config"}) {
            out.add(k, u.get(k).deepCopy());
        }
        out.addProperty("create_day", (int) days);
        out.addProperty("fans_num", fans);
        out.addProperty("follow_num", following);
        out.addProperty("zan_num", zan);
        out.addProperty("is_follow", follows(viewer, id) ? 1 : 0);
        int collected = 0, followed = 0, lists = 0, posts = 0;
        for (JsonObject c : collects) if (i(c, "user_id") == id) collected++;
        for (JsonObject w : watching) if (i(w, "user_id") == id) followed++;
        for (JsonObject sh : sheets.values()) if (i(sh, "user_id") == id) lists++;
        for (JsonObject d : dynamics.values()) if (i(d, "user_id") == id) posts++;
        out.addProperty("collect_num", collected);
        out.addProperty("watching_num", followed);
        out.addProperty("sheet_num", lists);
        out.addProperty("dynamic_num", posts);
        return out;
    }

    private JsonObject fansOut(JsonObject u, int viewer) {
        JsonObject full = userOut(u, viewer);
        return obj("avatar", s(u, "avatar"), "nickname", s(u, "nickname"), "signature", s(u, "signature"),
                "fans_num", i(full, "fans_num"), "is_follow", i(full, "is_follow"));
    }

    private JsonObject commentOut(JsonObject c, int uid, boolean top) {
        JsonObject author = users.get(i(c, "user_id"));
        JsonObject out = obj("comment_id", i(c, "parent_id") == 0 ? i(c, "id") : i(c, "parent_id"),
                "reply_id", i(c, "parent_id") == 0 ? 0 : i(c, "id"), "user_id", i(c, "user_id"),
                "avatar", s(author, "avatar"), "nickname", s(author, "nickname"), "content", s(c, "content"),
                "create_time", time(c), "zan_num", i(c, "zan_num"), "is_zan", liked("comment", i(c, "id"), uid) ? 1 : 0);
        if (i(c, "pid") != 0) out.addProperty("reply_nickname", s(users.get(i(comments.get(i(c, "pid")), "user_id")), "nickname"));
        JsonArray replies = new JsonArray();
        int replyNum = 0;
        if (top) {
            for (JsonObject r : comments.values()) {
                if (i(r, "parent_id") != i(c, "id")) continue;
                if (replyNum++ == 0) replies.add(commentOut(r, uid, false));
            }
        }
        out.addProperty("reply_num", replyNum);
        out.add("reply_list", replies);
        return out;
    }

    private List<JsonObject> commentsOut(List<JsonObject> list, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) out.add(commentOut(c, uid, true));
        return out;
    }

    private JsonObject barrageOut(JsonObject b, int uid) {
        JsonObject color = barrageColor(i(b, "barrage_color_id"));
        JsonObject author = users.get(i(b, "user_id"));
        return obj("movies_barrage_id", i(b, "movies_barrage_id"), "content", s(b, "content"),
                "color_name", s(color, "color_name"), "color_value", s(color, "color_value"),
                "episodes_time", i(b, "episodes_time"), "user_id", i(b, "user_id"),
                "nickname", s(author, "nickname"), "avatar", s(author, "avatar"),
                "zan_num", i(b, "zan_num"), "is_zan", liked("barrage", i(b, "movies_barrage_id"), uid) ? 1 : 0);
    }

    private JsonObject sheetOut(JsonObject sh, int uid) {
        JsonObject owner = users.get(i(sh, "user_id"));
        JsonArray ids = sh.getAsJsonArray("movies_ids");
        boolean collected = false;
        for (JsonObject c : sheetCollects) if (i(c, "user_id") == uid && i(c, "sheet_id") == i(sh, "sheet_id")) collected = true;
        return obj("sheet_id", i(sh, "sheet_id"), "user_id", i(sh, "user_id"), "nickname", s(owner, "nickname"), "avatar", s(owner, "avatar"),
                "sheet_name", s(sh, "sheet_name"), "sheet_desc", s(sh, "sheet_desc"),
                "sheet_cover", ids.size() > 0 ? s(movies.get(ids.get(0).getAsInt()), "cover") : "/media/cover/grey.png",
                "labels", sh.get("labels").deepCopy(), "num", ids.size(), "zan_num", i(sh, "zan_num"), "collect_num", i(sh, "collect_num"),
                "is_zan", liked("sheet", i(sh, "sheet_id"), uid) ? 1 : 0, "is_collect", collected ? 1 : 0);
    }

    private List<JsonObject> sheetsOut(List<JsonObject> list, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : list) out.add(sheetOut(sh, uid));
        return out;
    }

    private JsonObject dynamicOut(JsonObject d, int uid) {
        JsonObject author = users.get(i(d, "user_id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("movies_ids")) list.add(movies.get(e.getAsInt()));
        return obj("dynamic_id", i(d, "dynamic_id"), "user_id", i(d, "user_id"), "avatar", s(author, "avatar"), "nickname", s(author, "nickname"),
                "content", s(d, "content"), "create_time", time(d), "comment_num", countComments("dynamic", i(d, "dynamic_id"), false),
                "zan_num", i(d, "zan_num"), "is_zan", liked("dynamic", i(d, "dynamic_id"), uid) ? 1 : 0,
                "is_follow", follows(uid, i(d, "user_id")) ? 1 : 0, "movies", toArray(moviesOut(list, uid)));
    }

    private List<JsonObject> dynamicsOut(List<JsonObject> list, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : list) out.add(dynamicOut(d, uid));
        return out;
    }

    private static JsonObject messageOut(JsonObject m) {
        return obj("message_id", i(m, "message_id"), "message_type", i(m, "message_type"), "from_id", i(m, "from_id"),
                "content", s(m, "content"), "create_time", time(m), "is_read", i(m, "is_read"));
    }

    private String nick(int uid) {
        return s(users.get(uid), "nickname");
    }

    private static String constellation(String date) {
        MonthDay d;
        try {
            d = MonthDay.from(LocalDate.parse(date.length() > 10 ? date.substring(0, 10) : date));
        } catch (Exception e) {
            throw new Fail(400, "日期格式错误");
        }
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int month = d.getMonthValue();
        return d.getDayOfMonth() < starts[month - 1] ? names[month - 1] : names[month];
    }

    // ------------------------------------------------------------------ HTTP

    /** A success with its own msg (and, for the clarity index, a root url). */
    private static final class Reply {
        final String msg;
        final JsonElement data;
        String url;

        Reply(String msg, JsonElement data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A refusal: envelope code != 200 with a msg the app shows. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        String token = "";
        int uid;
        byte[] file;
        String fileName;

        boolean has(String k) {
            return p.containsKey(k);
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            return (int) lng(s(k));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/") || path.startsWith("/upload/")) {
                serveFile(ex, path);
                return;
            }
            Api api = routes.get(path);
            if (api == null) {
                send(ex, 404, "application/json; charset=utf-8", json(envelope(404, "接口不存在: " + path, JsonNull.INSTANCE, null)));
                return;
            }
            Req r = parse(ex);
            JsonObject env;
            synchronized (this) {
                Integer uid = tokens.get(r.token);
                r.uid = uid == null ? 0 : uid;
                try {
                    Object result = api.call(r);
                    if (result instanceof Reply) {
                        Reply reply = (Reply) result;
                        env = envelope(200, reply.msg, reply.data, reply.url);
                    } else {
                        env = envelope(200, "请求成功", (JsonElement) result, null);
                    }
                } catch (Fail f) {
                    env = envelope(f.code, f.getMessage(), JsonNull.INSTANCE, null);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", json(env));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(envelope(500, "服务器错误: " + e, JsonNull.INSTANCE, null)));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data, String url) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", data == null ? JsonNull.INSTANCE : data);
        env.add("url", url == null ? JsonNull.INSTANCE : new JsonPrimitive(url));
        return env;
    }

    /** Serialises a copy in which seed/stored paths (/media/..., /upload/...) become absolute URLs. */
    private byte[] json(JsonObject env) {
        return gson.toJson(absolute(env.deepCopy())).getBytes(StandardCharsets.UTF_8);
    }

    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) kv.setValue(absolute(kv.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) a.set(k, absolute(a.get(k)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("/media/") || v.startsWith("/upload/")) return new JsonPrimitive(base + v);
        }
        return e;
    }

    /** A URL of this server back to its stored path (so it survives a port change). */
    private String local(String url) {
        if (url.startsWith(base + "/")) return url.substring(base.length());
        int at = url.indexOf("/upload/");
        return url.startsWith("http://127.0.0.1:") && at > 0 ? url.substring(at) : url;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, type, r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        String header = ex.getRequestHeaders().getFirst("token");
        r.token = header != null && !header.isEmpty() ? header : r.s("token");
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String type, Req r) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, contentEnd));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                r.file = content;
                r.fileName = fileName;
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int k = head.indexOf(" " + key + "=\"");
        if (k < 0) k = head.indexOf(";" + key + "=\"");
        if (k < 0) return null;
        int from = k + key.length() + 3;
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = path.startsWith("/upload/") ? files.get(path) : null;
        if (path.startsWith("/media/") && !path.contains("..")) {
            bytes = files.get(path);
            if (bytes == null) {
                try {
                    bytes = resource(path.substring(1));
                    files.put(path, bytes);
                } catch (IOException missing) {
                    bytes = null;
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : path.endsWith(".ts") ? "video/mp2t" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
            String[] se = range.substring(6).split("-", -1);
            long start = se[0].isEmpty() ? Math.max(0, bytes.length - lng(se[1])) : lng(se[0]);
            long end = se[0].isEmpty() || se[1].isEmpty() ? bytes.length - 1 : Math.min(lng(se[1]), bytes.length - 1);
            if (start >= bytes.length || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            send(ex, 206, type, java.util.Arrays.copyOfRange(bytes, (int) start, (int) end + 1));
            return;
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (type.startsWith("video/")) {
            // Video goes out as over a real network: 1 KB every 200 ms (the 4 KB mp4 takes about a
            // second). A client that hangs up midway (a paused download) just ends the exchange.
            try {
                for (int i = 0; i < body.length; i += 1024) {
                    if (i > 0) Thread.sleep(200);
                    ex.getResponseBody().write(body, i, Math.min(1024, body.length - i));
                    ex.getResponseBody().flush();
                }
                ex.getResponseBody().close();
            } catch (IOException | InterruptedException gone) {
                // nothing more to send
            }
            return;
        }
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A data file: from the classpath under /server/ (the Maven test classpath), else from stubs/server/data. */
    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/" + name)) {
            if (in != null) return readAll(in);
        }
        File dir = new File(System.getProperty("server.data", "stubs/server/data"));
        File f = new File(dir, name);
        if (!f.isFile()) throw new IOException("missing server data file: " + name);
        return Files.readAllBytes(f.toPath());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ small JSON helpers

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v == null) o.add(key, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else o.addProperty(key, v.toString());
        }
        return o;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        return a;
    }

    private static JsonObject listOf(List<JsonObject> rows) {
        return obj("list", toArray(rows), "count", rows.size());
    }

    /** One page of rows (page from 1, pagesize default 10) with count = all rows. */
    private static JsonObject page(List<JsonObject> rows, Req r) {
        long page = Math.max(1, r.i("page"));
        long size = r.i("pagesize") > 0 ? r.i("pagesize") : 10;
        JsonArray list = new JsonArray();
        for (long k = (page - 1) * size; k < rows.size() && k < page * size; k++) list.add(rows.get((int) k));
        return obj("list", list, "count", rows.size());
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : csv.split("[,，\\s]+")) {
            if (!part.isEmpty() && lng(part) > 0) ids.add((int) lng(part));
        }
        return ids;
    }

    private static String all(String filter) {
        return filter == null || filter.startsWith("全部") ? "" : filter.trim();
    }

    private static String time(JsonObject row) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lng(row, "time")));
    }

    private static int num(String s) {
        return (int) lng(s);
    }

    private static long lng(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static long lng(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static int i(JsonObject o, String k) {
        return (int) lng(o, k);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void inc(JsonObject o, String k, int d) {
        o.addProperty(k, i(o, k) + d);
    }
}
