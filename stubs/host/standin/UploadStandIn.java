package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the CCPay SDK's image upload server (POST /api/v3/file/uploadImage on the SDK's upload
 * host), not part of the app. It parses the multipart form it is sent (a "data" part holding JSON and
 * an "image" file part), keeps the image and serves it back at the URL it answers; it makes no
 * preview image, so the preview URL is the same. The answer is JSON under the API's name with the
 * keys the SDK's UploadTask reads. A request that is not multipart, whose data is not JSON or whose
 * image is missing or empty gets 400.
 */
public final class UploadStandIn implements HttpHandler {

    public static final String PATH = "/api/v3/file/uploadImage";
    static final String API_NAME = "v3.file.uploadImage";
    /** The key UploadTask reads the image's URL under (UploadTask:97). */
    static final String URL_KEY = "";

    private static final Pattern BOUNDARY = Pattern.compile("multipart/form-data;.*boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The images received, in order; /uploads/{index}/{filename} serves one. */
    private static final List<byte[]> IMAGES = new CopyOnWriteArrayList<byte[]>();

    private UploadStandIn() {
    }

    /** Mounts the upload endpoint and /uploads/ on the stand-in server (once per server). */
    public static void mount() throws IOException {
        StandInServer.mount(PATH, new UploadStandIn());
        StandInServer.mount("/uploads/", UploadStandIn::serveImage);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (!"POST".equals(exchange.getRequestMethod()) || m == null || !m.find()) {
            StandInServer.send(exchange, 400, "text/plain", "multipart/form-data expected");
            return;
        }
        // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged
        String body = new String(StandInServer.readBody(exchange), StandardCharsets.ISO_8859_1);
        Map<String, String[]> parts = parts(body, m.group(1));
        String[] data = parts.get("data");
        String[] image = parts.get("image");
        try {
            if (data == null)
                throw new JSONException("no data part");
            new JSONObject(new String(data[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            StandInServer.send(exchange, 400, "text/plain", "data: " + e.getMessage());
            return;
        }
        if (image == null || image[1].isEmpty()) {
            StandInServer.send(exchange, 400, "text/plain", "no image");
            return;
        }
        IMAGES.add(image[1].getBytes(StandardCharsets.ISO_8859_1));
        String url = StandInServer.url("/uploads/" + (IMAGES.size() - 1) + "/" + image[0]);
        try {
            JSONObject results = new JSONObject().put(URL_KEY, url).put("previewUrl", url);
            JSONObject answer = new JSONObject().put("isSuccess", true).put("results", results);
            StandInServer.send(exchange, 200, "application/json", new JSONObject().put(API_NAME, answer).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** name → {filename, content} of each part of a multipart body. */
    private static Map<String, String[]> parts(String body, String boundary) {
        Map<String, String[]> parts = new LinkedHashMap<String, String[]>();
        for (String part : ("\r\n" + body).split(Pattern.quote("\r\n--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (!part.startsWith("\r\n") || end < 0) {
                continue; // the preamble and the closing "--"
            }
            String headers = part.substring(2, end);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new String[] { filename.find() ? filename.group(1) : null, part.substring(end + 4) });
            }
        }
        return parts;
    }

    /** GET /uploads/{index}/{filename}: an image received before. */
    private static void serveImage(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int index = path.length > 2 && path[2].matches("\\d{1,9}") ? Integer.parseInt(path[2]) : -1;
        if (index < 0 || index >= IMAGES.size()) {
            StandInServer.send(exchange, 404, "text/plain", "no such upload");
            return;
        }
        byte[] bytes = IMAGES.get(index);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
