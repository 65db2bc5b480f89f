/*
 * Stands in for the event app's REST backend (every path under /api/v1/, whatever the host) and for
 * the HTML pages its web views open. A JDK HttpServer on a loopback port: it answers from the JSON
 * files in stubs/api/data (system property eventapp.api.data overrides the folder; "{BASE}" in them
 * becomes this server's url) and keeps what the app writes (notes, likes, leads, rates, profile,
 * photos, pushes) in memory, answering later reads from it.
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ApiStub implements HttpHandler {

    private static final List<String> LIKE_KEYS = Arrays.asList("speaker_id", "sponsor_id", "session_id", "user2_id", "id");

    private final HttpServer server;
    private final String url;
    private final Map<String, JsonElement> data = new HashMap<>();
    // What the app writes
    private final Map<String, JsonArray> notes = new HashMap<>();     // user id → notes
    private final Map<String, JsonArray> leads = new HashMap<>();     // event|user → leads
    private final Map<String, JsonObject> rates = new HashMap<>();    // user|kind|id → rate
    private final Map<String, Set<String>> likes = new HashMap<>();   // user|kind → ids
    private final Map<String, byte[]> photos = new HashMap<>();       // path → image
    private final List<Map<String, String>> pushes = new ArrayList<>();
    private final byte[] png;
    private int nextId = 1000;
    private String[] arg = new String[4];

    private ApiStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        File dir = new File(System.getProperty("eventapp.api.data", "stubs/api/data"));
        for (File f : dir.listFiles((d, n) -> n.endsWith(".json"))) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{BASE}", url);
            data.put(f.getName().replace(".json", ""), new JsonParser().parse(text));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0x9e9e9e);
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static ApiStub start() {
        return start(0);
    }

    public static ApiStub start(int port) {
        try {
            return new ApiStub(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces one data file's content (e.g. "surveys") until the next call (test hook). */
    public synchronized void setData(String name, String json) {
        data.put(name, new JsonParser().parse(json.replace("{BASE}", url)));
    }

    /** The chat pushes posted so far (test hook). */
    public synchronized List<Map<String, String>> pushes() {
        return new ArrayList<>(pushes);
    }

    /** Hand runs: java stubs.api.ApiStub [port] */
    public static void main(String[] args) {
        ApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + stub.url() + "  (-Deventapp.api=" + stub.url() + ")");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        String query = ex.getRequestURI().getRawQuery();
        if (query == null && path.contains("&")) {          // menu_url with "&languaje=" glued on
            query = path.substring(path.indexOf('&') + 1);
            path = path.substring(0, path.indexOf('&'));
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        System.err.println("API " + method + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> p = new HashMap<>();
        parse(query, p);
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type != null && type.startsWith("multipart/")) {
                // the photo upload: read in route()
            } else if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                parse(text, p);
            }
            if (photos.containsKey(path)) {
                send(ex, 200, photos.get(path), "image/png");
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif)$") || path.startsWith("/img/")) {
                send(ex, 200, png, "image/png");
            } else if (!path.startsWith("/api/v1/") || path.contains("webview_") || path.contains("/autologin/")) {
                send(ex, 200, html(path).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            } else {
                Object r = route(method, path.substring("/api/v1/".length()), p, body, type);
                if (r == null) {
                    send(ex, 404, "{\"status\":\"error\",\"code\":404,\"msg\":\"Not found\"}");
                } else {
                    send(ex, 200, r instanceof JsonElement ? r.toString() : (String) r);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"status\":\"error\",\"code\":500,\"msg\":\"" + e + "\"}");
        }
    }

    private Object route(String m, String path, Map<String, String> p, byte[] body, String type) {
        boolean get = m.equals("GET"), post = m.equals("POST");
        if (post && (p.containsKey("grant_type") || p.containsKey("client_id") || is(path, "oauth/token"))) {
            JsonObject t = new JsonObject();
            t.addProperty("access_token", "app-token-" + (nextId++));
            t.addProperty("token_type", "bearer");
            t.addProperty("expires_in", 31536000);
            return t;
        }
        if (p.containsKey("password")) {
            return login(p);
        }
        if (get && is(path, "apps/*")) return data.get("client");
        if (get && is(path, "events")) return events(p.get("id_where_in"));
        if (get && is(path, "events/*")) return first(events(arg[0]));
        if (get && is(path, "categories_events")) return data.get("categories_events");
        if (get && is(path, "apps/events/*/banners")) return where(list("banners"), "eventId", arg[0]);
        if (get && is(path, "events/*/languages")) return data.get("languages");
        if (get && is(path, "events/*/menu")) return data.get("menu");
        if (get && is(path, "events/*/additional_tabs")) return data.get("tabs");
        if (get && is(path, "events/*/*") && arg[1].startsWith("have_")) {
            JsonObject o = new JsonObject();
            o.addProperty("show_survey", data.get("surveys").getAsJsonObject().get(arg[1]).getAsString());
            return o;
        }
        if (get && is(path, "events/*/attendees")) return where(list("attendees"), "event_id", arg[0]);
        if (get && is(path, "events/*/attendees/follows/*")) return likeList(arg[1], "user", "user2_id", null);
        if (get && is(path, "events/*/attendees/*")) {
            JsonObject a = find(list("attendees"), "id", arg[1]);
            return a != null ? a : find(list("attendees"), "user_id", arg[1]);
        }
        if (get && is(path, "events/*/attendees/*/*") && arg[2].endsWith("registration_questionarie")) {    // each attendee's own answers
            JsonElement answers = data.get("registration").getAsJsonObject().get(arg[1]);
            return answers != null ? answers : new JsonArray();
        }
        if (get && is(path, "events/*/sessions/likes/*")) return likeList(arg[1], "session", "session_id", null);
        if (get && is(path, "events/*/speakers/likes/*")) return likeList(arg[1], "speaker", "speaker_id", p.containsKey("type") ? p.get("type") : "speaker");
        if (get && is(path, "events/*/sponsors/likes/*")) return likeList(arg[1], "sponsor", "sponsor_id", null);
        if (get && is(path, "events/*/sessions/*/speakers")) return speakersOf(arg[1]);
        if (get && is(path, "events/*/speakers")) return where(list("speakers"), "type", p.containsKey("type") ? p.get("type") : "speaker");
        if (get && is(path, "events/*/speakers/*/sessions")) return sessionsOf(arg[1]);
        if (get && is(path, "events/*/*/*/files")) {
            JsonElement f = data.get("files").getAsJsonObject().get(arg[1] + "/" + arg[2]);
            return f != null ? f : new JsonArray();
        }
        if (get && is(path, "events/*/*/*/share_url")) {
            JsonObject o = new JsonObject();
            o.addProperty("url", url + "/share/" + arg[1] + "/" + arg[2]);
            return o;
        }
        if (get && is(path, "events/*/*") && arg[1].matches("sessions|days|rooms|streams|sponsors|sponsors_categories|maps")) return data.get(arg[1]);
        if (is(path, "users/*/*/*") && arg[1].matches("like_session|like_speaker|follow_user|like_sponsor") && (post || m.equals("DELETE"))) {
            String kind = arg[1].substring(arg[1].indexOf('_') + 1);
            Set<String> s = likes(arg[0], kind);
            if (post) s.add(arg[2]); else s.remove(arg[2]);
            JsonObject o = kind.equals("user") ? find(list("attendees"), "user_id", arg[2]) : find(list(kind + "s"), "id", arg[2]);
            return o != null ? o : new JsonObject();
        }
        if (post && path.startsWith("users/") && path.matches(".*/(delete_)?(likes|follows)_(speakers|sponsors|sessions|users)(/.*)?")) {
            return sync(path, p.get("likes"));
        }
        if (is(path, "users/*/notes") && get) return userNotes(arg[0]);
        if (is(path, "users/*/notes") && post) return saveNote(arg[0], null, p);
        if (is(path, "users/*/notes/*") && m.equals("PUT")) return saveNote(arg[0], arg[1], p);
        if (is(path, "events/*/leads/*") && (get || post)) {
            JsonArray l = leads.computeIfAbsent(arg[0] + "|" + arg[1], k -> new JsonArray());
            if (post) {
                JsonObject o = find(l, "attendee_id", p.get("attendee_id"));
                if (o == null) {
                    o = new JsonObject();
                    o.addProperty("id", String.valueOf(nextId++));
                    o.addProperty("event_id", arg[0]);
                    o.addProperty("user_id", arg[1]);
                    o.addProperty("attendee_id", p.get("attendee_id"));
                    l.add(o);
                }
                o.addProperty("note", p.get("note"));
                o.addProperty("rate", p.get("rate"));
            }
            return l;
        }
        if (get && is(path, "onetoone/event_user_confirmed_meetings/*/*")) return data.get("meetings");
        if (is(path, "users/*/*/*") && arg[1].matches("rate_speaker|rate_session") && (get || m.equals("PUT"))) {
            JsonObject r = rates.computeIfAbsent(arg[0] + "|" + arg[1] + "|" + arg[2], k -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(nextId++));
                o.addProperty("userId", arg[0]);
                o.addProperty("speakerId", arg[2]);
                o.addProperty("rate", "0");
                return o;
            });
            if (p.containsKey("rate")) r.addProperty("rate", p.get("rate"));
            return r;
        }
        if (post && is(path, "push")) {
            pushes.add(p);
            return "{\"success\":1}";
        }
        if (post && is(path, "users/*/save_photo")) {
            String photo = "img/users/" + arg[0] + "-" + (nextId++) + ".png";    // relative, as the app puts its host before it
            photos.put("/" + photo, part(body, type));
            p.put("photo_url", photo);
            profile(arg[0], p);
            JsonObject o = new JsonObject();
            o.addProperty("photo_url", photo);
            return o;
        }
        if ((post || m.equals("PUT")) && p.containsKey("first_name")) {    // profile update
            return profile(p.containsKey("user_id") ? p.get("user_id") : path.replaceAll("^\\D*(\\d+).*", "$1"), p);
        }
        return null;
    }

    // login: the credentials are in data/users.json; a wrong pair gets a body carrying "status"
    private Object login(Map<String, String> p) {
        String email = String.valueOf(p.get("user"));
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("email").getAsString().equalsIgnoreCase(email) && u.get("password").getAsString().equals(p.get("password"))) {
                return u.get("user");
            }
        }
        return "{\"status\":\"error\",\"code\":401,\"msg\":\"Wrong email or password\"}";
    }

    // writes the sent fields into the user and into the user's attendee rows, for the keys they have; an empty one is not given
    private JsonObject profile(String userId, Map<String, String> p) {
        JsonObject user = null;
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
            if (u.get("id").getAsString().equals(userId)) user = u;
        }
        List<JsonObject> targets = new ArrayList<>();
        if (user != null) targets.add(user);
        for (JsonElement e : list("attendees")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) targets.add(e.getAsJsonObject());
        }
        for (JsonObject o : targets) {
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (o.has(e.getKey()) && !e.getKey().matches("id|user_id|.*token") && !"".equals(e.getValue())) o.addProperty(e.getKey(), e.getValue());
            }
        }
        return user != null ? user : new JsonObject();
    }

    private JsonArray userNotes(String userId) {
        return notes.computeIfAbsent(userId, k -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : list("notes")) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) l.add(e.deepCopy());
            }
            return l;
        });
    }

    private JsonObject saveNote(String userId, String noteId, Map<String, String> p) {
        JsonArray l = userNotes(userId);
        JsonObject n = noteId == null ? null : find(l, "id", noteId);
        if (n == null) {
            n = new JsonObject();
            n.addProperty("id", noteId != null ? noteId : String.valueOf(nextId++));
            n.addProperty("user_id", userId);
            l.add(n);
        }
        for (String k : new String[]{"note", "resource_type", "resource_id"}) {
            if (p.containsKey(k)) n.addProperty(k, p.get(k));
        }
        return n;
    }

    // the eight bulk like/follow posts: "likes" holds a JSON array of like objects
    private Object sync(String path, String json) {
        String[] s = path.split("/");
        String user = "", op = "";
        for (int i = 1; i < s.length; i++) {
            if (s[i].contains("_")) op = s[i]; else user = s[i];
        }
        String kind = op.replaceAll(".*_", "").replaceAll("s$", "");
        Set<String> set = likes(user, kind);
        if (json != null) {
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                for (String k : LIKE_KEYS) {
                    if (e.getAsJsonObject().has(k)) {
                        String id = e.getAsJsonObject().get(k).getAsString();
                        if (op.startsWith("delete_")) set.remove(id); else set.add(id);
                        break;
                    }
                }
            }
        }
        return "{\"likes\":[]}";
    }

    private JsonArray likeList(String userId, String kind, String idKey, String speakerType) {
        JsonArray l = new JsonArray();
        for (String id : likes(userId, kind)) {
            if (speakerType != null && find(where(list("speakers"), "type", speakerType), "id", id) == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty(idKey, id);
            o.addProperty("user_id", userId);
            o.addProperty("status", "1");
            l.add(o);
        }
        return l;
    }

    private Set<String> likes(String userId, String kind) {
        return likes.computeIfAbsent(userId + "|" + kind, k -> new LinkedHashSet<>());
    }

    private JsonArray speakersOf(String sessionId) {
        JsonArray l = new JsonArray();
        JsonElement ids = data.get("session_speakers").getAsJsonObject().get(sessionId);
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) l.add(find(list("speakers"), "id", id.getAsString()));
        }
        return l;
    }

    // a speaker's sessions, as SessionPonent objects: the session plus its stream colour
    private JsonArray sessionsOf(String speakerId) {
        JsonArray l = new JsonArray();
        for (Map.Entry<String, JsonElement> e : data.get("session_speakers").getAsJsonObject().entrySet()) {
            if (!e.getValue().getAsJsonArray().contains(new JsonPrimitive(speakerId))) continue;
            JsonObject s = find(list("sessions"), "id", e.getKey()).deepCopy();
            JsonObject stream = find(list("streams"), "id", s.get("stream").getAsString());
            s.addProperty("color", stream == null ? "#607d8b" : stream.get("color").getAsString());
            l.add(s);
        }
        return l;
    }

    private JsonArray events(String ids) {
        if (ids == null) return list("events");
        JsonArray l = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject e = find(list("events"), "id", id.trim());
            if (e != null) l.add(e);
        }
        return l;
    }

    private String html(String path) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Event</title></head><body><h3>"
                + (path.contains("forgot_password") ? "Reset your password" : path.contains("survey") ? "Survey"
                : path.contains("autologin") ? "One-to-one meetings" : "Event page")
                + "</h3><p>" + path.replace("<", "&lt;") + "</p></body></html>";
    }

    private boolean is(String path, String pattern) {
        String[] s = path.split("/"), q = pattern.split("/");
        if (s.length != q.length) return false;
        int n = 0;
        for (int i = 0; i < q.length; i++) {
            if (q[i].equals("*")) arg[n++] = s[i];
            else if (!q[i].equals(s[i])) return false;
        }
        return true;
    }

    private JsonArray list(String name) {
        return data.get(name).getAsJsonArray();
    }

    private static JsonObject find(JsonArray l, String key, String value) {
        for (JsonElement e : l) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray where(JsonArray l, String key, String value) {
        JsonArray r = new JsonArray();
        for (JsonElement e : l) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) r.add(e);
        }
        return r;
    }

    private static JsonElement first(JsonArray l) {
        return l.size() > 0 ? l.get(0) : null;
    }

    // the first part's content of a multipart body
    private static byte[] part(byte[] body, String type) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        int start = s.indexOf("\r\n\r\n", s.indexOf(boundary)) + 4;
        int end = s.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            try {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
