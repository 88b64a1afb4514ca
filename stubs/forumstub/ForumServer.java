/*
 * Stand-in for the forum server that the app talks to (it does not exist here): a small working
 * replacement on the JDK's HTTP server. Every host name the app uses resolves to 127.0.0.1 through
 * stubs/hosts (-Djdk.net.hosts.file); it answers on port 80 and, with the key stubs/forum.jks that
 * the JVM trusts through javax.net.ssl.trustStore, on 443. All answers are computed from one
 * Store, seeded from stubs/forum-data.json.
 */
package forumstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ForumServer implements HttpHandler {

    private static ForumServer instance;
    /** The servers this copy of the class started. */
    private static final java.util.List<HttpServer> running = new java.util.ArrayList<HttpServer>();
    /** Asked on this path, a running replacement stops itself so that another one can take the ports. */
    private static final String STOP_PATH = "/forumstub/stop";

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

    /** One request: path, query and form fields, uploaded files, and the caller's uid from its cookie. */
    public static final class Request {
        public String host;
        public String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public String uid;
        public final Map<String, String> setCookies = new HashMap<String, String>();

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }
    }

    /** What an endpoint answers: JSON text or raw bytes (images). */
    public interface Endpoint {
        Object answer(Request request, Store store);
    }

    private ForumServer() {
        store = new Store();
        Endpoints.register(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /**
     * Starts the replacement once and answers the running one after that. Robolectric loads this
     * class once per sandbox (one per SDK, graphics mode, ...), each copy with its own statics, so a
     * copy from an earlier sandbox may still hold the ports: it is asked to stop and its ports are
     * taken over (this copy's store then answers).
     */
    public static synchronized ForumServer start() {
        if (instance != null) {
            return instance;
        }
        ForumServer server = new ForumServer();
        try {
            HttpServer http = create(null, 80);
            http.createContext("/", server);
            http.setExecutor(Executors.newFixedThreadPool(8));
            http.start();
            running.add(http);
            String keyStore = System.getProperty("javax.net.ssl.trustStore");
            if (keyStore != null && new File(keyStore).exists()) {
                char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                InputStream in = new FileInputStream(keyStore);
                ks.load(in, password);
                in.close();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = (HttpsServer) create(ssl, 443);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", server);
                https.setExecutor(Executors.newFixedThreadPool(4));
                https.start();
                running.add(https);
            }
        } catch (Exception e) {
            stopRunning();
            throw new IllegalStateException("forum replacement could not start", e);
        }
        instance = server;
        return server;
    }

    /**
     * Binds the port; while another copy in this JVM holds it, asks that one to stop and waits (up
     * to ~10 s; a port held by another process is not taken).
     */
    private static HttpServer create(SSLContext ssl, int port) throws Exception {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        for (int attempt = 0;; attempt++) {
            try {
                return ssl != null ? HttpsServer.create(address, 50) : HttpServer.create(address, 50);
            } catch (java.net.BindException e) {
                if (attempt == 200) {
                    throw e;
                }
                if (attempt == 0) {
                    try {
                        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                                new java.net.URL("http://127.0.0.1" + STOP_PATH + "?pid=" + ProcessHandle.current().pid()).openConnection();
                        c.getResponseCode();
                        c.disconnect();
                    } catch (IOException ignored) {
                        // nobody answered: the port is busy for another reason; keep trying
                    }
                }
                Thread.sleep(50);
            }
        }
    }

    private static synchronized void stopRunning() {
        for (HttpServer server : running) {
            server.stop(0);
            if (server.getExecutor() instanceof java.util.concurrent.ExecutorService) {
                ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            }
        }
        running.clear();
        instance = null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        try {
            request.host = exchange.getRequestHeaders().getFirst("Host");
            request.path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, request.params, request.files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
            }
            request.uid = store.uidOfCookie(exchange.getRequestHeaders().getFirst("Cookie"));
            // Only a copy in this same JVM (another sandbox) may stop it, not another test run.
            if (STOP_PATH.equals(request.path)
                    && String.valueOf(ProcessHandle.current().pid()).equals(request.get("pid"))) {
                send(exchange, 200, "text/plain", "stopping".getBytes(StandardCharsets.UTF_8), request);
                new Thread(new Runnable() {
                    public void run() {
                        stopRunning();
                    }
                }).start();
                return;
            }
            Endpoint endpoint = endpoints.get(request.path);
            Object answer;
            synchronized (store) {
                answer = endpoint != null ? endpoint.answer(request, store) : Endpoints.staticFile(request, store);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), request);
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer, request);
            } else {
                send(exchange, 200, "text/html; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8), request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), request);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body, Request request) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        for (Map.Entry<String, String> cookie : request.setCookies.entrySet()) {
            String domain = request.host == null ? "" : "; domain=" + request.host.replaceAll(":\\d+$", "");
            exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + domain + "; path=/");
        }
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    into.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            } catch (Exception ignored) {
                // a malformed pair is left out, as a PHP server would
            }
        }
    }

    /** Helpers for endpoints building the JSON the app reads. */
    static JsonObject result(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", String.valueOf(result));
        return o;
    }

    /** A result with its message text. */
    static JsonObject result(Object result, String message) {
        JsonObject o = result(result);
        o.addProperty("message", message);
        return o;
    }

    /** A posting answer: its error code ("1" on success) and the text shown. */
    static JsonObject answer(String error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("return", message);
        return o;
    }

    /** The credit_change list of a posting answer: the experience gained, none when 0. */
    static JsonArray creditChange(int credit) {
        JsonArray credits = new JsonArray();
        if (credit > 0) {
            JsonObject c = new JsonObject();
            c.addProperty("credit_name", "经验");
            c.addProperty("change_value", credit);
            credits.add(c);
        }
        return credits;
    }
}
