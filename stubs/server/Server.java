// Stand-in for the GetOn backend and its SMS gateway: an in-memory HTTP server on 127.0.0.1 answering the app's actions.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class Server {
    /** The hook to the chat stand-in: group conversations (returns the chat id) and interaction notices. */
    public interface Chat {
        String group(String cloudId, String name, Collection<String> members);
        void notice(String toUserId, int type, String fromUserId, String fromName, String objectId, String content);
    }
    public static Chat chat;

    public static class User {
        public String id, phone, pw, scId, device = "", isEdited = "0", identPhoto = "";
        public int gender, starLevel = 1, photoStatus, photoIdentStatus;
        public double lon, lat;
        public long registered = System.currentTimeMillis(), lastLogin = registered;
        public final JsonObject p = new JsonObject();
    }
    public static class Tag { public String id, name, type, kind; }
    public static class Feed {
        public String id, user, content, photo, video = "", group = "";
        public int type, category;
        public double lon, lat;
        public long time = System.currentTimeMillis();
        public List<Tag> tags = new ArrayList<>();
    }
    public static class Comment { public String id, target, from, reply, text; public long time = System.currentTimeMillis(); }
    public static class Car {
        public String id, user, brand, type, carNo = "", certPhoto = "";
        public int identStatus, setDefault = 2;
        public long time = System.currentTimeMillis();
        public final JsonObject p = new JsonObject();
        public List<String> photos = new ArrayList<>();
        public List<Tag> tags = new ArrayList<>();
    }
    public static class Group {
        public String id, no, cloudId, owner;
        public int car, photo, show;
        public double lon, lat;
        public long time = System.currentTimeMillis();
        public final JsonObject p = new JsonObject();
        public List<String> logos = new ArrayList<>();
        public List<Tag> tags = new ArrayList<>();
        public final Map<String, Integer> members = new LinkedHashMap<>();
        public final Map<String, String> applies = new LinkedHashMap<>();
        public final Set<String> invites = new HashSet<>(), quiet = new HashSet<>();
    }

    public static final Map<String, User> users = new LinkedHashMap<>();
    public static final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>();
    public static final Set<String> verified = new HashSet<>();
    public static final Map<String, Set<String>> follows = new HashMap<>(), blacks = new HashMap<>();
    public static final List<Tag> tags = new ArrayList<>();
    public static final Map<String, Feed> feeds = new LinkedHashMap<>();
    public static final Map<String, Comment> comments = new LinkedHashMap<>();
    public static final Map<String, Car> cars = new LinkedHashMap<>();
    public static final Map<String, Group> groups = new LinkedHashMap<>();
    public static final Map<String, Set<String>> likes = new HashMap<>();
    public static final List<JsonObject> reports = new ArrayList<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, JsonObject> brands = new LinkedHashMap<>(), types = new LinkedHashMap<>();

    interface Act { JsonObject run(User me, JsonObject in); }
    static class Fail extends RuntimeException { Fail(String m) { super(m); } }
    static final Map<String, Act> acts = new HashMap<>();
    static final Set<String> open = new HashSet<>();
    static final Gson gson = new Gson();
    static final Random rnd = new Random();
    static final int GROUP_SIZE = 200;
    static HttpServer http;
    static String base;
    static int seq;

    /** Starts a fresh server on a free port and answers its base URL. */
    public static String start() throws IOException {
        if (http != null) http.stop(0); // outside the lock: a late request of the last test may hold its dispatcher in handle()
        return fresh();
    }
    static synchronized String fresh() throws IOException {
        for (Map<?, ?> m : Arrays.asList(users, sessions, codes, follows, blacks, files, brands, types,
                feeds, comments, cars, groups, likes)) m.clear();
        verified.clear();
        tags.clear();
        reports.clear();
        seq = 10000;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes(), out;
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                out = path.startsWith("img/") ? png(Integer.parseInt(path.substring(4, 10), 16)) : files.get(path);
                if (out == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
            } else {
                out = handle(path, body).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (int b = 0; b < Data.BRANDS.length; b++) {
            String[] d = Data.BRANDS[b], ts = d[2].split(",");
            String id = "" + (b + 1), logo = img(d[0]);
            brands.put(id, obj("brandId", id, "brandName", d[0], "abbreviation", d[1], "brandLogo", logo,
                    "tag", b == 0 || !Data.BRANDS[b - 1][1].equals(d[1])));
            for (int t = 0; t < ts.length; t++)
                types.put(id + "0" + t, obj("typeId", id + "0" + t, "typeName", ts[t], "typeLogo", logo, "brandId", id));
        }
        for (String n : Data.CAR_TAGS.split(",")) tag("car", n, "1");
        for (int t = 0; t < Data.GROUP_TAGS.length; t++) for (String n : Data.GROUP_TAGS[t].split(",")) tag("group", n, "" + (t + 1));
        return base;
    }

    /** The last SMS code made for a phone (what the user reads on the phone). */
    public static synchronized String code(String phone) { return codes.get(phone); }

    /** A stored user by id, phone or scId. */
    public static synchronized User user(String key) {
        for (User u : users.values()) if (key.equals(u.id) || key.equals(u.phone) || key.equals(u.scId)) return u;
        return null;
    }

    static synchronized String handle(String action, byte[] body) {
        JsonObject r;
        try {
            if (action.equals("file/fileUpload") || action.equals("file/vedioFileUpload")) {
                String name = "file/" + (++seq) + (action.contains("vedio") ? ".mp4" : ".jpg");
                files.put(name, body);
                r = obj("fileUrl", base + name);
            } else {
                if (!acts.containsKey(action)) throw new Fail("未知接口 " + action);
                JsonObject req = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject in = req.has("inputParamJson") ? req.getAsJsonObject("inputParamJson") : new JsonObject();
                User me = users.get(sessions.get(s(req, "sessionId")));
                if (me == null && !open.contains(action)) return answer("O", "登录已过期，请重新登录", new JsonObject());
                if (me != null) here(me, in);
                r = acts.get(action).run(me, in);
            }
            return answer("S", "成功", r);
        } catch (RuntimeException e) {
            if (!(e instanceof Fail)) e.printStackTrace();
            return answer("E", e instanceof Fail ? e.getMessage() : "服务器错误", new JsonObject());
        }
    }

    static String answer(String type, String message, JsonObject r) {
        r.add("returnCode", obj("code", type.equals("S") ? "0" : "1", "type", type, "message", message));
        return r.toString();
    }

    static void on(String action, Act a) { acts.put(action, a); }
    static void open(String action, Act a) { acts.put(action, a); open.add(action); }

    // ---- helpers
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }
    static JsonObject put(JsonObject o, Object... kv) { return merge(o, obj(kv)); }
    static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) a.add(e.getKey(), e.getValue());
        return a;
    }
    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
    static int n(JsonObject o, String k, int def) {
        try { return Integer.parseInt(s(o, k)); } catch (NumberFormatException e) { return def; }
    }
    static <T> JsonArray arr(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }
    static <T> JsonObject page(String key, List<T> all, JsonObject in, Function<T, JsonElement> f) {
        int size = Math.max(1, n(in, "pageSize", 20)), from = (Math.max(1, n(in, "currentPage", 1)) - 1) * size;
        return obj("totalCount", all.size(), key, arr(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())), f));
    }
    static JsonObject ok() { return new JsonObject(); }
    static Fail fail(String m) { return new Fail(m); }
    static String date(long t, String f) { return new SimpleDateFormat(f, Locale.CHINA).format(new Date(t)); }
    static String time(long t) { return date(t, "yyyy-MM-dd HH:mm:ss"); }
    static String img(String seed) { return base + "img/" + String.format("%06x", seed.hashCode() & 0xffffff) + ".png"; }
    static byte[] png(int rgb) throws IOException {
        BufferedImage b = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, rgb);
        b.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(b, "png", o);
        return o.toByteArray();
    }

    static void here(User u, JsonObject in) {
        double lon = in.has("longitude") ? in.get("longitude").getAsDouble() : 0, lat = in.has("latitude") ? in.get("latitude").getAsDouble() : 0;
        if (lon != 0 || lat != 0) { u.lon = lon; u.lat = lat; }
    }
    static double dist(User me, double lon, double lat) {
        if (me == null || (me.lon == 0 && me.lat == 0) || (lon == 0 && lat == 0)) return Double.MAX_VALUE;
        double r = Math.PI / 180, a = Math.pow(Math.sin((lat - me.lat) * r / 2), 2)
                + Math.cos(me.lat * r) * Math.cos(lat * r) * Math.pow(Math.sin((lon - me.lon) * r / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
    static String km(User me, double lon, double lat) {
        double d = dist(me, lon, lat);
        return d == Double.MAX_VALUE ? "" : String.format(Locale.US, "%.2f", d);
    }

    static User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }
    static User uid(String id) {
        User u = users.get(id);
        if (u == null) throw fail("用户不存在");
        return u;
    }
    static Set<String> of(Map<String, Set<String>> m, String id) { return m.computeIfAbsent(id, k -> new LinkedHashSet<>()); }
    static List<User> fans(User u) {
        return users.values().stream().filter(f -> of(follows, f.id).contains(u.id)).collect(Collectors.toList());
    }
    static List<User> followed(User u) { return of(follows, u.id).stream().map(users::get).collect(Collectors.toList()); }
    static List<User> friends(User u) {
        return followed(u).stream().filter(f -> of(follows, f.id).contains(u.id)).collect(Collectors.toList());
    }
    static boolean blocked(User a, User b) { return of(blacks, a.id).contains(b.id) || of(blacks, b.id).contains(a.id); }
    /** 1 none, 2 a fan of me, 3 I follow, 4 friends, 5 myself, 6 blacklisted. */
    static int relation(User me, User u) {
        if (me == u) return 5;
        if (blocked(me, u)) return 6;
        return 1 + (of(follows, u.id).contains(me.id) ? 1 : 0) + (of(follows, me.id).contains(u.id) ? 2 : 0);
    }

    /** A user as list items show one (the fields of UserInfo, QueryMyFollowItem, NearByUserItem, member and search items). */
    static JsonObject card(User u, User me) {
        Car c = identCar(u);
        return obj("userId", u.id, "scId", u.scId, "gender", u.gender, "nickName", s(u.p, "nickName"),
                "userLogo", s(u.p, "userLogo"), "birthday", s(u.p, "birthday"), "starLevel", u.starLevel,
                "follows", followed(u).size(), "fans", fans(u).size(), "carIdentStatus", carIdent(u), "identCarId", c == null ? "" : c.id,
                "identCarLogo", c == null ? "" : s(brands.get(c.brand), "brandLogo"), "identCarName", c == null ? "" : carName(c),
                "identCarPhoto", c == null || c.photos.isEmpty() ? "" : c.photos.get(0), "photoIdentStatus", u.photoIdentStatus, "identPhotoId", u.identPhoto,
                "distance", km(me, u.lon, u.lat), "friendTime", "", "isShow", n(u.p, "isShow", 1), "sinaVerified", s(u.p, "sinaVerified"),
                "relation", relation(me, u), "tag", 0, "count", 0, "isSigned", false, "type", "0");
    }
    static JsonObject details(User u, User me) {
        return put(merge(card(u, me), u.p), "registeDate", date(u.registered, "yyyy-MM-dd"), "lastLoginDate", time(u.lastLogin), "device", u.device,
                "identPhoto", u.identPhoto, "groupCount", groupsOf(u).size(), "friendCount", friends(u).size(),
                "phone", u == me ? u.phone : "", "photoStatus", u.photoStatus, "isEdited", u.isEdited, "isShow", s(u.p, "isShow"));
    }
    static int carIdent(User u) {
        return cars.values().stream().anyMatch(c -> c.user.equals(u.id) && c.identStatus == 2) ? 1 : 0;
    }
    /** The car a user drives: an identified one, else the default one, else the first. */
    static Car identCar(User u) {
        Car best = null;
        for (Car c : cars.values())
            if (c.user.equals(u.id) && (best == null || rank(c) > rank(best))) best = c;
        return best;
    }
    static int rank(Car c) { return (c.identStatus == 2 ? 2 : 0) + (c.setDefault == 1 ? 1 : 0); }
    static String carName(Car c) { return s(c.p, "carName").isEmpty() ? s(types.get(c.type), "typeName") : s(c.p, "carName"); }
    static Set<String> likes(String id) { return of(likes, id); }
    static List<Comment> commentsOf(String id) {
        return comments.values().stream().filter(c -> c.target.equals(id)).collect(Collectors.toList());
    }
    static JsonObject carItem(Car c, User me) {
        JsonObject b = brands.get(c.brand), t = types.get(c.type);
        return put(merge(card(users.get(c.user), me), c.p), "carId", c.id, "brandId", c.brand, "brandName", s(b, "brandName"), "brandLogo", s(b, "brandLogo"),
                "carTypeId", c.type, "carTypeName", s(t, "typeName"), "carTypeLogo", s(t, "typeLogo"), "identStatus", c.identStatus,
                "setDefault", c.setDefault, "carStatus", 1, "userStatus", 1, "tagList", arr(c.tags, Server::tagItem),
                "photoList", arr(c.photos, u -> obj("url", u, "serialNo", "" + c.photos.indexOf(u))), "likes", likes(c.id).size(),
                "iLike", likes(c.id).contains(me.id) ? 1 : 0, "carCommentCount", "" + commentsOf(c.id).size());
    }
    static List<Group> groupsOf(User u) {
        return groups.values().stream().filter(g -> g.members.containsKey(u.id)).collect(Collectors.toList());
    }
    static JsonObject groupItem(Group g, User me) {
        Car c = identCar(users.get(g.owner));
        JsonObject b = c == null ? new JsonObject() : brands.get(c.brand);
        return merge(obj("groupId", g.id, "groupNo", g.no, "cloudId", g.cloudId, "groupLogo", g.logos.isEmpty() ? "" : g.logos.get(0),
                "groupBrandName", s(b, "brandName"), "groupBrandLogo", s(b, "brandLogo"), "groupTotal", "" + GROUP_SIZE,
                "groupppl", "" + g.members.size(), "distance", km(me, g.lon, g.lat),
                "onlineppl", "" + g.members.keySet().stream().filter(sessions::containsValue).count()), g.p);
    }
    static List<Group> nearGroups(User me, java.util.function.Predicate<Group> keep) {
        return groups.values().stream().filter(keep).sorted(Comparator.comparingDouble(g -> dist(me, g.lon, g.lat))).collect(Collectors.toList());
    }
    static JsonObject photoItem(Feed f) { return obj("feedId", f.id, "newsFeedId", f.id, "feedPhoto", f.photo, "feedVideo", f.video); }
    /** Users near me that I may meet: not me, not blacklisted, showing their location. */
    static List<User> near(User me) {
        return users.values().stream().filter(u -> u != me && !blocked(me, u) && n(u.p, "isShow", 1) != 0 && dist(me, u.lon, u.lat) < Double.MAX_VALUE)
                .sorted(Comparator.comparingDouble(u -> dist(me, u.lon, u.lat))).collect(Collectors.toList());
    }
    static JsonObject recommend(User me, int max) {
        return obj("recommendationList", arr(near(me).stream().filter(u -> relation(me, u) < 3).limit(max).collect(Collectors.toList()), u -> {
            List<Feed> fs = feeds.values().stream().filter(f -> f.user.equals(u.id) && f.type == 0 && f.group.isEmpty())
                    .sorted(Comparator.comparingLong(f -> -f.time)).limit(3).collect(Collectors.toList());
            return put(card(u, me), "sourceDesc", "距离你" + km(me, u.lon, u.lat) + "km", "photoList", arr(fs, Server::photoItem));
        }));
    }

    static Feed feed(String id) {
        Feed f = feeds.get(id);
        if (f == null) throw fail("动态不存在或已删除");
        return f;
    }
    /** Feeds newest first; lists show public feeds outside groups (and my own private ones), none of blacklisted users. */
    static List<Feed> feedList(User me, java.util.function.Predicate<Feed> keep) {
        List<Feed> fs = feeds.values().stream().filter(f -> f.group.isEmpty() && (f.type == 0 || f.user.equals(me.id))
                && !blocked(me, users.get(f.user)) && keep.test(f)).collect(Collectors.toList());
        Collections.reverse(fs);
        return fs;
    }
    static JsonObject feedItem(Feed f, User me) {
        return put(card(users.get(f.user), me), "feedId", f.id, "newsFeedId", f.id, "feedContent", f.content, "feedPhoto", f.photo,
                "feedVideo", f.video, "feedType", f.type, "feedCategory", "" + f.category, "groupId", f.group, "status", "1",
                "likes", likes(f.id).size(), "iLike", likes(f.id).contains(me.id) ? "1" : "0", "comments", commentsOf(f.id).size(),
                "createdTime", time(f.time), "distance", km(me, f.lon, f.lat));
    }
    static List<Tag> tagsIn(String kind, JsonObject in, String key) {
        List<Tag> ts = new ArrayList<>();
        if (in.has(key)) for (JsonElement e : in.getAsJsonArray(key)) {
            Tag t = tag(kind, s(e.getAsJsonObject(), "tagName"), s(e.getAsJsonObject(), "type"));
            if (!t.name.isEmpty() && !ts.contains(t)) ts.add(t);
        }
        return ts;
    }
    static void notice(User to, int type, User from, String objectId, String content) {
        if (to == from) return;
        if (chat != null) chat.notice(to.id, type, from.id, s(from.p, "nickName"), objectId, content);
        else System.out.println("[notice to " + to.id + "] " + type + " " + s(from.p, "nickName") + ": " + content);
    }
    static JsonObject comment(User me, String target, User owner, JsonObject in, int notice) {
        Comment c = new Comment();
        c.id = "" + (++seq);
        c.target = target;
        c.from = me.id;
        c.reply = s(in, "replyUserId");
        c.text = s(in, "comment");
        if (c.text.trim().isEmpty()) throw fail("评论不能为空");
        if (!c.reply.isEmpty()) notice(uid(c.reply), notice, me, target, "回复了你：" + c.text);
        if (!c.reply.equals(owner.id)) notice(owner, notice, me, target, "评论了你：" + c.text);
        comments.put(c.id, c);
        return ok();
    }
    static JsonObject commentItem(Comment c, User me) {
        return put(card(users.get(c.from), me), "commentId", c.id, "newsFeedId", c.target, "fromUserId", c.from, "commentContent", c.text,
                "replyUserId", c.reply, "replyUserNickName", c.reply.isEmpty() ? "" : s(uid(c.reply).p, "nickName"), "createdTime", time(c.time));
    }
    static List<Comment> newest(List<Comment> cs) {
        Collections.reverse(cs);
        return cs;
    }
    static JsonObject like(User me, String id, User owner, boolean like, int notice, String what) {
        if (like && likes(id).add(me.id)) notice(owner, notice, me, id, "赞了你的" + what);
        if (!like) likes(id).remove(me.id);
        return ok();
    }
    static JsonObject hotTag(Tag t, User me) {
        List<Feed> fs = feedList(me, f -> f.tags.contains(t));
        return put(tagItem(t), "totalCount", "" + fs.stream().map(f -> f.user).distinct().count(), "photoUrl", fs.isEmpty() ? "" : fs.get(0).photo, "context", fs.isEmpty() ? "" : fs.get(0).content);
    }
    static List<Tag> hotTags() {
        return tags.stream().filter(t -> t.kind.equals("feed") && uses(t) > 0).sorted(Comparator.comparingLong(t -> -uses(t))).collect(Collectors.toList());
    }

    static JsonObject report(User me, JsonObject in) {
        String id = s(in, "reportObjectId");
        if (!users.containsKey(id) && !groups.containsKey(id) && !feeds.containsKey(id)) throw fail("举报对象不存在");
        reports.add(obj("userId", me.id, "reportObjectType", s(in, "reportObjectType"), "reportObjectId", id,
                "reportContentType", s(in, "reportContentType")));
        return ok();
    }
    static Group group(String id) {
        Group g = groups.get(id);
        if (g == null) throw fail("群组不存在或已解散");
        return g;
    }
    /** 1 owner, 2 manager, 3 member, 9 not a member. */
    static int groupRole(Group g, User u) { return g.members.getOrDefault(u.id, 9); }

    static void editGroup(Group g, JsonObject in) {
        String name = s(in, "groupName");
        if (name.length() < 2 || name.length() > 10) throw fail("群名称需2-10个字");
        List<Tag> ts = tagsIn("group", in, "tagList");
        if (ts.size() > 3) throw fail("最多三个标签");
        g.tags = ts;
        for (String k : new String[]{"groupName", "groupDescription"}) g.p.addProperty(k, s(in, k));
        g.car = n(in, "isCarIdentStatus", 0);
        g.photo = n(in, "isPhotoIdentStatus", 0);
        g.show = n(in, "isShow", 1);
    }
    /** Keeps the group's conversation in the chat stand-in in step with its members. */
    static void sync(Group g, Collection<String> members) {
        if (chat != null) chat.group(g.cloudId, s(g.p, "groupName"), members);
    }
    static void join(Group g, User u) {
        if (g.members.size() >= GROUP_SIZE) throw fail("群成员已满");
        g.members.put(u.id, 3);
        g.applies.remove(u.id);
        g.invites.remove(u.id);
        sync(g, g.members.keySet());
    }
    static Group manage(User me, JsonObject in, int role) {
        Group g = group(s(in, "groupId"));
        if (groupRole(g, me) > role) throw fail("没有权限");
        return g;
    }
    static List<User> membersOf(Group g) {
        return g.members.keySet().stream().sorted(Comparator.comparingInt(g.members::get)).map(users::get).collect(Collectors.toList());
    }
    static List<Feed> groupFeeds(Group g) {
        List<Feed> fs = feeds.values().stream().filter(f -> f.group.equals(g.id)).collect(Collectors.toList());
        Collections.reverse(fs);
        return fs;
    }

    static Car car(User me, JsonObject in, boolean mine) {
        Car c = cars.get(s(in, "carId"));
        if (c == null) throw fail("车辆不存在或已删除");
        if (mine && !c.user.equals(me.id)) throw fail("不是你的车");
        return c;
    }
    static final String[] CAR_FIELDS = {"carName", "carDescription", "mileage", "buyTime", "configuration", "color", "transmission", "displacement", "carKeyPhoto"};
    static void editCar(Car c, JsonObject in) {
        if (in.has("brandId") || in.has("carTypeId")) {
            if (!brands.containsKey(s(in, "brandId"))) throw fail("请选择品牌");
            if (!types.containsKey(s(in, "carTypeId")) || !s(types.get(s(in, "carTypeId")), "brandId").equals(s(in, "brandId"))) throw fail("请选择车型");
            c.brand = s(in, "brandId");
            c.type = s(in, "carTypeId");
        }
        for (String k : CAR_FIELDS) if (in.has(k) || !c.p.has(k)) c.p.addProperty(k, s(in, k));
        if (in.has("tagList")) c.tags = tagsIn("car", in, "tagList");
        if (in.has("photoList")) {
            List<JsonObject> ps = new ArrayList<>();
            for (JsonElement e : in.getAsJsonArray("photoList")) ps.add(e.getAsJsonObject());
            ps.sort(Comparator.comparingInt(x -> n(x, "serialNo", 0)));
            c.photos = ps.stream().map(x -> s(x, "url")).collect(Collectors.toList());
        }
        if (c.photos.isEmpty()) throw fail("请上传车辆照片");
    }
    static List<Car> carsOf(User u) { return cars.values().stream().filter(c -> c.user.equals(u.id)).collect(Collectors.toList()); }

    static final Set<String> PROFILE = new HashSet<>(Arrays.asList("nickName", "userLogo", "birthday", "userSignStatus", "industry",
            "provinceName", "cityName", "hobby", "isShow", "isShowLastLoginDate", "convBgImg", "sinaVerified", "sinaVerifiedReason",
            "sinaScreenName", "sinaAvatarHd", "sinaId"));
    static JsonObject black(User me, User u) {
        if (u == me) throw fail("不能拉黑自己");
        of(blacks, me.id).add(u.id);
        of(follows, me.id).remove(u.id);
        of(follows, u.id).remove(me.id);
        return ok();
    }

    static JsonObject login(User u, String device) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        u.lastLogin = System.currentTimeMillis();
        if (!device.isEmpty()) u.device = device;
        return put(details(u, u), "sessionId", sid);
    }
    static User checkCode(JsonObject in) {
        String phone = s(in, "phone");
        if (!s(in, "code").equals(codes.get(phone))) throw fail("验证码错误");
        return byPhone(phone);
    }

    static long uses(Tag t) {
        return feeds.values().stream().filter(f -> f.tags.contains(t)).count() + cars.values().stream().filter(c -> c.tags.contains(t)).count()
                + groups.values().stream().filter(g -> g.tags.contains(t)).count();
    }
    static Tag tag(String kind, String name, String type) {
        for (Tag t : tags) if (t.kind.equals(kind) && t.name.equals(name)) return t;
        Tag t = new Tag();
        t.id = "" + (++seq);
        t.kind = kind;
        t.name = name;
        t.type = !type.isEmpty() ? type : kind.equals("group") ? "3" : "1";
        tags.add(t);
        return t;
    }
    static JsonObject tagItem(Tag t) { return obj("tagId", t.id, "tagName", t.name, "type", t.type, "photoUrl", ""); }
    static JsonObject tagList(String kind, String like) {
        return obj("tagList", arr(tags.stream().filter(t -> t.kind.equals(kind) && t.name.contains(like))
                .sorted(Comparator.comparingLong(t -> -uses(t))).collect(Collectors.toList()), Server::tagItem));
    }

    static {
        // accounts
        open("user/mobilePhoneCheck", (me, in) -> obj("isRegistered", byPhone(s(in, "phone")) == null ? 1 : 2));
        open("mobileCode/getCode", (me, in) -> {
            String phone = s(in, "phone"), code = String.format("%04d", rnd.nextInt(10000));
            if (phone.isEmpty()) throw fail("手机号不能为空");
            codes.put(phone, code);
            System.out.println("[SMS " + phone + "] GetOn 验证码: " + code);
            return ok();
        });
        open("mobileCode/checkCode", (me, in) -> {
            checkCode(in);
            verified.add(s(in, "phone"));
            return ok();
        });
        open("user/newUser", (me, in) -> {
            String phone = s(in, "phone");
            if (byPhone(phone) != null) throw fail("该手机号已注册");
            if (!verified.contains(phone)) throw fail("手机号未验证");
            if (s(in, "nickName").isEmpty() || s(in, "password").isEmpty()) throw fail("昵称和密码不能为空");
            User u = new User();
            u.id = u.scId = "" + (++seq);
            u.phone = phone;
            u.pw = s(in, "password");
            u.gender = n(in, "gender", 1);
            for (String k : new String[]{"nickName", "birthday", "userLogo"}) u.p.addProperty(k, s(in, k));
            users.put(u.id, u);
            here(u, in);
            return login(u, s(in, "device"));
        });
        open("user/userLogin", (me, in) -> {
            User u = byPhone(s(in, "userName"));
            if (u == null) throw fail("该手机号未注册");
            if (!u.pw.equals(s(in, "password"))) throw fail("密码错误");
            here(u, in);
            return login(u, s(in, "device"));
        });
        open("user/resetPassword", (me, in) -> {
            User u = checkCode(in);
            if (u == null) throw fail("用户不存在");
            if (s(in, "newPassword").isEmpty()) throw fail("密码不能为空");
            u.pw = s(in, "newPassword");
            codes.remove(u.phone);
            sessions.values().removeIf(u.id::equals);
            return ok();
        });
        on("user/upMyLocate", (me, in) -> ok());
        // reference data
        on("car/getTags", (me, in) -> tagList("car", ""));
        on("feeds/getTags", (me, in) -> tagList("feed", ""));
        on("group/getTags", (me, in) -> tagList("group", ""));
        on("car/queryBrandList", (me, in) -> obj("version", Data.VERSION,
                "brandList", n(in, "version", 0) >= Data.VERSION ? new JsonArray() : arr(brands.values(), b -> b)));
        on("geo/queryAllCity", (me, in) -> {
            JsonArray ps = new JsonArray();
            if (n(in, "version", 0) < Data.VERSION) for (int i = 0; i < Data.PROVINCES.length; i++) {
                String[] p = Data.PROVINCES[i];
                int pid = i + 1;
                List<String> cs = Arrays.asList(p[2].split(","));
                ps.add(obj("pid", "" + pid, "name", p[0], "abbreviation", p[1],
                        "cityList", arr(cs, c -> obj("cityId", pid + "0" + cs.indexOf(c), "cityName", c))));
            }
            return obj("version", Data.VERSION, "provinceList", ps);
        });

        // nearby and search
        on("feeds/findUserNearBy", (me, in) -> page("userList", near(me).stream().filter(u ->
                (s(in, "gender").isEmpty() || s(in, "gender").equals("" + u.gender)) && (!s(in, "photoIdentStatus").equals("1") || u.photoIdentStatus == 1)
                        && (!s(in, "carIdentStatus").equals("1") || carIdent(u) == 1)).collect(Collectors.toList()), in, u -> card(u, me)));
        on("feeds/queryNearByRecommendationForMain", (me, in) -> recommend(me, 4));
        on("feeds/queryNearByRecommendation", (me, in) -> recommend(me, 20));
        on("group/findGroupNearBy", (me, in) -> page("groupList", nearGroups(me, g -> true), in, g -> groupItem(g, me)));
        on("group/myGroupList", (me, in) -> {
            User u = s(in, "userId").isEmpty() ? me : uid(s(in, "userId"));
            return page("groupList", groupsOf(u), in, g -> groupItem(g, me));
        });
        on("group/findGroup", (me, in) -> {
            String k = s(in, "keyword");
            return page("groupList", nearGroups(me, g -> g.no.equals(k) || s(g.p, "groupName").contains(k) || s(g.p, "groupDescription").contains(k)
                    || g.tags.stream().anyMatch(t -> t.name.contains(k))), in, g -> groupItem(g, me));
        });
        on("car/queryCarList", (me, in) -> {
            List<Car> cs = new ArrayList<>(cars.values());
            Collections.reverse(cs);
            return page("carList", cs, in, c -> carItem(c, me));
        });
        on("car/searchTag", (me, in) -> tagList("car", s(in, "tagName")));
        on("car/searchTagName", (me, in) -> page("carList", cars.values().stream().filter(c -> c.tags.stream().anyMatch(t -> t.name.equals(s(in, "tagName"))))
                .sorted(Comparator.comparingDouble(c -> dist(me, users.get(c.user).lon, users.get(c.user).lat))).collect(Collectors.toList()), in, c -> carItem(c, me)));
        on("user/queryUserAndColtdInVague", (me, in) -> {
            String k = s(in, "condition");
            return page("userAndColtdList", users.values().stream().filter(u -> u != me && !blocked(me, u) && !k.isEmpty()
                    && (s(u.p, "nickName").contains(k) || u.scId.equals(k))).collect(Collectors.toList()), in, u -> card(u, me));
        });

        // feeds
        on("feeds/newFeed", (me, in) -> {
            Feed f = new Feed();
            f.content = s(in, "feedContent");
            f.photo = s(in, "feedPhoto");
            if (f.content.length() > 140) throw fail("内容不能超过140字");
            if (f.photo.isEmpty()) throw fail("请选择照片");
            f.group = s(in, "groupId");
            if (!f.group.isEmpty() && !group(f.group).members.containsKey(me.id)) throw fail("你不是该群成员");
            f.id = "" + (++seq);
            f.user = me.id;
            f.type = n(in, "feedType", 0);
            f.category = n(in, "feedCategory", 0);
            f.lon = me.lon;
            f.lat = me.lat;
            f.tags = tagsIn("feed", in, "tagList");
            feeds.put(f.id, f);
            return obj("newsFeedId", f.id);
        });
        on("feeds/findNewFeeds", (me, in) -> page("newFeedsList", feedList(me, f -> true), in, Server::photoItem));
        on("feeds/findNewFeedsNearBy", (me, in) -> page("newFeedsList", feedList(me, f -> true).stream()
                .sorted(Comparator.comparingDouble(f -> dist(me, f.lon, f.lat))).collect(Collectors.toList()), in, f -> feedItem(f, me)));
        on("feeds/findNewFeedsFollow", (me, in) -> page("newFeedsList",
                feedList(me, f -> f.user.equals(me.id) || of(follows, me.id).contains(f.user)), in, f -> feedItem(f, me)));
        on("feeds/queryMainTag", (me, in) -> obj("tagList", arr(hotTags().stream().limit(10).collect(Collectors.toList()), t -> hotTag(t, me))));
        on("feeds/queryAllHotTag", (me, in) -> put(page("hotTagList", hotTags(), in, t -> hotTag(t, me)), "count", hotTags().size()));
        on("feeds/searchFeed", (me, in) -> {
            List<Feed> fs = feedList(me, f -> f.tags.stream().anyMatch(t -> t.name.equals(s(in, "tagName"))));
            return put(page("newFeedsList", fs, in, f -> feedItem(f, me)), "photoUrl", fs.isEmpty() ? "" : fs.get(0).photo,
                    "context", fs.isEmpty() ? "" : fs.get(0).content);
        });
        on("feeds/searchTag", (me, in) -> tagList("feed", s(in, "tagName")));
        on("feeds/feedDetail", (me, in) -> feedItem(feed(s(in, "feedId")), me));
        on("feeds/feedComments", (me, in) -> page("feedCommentsList", newest(commentsOf(feed(s(in, "feedId")).id)), in, c -> commentItem(c, me)));
        on("feeds/comment", (me, in) -> {
            Feed f = feed(s(in, "feedId"));
            return comment(me, f.id, users.get(f.user), in, 11);
        });
        on("feeds/delComments", (me, in) -> {
            Comment c = comments.get(s(in, "commentId"));
            if (c == null) throw fail("评论不存在");
            String owner = feeds.containsKey(c.target) ? feeds.get(c.target).user : cars.containsKey(c.target) ? cars.get(c.target).user : "";
            if (!me.id.equals(c.from) && !me.id.equals(owner)) throw fail("不能删除别人的评论");
            comments.remove(c.id);
            return ok();
        });
        on("feeds/like", (me, in) -> {
            Feed f = feed(s(in, "feedId"));
            return like(me, f.id, users.get(f.user), s(in, "like").equals("1"), 11, "动态");
        });
        on("feeds/delFeed", (me, in) -> {
            Feed f = feed(s(in, "feedId"));
            if (!f.user.equals(me.id) && (f.group.isEmpty() || groupRole(group(f.group), me) > 2)) throw fail("不能删除别人的动态");
            feeds.remove(f.id);
            comments.values().removeIf(c -> c.target.equals(f.id));
            likes.remove(f.id);
            return ok();
        });
        on("feeds/findLike", (me, in) -> {
            User u = s(in, "userId").isEmpty() ? me : uid(s(in, "userId"));
            return page("newFeedsList", feedList(me, f -> likes(f.id).contains(u.id)), in, f -> feedItem(f, me));
        });
        on("friend/queryMyFollows", (me, in) -> page("followList", followed(uid(s(in, "userId"))), in, u -> card(u, me)));
        on("user/vagueUserDetails", (me, in) -> obj("friendList", arr(followed(me).stream().filter(u ->
                s(u.p, "nickName").contains(s(in, "scId")) || u.scId.contains(s(in, "scId"))).collect(Collectors.toList()), u -> card(u, me))));
        on("user/userReport", (me, in) -> report(me, in));

        // groups
        on("group/newGroup", (me, in) -> {
            Group g = new Group();
            editGroup(g, in);
            if (s(in, "groupLogo").isEmpty()) throw fail("请上传群头像");
            g.id = g.no = "" + (++seq);
            g.owner = me.id;
            g.logos.add(s(in, "groupLogo"));
            g.p.addProperty("groupAddress", s(in, "groupAddress"));
            g.lon = me.lon;
            g.lat = me.lat;
            g.members.put(me.id, 1);
            g.cloudId = chat != null ? chat.group(null, s(g.p, "groupName"), g.members.keySet()) : "group" + g.id;
            groups.put(g.id, g);
            return ok();
        });
        on("group/groupDetails", (me, in) -> {
            Group g = group(s(in, "groupId"));
            User o = users.get(g.owner);
            int role = groupRole(g, me);
            return put(groupItem(g, me), "mainGroupId", o.id, "mainGroupLogo", s(o.p, "userLogo"), "mainGroupNickName", s(o.p, "nickName"),
                    "isCarIdentStatus", g.car, "isPhotoIdentStatus", g.photo, "isShow", "" + g.show, "groupRoleId", role > 3 ? 0 : role,
                    "registerDate", date(g.time, "yyyy-MM-dd"), "tagList", arr(g.tags, Server::tagItem), "relation", role > 3 ? "0" : "1",
                    "status", g.applies.containsKey(me.id) ? "加入审核中" : "",
                    "groupFeeds", arr(groupFeeds(g).stream().limit(4).collect(Collectors.toList()), f -> obj("feedId", f.id, "feedPhoto", f.photo)),
                    "groupUsers", arr(membersOf(g), u -> obj("userId", u.id, "groupRoleId", g.members.get(u.id), "userLogo", s(u.p, "userLogo"))),
                    "groupLogoList", arr(g.logos, l -> obj("serialNo", g.logos.indexOf(l), "url", l)));
        });
        on("group/joinGroupApl", (me, in) -> {
            Group g = group(s(in, "groupId"));
            if (g.members.containsKey(me.id)) throw fail("你已是群成员");
            if (g.photo == 1 && me.photoIdentStatus != 1) throw fail("该群只允许照片认证的用户加入");
            if (g.car == 1 && carIdent(me) != 1) throw fail("该群只允许车辆认证的用户加入");
            g.applies.put(me.id, s(in, "content"));
            for (User u : membersOf(g))
                if (g.members.get(u.id) < 3) notice(u, 32, me, g.id, "申请加入" + s(g.p, "groupName") + "：" + s(in, "content"));
            return ok();
        });
        on("group/joinGroupApv", (me, in) -> {
            Group g = manage(me, in, 2);
            User u = uid(s(in, "apvUserId"));
            if (g.members.containsKey(u.id)) throw fail("已是群成员");
            if (g.applies.remove(u.id) == null) throw fail("没有该申请");
            if (s(in, "apvResult").equals("1")) join(g, u);
            return ok();
        });
        on("group/agreeAddGroup", (me, in) -> {
            Group g = group(s(in, "groupId"));
            if (g.members.containsKey(me.id)) throw fail("你已是群成员");
            if (!g.invites.contains(me.id)) throw fail("邀请已失效");
            join(g, me);
            return ok();
        });
        on("group/groupFeeds", (me, in) -> page("newFeedsList", groupFeeds(group(s(in, "groupId"))), in, f -> feedItem(f, me)));
        on("group/updateGroup", (me, in) -> {
            Group g = manage(me, in, 2);
            editGroup(g, in);
            List<JsonObject> ls = new ArrayList<>();
            for (JsonElement e : in.getAsJsonArray("groupLogoList")) ls.add(e.getAsJsonObject());
            if (ls.isEmpty()) throw fail("请上传群头像");
            ls.sort(Comparator.comparingInt(l -> n(l, "serialNo", 0)));
            g.logos = ls.stream().map(l -> s(l, "url")).collect(Collectors.toList());
            sync(g, g.members.keySet());
            return ok();
        });
        on("group/setGroupMsgNotice", (me, in) -> {
            Group g = manage(me, in, 3);
            if (n(in, "msgNoticeType", 1) == 0) g.quiet.add(me.id); else g.quiet.remove(me.id);
            return ok();
        });
        on("group/groupUsers", (me, in) -> {
            Group g = group(s(in, "groupId"));
            return obj("groupUsers", arr(membersOf(g), u -> put(card(u, me), "groupRoleId", g.members.get(u.id), "isFirst", g.members.get(u.id) == 1)));
        });
        on("group/removeUser", (me, in) -> {
            Group g = manage(me, in, 2);
            for (JsonElement e : in.getAsJsonArray("userList")) {
                User u = uid(s(e.getAsJsonObject(), "userId"));
                if (groupRole(g, u) <= groupRole(g, me)) throw fail("没有权限");
                g.members.remove(u.id);
            }
            sync(g, g.members.keySet());
            return ok();
        });
        on("group/setGroupRole", (me, in) -> {
            Group g = manage(me, in, 1);
            User u = uid(s(in, "userId"));
            int role = n(in, "role", 3);
            if (u == me || !g.members.containsKey(u.id) || role < 2 || role > 3) throw fail("不能设置该角色");
            g.members.put(u.id, role);
            return ok();
        });
        on("group/inviteUser", (me, in) -> {
            Group g = manage(me, in, 3);
            for (JsonElement e : in.getAsJsonArray("friends")) {
                User u = uid(e.getAsString());
                if (g.members.containsKey(u.id) || !g.invites.add(u.id)) continue;
                notice(u, 31, me, g.id, "邀请你加入" + s(g.p, "groupName"));
            }
            return ok();
        });
        on("group/exitGroup", (me, in) -> {
            Group g = manage(me, in, 3);
            if (groupRole(g, me) == 1) throw fail("群主不能退出，请解散群组");
            g.members.remove(me.id);
            sync(g, g.members.keySet());
            return ok();
        });
        on("group/dismissGroup", (me, in) -> {
            Group g = manage(me, in, 1);
            groups.remove(g.id);
            feeds.values().removeIf(f -> f.group.equals(g.id));
            sync(g, Collections.emptyList());
            return ok();
        });
        on("group/searchTag", (me, in) -> tagList("group", s(in, "tagName")));
        on("group/groupListInfo", (me, in) -> {
            Set<String> ids = new HashSet<>();
            for (JsonElement e : in.getAsJsonArray("groupList")) ids.add(e.getAsString());
            return obj("groupList", arr(groups.values().stream().filter(g -> ids.contains(g.cloudId)).collect(Collectors.toList()), g -> groupItem(g, me)));
        });
        on("friend/queryMyFriends", (me, in) -> page("friendList", friends(uid(s(in, "userId"))), in, u -> card(u, me)));

        // cars
        on("car/queryCarType", (me, in) -> obj("carTypeList", arr(types.values().stream()
                .filter(t -> s(t, "brandId").equals(s(in, "brandId"))).collect(Collectors.toList()), t -> t)));
        on("car/newCar", (me, in) -> {
            Car c = new Car();
            if (!in.has("brandId")) throw fail("请选择品牌");
            editCar(c, in);
            c.id = "" + (++seq);
            c.user = me.id;
            c.setDefault = carsOf(me).isEmpty() ? 1 : 2;
            cars.put(c.id, c);
            return obj("carId", c.id);
        });
        on("car/editCar", (me, in) -> {
            Car c = car(me, in, true);
            editCar(c, in);
            if (s(in, "setDefault").equals("1")) for (Car o : carsOf(me)) o.setDefault = o == c ? 1 : 2;
            return ok();
        });
        on("car/delCar", (me, in) -> {
            Car c = car(me, in, true);
            cars.remove(c.id);
            comments.values().removeIf(x -> x.target.equals(c.id));
            likes.remove(c.id);
            if (c.setDefault == 1 && !carsOf(me).isEmpty()) carsOf(me).get(0).setDefault = 1;
            return ok();
        });
        on("car/carDetails", (me, in) -> carItem(car(me, in, false), me));
        on("car/userCarList", (me, in) -> {
            User u = uid(s(in, "userId"));
            return obj("userId", u.id, "carList", arr(carsOf(u), c -> carItem(c, me)));
        });
        on("car/certfyCar", (me, in) -> {
            Car c = car(me, in, true);
            String no = s(in, "carNo").toUpperCase();
            if (s(in, "moveCertPhoto").isEmpty()) throw fail("请上传行驶证照片");
            if (!no.matches("\\S[A-Z0-9]{6}")) throw fail("车牌号格式不正确");
            if (c.identStatus == 2) throw fail("该车已通过认证");
            if (cars.values().stream().anyMatch(o -> o != c && o.carNo.equals(no) && o.identStatus == 2)) throw fail("该车牌已被认证");
            c.carNo = no;
            c.certPhoto = s(in, "moveCertPhoto");
            c.identStatus = 1;
            return obj("carId", c.id);
        });
        on("car/carComments", (me, in) -> page("carCommentsList", newest(commentsOf(car(me, in, false).id)), in, x -> commentItem(x, me)));
        on("car/comment", (me, in) -> {
            Car c = car(me, in, false);
            return comment(me, c.id, users.get(c.user), in, 12);
        });
        acts.put("car/delComments", acts.get("feeds/delComments"));
        on("car/carLikes", (me, in) -> {
            Car c = car(me, in, false);
            return like(me, c.id, users.get(c.user), s(in, "like").equals("1"), 12, "爱车");
        });

        // profiles and relations
        on("user/userDetails", (me, in) -> {
            User u = in.has("userId") ? uid(s(in, "userId")) : user(s(in, "scId"));
            if (u == null) throw fail("用户不存在");
            return put(details(u, me), "groupList", arr(groupsOf(u), g -> obj("groupId", g.id, "groupName", s(g.p, "groupName"),
                    "groupLogo", g.logos.isEmpty() ? "" : g.logos.get(0))));
        });
        on("user/updateUser", (me, in) -> {
            for (Map.Entry<String, JsonElement> e : in.entrySet())
                if (!e.getKey().equals("userId") && !PROFILE.contains(e.getKey())) throw fail("不能修改" + e.getKey());
            if (in.has("nickName") && (s(in, "nickName").isEmpty() || s(in, "nickName").length() >= 14)) throw fail("昵称需1-13个字");
            for (String k : PROFILE) if (in.has(k)) me.p.addProperty(k, s(in, k));
            return ok();
        });
        on("user/changeUsername", (me, in) -> {
            String id = s(in, "scId");
            if ("1".equals(me.isEdited)) throw fail("ID只能修改一次");
            if (!id.matches("[0-9a-zA-Z\\u4e00-\\u9fa5]{4,15}")) throw fail("ID需4-15位字母、数字或汉字");
            User o = user(id);
            if (o != null && o != me) throw fail("该ID已被使用");
            me.scId = id;
            me.isEdited = "1";
            return ok();
        });
        on("user/updateMyHomePageBG", (me, in) -> {
            me.p.addProperty("homeBgImg", s(in, "bgImg"));
            return ok();
        });
        on("geo/queryDefaultBack", (me, in) -> page("backList", Arrays.asList(Data.BACKGROUNDS.split(",")), in,
                c -> obj("url", base + "img/" + c + ".png")));
        on("user/follow", (me, in) -> {
            User u = uid(s(in, "toUserId"));
            if (u == me) throw fail("不能关注自己");
            if (blocked(me, u)) throw fail("你们之间有黑名单关系，不能关注");
            if (of(follows, me.id).add(u.id)) notice(u, 10, me, me.id, "关注了你");
            return ok();
        });
        on("user/unFollow", (me, in) -> {
            of(follows, me.id).remove(uid(s(in, "toUserId")).id);
            return ok();
        });
        on("friend/queryMyFans", (me, in) -> page("fansList", fans(uid(s(in, "userId"))), in, u -> card(u, me)));
        on("friend/queryUsers", (me, in) -> {
            List<User> us = new ArrayList<>();
            for (JsonElement e : in.getAsJsonArray("userIdList")) if (users.containsKey(e.getAsString())) us.add(users.get(e.getAsString()));
            return obj("userList", arr(us, u -> card(u, me)));
        });
        on("user/add2Black", (me, in) -> black(me, uid(s(in, "blackUserId"))));
        on("user/addBlackAndReport", (me, in) -> {
            black(me, uid(s(in, "reportObjectId")));
            return report(me, in);
        });
        on("user/sayHiWithMsg", (me, in) -> {
            User u = uid(s(in, "toUserId"));
            if (s(in, "content").trim().isEmpty()) throw fail("招呼内容不能为空");
            if (blocked(me, u)) throw fail("你们之间有黑名单关系");
            notice(u, 20, me, me.id, s(in, "content"));
            return ok();
        });
        on("user/userNewFeeds", (me, in) -> {
            User u = uid(s(in, "userId"));
            List<Feed> fs = feeds.values().stream().filter(f -> f.user.equals(u.id) && f.group.isEmpty() && f.type == n(in, "feedType", 0))
                    .collect(Collectors.toList());
            Collections.reverse(fs);
            return page("newFeedsList", fs, in, f -> f.type == 1 && relation(me, u) < 4
                    ? put(feedItem(f, me), "feedPhoto", "", "feedContent", "", "feedVideo", "") : feedItem(f, me));
        });
        on("user/verifyUserPhoto", (me, in) -> {
            if (s(in, "videoFileId").isEmpty() || s(in, "photoFileId").isEmpty()) throw fail("请上传照片和视频");
            if (me.photoIdentStatus == 1) throw fail("已通过照片认证");
            me.photoStatus = 1;
            me.identPhoto = s(in, "photoFileId");
            return ok();
        });

        // settings
        on("user/queryMyBlack", (me, in) -> page("blackList", of(blacks, me.id).stream().map(users::get).collect(Collectors.toList()), in, u -> card(u, me)));
        on("user/removeBlack", (me, in) -> {
            of(blacks, me.id).remove(s(in, "blackUserId"));
            return ok();
        });
        on("user/changeMobile", (me, in) -> {
            String phone = s(in, "mobileNumber");
            if (!verified.contains(phone)) throw fail("手机号未验证");
            if (byPhone(phone) != null) throw fail("该手机号已注册");
            me.phone = phone;
            return ok();
        });
    }
}
