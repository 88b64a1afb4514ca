/*
 * Part of the forum server stand-in (see ForumServer): the endpoints, each answering what the
 * app's parsers read, computed from the Store.
 */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

final class Endpoints {

    /** The ticket the sign-in stand-in hands out for a uid; anything else is refused. */
    static String ticketFor(String uid) {
        return "tkt-" + uid;
    }

    private Endpoints() {
    }

    static void register(ForumServer server) {
        server.on("/apkapi/login_rom_sso_new.php", Endpoints::login);
        server.on("/apkapi/notice.php", Endpoints::noticeCounts);
        server.on("/adv/api.php", Endpoints::activities);
        server.on("/adv/index.php", Endpoints::frontCovers);
        server.on("/apkapi/up_misc.php", Endpoints::uploadAttachment);
        server.on("/apkapi/home.php", Endpoints::home);
        server.on("/apkapi/open_apk_record.php", (r, s) -> s.object("limits"));
        MenuEndpoints.register(server);
        PostEndpoints.register(server);
        SectorEndpoints.register(server);
        SquareEndpoints.register(server);
        PersonalEndpoints.register(server);
        LetterEndpoints.register(server);
    }

    /** The sign-in ticket for a uid opens a session; the cookies identify it later. */
    static Object login(ForumServer.Request r, Store s) {
        String uid = r.get("openid");
        JsonObject user = s.user(uid);
        if (user == null || !ticketFor(uid).equals(r.get("session"))) {
            return ForumServer.result(1, "登录失败，请重新登录");
        }
        r.setCookies.put("saltkey", s.newId());
        r.setCookies.put("auth", s.login(uid));
        JsonObject o = ForumServer.result(0);
        JsonObject data = new JsonObject();
        for (String key : new String[] {"uid", "username", "headurl", "grouptitle", "stars", "extcredits1",
                "extcredits2", "extcredits5", "vipflag", "renameflag", "avatarstatus", "boolspecialgroup", "views", "coolpys"}) {
            data.addProperty(key, Store.str(user, key));
        }
        addCounts(s, uid, data);
        o.add("data", data);
        JsonObject sign = user.has("sign") ? user.getAsJsonObject("sign") : new JsonObject();
        JsonObject out = new JsonObject();
        for (String key : new String[] {"message", "signflag", "days", "mdays", "lasted", "reward", "lastreward", "time"}) {
            out.addProperty(key, Store.str(sign, key));
        }
        o.add("sign", out);
        return o;
    }

