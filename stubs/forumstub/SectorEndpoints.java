/* Part of the forum server stand-in (see ForumServer): the endpoints of the board screens (sector area). */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/*
 * Shared paths are dispatched here on their query/form parameter (action / mod). Another area that
 * answers other values of the same path adds one `if` line to the dispatcher below, calling its
 * own static method.
 */
final class SectorEndpoints {

    static final String BASE = "http://bbs.example/";

    private SectorEndpoints() {
    }

    static void register(ForumServer server) {
        server.on("/apkapi/getthreadlist_imgctrl_new.php", SectorEndpoints::threadListImg);
        server.on("/apkapi/getthreadlist.php", SectorEndpoints::threadList);
        server.on("/apkapi/blockforums.php", SectorEndpoints::blockForums);
        server.on("/apkapi/recommend.php", SectorEndpoints::recommend);
        server.on("/apkapi/getatuser_new.php", SectorEndpoints::atUsers);
    }

    // ---- dispatchers of shared paths ----

    static Object threadListImg(ForumServer.Request r, Store s) {
        String action = r.get("action", "");
        if ("getthreadlist".equals(action)) {
            return boardThreads(r, s);
        }
        if ("getindex".equals(action)) {
            return MenuEndpoints.hotThreads(r, s);
        }
        return null;
    }

    static Object threadList(ForumServer.Request r, Store s) {
        String action = r.get("action", "");
        if ("reply".equals(action)) {
            return reply(r, s);
        }
        if ("mythreadlist".equals(action)) return PersonalEndpoints.myThreads(r, s);
        if ("favorite".equals(action)) return PersonalEndpoints.favorites(r, s);
        if ("newthread".equals(action)) return SquareEndpoints.newThread(r, s);
        if ("search_api".equals(action)) return SquareEndpoints.search(r, s);
        return null;
    }

    static Object blockForums(ForumServer.Request r, Store s) {
        String mod = r.get("mod", "");
        if ("blockforumnew".equals(mod)) {
            return boardList(r, s);
        }
        if ("blockforum".equals(mod)) {
            return sectorList(r, s);
        }
        if ("favorite".equals(mod) || "unfavorite".equals(mod)) {
            return followBoard(r, s, "favorite".equals(mod));
        }
        return null;
    }

    // ---- A board's threads, filtered by category, sorted, 1-based pages ----

