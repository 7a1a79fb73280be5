// In-memory stand-in for the app's REST service, written for this project: the HTTP server, its router and shared helpers.
package com.dorreRo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in for the REST service that ServiceGenerator's base URL names. It listens on
 * 127.0.0.1, serves every path of the app's Retrofit interfaces (see StandInRoutes) and the images
 * it stores, and keeps everything in memory (StandInStore), starting from the users in a data file.
 *
 * <pre>
 * java -cp gson.jar:classes com.dorreRo.standin.StandInServer [port, default 8080] [data file]
 * StandInServer server = StandInServer.start(0);   // in-process, on a free port
 * System.setProperty("api.base.url", server.baseUrl()); ... server.stop();
 * </pre>
 */
public final class StandInServer {

    /** Data file used when none is given: the system property standin.data, else stubs/standin-users.json. */
    public static final String DATA_FILE_PROPERTY = "standin.data";
    private static final String DEFAULT_DATA_FILE = "stubs/standin-users.json";

    private final HttpServer http;
    private final ExecutorService executor;
    private final StandInStore store;
    private final List<Route> routes = new ArrayList<>();

    private StandInServer(int port, Path dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new StandInStore("http://127.0.0.1:" + http.getAddress().getPort() + "/", dataFile);
        new StandInRoutes(store).register(this);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the default data file. */
    public static StandInServer start(int port) throws IOException {
        return start(port, null);
    }

    public static StandInServer start(int port, String dataFile) throws IOException {
        return new StandInServer(port, dataFile != null ? Paths.get(dataFile) : defaultDataFile());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/", ending in "/" as Retrofit's base URL must. */
    public String baseUrl() {
        return store.baseUrl;
    }

    /** Drops all that was stored since the start: the data file's users alone remain. */
    public void reset() throws IOException {
        store.reset();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        StandInServer server = new StandInServer(port, dataFile);
        System.out.println("Stand-in REST service at " + server.baseUrl() + " with the users of " + dataFile);
    }

    /** The standin.data property, else stubs/standin-users.json in the working directory or one above it. */
    private static Path defaultDataFile() {
        String property = System.getProperty(DATA_FILE_PROPERTY);
        if (property != null) return Paths.get(property);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, DEFAULT_DATA_FILE);
            if (candidate.isFile()) return candidate.toPath();
        }
        throw new IllegalStateException("No " + DEFAULT_DATA_FILE + " found above " + new File("").getAbsolutePath()
                + "; pass the data file or set -D" + DATA_FILE_PROPERTY);
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Reply handle(Req req) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean needsUser;
        final Handler handler;

        Route(String method, String path, boolean needsUser, Handler handler) {
            this.method = method;
            this.pattern = path.split("/", -1);
            this.needsUser = needsUser;
            this.handler = handler;
        }

        /** Path parameters when the segments match ({name} takes any one segment), else null. */
        Map<String, String> match(String[] segments) {
            if (segments.length != pattern.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    if (segments[i].isEmpty()) return null;
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else if (!pattern[i].equals(segments[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** Registers a route; the path is relative to the server root, written as in the Retrofit annotation. */
    void route(String method, String path, boolean needsUser, Handler handler) {
        routes.add(new Route(method, path, needsUser, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (HttpError e) {
            reply = Reply.message(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.message(500, "Stand-in server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = reply.status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!noBody) out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        String[] raw = (rawPath.startsWith("/") ? rawPath.substring(1) : rawPath).split("/", -1);
        String[] segments = new String[raw.length];
        for (int i = 0; i < raw.length; i++) segments[i] = decode(raw[i].replace("+", "%2B"));
        String method = ex.getRequestMethod();

        String path = String.join("/", segments);
        if ((method.equals("GET") || method.equals("HEAD")) && path.startsWith("images/")) {
            byte[] image;
            synchronized (store) {
                image = store.images.get(path);
            }
            if (image == null) throw new HttpError(404, "No image at " + path);
            return new Reply(200, image, imageType(image));
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(segments);
            if (params == null) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Req req = new Req(ex, params);
            synchronized (store) {
                if (route.needsUser) req.user = StandInRoutes.authenticate(store, req);
                return route.handler.handle(req);
            }
        }
        throw new HttpError(pathKnown ? 405 : 404, "No " + method + " /" + path + " on this service.");
    }

    // ---------------------------------------------------------------- requests and replies

    /** One request: decoded path parameters and query, headers, body, and the signed-in user. */
    static final class Req {
        final Map<String, String> params;
        final Map<String, String> query = new HashMap<>();
        final HttpExchange ex;
        final String body;
        JsonObject user;

        Req(HttpExchange ex, Map<String, String> params) throws IOException {
            this.ex = ex;
            this.params = params;
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        }

        String param(String name) {
            return params.get(name);
        }

        /** A query value; null when absent. */
        String query(String name) {
            return query.get(name);
        }

        /** A query value that must be present and not empty. */
        String requiredQuery(String name) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) throw new HttpError(400, "Query parameter " + name + " is required.");
            return value;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String userId() {
            return StandInStore.str(user, "userId");
        }

        JsonElement jsonBody() {
            if (body.trim().isEmpty()) throw new HttpError(400, "A JSON body is required.");
            try {
                return JsonParser.parseString(body);
            } catch (JsonParseException e) {
                throw new HttpError(400, "The body is not JSON: " + e.getMessage());
            }
        }

        JsonObject jsonObject() {
            JsonElement json = jsonBody();
            if (!json.isJsonObject()) throw new HttpError(400, "The body must be a JSON object.");
            return json.getAsJsonObject();
        }

        JsonArray jsonArray() {
            JsonElement json = jsonBody();
            if (!json.isJsonArray()) throw new HttpError(400, "The body must be a JSON array.");
            return json.getAsJsonArray();
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply ok(JsonElement json) {
            return json(200, json);
        }

        /** {"message": text}, the error shape the app reads with getString("message"). */
        static Reply message(int status, String text) {
            JsonObject json = new JsonObject();
            json.addProperty("message", text);
            return json(status, json);
        }

        /** A bare JSON string, for the calls the app declares as Call&lt;String&gt;. */
        static Reply text(String text) {
            return json(200, new JsonPrimitive(text));
        }

        static Reply noContent() {
            return new Reply(204, new byte[0], "application/json; charset=utf-8");
        }
    }

    /** Thrown by handlers; answered as {"message": ...} with the status. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- byte helpers

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Percent-decoding; a "+" stands for a space (in a path segment the caller escapes it first). */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new HttpError(400, "Bad escape in " + text);
        }
    }

    /** Decodes a posted Base64 image (plain, MIME-wrapped, or a data: URL). */
    static byte[] decodeImage(String base64) {
        String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            if (bytes.length == 0) throw new IllegalArgumentException("empty");
            return bytes;
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "The image is not Base64.");
        }
    }

    static String imageType(byte[] image) {
        if (image.length > 3 && (image[0] & 0xFF) == 0x89 && image[1] == 'P') return "image/png";
        if (image.length > 2 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (image.length > 3 && image[0] == 'G' && image[1] == 'I') return "image/gif";
        return "application/octet-stream";
    }

    static String imageExtension(byte[] image) {
        String type = imageType(image);
        return type.equals("image/png") ? "png" : type.equals("image/gif") ? "gif" : "jpg";
    }

    /** A PNG of one solid colour, made without AWT. */
    static byte[] solidPng(int width, int height, int red, int green, int blue) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    deflate.write(0); // filter: none
                    for (int x = 0; x < width; x++) {
                        deflate.write(red);
                        deflate.write(green);
                        deflate.write(blue);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            pngChunk(out, "IHDR", header.toByteArray());
            pngChunk(out, "IDAT", pixels.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
