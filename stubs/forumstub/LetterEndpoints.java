/* Part of the forum server stand-in (see ForumServer): the endpoints of the private messages (letter area). */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /apkapi/space_pm_apk.php?op=privatemsg|showmsg|send|delete|setpmstatus, from the store's
 * "letters" list. A letter is {pmid, fromuid, touid, new ("1" = unread by touid), message,
 * dateline (unix seconds), deleted (uids that deleted the conversation)}; the list is kept in the
 * order the letters were sent, so a letter sent shows in both users' inboxes.
 */
final class LetterEndpoints {

    /** Conversations per inbox page and messages per conversation page. */
    static final int PAGE_SIZE = 10;

    private LetterEndpoints() {
    }

    static void register(ForumServer server) {
        server.on("/apkapi/space_pm_apk.php", LetterEndpoints::pm);
    }

    static Object pm(ForumServer.Request r, Store s) {
        if (r.uid == null) {
            return error("请先登录");
        }
        String op = r.get("op", "");
        if ("privatemsg".equals(op)) {
            return inbox(r, s);
        } else if ("showmsg".equals(op)) {
            return conversation(r, s);
        } else if ("send".equals(op)) {
            return send(r, s);
        } else if ("delete".equals(op) || "setpmstatus".equals(op)) {
            List<String> peers = indexed(r, "deluid");
            if (peers.isEmpty()) {
                return error("请选择会话");
            }
            for (JsonObject l : letters(s, r.uid, null)) {
                String peer = peerOf(l, r.uid);
                if (peers.contains(peer)) {
                    if (r.uid.equals(Store.str(l, "touid"))) {
                        l.addProperty("new", "0");
                    }
                    if ("delete".equals(op)) {
                        deleted(l).add(new JsonPrimitive(r.uid));
                    }
                }
            }
            return ok();
        }
        return error("未知操作");
    }

    /** The caller's conversations, newest first: the last letter of each, with its unread count. */
    static Object inbox(ForumServer.Request r, Store s) {
        Map<String, JsonObject> last = new LinkedHashMap<String, JsonObject>();
        Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
        for (JsonObject l : letters(s, r.uid, null)) {
            String peer = peerOf(l, r.uid);
            last.remove(peer);
            last.put(peer, l);
            int n = unread.containsKey(peer) ? unread.get(peer) : 0;
            if (r.uid.equals(Store.str(l, "touid")) && "1".equals(Store.str(l, "new"))) {
                n++;
            }
            unread.put(peer, n);
        }
        List<String> peers = new ArrayList<String>(last.keySet());
        java.util.Collections.reverse(peers);
        int page = SectorEndpoints.parseInt(r.get("page", "1"), 1);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < peers.size() && i < page * PAGE_SIZE; i++) {
            String peer = peers.get(i);
            JsonObject row = row(s, last.get(peer), peer);
            row.addProperty("unread", unread.get(peer));
            rows.add(row);
        }
        return list(pages(peers.size()), rows);
    }

    /** One page of the conversation with touid, oldest first; without page, the newest page. */
    static Object conversation(ForumServer.Request r, Store s) {
        String peer = r.get("touid", "");
        List<JsonObject> all = letters(s, r.uid, peer);
        int total = pages(all.size());
        int page = SectorEndpoints.parseInt(r.get("page", String.valueOf(total)), total);
        if (r.get("page") == null) {
            // Opening the conversation reads the peer's letters.
            for (JsonObject l : all) {
                if (r.uid.equals(Store.str(l, "touid"))) {
                    l.addProperty("new", "0");
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            rows.add(row(s, all.get(i), peer));
        }
        return list(total, rows);
    }

    static Object send(ForumServer.Request r, Store s) {
        String to = r.get("touid", "");
        String msg = r.get("msg", "").trim();
        if (s.user(to) == null || to.equals(r.uid) || msg.isEmpty()) {
            return error("发送失败");
        }
        JsonObject l = new JsonObject();
        l.addProperty("pmid", s.newId());
        l.addProperty("fromuid", r.uid);
        l.addProperty("touid", to);
        l.addProperty("new", "1");
        l.addProperty("message", SquareEndpoints.html(msg));
        l.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        s.list("letters").add(l);
        JsonObject o = ok();
        o.addProperty("content", Store.str(l, "message"));
        o.addProperty("dateline", date(l));
        return o;
    }

    /** The letters the uid sent or received and has not deleted, in sent order; only with peer if given. */
    static List<JsonObject> letters(Store s, String uid, String peer) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("letters")) {
            JsonObject l = e.getAsJsonObject();
            boolean mine = uid.equals(Store.str(l, "fromuid")) || uid.equals(Store.str(l, "touid"));
            if (mine && !deleted(l).contains(new JsonPrimitive(uid)) && (peer == null || peer.equals(peerOf(l, uid)))) {
                out.add(l);
            }
        }
        return out;
    }

    static String peerOf(JsonObject l, String uid) {
        return uid.equals(Store.str(l, "fromuid")) ? Store.str(l, "touid") : Store.str(l, "fromuid");
    }

    static JsonArray deleted(JsonObject l) {
        if (!l.has("deleted")) {
            l.add("deleted", new JsonArray());
        }
        return l.getAsJsonArray("deleted");
    }

    /** A row as the app reads it: the peer, the sender and its avatar, the text and date. */
    static JsonObject row(Store s, JsonObject l, String peer) {
        String from = Store.str(l, "fromuid");
        JsonObject sender = s.user(from);
        JsonObject other = s.user(peer);
        JsonObject row = new JsonObject();
        row.addProperty("avatarUrl", sender == null ? "" : Store.str(sender, "headurl"));
        row.addProperty("CommName", other == null ? peer : Store.str(other, "username"));
        row.addProperty("CommUserID", peer);
        row.addProperty("content", Store.str(l, "message"));
        row.addProperty("dateLine", date(l));
        row.addProperty("SenderName", sender == null ? from : Store.str(sender, "username"));
        row.addProperty("SenderUserID", from);
        return row;
    }

    static String date(JsonObject l) {
        String t = Store.str(l, "dateline");
        return t.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(t) * 1000));
    }

    /** Form lists arrive indexed: name[0], name[1], ... */
    static List<String> indexed(ForumServer.Request r, String name) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; r.get(name + "[" + i + "]") != null; i++) {
            out.add(r.get(name + "[" + i + "]"));
        }
        return out;
    }

    static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    static JsonObject list(int pageTotal, JsonArray rows) {
        JsonObject o = ok();
        o.addProperty("page_total", pageTotal);
        o.add("return", rows);
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", 1);
        return o;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("message", message);
        return o;
    }
}
