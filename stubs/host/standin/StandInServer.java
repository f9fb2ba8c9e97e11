package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app talks to, not part of the app: one JDK HttpServer on this machine
 * (127.0.0.1, port {@link #PORT}) that tests and the start share. Each server side is a handler
 * mounted under its own path; this class also serves the files under stubs/host/data/files at
 * /files/ with Range requests honoured (unless the query is ranges=ignored).
 */
public final class StandInServer {

    /**
     * The port that src/main/assets/common.properties' gateway_host names; the environment's
     * STANDIN_PORT moves it (for a second checkout whose tests run at the same time).
     */
    public static final int PORT = Integer.parseInt(System.getenv().getOrDefault("STANDIN_PORT", "18080"));

    /** Data files of the stand-ins, relative to the project's root (the working directory). */
    public static final File DATA = new File("stubs/host/data");

    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server unless it runs already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s.createContext("/files/", StandInServer::serveFile);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    /** Stops the server; {@link #start()} brings it back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + PORT + path;
    }

    public static File file(String name) {
        return new File(new File(DATA, "files"), name);
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** GET /files/name: the whole file, or 206 with the asked range (the whole file for ?ranges=ignored). */
    private static void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = file(name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such file");
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = "ranges=ignored".equals(exchange.getRequestURI().getQuery()) ? null
                : exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", "bad range");
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        exchange.sendResponseHeaders(status, "HEAD".equals(exchange.getRequestMethod()) ? -1 : count);
        if (!"HEAD".equals(exchange.getRequestMethod())) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(from);
                byte[] buffer = new byte[8192];
                while (count > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    count -= n;
                }
            }
        }
        exchange.close();
    }

    /**
     * Mounts a server side's handler under path (starting the server if needed); a path that has a
     * handler already keeps it.
     */
    public static synchronized void mount(String path, HttpHandler handler) throws IOException {
        start();
        try {
            server.createContext(path, handler);
        } catch (IllegalArgumentException mountedAlready) {
            // createContext refuses a path twice.
        }
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Parses k=v&amp;… (URL-encoded, UTF-8) in its order; null or "" gives an empty map. */
    public static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
