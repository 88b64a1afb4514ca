/* Part of the forum server stand-in (see ForumServer): the endpoints of the thread screen (post area). */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PostEndpoints {

    static final int PAGE_SIZE = 20;
    static final String IMAGE_BASE = "http://bbs.forum.example/";
    private static final Pattern TOKEN = Pattern.compile(
            "\\[attach\\](\\d+)\\[/attach\\]|\\[img\\]([^\\[]+)\\[/img\\]");

    private PostEndpoints() {
    }

    static void register(ForumServer server) {
        server.on("/apkapi/viewthread_divide.php", PostEndpoints::threadPage);
        server.on("/apkapi/replythread.php", PostEndpoints::reply);
        server.on("/apkapi/favorite.php", PostEndpoints::favorite);
    }

    /** The posts of a thread in floor order (first post, then replies as they came). */
    static List<JsonObject> postsOf(Store s, String tid) {
        List<JsonObject> first = new ArrayList<JsonObject>();
        List<JsonObject> rest = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (tid.equals(Store.str(p, "tid"))) {
                ("1".equals(Store.str(p, "first")) ? first : rest).add(p);
            }
        }
        first.addAll(rest);
        return first;
    }

    /** 3.1: one page (20 floors) of a thread; pid > 0 picks the page holding that floor. */
    static Object threadPage(ForumServer.Request r, Store s) {
        JsonObject thread = s.find("threads", "tid", r.get("tid", ""));
        if (thread == null) {
            return ForumServer.result(0, "帖子不存在或已被删除");
        }
        String tid = Store.str(thread, "tid");
        List<JsonObject> posts = postsOf(s, tid);
        int total = Math.max(1, (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.max(1, SectorEndpoints.parseInt(r.get("page", "1"), 1));
        String pid = r.get("pid", "0");
        for (int i = 0; i < posts.size(); i++) {
            if (!"0".equals(pid) && pid.equals(Store.str(posts.get(i), "pid"))) {
                page = i / PAGE_SIZE + 1;
            }
        }
        page = Math.min(page, total);
        if (page == 1) {
            thread.addProperty("views", String.valueOf(SectorEndpoints.num(thread, "views") + 1));
        }
        JsonObject board = s.find("boards", "fid", Store.str(thread, "fid"));
        JsonObject o = ForumServer.result(1);
        o.addProperty("totalpage", total);
        o.addProperty("replies", SectorEndpoints.num(thread, "replies"));
        o.addProperty("recommend_add", SectorEndpoints.num(thread, "recommend_add"));
        o.addProperty("recomment_flag", MenuEndpoints.recommended(s, r.uid, tid) ? 1 : 0);
        o.addProperty("favorite_flag", favorited(s, r.uid, tid) != null ? 1 : 0);
        o.addProperty("current_page", page);
        o.addProperty("thread_authorid", Store.str(thread, "authorid"));
        o.addProperty("forum_id", Store.str(thread, "fid"));
        o.addProperty("forum_name", board == null ? "" : Store.str(board, "name"));
        o.addProperty("thread_subject", Store.str(thread, "subject"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < posts.size() && i < page * PAGE_SIZE; i++) {
            list.add(floor(s, thread, posts, i));
        }
        o.add("list", list);
        return o;
    }

    /** One floor as PostPageResponseHandler reads it; index is its place in posts. */
    static JsonObject floor(Store s, JsonObject thread, List<JsonObject> posts, int index) {
        JsonObject p = posts.get(index);
        JsonObject author = s.user(Store.str(p, "authorid"));
        boolean first = "1".equals(Store.str(p, "first"));
        JsonObject o = new JsonObject();
        String quote = "";
        if (p.has("replypid")) {
            for (int i = 0; i < posts.size(); i++) {
                if (Store.str(p, "replypid").equals(Store.str(posts.get(i), "pid"))) {
                    JsonObject to = s.user(Store.str(posts.get(i), "authorid"));
                    quote = "<font color=\"#888888\">回复 " + (i + 1) + "楼 "
                            + (to == null ? "" : escape(Store.str(to, "username"))) + ":</font><br>";
                }
            }
        }
        JsonArray message = contents(Store.str(p, "message"), quote);
        if (first && thread.has("images")) {
            for (JsonElement e : thread.getAsJsonArray("images")) {
                message.add(image(e.getAsString()));
            }
        }
        o.add("message", message);
        o.addProperty("subject", first ? Store.str(thread, "subject") : "");
        o.addProperty("avatarstatus", author == null ? "0" : Store.str(author, "avatarstatus"));
        o.addProperty("pid", Store.str(p, "pid"));
        o.addProperty("author", author == null ? "" : Store.str(author, "username"));
        o.addProperty("avatar", author == null ? "" : Store.str(author, "headurl"));
        o.addProperty("mobile_from", Store.str(p, "mobile_from"));
        o.addProperty("bbs_version", Store.str(p, "bbs_version"));
        o.addProperty("authorid", Store.str(p, "authorid"));
        o.addProperty("dateline", SectorEndpoints.date(SectorEndpoints.num(p, "dateline")));
        o.addProperty("position", index + 1);
        o.addProperty("hotrecommended", "0");
        o.addProperty("isstick", "0");
        return o;
    }

    /**
     * A stored message (text with {:face:} codes, [url=..]..[/url], [attach]id[/attach] and
     * [img]url[/img]) as content items: text parts become HTML, the others image items.
     */
    static JsonArray contents(String message, String prefix) {
        JsonArray items = new JsonArray();
        StringBuilder text = new StringBuilder(prefix);
        Matcher m = TOKEN.matcher(message);
        int at = 0;
        while (m.find()) {
            text.append(html(message.substring(at, m.start())));
            at = m.end();
            addText(items, text);
            items.add(image(m.group(1) != null ? IMAGE_BASE + "data/attachment/" + m.group(1) + ".jpg" : m.group(2)));
        }
        text.append(html(message.substring(at)));
        addText(items, text);
        return items;
    }

    private static void addText(JsonArray items, StringBuilder text) {
        String t = text.toString().replaceAll("^(<br>)+|(<br>)+$", "");
        if (t.startsWith("<av")) {
            // Android's HTML parser mis-nests a custom tag that opens the text; a known one first avoids that.
            t = "<font>" + t + "</font>";
        }
        if (!t.trim().isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "text");
            o.addProperty("content", t);
            items.add(o);
        }
        text.setLength(0);
    }

    private static JsonObject image(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "image");
        o.addProperty("url", url);
        return o;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String text) {
        return escape(text)
                .replaceAll("\\{:\\d+_(\\d+):\\}", "<img src=\"http://bbs.board.example/static/image/smiley/jianjiao/$1.gif\">")
                .replaceAll("\\[url=([^\\]]+)\\](.*?)\\[/url\\]", "<av href=\"$1\">$2</av>")
                .replace("\n", "<br>");
    }

    /** 3.2: a reply to the thread (replytype 1) or to one floor (replytype 2, replied_post_id). */
    static Object reply(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.uid);
        JsonObject thread = s.find("threads", "tid", r.get("tid", ""));
        String message = r.get("message", "");
        if (user == null) {
            return ForumServer.answer("-2", "请先登录");
        }
        if (thread == null) {
            return ForumServer.answer("-1", "帖子不存在或已被删除");
        }
        if (message.trim().isEmpty()) {
            return ForumServer.answer("-1", "回复内容不能为空");
        }
        if (System.currentTimeMillis() / 1000 - lastPostTime(s, r.uid)
                < SectorEndpoints.num(s.object("limits"), "floodctrlreply")) {
            return ForumServer.answer("-3", "您两次发表间隔太短，请稍候再发");
        }
        String tid = Store.str(thread, "tid");
        String notify = Store.str(thread, "authorid");
        JsonObject target = "2".equals(r.get("replytype")) ? s.find("posts", "pid", r.get("replied_post_id", "")) : null;
        JsonObject post = addReply(s, thread, user, message);
        post.addProperty("mobile_from", r.get("mobile_from", ""));
        post.addProperty("bbs_version", r.get("bbs_version", ""));
        if (target != null) {
            post.addProperty("replypid", Store.str(target, "pid"));
            notify = Store.str(target, "authorid");
        }
        if (!r.uid.equals(notify)) {
            JsonObject notice = new JsonObject();
            notice.addProperty("uid", notify);
            notice.addProperty("type", "post");
            notice.addProperty("new", "1");
            s.list("notices").add(notice);
        }
        List<JsonObject> posts = postsOf(s, tid);
        JsonObject o = floor(s, thread, posts, posts.size() - 1);
        o.addProperty("error", "1");
        o.addProperty("return", "回复成功");
        o.add("credit_change", ForumServer.creditChange(1));
        return o;
    }

    /** Stores a new post of thread tid by uid (first: the thread's opening post). */
    static JsonObject addPost(Store s, String tid, String uid, boolean first, long dateline, String message) {
        JsonObject post = new JsonObject();
        post.addProperty("pid", s.newId());
        post.addProperty("tid", tid);
        post.addProperty("authorid", uid);
        post.addProperty("first", first ? "1" : "0");
        post.addProperty("dateline", String.valueOf(dateline));
        post.addProperty("message", message);
        s.list("posts").add(post);
        return post;
    }

    /** Stores a reply by the user: it counts toward the thread's replies and earns the user 1 experience. */
    static JsonObject addReply(Store s, JsonObject thread, JsonObject user, String message) {
        JsonObject post = addPost(s, Store.str(thread, "tid"), Store.str(user, "uid"), false, System.currentTimeMillis() / 1000, message);
        thread.addProperty("replies", String.valueOf(SectorEndpoints.num(thread, "replies") + 1));
        user.addProperty("extcredits1", String.valueOf(SectorEndpoints.num(user, "extcredits1") + 1));
        return post;
    }

    /** Adds the comma-separated attachment ids to the post's attachments. */
    static void attach(JsonObject post, String imgnum) {
        if (!post.has("attachments")) {
            post.add("attachments", new JsonArray());
        }
        for (String id : imgnum.split(",")) {
            if (!id.isEmpty()) {
                post.getAsJsonArray("attachments").add(id);
            }
        }
    }

    private static long lastPostTime(Store s, String uid) {
        long last = 0;
        for (JsonElement e : s.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (uid.equals(Store.str(p, "authorid"))) {
                last = Math.max(last, SectorEndpoints.num(p, "dateline"));
            }
        }
        return last;
    }

    /** 3.4: tag "0" adds the thread to the caller's favourites, "1" removes it. */
    static Object favorite(ForumServer.Request r, Store s) {
        JsonObject o;
        String tid = r.get("id", "");
        if (r.uid == null) {
            o = ForumServer.result(0, "请先登录");
        } else if (s.find("threads", "tid", tid) == null || !"tid".equals(r.get("idtype"))) {
            o = ForumServer.result(0, "收藏的内容不存在");
        } else if ("1".equals(r.get("tag"))) {
            JsonObject f = favorited(s, r.uid, tid);
            if (f != null) {
                s.list("favorites").remove(f);
            }
            o = ForumServer.result(1, "已取消收藏");
        } else {
            if (favorited(s, r.uid, tid) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", r.uid);
                f.addProperty("tid", tid);
                s.list("favorites").add(f);
            }
            o = ForumServer.result(1, "收藏成功");
        }
        return o;
    }

    static JsonObject favorited(Store s, String uid, String tid) {
        return uid == null ? null : SectorEndpoints.pair(s, "favorites", "uid", uid, "tid", tid);
    }
}
