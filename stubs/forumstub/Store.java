/*
 * Part of the forum server stand-in (see ForumServer): the one store that every endpoint reads
 * and writes, seeded from stubs/forum-data.json (or the file named by -Dforum.data).
 */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class Store {

    /** The seed's top-level collections, by name (users, boards, threads, letters, notices, ...). */
    public JsonObject data;
    /** Login cookie value → uid. */
    public final Map<String, String> sessions = new HashMap<String, String>();
    /** Uploaded attachments by id. */
    public final Map<String, byte[]> attachments = new HashMap<String, byte[]>();
    private int nextId;

    Store() {
        reset();
    }

    /** Back to the seed: a fresh start. */
    public synchronized void reset() {
        String path = System.getProperty("forum.data", "stubs/forum-data.json");
        data = read(new File(path));
        // Each area's own seed, stubs/forum-data-<area>.json, adds its collections to the same store.
        File[] extra = new File(path).getAbsoluteFile().getParentFile().listFiles();
        java.util.Arrays.sort(extra);
        for (File f : extra) {
            if (f.getName().startsWith("forum-data-") && f.getName().endsWith(".json")) {
                for (Map.Entry<String, JsonElement> e : read(f).entrySet()) {
                    if (e.getValue().isJsonArray()) {
                        list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else if (e.getValue().isJsonObject()) {
                        for (Map.Entry<String, JsonElement> f2 : e.getValue().getAsJsonObject().entrySet()) {
                            object(e.getKey()).add(f2.getKey(), f2.getValue());
                        }
                    } else {
                        data.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        sessions.clear();
        attachments.clear();
        nextId = 1000;
    }

    private static JsonObject read(File file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("forum seed not readable: " + file, e);
        }
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first element of a list whose field equals the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonObject user(String uid) {
        return uid == null ? null : find("users", "uid", uid);
    }

    /** Starts a session for the uid: the cookie value that identifies it on later calls. */
    public String login(String uid) {
        String token = "u" + uid + "x" + newId();
        sessions.put(token, uid);
        return token;
    }

    /** The uid whose session cookie ("auth=...") is in the Cookie header, or null. */
    public String uidOfCookie(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith("auth=")) {
                String uid = sessions.get(p.substring(5));
                if (uid != null) {
                    return uid;
                }
            }
        }
        return null;
    }

    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
