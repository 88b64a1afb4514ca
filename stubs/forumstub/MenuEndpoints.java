/* Part of the forum server stand-in (see ForumServer): the endpoints of the main screen (menu area). */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * The hot-thread list shares /apkapi/getthreadlist_imgctrl_new.php with the board screens: it is
 * action "getindex" of SectorEndpoints.threadListImg, which calls hotThreads here. The board list
 * (blockforumnew) and the quick reply (getthreadlist.php action=reply) are answered by
 * SectorEndpoints; notice counts and uploads by Endpoints.
 */
final class MenuEndpoints {

    private MenuEndpoints() {
    }

    static void register(ForumServer server) {
        server.on("/adv/img_new.php", MenuEndpoints::adverts);
        server.on("/apkapi/sign.php", MenuEndpoints::sign);
        server.on("/apkapi/home_space_profile.php", MenuEndpoints::profile);
        server.on("/apkapi/get_medals.php", MenuEndpoints::medals);
    }

    // ---- Hot threads of all boards, most heat first; a page past the end is [] ----

    static Object hotThreads(ForumServer.Request r, Store s) {
        int count = Math.max(1, SectorEndpoints.parseInt(r.get("count", "10"), 10));
        int page = SectorEndpoints.parseInt(r.get("page", "1"), 1);
        boolean images = !"noimg".equals(r.get("imgctrl", "bigimg"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("threads")) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(heat(b), heat(a));
                return c != 0 ? c : Long.compare(SectorEndpoints.num(b, "tid"), SectorEndpoints.num(a, "tid"));
            }
        });
        int pages = (list.size() + count - 1) / count;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; page >= 1 && i < Math.min(list.size(), page * count); i++) {
            JsonObject t = list.get(i);
            JsonObject item = SectorEndpoints.threadItem(s, t);
            item.addProperty("iscool", "0");
            item.addProperty("vmutual", "0");
            item.addProperty("recomment_flag", recommended(s, r.uid, Store.str(t, "tid")) ? 1 : 0);
            if (!images) {
                item.addProperty("attachmentimg_1", "");
                item.addProperty("attachmentimg_2", "");
            }
            item.addProperty("b_attachmentimg_1", Store.str(item, "attachmentimg_1"));
            item.addProperty("b_attachmentimg_2", Store.str(item, "attachmentimg_2"));
            // A thread of a special kind (poll, activity...) opens as a web page in the app.
            String special = Store.str(t, "special");
            item.addProperty("thread_url", SectorEndpoints.BASE + "forum.php?mod=viewthread&tid="
                    + Store.str(t, "tid") + "&threadtype=" + (special.isEmpty() ? "0" : special));
            item.addProperty("page_total", String.valueOf(pages));
            out.add(item);
        }
        return out;
    }

    static long heat(JsonObject t) {
        return SectorEndpoints.num(t, "views") + 10 * SectorEndpoints.num(t, "replies");
    }

    static boolean recommended(Store s, String uid, String tid) {
        return uid != null && SectorEndpoints.pair(s, "recommends", "uid", uid, "tid", tid) != null;
    }

    // ---- The home adverts, at most the number asked for ----

    static Object adverts(ForumServer.Request r, Store s) {
        int number = 5;
        try {
            JsonObject ask = JsonParser.parseString(r.get("advert", "{}")).getAsJsonObject();
            if (ask.has("number")) {
                number = ask.get("number").getAsInt();
            }
        } catch (RuntimeException e) {
            JsonObject o = ForumServer.result(0);
            o.add("advert", new JsonArray());
            return o;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("adverts")) {
            if (out.size() >= number) {
                break;
            }
            JsonObject a = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("img", Store.str(a, "img"));
            item.addProperty("url", Store.str(a, "url"));
            item.addProperty("special", (int) SectorEndpoints.num(a, "special"));
            item.addProperty("common", Store.str(a, "common"));
            item.addProperty("up_time", Store.str(a, "up_time"));
            out.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.add("advert", out);
        return o;
    }

    // ---- The daily check-in; once a day, the reward goes to extcredits1 ----

    static Object sign(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.uid);
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("result", 1);
            o.addProperty("message", "请先登录");
            return o;
        }
        JsonObject sign = signOf(user);
        long today = SectorEndpoints.startOfToday();
        long last = SectorEndpoints.num(sign, "time");
        if (last >= today) {
            o.addProperty("result", 2);
            o.addProperty("message", "今天已经签过到了");
            return o;
        }
        long lasted = last >= today - 86400L ? SectorEndpoints.num(sign, "lasted") + 1 : 1;
        long reward = SectorEndpoints.num(sign, "reward");
        sign.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000L));
        sign.addProperty("days", String.valueOf(SectorEndpoints.num(sign, "days") + 1));
        sign.addProperty("mdays", String.valueOf(SectorEndpoints.num(sign, "mdays") + 1));
        sign.addProperty("lasted", String.valueOf(lasted));
        sign.addProperty("lastreward", String.valueOf(reward));
        user.addProperty("extcredits1", String.valueOf(SectorEndpoints.num(user, "extcredits1") + reward));
        o.addProperty("result", 0);
        o.addProperty("message", "签到成功，获得" + reward + "神点");
        return o;
    }

    static JsonObject signOf(JsonObject user) {
        if (!user.has("sign") || !user.get("sign").isJsonObject()) {
            user.add("sign", new JsonObject());
        }
        return user.getAsJsonObject("sign");
    }

    // ---- The caller's profile and check-in state ----

    static Object profile(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.uid);
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("result", 1);
            return o;
        }
        JsonObject data = new JsonObject();
        Endpoints.addCounts(s, r.uid, data);
        for (String key : new String[] {"views", "coolpys", "vipflag", "renameflag", "uid", "avatarstatus", "headurl",
                "username", "grouptitle", "extcredits1", "extcredits2", "extcredits5", "custonstatus"}) {
            data.addProperty(key, Store.str(user, key));
        }
        data.addProperty("ishonor", orZero(Store.str(user, "ishonor")));
        data.addProperty("istest", orZero(Store.str(user, "istest")));
        o.addProperty("result", 0);
        o.add("data", data);
        JsonObject sign = signOf(user);
        JsonObject out = new JsonObject();
        boolean signedToday = SectorEndpoints.num(sign, "time") >= SectorEndpoints.startOfToday();
        out.addProperty("signflag", signedToday ? "1" : "0");
        for (String key : new String[] {"days", "mdays", "lasted", "reward", "lastreward", "time"}) {
            out.addProperty(key, orZero(Store.str(sign, key)));
        }
        o.add("sign", out);
        return o;
    }

    static String orZero(String v) {
        return v.isEmpty() ? "0" : v;
    }

    // ---- The caller's medals, at most the five the screen has room for ----

    static Object medals(ForumServer.Request r, Store s) {
        if (r.uid == null) {
            return ForumServer.result(0);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("medals")) {
            JsonObject m = e.getAsJsonObject();
            if (r.uid.equals(Store.str(m, "uid")) && out.size() < 5) {
                JsonObject item = new JsonObject();
                item.addProperty("image", Store.str(m, "image"));
                item.addProperty("name", Store.str(m, "name"));
                out.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", out.size() > 0 ? 1 : 0);
        o.add("data", out);
        return o;
    }
}