    static Object boardThreads(ForumServer.Request r, Store s) {
        String fid = r.get("b_fid", "");
        String typeid = r.get("typeid", "");
        String sort = r.get("sorttype", "1");
        int count = parseInt(r.get("count", "20"), 20);
        int page = parseInt(r.get("page", "1"), 1);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("threads")) {
            JsonObject t = e.getAsJsonObject();
            if (fid.equals(Store.str(t, "fid")) && (typeid.isEmpty() || typeid.equals(Store.str(t, "typeid")))) {
                list.add(t);
            }
        }
        Collections.sort(list, order(s, sort, typeid.isEmpty() && "1".equals(sort)));
        int pages = (list.size() + count - 1) / Math.max(count, 1);
        if (list.isEmpty() || page < 1 || page > pages) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "-1");
            return o;
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(list.size(), page * count); i++) {
            JsonObject item = threadItem(s, list.get(i));
            item.addProperty("page_total", String.valueOf(pages));
            out.add(item);
        }
        return out;
    }

    /** 1 default (pinned first when unfiltered, then latest activity), 2 newest, 3 latest reply, 4 most replies, 5 most views. */
    static Comparator<JsonObject> order(final Store s, final String sort, final boolean pinnedFirst) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (pinnedFirst) {
                    int c = Long.compare(num(b, "displayorder"), num(a, "displayorder"));
                    if (c != 0) {
                        return c;
                    }
                }
                long x;
                long y;
                if ("2".equals(sort)) {
                    x = num(a, "dateline");
                    y = num(b, "dateline");
                } else if ("4".equals(sort)) {
                    x = num(a, "replies");
                    y = num(b, "replies");
                } else if ("5".equals(sort)) {
                    x = num(a, "views");
                    y = num(b, "views");
                } else {
                    x = lastPost(s, a);
                    y = lastPost(s, b);
                }
                int c = Long.compare(y, x);
                return c != 0 ? c : Long.compare(num(b, "tid"), num(a, "tid"));
            }
        };
    }

    static long lastPost(Store s, JsonObject thread) {
        long last = num(thread, "dateline");
        String tid = Store.str(thread, "tid");
        for (JsonElement e : s.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (tid.equals(Store.str(p, "tid"))) {
                last = Math.max(last, num(p, "dateline"));
            }
        }
        return last;
    }

    /** One thread as the list screens read it (ThreadSummary.parseThreadSummary); page_total is the caller's. */
    static JsonObject threadItem(Store s, JsonObject t) {
        String tid = Store.str(t, "tid");
        JsonObject author = s.user(Store.str(t, "authorid"));
        JsonObject first = PersonalEndpoints.firstPost(s, tid);
        List<String> images = new ArrayList<String>();
        if (t.has("images") && t.get("images").isJsonArray()) {
            for (JsonElement e : t.getAsJsonArray("images")) {
                images.add(e.getAsString());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("tid", tid);
        o.addProperty("fid", Store.str(t, "fid"));
        o.addProperty("subject", Store.str(t, "subject"));
        o.addProperty("dateline", date(num(t, "dateline")));
        o.addProperty("views", String.valueOf(num(t, "views")));
        o.addProperty("replies", String.valueOf(num(t, "replies")));
        o.addProperty("recommend_add", String.valueOf(num(t, "recommend_add")));
        o.addProperty("attachment", images.isEmpty() ? "0" : "2");
        o.addProperty("displayorder", String.valueOf(num(t, "displayorder")));
        o.addProperty("digest", String.valueOf(num(t, "digest")));
        o.addProperty("heats", String.valueOf(num(t, "views") + num(t, "replies")));
        o.addProperty("stamp_tag", "0");
        o.addProperty("showstamp", 0);
        o.addProperty("uid", Store.str(t, "authorid"));
        o.addProperty("username", author == null ? "" : Store.str(author, "username"));
        o.addProperty("avatarstatus", author == null ? "0" : Store.str(author, "avatarstatus"));
        o.addProperty("authorimg", author == null ? "" : Store.str(author, "headurl"));
        o.addProperty("message", first == null ? "" : Store.str(first, "message"));
        o.addProperty("attachmentimg_1", images.size() > 0 ? images.get(0) : "");
        o.addProperty("attachmentimg_2", images.size() > 1 ? images.get(1) : "");
        o.addProperty("thread_url", PersonalEndpoints.threadUrl(tid));
        return o;
    }

    // ---- Quick reply to a thread (tid/fid in the query) ----

    static Object reply(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.uid);
        JsonObject thread = s.find("threads", "tid", r.get("tid", ""));
        String message = r.get("message", "").trim();
        if (user == null) {
            return ForumServer.answer("-2", "请先登录");
        }
        if (thread == null) {
            return ForumServer.answer("-1", "帖子不存在");
        }
        if (message.isEmpty()) {
            return ForumServer.answer("-1", "回复内容不能为空");
        }
        PostEndpoints.attach(PostEndpoints.addReply(s, thread, user, r.get("message", "")), r.get("imgnum", ""));
        JsonObject o = ForumServer.answer("1", "回复成功");
        o.addProperty("thread_url", PersonalEndpoints.threadUrl(Store.str(thread, "tid")));
        o.add("credit_change", ForumServer.creditChange(1));
        return o;
    }

    // ---- Recommend a thread once; never one's own ----

    static Object recommend(ForumServer.Request r, Store s) {
        JsonObject thread = s.find("threads", "tid", r.get("tid", ""));
        JsonObject o;
        if (r.uid == null) {
            o = ForumServer.result("-1", "请先登录");
        } else if (thread == null) {
            o = ForumServer.result("-3", "帖子不存在");
        } else if (r.uid.equals(Store.str(thread, "authorid"))) {
            o = ForumServer.result("-2", "不能给自己的帖子点赞");
        } else if (pair(s, "recommends", "uid", r.uid, "tid", Store.str(thread, "tid")) != null) {
            o = ForumServer.result("1", "您已经推荐过了");
        } else {
            JsonObject rec = new JsonObject();
            rec.addProperty("uid", r.uid);
            rec.addProperty("tid", Store.str(thread, "tid"));
            s.list("recommends").add(rec);
            thread.addProperty("recommend_add", String.valueOf(num(thread, "recommend_add") + 1));
            o = ForumServer.result("0", "推荐成功");
        }
        return o;
    }

    // ---- Follow / unfollow a board ----

    static Object followBoard(ForumServer.Request r, Store s, boolean follow) {
        String fid = r.get("id", "");
        JsonObject o = new JsonObject();
        if (r.uid == null) {
            o.addProperty("message", "请先登录");
            return o;
        }
        if (s.find("boards", "fid", fid) == null) {
            o.addProperty("message", "版块不存在");
            return o;
        }
        JsonObject existing = pair(s, "boardfollows", "uid", r.uid, "fid", fid);
        if (follow && existing == null) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", r.uid);
            f.addProperty("fid", fid);
            s.list("boardfollows").add(f);
        } else if (!follow && existing != null) {
            s.list("boardfollows").remove(existing);
        }
        o.addProperty("message", follow ? "关注成功" : "已取消关注");
        return o;
    }

    // ---- The boards grouped by sector ----

    static Object boardList(ForumServer.Request r, Store s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("boards")) {
            JsonObject item = forumItem(s, e.getAsJsonObject());
            // whether the caller follows the board (ForumInfo.selected, the header's follow icon)
            boolean followed = r.uid != null && pair(s, "boardfollows", "uid", r.uid, "fid", Store.str(item, "fid")) != null;
            item.addProperty("isfavorite", followed ? "1" : "0");
            out.add(item);
        }
        return out;
    }

    static Object sectorList(ForumServer.Request r, Store s) {
        JsonArray out = new JsonArray();
        Set<String> placed = new LinkedHashSet<String>();
        for (JsonElement e : s.list("sectors")) {
            JsonObject sector = e.getAsJsonObject();
            JsonArray forums = new JsonArray();
            for (JsonElement f : sector.getAsJsonArray("fids")) {
                JsonObject board = s.find("boards", "fid", f.getAsString());
                if (board != null) {
                    forums.add(forumItem(s, board));
                    placed.add(f.getAsString());
                }
            }
            out.add(sector(Store.str(sector, "name"), forums));
        }
        JsonArray rest = new JsonArray();
        for (JsonElement e : s.list("boards")) {
            if (!placed.contains(Store.str(e.getAsJsonObject(), "fid"))) {
                rest.add(forumItem(s, e.getAsJsonObject()));
            }
        }
        if (rest.size() > 0) {
            out.add(sector("其他", rest));
        }
        return out;
    }

    private static JsonObject sector(String name, JsonArray forums) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("forums", forums);
        return o;
    }

    /** One board as ForumInfo.parseForum reads it; the counts are those of the store. */
    static JsonObject forumItem(Store s, JsonObject b) {
        String fid = Store.str(b, "fid");
        Set<String> tids = new LinkedHashSet<String>();
        for (JsonElement e : s.list("threads")) {
            if (fid.equals(Store.str(e.getAsJsonObject(), "fid"))) {
                tids.add(Store.str(e.getAsJsonObject(), "tid"));
            }
        }
        long dayStart = startOfToday();
        int posts = 0;
        int today = 0;
        for (JsonElement e : s.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (tids.contains(Store.str(p, "tid"))) {
                posts++;
                if (num(p, "dateline") >= dayStart) {
                    today++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("fid", fid);
        o.addProperty("name", Store.str(b, "name"));
        o.addProperty("favtimes", Endpoints.count(s, "boardfollows", "fid", fid));
        o.addProperty("todayposts", String.valueOf(today));
        o.addProperty("icon", Store.str(b, "icon"));
        o.addProperty("threads", String.valueOf(tids.size()));
        o.addProperty("posts", String.valueOf(posts));
        o.addProperty("description", Store.str(b, "description"));
        JsonArray mods = new JsonArray();
        if (b.has("moderators")) {
            for (JsonElement m : b.getAsJsonArray("moderators")) {
                JsonObject u = s.user(m.getAsString());
                JsonObject mod = new JsonObject();
                mod.addProperty("name", u == null ? "" : Store.str(u, "username"));
                mod.addProperty("uid", m.getAsString());
                mods.add(mod);
            }
        }
        o.add("moderators", mods);
        o.add("types", b.has("types") ? b.getAsJsonArray("types") : new JsonArray());
        return o;
    }

    // ---- The caller's friends (followed or following) to @mention, or a search of all users ----

    static Object atUsers(ForumServer.Request r, Store s) {
        if (r.uid == null) {
            return ForumServer.result(-1);
        }
        int count = parseInt(r.get("count", "10"), 10);
        int page = parseInt(r.get("page", "1"), 1);
        String search = r.get("search_str", "");
        Set<String> uids = new LinkedHashSet<String>();
        if (search.isEmpty()) {
            for (JsonElement e : s.list("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (r.uid.equals(Store.str(f, "uid"))) {
                    uids.add(Store.str(f, "followuid"));
                } else if (r.uid.equals(Store.str(f, "followuid"))) {
                    uids.add(Store.str(f, "uid"));
                }
            }
        } else {
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!r.uid.equals(Store.str(u, "uid")) && Store.str(u, "username").contains(search)) {
                    uids.add(Store.str(u, "uid"));
                }
            }
        }
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (String uid : uids) {
            JsonObject u = s.user(uid);
            if (u != null) {
                users.add(u);
            }
        }
        int pages = (users.size() + count - 1) / Math.max(count, 1);
        if (users.isEmpty() || page > pages) {
            JsonObject o = ForumServer.result(0);
            o.addProperty("count", 0);
            return o;
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(users.size(), page * count); i++) {
            JsonObject u = users.get(i);
            JsonObject d = new JsonObject();
            d.addProperty("username", Store.str(u, "username"));
            d.addProperty("avatarurl", Store.str(u, "headurl"));
            d.addProperty("depart", Store.str(u, "grouptitle"));
            d.addProperty("name", Store.str(u, "username"));
            data.add(d);
        }
        JsonObject o = ForumServer.result(2);
        o.addProperty("count", pages);
        o.add("data", data);
        return o;
    }

    // ---- helpers ----

    static JsonObject pair(Store s, String list, String f1, String v1, String f2, String v2) {
        for (JsonElement e : s.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (v1.equals(Store.str(o, f1)) && v2.equals(Store.str(o, f2))) {
                return o;
            }
        }
        return null;
    }

    static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(Store.str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String date(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(seconds * 1000L));
    }

    static long startOfToday() {
        long now = System.currentTimeMillis() / 1000L + 8 * 3600L;
        return now - now % 86400L - 8 * 3600L;
    }
}
