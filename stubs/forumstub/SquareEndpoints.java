/* Part of the forum server stand-in (see ForumServer): the endpoints of the compose, search and web pages (square area). */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 * getthreadlist.php is dispatched by SectorEndpoints.threadList: action=newthread and
 * action=search_api come here.
 */
final class SquareEndpoints {

    private SquareEndpoints() {
    }

    static void register(ForumServer server) {
        server.on("/apkapi/editpost_apk.php", SquareEndpoints::editPost);
        server.on("/apkapi/suggest.php", SquareEndpoints::suggest);
        server.on("/apkapi/hotsearch.php", SquareEndpoints::hotWords);
        server.on("/forum.php", SquareEndpoints::page);
    }

    // ---- A new thread in a board (fid in the query); flood control per user ----

    static Object newThread(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.uid);
        JsonObject board = s.find("boards", "fid", r.get("fid", ""));
        String subject = r.get("subject", "").trim();
        String message = r.get("message", "").trim();
        if (user == null) {
            return ForumServer.answer("-1", "请先登录");
        }
        if (board == null) {
            return ForumServer.answer("-1", "版块不存在");
        }
        if (subject.isEmpty() || message.isEmpty()) {
            return ForumServer.answer("-1", "标题和内容不能为空");
        }
        long now = System.currentTimeMillis() / 1000;
        long flood = SectorEndpoints.num(s.object("limits"), "floodctrlnew");
        if (now - SectorEndpoints.num(user, "lastpost") < flood) {
            return ForumServer.answer("-1", "发帖过于频繁，请稍后再试");
        }
        String typeid = r.get("typeid", "");
        if (!hasType(board, typeid)) {
            typeid = "";
        }
        JsonObject thread = new JsonObject();
        String tid = s.newId();
        thread.addProperty("tid", tid);
        thread.addProperty("fid", Store.str(board, "fid"));
        thread.addProperty("typeid", typeid);
        thread.addProperty("subject", subject);
        thread.addProperty("authorid", r.uid);
        thread.addProperty("dateline", String.valueOf(now));
        thread.addProperty("views", "0");
        thread.addProperty("replies", "0");
        thread.addProperty("recommend_add", "0");
        thread.addProperty("displayorder", "0");
        thread.addProperty("digest", "0");
        s.list("threads").add(thread);
        PostEndpoints.attach(PostEndpoints.addPost(s, tid, r.uid, true, now, r.get("message", "")), r.get("imgnum", ""));
        user.addProperty("lastpost", String.valueOf(now));
        return success(s, user, tid, "发帖成功", 2);
    }

    // ---- Edit one's own thread: the ordered segments become the first post ----

    static Object editPost(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.uid);
        JsonObject thread = s.find("threads", "tid", r.get("tid", ""));
        if (user == null) {
            return ForumServer.answer("-1", "请先登录");
        }
        if (thread == null) {
            return ForumServer.answer("-1", "帖子不存在");
        }
        if (!r.uid.equals(Store.str(thread, "authorid"))) {
            return ForumServer.answer("-1", "只能编辑自己的帖子");
        }
        // contentlist[0..n]: "<p>text</p>" and "<img>url</img>" segments, then attach tags.
        Map<Integer, String> segments = new TreeMap<Integer, String>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().matches("contentlist\\[\\d+\\]")) {
                segments.put(Integer.valueOf(e.getKey().replaceAll("\\D", "")), e.getValue());
            }
        }
        StringBuilder message = new StringBuilder();
        for (String segment : segments.values()) {
            if (segment.startsWith("<img>") && segment.endsWith("</img>")) {
                message.append("[img]").append(segment, 5, segment.length() - 6).append("[/img]");
            } else {
                message.append(segment.replace("<p>", "").replace("</p>", "\n"));
            }
        }
        message.append(r.get("message", ""));
        String text = message.toString().trim();
        String subject = r.get("subject", "").trim();
        if (text.isEmpty() || subject.isEmpty()) {
            return ForumServer.answer("-1", "标题和内容不能为空");
        }
        thread.addProperty("subject", subject);
        JsonObject first = PersonalEndpoints.firstPost(s, Store.str(thread, "tid"));
        if (first != null) {
            first.addProperty("message", text);
            PostEndpoints.attach(first, r.get("imgnum", ""));
        }
        return success(s, user, Store.str(thread, "tid"), "编辑成功", 0);
    }

    // ---- The board suggested for posting about an app ----

    static Object suggest(ForumServer.Request r, Store s) {
        JsonObject pick = s.find("appboards", "appid", r.get("appid", ""));
        JsonObject board = pick != null ? s.find("boards", "fid", Store.str(pick, "fid")) : null;
        if (board == null && s.list("boards").size() > 0) {
            board = s.list("boards").get(0).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        o.addProperty("fid", board == null ? "" : Store.str(board, "fid"));
        String typeid = pick != null ? Store.str(pick, "typeid") : "";
        if (board != null && typeid.isEmpty() && board.has("types") && board.getAsJsonArray("types").size() > 0) {
            typeid = Store.str(board.getAsJsonArray("types").get(0).getAsJsonObject(), "typeid");
        }
        o.addProperty("typeid", typeid);
        return o;
    }

    // ---- Search threads by subject or first post (empty keyword: newest threads); keywords are counted ----

    static Object search(ForumServer.Request r, Store s) {
        String keyword = r.get("srchtxt", "").trim();
        int count = Math.max(1, SectorEndpoints.parseInt(r.get("count", "30"), 30));
        int page = Math.max(1, SectorEndpoints.parseInt(r.get("page", "1"), 1));
        if (!keyword.isEmpty() && page == 1) {
            JsonObject word = s.find("hotwords", "hotWord", keyword);
            if (word == null) {
                word = new JsonObject();
                word.addProperty("hotWord", keyword);
                word.addProperty("uid", r.uid == null ? "" : r.uid);
                s.list("hotwords").add(word);
            }
            word.addProperty("count", String.valueOf(SectorEndpoints.num(word, "count") + 1));
        }
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("threads")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject first = PersonalEndpoints.firstPost(s, Store.str(t, "tid"));
            if (keyword.isEmpty() || Store.str(t, "subject").contains(keyword)
                    || first != null && Store.str(first, "message").contains(keyword)) {
                hits.add(t);
            }
        }
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(SectorEndpoints.num(b, "dateline"), SectorEndpoints.num(a, "dateline"));
                return c != 0 ? c : Long.compare(SectorEndpoints.num(b, "tid"), SectorEndpoints.num(a, "tid"));
            }
        });
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(hits.size(), page * count); i++) {
            JsonObject t = hits.get(i);
            JsonObject author = s.user(Store.str(t, "authorid"));
            String subject = html(Store.str(t, "subject"));
            if (!keyword.isEmpty()) {
                subject = subject.replace(html(keyword), "<font color=\"#ff0000\">" + html(keyword) + "</font>");
            }
            JsonObject item = new JsonObject();
            item.addProperty("tid", Store.str(t, "tid"));
            item.addProperty("author", author == null ? "" : Store.str(author, "username"));
            item.addProperty("authorimg", author == null ? "" : Store.str(author, "headurl"));
            item.addProperty("subject", subject);
            item.addProperty("dateline", SectorEndpoints.date(SectorEndpoints.num(t, "dateline")));
            item.addProperty("thread_url", threadUrl(t));
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("list_count", String.valueOf(hits.size()));
        o.addProperty("page_total", String.valueOf((hits.size() + count - 1) / count));
        o.add("list", list);
        return o;
    }

    // ---- The hot search words: the twelve keywords searched most ----

    static Object hotWords(ForumServer.Request r, Store s) {
        List<JsonObject> words = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("hotwords")) {
            words.add(e.getAsJsonObject());
        }
        words.sort((a, b) -> Long.compare(SectorEndpoints.num(b, "count"), SectorEndpoints.num(a, "count")));
        JsonArray out = new JsonArray();
        for (JsonObject w : words.subList(0, Math.min(12, words.size()))) {
            out.add(w);
        }
        return out;
    }

    /** Native threads open in the app (threadtype=0); special ones (polls, activities) as pages. */
    static String threadUrl(JsonObject t) {
        String special = Store.str(t, "special");
        if (special.isEmpty() || "0".equals(special)) {
            return PersonalEndpoints.threadUrl(Store.str(t, "tid"));
        }
        return "http://bbs.phoneforum.example/forum.php?mod=viewthread&tid=" + Store.str(t, "tid");
    }

    // ---- The thread pages the web view shows, and the page's reply form ----

    static Object page(ForumServer.Request r, Store s) {
        JsonObject thread = s.find("threads", "tid", r.get("tid", ""));
        if (thread == null) {
            return null;
        }
        String tid = Store.str(thread, "tid");
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(html(Store.str(thread, "subject"))).append("</title></head><body>");
        if ("post".equals(r.get("mod")) && "reply".equals(r.get("action"))) {
            b.append("<form method=\"post\" action=\"forum.php?mod=post&action=reply&tid=").append(tid)
                    .append("\"><textarea name=\"message\"></textarea><input type=\"submit\"></form>");
        } else {
            b.append("<h1>").append(html(Store.str(thread, "subject"))).append("</h1>");
            for (JsonElement e : s.list("posts")) {
                JsonObject p = e.getAsJsonObject();
                if (tid.equals(Store.str(p, "tid"))) {
                    JsonObject author = s.user(Store.str(p, "authorid"));
                    b.append("<div class=\"post\"><b>").append(author == null ? "" : html(Store.str(author, "username")))
                            .append("</b><p>").append(html(Store.str(p, "message"))).append("</p></div>");
                }
            }
            b.append("<a href=\"forum.php?mod=post&action=reply&tid=").append(tid).append("\">回复</a>");
            if (r.uid == null) {
                b.append(" <a href=\"ZalreLorLoginActivity\">登录</a>");
            }
        }
        return b.append("</body></html>").toString();
    }

    // ---- Helpers ----

    private static boolean hasType(JsonObject board, String typeid) {
        if (board.has("types")) {
            for (JsonElement e : board.getAsJsonArray("types")) {
                if (typeid.equals(Store.str(e.getAsJsonObject(), "typeid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject success(Store s, JsonObject user, String tid, String message, int credit) {
        JsonObject o = ForumServer.answer("1", message);
        o.addProperty("tid", tid);
        o.addProperty("thread_url", PersonalEndpoints.threadUrl(tid));
        if (credit > 0) {
            user.addProperty("extcredits1", String.valueOf(SectorEndpoints.num(user, "extcredits1") + credit));
        }
        o.add("credit_change", ForumServer.creditChange(credit));
        return o;
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
