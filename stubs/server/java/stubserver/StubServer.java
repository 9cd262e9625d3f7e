// Stand-in for the app's remote server, which can't be had: a small in-memory HTTP server
// (JDK com.sun.net.httpserver + Gson) seeded from stubs/server/data.json, for tests and manual runs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
    /** One endpoint: returns a JsonElement (sent as JSON) or a Raw (sent as is). */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new Gson();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> needsToken = new LinkedHashMap<>();
    /** Routes whose caller (util/UserApi) reads the result code under the blanked key "" first. */
    final java.util.Set<String> blankResult = new java.util.HashSet<>();
    private HttpServer http;
    final Learn api;

    /** Seeds from the system property stubserver.data, else stubs/server/data.json. */
    public StubServer() throws IOException {
        this(new File(System.getProperty("stubserver.data", "stubs/server/data.json")));
    }

    public StubServer(File dataFile) throws IOException {
        JsonObject data;
        InputStream src = dataFile.exists() ? Files.newInputStream(dataFile.toPath()) : StubServer.class.getResourceAsStream("/data.json");
        if (src == null) throw new java.io.FileNotFoundException(dataFile.getAbsolutePath());
        try (Reader in = new InputStreamReader(src, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        api = new Learn(this, data);
        api.filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
    }

    /** Registers a path; token=true answers result 2 unless the request carries a live token. */
    void route(String path, boolean token, Route r) {
        routes.put(path, r);
        needsToken.put(path, token);
    }

    /** Starts on the loopback interface; port 0 picks a free port. Returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** For a test's own call only: marks a paid course as bought by the user (this stand-in bills nothing). */
    public void markPaid(String userId, String courseId) {
        api.markPaid(userId, courseId);
    }

    /** The SMS code last sent to the phone (what its owner would read), or null. */
    public String sentCode(String phone) {
        return api.sentCode(phone);
    }

    /** For a test's own call only: publishes an app version, as the server's administrator would. */
    public void publishVersion(int versionCode, int minVersionCode) {
        JsonObject v = api.db.getAsJsonObject("version");
        v.addProperty("version_code", String.valueOf(versionCode));
        v.addProperty("min_version_code", String.valueOf(minVersionCode));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = new StubServer();
        System.out.println("stand-in server on http://127.0.0.1:" + s.start(port) + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req r = new Req(ex);
            String key = match(r.path);
            if (key != null) {
                r.route = key;
                r.user = api.userOf(r.token);
                r.platform = api.platformOf(r);
                out = needsToken.get(key) && r.user == null ? Api.fail(2, "登录已失效，请重新登录") : routes.get(key).handle(r);
                if (blankResult.contains(key) && out instanceof JsonObject && !((JsonObject) out).has("")) {
                    ((JsonObject) out).add("", ((JsonObject) out).get("result"));
                }
            } else if (r.path.contains("/files/") || r.path.contains("/img/")) {
                // the app's downloader appends "&token=..." even to links without a query
                Raw file = api.file(r.path.substring(r.path.lastIndexOf('/') + 1).split("&")[0], r.path.contains("/img/"));
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
                if (file != null && from > 0 && from < file.bytes.length) {
                    status = 206;
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.bytes.length - 1) + "/" + file.bytes.length);
                    file = new Raw(file.type, java.util.Arrays.copyOfRange(file.bytes, from, file.bytes.length));
                }
                out = file;
            } else {
                out = null;
            }
            if (out == null) {
                status = 404;
                out = Api.fail(404, "no such resource: " + r.path);
                System.err.println("stand-in server: 404 " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (out instanceof JsonElement) {
                out = new Raw("application/json;charset=utf-8",
                        GSON.toJson(absolute(((JsonElement) out).deepCopy(), r.base())).getBytes(StandardCharsets.UTF_8));
            }
        } catch (com.google.gson.JsonParseException e) {
            status = 400;
            out = new Raw("application/json;charset=utf-8", GSON.toJson(Api.fail(0, "请求格式错误: " + e.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new Raw("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = (Raw) out;
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    /** The route whose path the request path ends with, so any platform prefix ("/p2/...") is allowed. */
    private String match(String path) {
        for (String key : routes.keySet()) {
            if (path.equals("/" + key) || path.endsWith("/" + key)) return key;
        }
        return null;
    }

    /** Strings in the data written "@/x" are links to this server: they go out as http://host/x. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue(), base));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
            return new com.google.gson.JsonPrimitive(base + e.getAsString().substring(2));
        }
        return e;
    }

    /** A 16x16 PNG of one colour, taken from the name so different pictures look different. */
    static byte[] png(String name) {
        int rgb = 0x406080 + (name.hashCode() & 0x7f7f7f);
        int w = 16;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, p = 0; y < w; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** A parsed request: query, JSON or form body, multipart files, and the token it carries. */
    public static class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        String raw, route, token, platform;
        JsonObject user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = raw = new String(in, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                multipart(in, type.substring(type.indexOf("boundary=") + 9));
            } else if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else if (!type.startsWith("text/")) {
                form(text);
            }
            token = s("token");
            if (token == null) token = ex.getRequestHeaders().getFirst("token");
        }

        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        }

        /** A value from the JSON body, else from the query or form. */
        String s(String k) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return params.get(k);
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (Exception e) {
                return def;
            }
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) params.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] in, String boundary) {
            String all = new String(in, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary.replace("\"", ""))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = attr(headers, "name");
                if (name == null) continue;
                if (attr(headers, "filename") != null) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String headers, String a) {
            int i = headers.indexOf(" " + a + "=\"");
            if (i < 0) i = headers.indexOf(";" + a + "=\"");
            if (i < 0) return null;
            int from = i + a.length() + 3;
            return headers.substring(from, headers.indexOf('"', from));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