    /** Unread counts of the caller (mentions, replies, letters, system notices). */
    static Object noticeCounts(ForumServer.Request r, Store s) {
        if (r.uid == null) {
            return ForumServer.result(0);
        }
        int at = 0;
        int post = 0;
        int system = 0;
        for (JsonElement e : s.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!r.uid.equals(Store.str(n, "uid")) || !"1".equals(Store.str(n, "new"))) {
                continue;
            }
            String type = Store.str(n, "type");
            if ("at".equals(type)) {
                at++;
            } else if ("post".equals(type)) {
                post++;
            } else {
                system++;
            }
        }
        int letters = 0;
        for (JsonElement e : s.list("letters")) {
            JsonObject l = e.getAsJsonObject();
            if (r.uid.equals(Store.str(l, "touid")) && "1".equals(Store.str(l, "new"))) {
                letters++;
            }
        }
        JsonObject o = ForumServer.result(1);
        JsonObject mypost = new JsonObject();
        mypost.add("at", single("atnum", at));
        mypost.add("post", single("postnum", post));
        mypost.addProperty("totalpostnum", at + post);
        o.add("mypost", mypost);
        JsonObject myletter = new JsonObject();
        myletter.add("unreadletter", single("unreadletternum", letters));
        myletter.addProperty("totalletternum", letters);
        o.add("myletter", myletter);
        JsonObject sys = new JsonObject();
        sys.addProperty("totalsystemnum", system);
        o.add("system", sys);
        return o;
    }

    /** The activity pushes whose dates hold now, and how often to ask again. */
    static Object activities(ForumServer.Request r, Store s) {
        JsonObject o = ForumServer.result(1);
        o.addProperty("massage", "");
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : s.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (Long.parseLong(Store.str(a, "expire_start")) <= now && now <= Long.parseLong(Store.str(a, "expire_end"))) {
                list.add(a);
            }
        }
        o.add("advert", list);
        o.addProperty("cycle", Store.str(s.object("limits"), "cycle"));
        return o;
    }

    /** The splash adverts, with a digest that changes when the list changes. */
    static Object frontCovers(ForumServer.Request r, Store s) {
        JsonArray covers = s.list("frontcovers");
        JsonObject o = new JsonObject();
        o.addProperty("frontcoversMD5", md5(covers.toString()));
        o.addProperty("hasPushedNew", covers.size() > 0 ? "1" : "0");
        o.addProperty("expire_timeNew", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        o.add("frontcovers", covers);
        return o;
    }

    /** One attachment per call; its id goes into the post as [attach]id[/attach]. */
    static Object uploadAttachment(ForumServer.Request r, Store s) {
        byte[] file = r.files.get("Filedata");
        if (r.uid == null || file == null || file.length == 0) {
            return ForumServer.result(0, r.uid == null ? "请先登录" : "上传失败");
        }
        String id = s.newId();
        s.attachments.put(id, file);
        JsonObject o = ForumServer.result(1, "上传成功");
        o.addProperty("id", id);
        return o;
    }

    static Object home(ForumServer.Request r, Store s) {
        String mod = r.get("mod", "");
        if ("avatarupload".equals(mod)) {
            return avatar(r, s);
        }
        if ("follow".equals(mod)) return PersonalEndpoints.follow(r, s);
        if ("spacecp".equals(mod)) return PersonalEndpoints.spacecp(r, s);
        return null;
    }

    /** A default avatar by name, or an uploaded one, becomes the caller's head image. */
    static Object avatar(ForumServer.Request r, Store s) {
        JsonObject user = s.user(r.uid);
        String url;
        byte[] file = r.files.get("Filedata");
        if (user == null) {
            url = null;
        } else if (file != null && file.length > 0) {
            String id = s.newId();
            s.attachments.put(id, file);
            url = PostEndpoints.IMAGE_BASE + "data/attachment/" + id + ".jpg";
        } else if (r.get("default") != null) {
            url = PostEndpoints.IMAGE_BASE + "static/image/avatar/" + r.get("default") + ".png";
        } else {
            url = null;
        }
        if (url == null) {
            return ForumServer.result(0, user == null ? "请先登录" : "上传失败");
        }
        user.addProperty("headurl", url);
        JsonObject o = ForumServer.result(1, "头像已更新");
        JsonObject data = new JsonObject();
        data.addProperty("avatar", url);
        o.add("data", data);
        return o;
    }

    /** Uploaded attachments by id; any other image path gets a small image of its own colour. */
    static Object staticFile(ForumServer.Request r, Store s) {
        String path = r.path;
        if (!path.matches(".*\\.(png|jpg|jpeg|gif|bmp)$")) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] stored = s.attachments.get(name.substring(0, name.indexOf('.')));
        if (stored != null) {
            return stored;
        }
        int rgb = md5(path).hashCode() & 0x7f7f7f | 0x404040;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    static String count(Store s, String list, String field, String value) {
        int n = 0;
        for (JsonElement e : s.list(list)) {
            if (value.equals(Store.str(e.getAsJsonObject(), field))) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    /** The caller's counts as the Me tab reads them: "fans" is shown as the users one follows, "followers" as one's fans. */
    static void addCounts(Store s, String uid, JsonObject data) {
        data.addProperty("fans", count(s, "follows", "uid", uid));
        data.addProperty("followers", count(s, "follows", "followuid", uid));
        data.addProperty("threads", count(s, "threads", "authorid", uid));
        data.addProperty("favorites", count(s, "favorites", "uid", uid));
    }

    static JsonObject single(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, String.valueOf(value));
        return o;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
