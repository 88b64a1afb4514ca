/* Part of the forum server stand-in (see ForumServer): the endpoints of the the user's own screens (personal area). */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * Shared paths: /apkapi/home.php (Endpoints.home dispatches mod=follow and mod=spacecp here) and
 * /apkapi/getthreadlist.php (SectorEndpoints.threadList dispatches action=mythreadlist and
 * action=favorite here). Follows are {uid, followuid} (uid follows followuid); visits are
 * {uid, vuid, dateline} (vuid looked at uid's profile).
 */
final class PersonalEndpoints {

    private PersonalEndpoints() {
    }

    static void register(ForumServer server) {
        server.on("/apkapi/get_notice.php", PersonalEndpoints::notices);
        server.on("/apkapi/renameuser.php", PersonalEndpoints::renameUser);
        server.on("/apkapi/renamecustomstatus.php", PersonalEndpoints::customStatus);
        server.on("/apkapi/versionintro.php", PersonalEndpoints::versionIntro);
    }

    // ---- dispatchers (called from Endpoints.home) ----

    static Object follow(ForumServer.Request r, Store s) {
        String op = r.get("op", "");
        if ("add".equals(op) || "del".equals(op)) {
            return followUser(r, s, "add".equals(op));
        }
        if ("followerlist".equals(op) || "fanslist".equals(op)) {
            return userList(r, s, op);
        }
        return null;
    }

    static Object spacecp(ForumServer.Request r, Store s) {
        String op = r.get("op", "");
        if ("index".equals(op)) {
            return profile(r, s);
        }
        if ("visitors".equals(op)) {
            return userList(r, s, op);
        }
        return null;
    }

    // ---- A user's profile with a page of their threads; a visit is recorded ----

    static Object profile(ForumServer.Request r, Store s) {
        String uid = r.get("uid", "");
        JsonObject user = s.user(uid);
        if (user == null) {
            return ForumServer.result(0);
        }
        if (r.uid != null && !r.uid.equals(uid)) {
            JsonObject old = SectorEndpoints.pair(s, "visitors", "uid", uid, "vuid", r.uid);
            if (old != null) {
                s.list("visitors").remove(old);
            }
            JsonObject visit = new JsonObject();
            visit.addProperty("uid", uid);
            visit.addProperty("vuid", r.uid);
            visit.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000L));
            s.list("visitors").add(visit);
            user.addProperty("views", String.valueOf(SectorEndpoints.num(user, "views") + 1));
        }
        int size = Math.max(1, SectorEndpoints.parseInt(r.get("pagesize", "10"), 10));
        int page = SectorEndpoints.parseInt(r.get("page", "1"), 1);
        List<JsonObject> threads = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("threads")) {
            if (uid.equals(Store.str(e.getAsJsonObject(), "authorid"))) {
                threads.add(e.getAsJsonObject());
            }
        }
        Collections.sort(threads, newestFirst());
        int pages = (threads.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (JsonObject t : page(threads, page, size)) {
            JsonObject item = SectorEndpoints.threadItem(s, t);
            item.addProperty("author", Store.str(item, "username"));
            item.addProperty("authorid", uid);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("avatar", Store.str(user, "headurl"));
        data.addProperty("username", Store.str(user, "username"));
        data.addProperty("grouptitle", Store.str(user, "grouptitle"));
        data.addProperty("views", String.valueOf(SectorEndpoints.num(user, "views")));
        data.addProperty("mutual", follows(s, r.uid, uid) ? "1" : "0");
        data.addProperty("fans", Endpoints.count(s, "follows", "followuid", uid));
        data.addProperty("followers", Endpoints.count(s, "follows", "uid", uid));
        data.addProperty("coolpys", Store.str(user, "coolpys"));
        JsonObject threadlist = new JsonObject();
        threadlist.addProperty("count", pages);
        threadlist.add("list", list);
        data.add("threadlist", threadlist);
        JsonObject o = ForumServer.result(1);
        o.add("data", data);
        return o;
    }

    // ---- Follow (by fuid or by fname) and unfollow ----

    static Object followUser(ForumServer.Request r, Store s, boolean add) {
        JsonObject target = r.get("fuid") != null ? s.user(r.get("fuid"))
                : s.find("users", "username", r.get("fname", ""));
        if (r.uid == null) {
            return ForumServer.result(-1, "请先登录");
        }
        if (target == null) {
            return ForumServer.result(-1, "用户不存在");
        }
        String fuid = Store.str(target, "uid");
        if (fuid.equals(r.uid)) {
            return ForumServer.result(-1, "不能关注自己");
        }
        JsonObject existing = SectorEndpoints.pair(s, "follows", "uid", r.uid, "followuid", fuid);
        if (add) {
            if (existing != null) {
                return ForumServer.result(0, "已经关注过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", r.uid);
            f.addProperty("followuid", fuid);
            s.list("follows").add(f);
            return ForumServer.result(1, "关注成功");
        }
        if (existing != null) {
            s.list("follows").remove(existing);
        }
        return ForumServer.result(1, "已取消关注");
    }

    // ---- Who uid follows, uid's fans, uid's visitors (newest first) ----

    static Object userList(ForumServer.Request r, Store s, String op) {
        String uid = r.get("uid", r.uid == null ? "" : r.uid);
        int size = Math.max(1, SectorEndpoints.parseInt(r.get("count", "10"), 10));
        int page = SectorEndpoints.parseInt(r.get("page", "1"), 1);
        List<String> uids = new ArrayList<String>();
        if ("visitors".equals(op)) {
            List<JsonObject> visits = new ArrayList<JsonObject>();
            for (JsonElement e : s.list("visitors")) {
                if (uid.equals(Store.str(e.getAsJsonObject(), "uid"))) {
                    visits.add(e.getAsJsonObject());
                }
            }
            Collections.sort(visits, newestFirst());
            for (JsonObject v : visits) {
                uids.add(Store.str(v, "vuid"));
            }
        } else {
            boolean following = "followerlist".equals(op);
            JsonArray follows = s.list("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (uid.equals(Store.str(f, following ? "uid" : "followuid"))) {
                    uids.add(Store.str(f, following ? "followuid" : "uid"));
                }
            }
        }
        JsonArray users = new JsonArray();
        for (String other : page(uids, page, size)) {
            JsonObject u = s.user(other);
            if (u == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("uid", other);
            item.addProperty("username", Store.str(u, "username"));
            item.addProperty("avatar", Store.str(u, "headurl"));
            item.addProperty("sightml", Store.str(u, "sightml"));
            // mutual: on a following list, the listed user follows back; on a fans list, uid
            // follows the fan; on visitors, the caller follows the visitor. vmutual: the caller
            // follows the listed user.
            boolean mutual;
            if ("followerlist".equals(op)) {
                mutual = follows(s, other, uid);
            } else if ("fanslist".equals(op)) {
                mutual = follows(s, uid, other);
            } else {
                mutual = follows(s, r.uid, other);
            }
            item.addProperty("mutual", mutual ? "1" : "0");
            item.addProperty("vmutual", follows(s, r.uid, other) ? "1" : "0");
            item.addProperty("grouptitle", Store.str(u, "grouptitle"));
            users.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", (uids.size() + size - 1) / size);
        data.add("user", users);
        JsonObject o = ForumServer.result(1);
        o.add("data", data);
        return o;
    }

    // ---- Replies to my threads, posts that @mention me, system notices ----

    static Object notices(ForumServer.Request r, Store s) {
        if ("system".equals(r.get("category", ""))) {
            return systemNotices(r, s);
        }
        if (r.uid == null) {
            return ForumServer.result(0);
        }
        boolean at = "at".equals(r.get("type", ""));
        String me = Store.str(s.user(r.uid), "username");
        int size = Math.max(1, SectorEndpoints.parseInt(r.get("perpage", "10"), 10));
        int page = SectorEndpoints.parseInt(r.get("page", "1"), 1);
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject thread = s.find("threads", "tid", Store.str(p, "tid"));
            if (thread == null || r.uid.equals(Store.str(p, "authorid"))) {
                continue;
            }
            boolean hit = at ? Store.str(p, "message").contains("@" + me)
                    : "0".equals(Store.str(p, "first")) && r.uid.equals(Store.str(thread, "authorid"));
            if (hit) {
                hits.add(p);
            }
        }
        if (hits.isEmpty()) {
            return ForumServer.result(0);
        }
        Collections.sort(hits, newestFirst());
        String kind = at ? "at" : "post";
        JsonObject views = s.object("noticeviews");
        long lastView = views.has(r.uid + "_" + kind) ? views.get(r.uid + "_" + kind).getAsLong() : 0L;
        int pages = (hits.size() + size - 1) / size;
        JsonArray data = new JsonArray();
        for (JsonObject p : page(hits, page, size)) {
            JsonObject thread = s.find("threads", "tid", Store.str(p, "tid"));
            JsonObject author = s.user(Store.str(p, "authorid"));
            JsonObject item = new JsonObject();
            item.addProperty("tid", Store.str(p, "tid"));
            item.addProperty("uid", Store.str(p, "authorid"));
            item.addProperty("username", author == null ? "" : Store.str(author, "username"));
            item.addProperty("dateline", SectorEndpoints.date(SectorEndpoints.num(p, "dateline")));
            item.addProperty("subject", Store.str(thread, "subject"));
            item.addProperty("message", Store.str(p, "message"));
            item.addProperty("thread_url", threadUrl(Store.str(p, "tid")));
            item.addProperty("page_total", String.valueOf(pages));
            item.addProperty("pid", Store.str(p, "pid"));
            item.addProperty("isnew", SectorEndpoints.num(p, "dateline") > lastView ? "1" : "0");
            data.add(item);
        }
        // Seen once listed: later lists show these as read, and the unread counter is cleared.
        views.addProperty(r.uid + "_" + kind, System.currentTimeMillis() / 1000L);
        clearNew(s, r.uid, kind);
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.add("data", data);
        return o;
    }

    static Object systemNotices(ForumServer.Request r, Store s) {
        if (r.uid == null) {
            return ForumServer.result(0);
        }
        int size = Math.max(1, SectorEndpoints.parseInt(r.get("count", "10"), 10));
        int page = SectorEndpoints.parseInt(r.get("page", "1"), 1);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            String type = Store.str(n, "type");
            // Notices without text only count toward the unread badge.
            if (r.uid.equals(Store.str(n, "uid")) && !"at".equals(type) && !"post".equals(type)
                    && n.has("content")) {
                list.add(n);
            }
        }
        if (list.isEmpty()) {
            clearNew(s, r.uid, "system");
            return ForumServer.result(0);
        }
        Collections.sort(list, newestFirst());
        JsonArray data = new JsonArray();
        for (JsonObject n : page(list, page, size)) {
            JsonObject from = s.user(Store.str(n, "fromuid"));
            JsonObject item = new JsonObject();
            item.addProperty("isnew", Store.str(n, "new"));
            item.addProperty("userid", Store.str(n, "fromuid"));
            item.addProperty("dateline", SectorEndpoints.date(SectorEndpoints.num(n, "dateline")));
            item.addProperty("type", Store.str(n, "type"));
            item.addProperty("thread_url", n.has("thread_url") ? Store.str(n, "thread_url") : threadUrl(Store.str(n, "tid")));
            item.addProperty("content", Store.str(n, "content"));
            item.addProperty("username", from == null ? "系统消息" : Store.str(from, "username"));
            item.addProperty("pid", Store.str(n, "pid"));
            item.addProperty("tid", Store.str(n, "tid"));
            data.add(item);
        }
        clearNew(s, r.uid, "system");
        JsonObject o = ForumServer.result(1);
        o.addProperty("totalPage", (list.size() + size - 1) / size);
        o.add("data", data);
        return o;
    }

    // ---- My threads and my favourites (called from SectorEndpoints.threadList) ----

    static Object myThreads(ForumServer.Request r, Store s) {
        List<JsonObject> threads = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("threads")) {
            if (r.uid != null && r.uid.equals(Store.str(e.getAsJsonObject(), "authorid"))) {
                threads.add(e.getAsJsonObject());
            }
        }
        Collections.sort(threads, newestFirst());
        JsonArray list = threadPage(r, s, threads);
        if (list.size() == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "-1");
            return o;
        }
        return list;
    }

    static Object favorites(ForumServer.Request r, Store s) {
        List<JsonObject> threads = new ArrayList<JsonObject>();
        JsonArray favs = s.list("favorites");
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject f = favs.get(i).getAsJsonObject();
            JsonObject t = s.find("threads", "tid", Store.str(f, "tid"));
            if (r.uid != null && r.uid.equals(Store.str(f, "uid")) && t != null) {
                threads.add(t);
            }
        }
        JsonArray list = threadPage(r, s, threads);
        return list.size() == 0 ? "null" : list;
    }

    static JsonArray threadPage(ForumServer.Request r, Store s, List<JsonObject> threads) {
        int size = Math.max(1, SectorEndpoints.parseInt(r.get("count", "10"), 10));
        int page = SectorEndpoints.parseInt(r.get("page", "1"), 1);
        int pages = (threads.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (JsonObject t : page(threads, page, size)) {
            JsonObject item = SectorEndpoints.threadItem(s, t);
            item.addProperty("page_total", String.valueOf(pages));
            item.addProperty("isnew", "0");
            JsonObject first = firstPost(s, Store.str(t, "tid"));
            item.addProperty("pid", first == null ? "0" : Store.str(first, "pid"));
            list.add(item);
        }
        return list;
    }

    // ---- Nickname (once; uid in the form, no cookie) and custom status ----

    static Object renameUser(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.get("uid"));
        String name = r.get("username", "").trim();
        JsonObject o;
        if (user == null) {
            o = ForumServer.result(3, "用户不存在");
        } else if (!"0".equals(Store.str(user, "renameflag"))) {
            o = ForumServer.result(1, "昵称只能修改一次");
        } else if (name.isEmpty() || name.length() > 10) {
            o = ForumServer.result(2, "昵称长度不符合要求");
        } else if (s.find("users", "username", name) != null) {
            o = ForumServer.result(2, "昵称已被使用");
        } else {
            user.addProperty("username", name);
            user.addProperty("renameflag", "1");
            o = ForumServer.result(0, "昵称修改成功");
        }
        return o;
    }

    static Object customStatus(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.uid);
        String status = r.get("customstatus", "").trim();
        JsonObject o;
        if (user == null) {
            o = ForumServer.result(0, "请先登录");
        } else if (status.isEmpty() || status.length() > 10) {
            o = ForumServer.result(0, "签名长度不符合要求");
        } else {
            user.addProperty("custonstatus", status);
            o = ForumServer.result(1, "签名修改成功");
        }
        return o;
    }

    // ---- The introduction of an app version (the newest when the version is unknown; none: 404) ----

    static Object versionIntro(ForumServer.Request r, Store s) {
        JsonArray intros = s.list("versionintros");
        if (intros.size() == 0) {
            return null;
        }
        JsonObject chosen = intros.get(intros.size() - 1).getAsJsonObject();
        for (JsonElement e : intros) {
            if (Store.str(e.getAsJsonObject(), "version").equals(r.get("version", ""))) {
                chosen = e.getAsJsonObject();
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("subject", Store.str(chosen, "subject"));
        item.addProperty("dateline", SectorEndpoints.date(SectorEndpoints.num(chosen, "dateline")));
        item.add("message", chosen.getAsJsonArray("message"));
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject o = ForumServer.result(1);
        o.add("list", list);
        return o;
    }

    // ---- helpers ----

    static boolean follows(Store s, String uid, String other) {
        return uid != null && other != null
                && SectorEndpoints.pair(s, "follows", "uid", uid, "followuid", other) != null;
    }

    static String threadUrl(String tid) {
        return SectorEndpoints.BASE + "forum.php?mod=viewthread&tid=" + tid + "&threadtype=0";
    }

    static JsonObject firstPost(Store s, String tid) {
        for (JsonElement e : s.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (tid.equals(Store.str(p, "tid")) && "1".equals(Store.str(p, "first"))) {
                return p;
            }
        }
        return null;
    }

    static void clearNew(Store s, String uid, String type) {
        for (JsonElement e : s.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            String t = Store.str(n, "type");
            boolean system = !"at".equals(t) && !"post".equals(t);
            if (uid.equals(Store.str(n, "uid")) && ("system".equals(type) ? system : type.equals(t))) {
                n.addProperty("new", "0");
            }
        }
    }

    static Comparator<JsonObject> newestFirst() {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(SectorEndpoints.num(b, "dateline"), SectorEndpoints.num(a, "dateline"));
            }
        };
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (page < 1 || from >= all.size()) {
            return new ArrayList<T>();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
