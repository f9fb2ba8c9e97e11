/*
 * Serves the gateway's JSON routes over the shared embedded HTTP server: handle reads the body,
 * checks the sign, dispatches on method and path, and turns a Refusal, bad JSON or a bad number
 * into a 400 error body. apps.properties, goods.json and version.json are read from disk again on
 * each request, so a useDataFile swap takes effect on the next call. Orders and one sequence
 * counter are shared static state: create order appends an order, verify order marks a matching
 * order PAID, and the order query reads a snapshot. The same counter also numbers the server
 * list's ssid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the platform SDK's gateway server (the HTTP API under common.properties'
 * gateway_host + "/gateway" that NetworkPlatform calls), not part of the app. Mounted on
 * {@link StandInServer} at /gateway by {@link #mount()}. Like a gateway it knows each app's key and
 * secret (data/gateway/apps.properties), refuses a request whose sign header is not
 * MD5hex(app_key + app_secret + signed text)[8..24) with HTTP 400 and a business-error body, and
 * answers: the version check (data/gateway/version.json; its package file lies under
 * data/files), the goods list (data/gateway/goods.json), create order, verify order, the order
 * query (the orders it created, newest first, by page) and the server list. Orders live in memory.
 */
public final class GatewayStandIn implements HttpHandler {

    public static final String PATH = "/gateway";

    /** The stand-in's shipped data files. */
    public static final File DIR = new File(StandInServer.DATA, "gateway");

    /** Order status of a created order and of one whose pay was verified. */
    public static final int CREATED = 0;
    public static final int PAID = 2;

    private static final Map<String, File> dataFiles = new HashMap<String, File>();
    private static final List<Order> orders = new ArrayList<Order>();
    private static final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() * 1000);
    private static final SecureRandom random = new SecureRandom();

    private GatewayStandIn() {
    }

    /** Starts the stand-in server if needed and mounts the gateway on it (again after a stop). */
    public static synchronized void mount() throws IOException {
        StandInServer.mount(PATH, new GatewayStandIn());
    }

    /**
     * Answers from file in place of the shipped data file name ("version.json", "goods.json" or
     * "apps.properties") until called again; a null file restores the shipped one.
     */
    public static synchronized void useDataFile(String name, File file) {
        if (file == null) {
            dataFiles.remove(name);
        } else {
            dataFiles.put(name, file);
        }
    }

    private static synchronized File dataFile(String name) {
        File file = dataFiles.get(name);
        return file != null ? file : new File(DIR, name);
    }

    /** A snapshot of the orders created so far, oldest first. */
    public static List<Order> orders() {
        synchronized (orders) {
            return new ArrayList<Order>(orders);
        }
    }

    /** An order as created from a create-order request. */
    public static final class Order {
        public final String orderId;
        public final String userId;
        public final String goodsRegisterId;
        public final String goodsName;
        public final int goodsNumber;
        public final double goodsPrice;
        public final String createDate;
        /** The create-order request's JSON body as sent. */
        public final JSONObject request;
        private volatile int status = CREATED;

        Order(String orderId, JSONObject request, String goodsName) throws JSONException {
            this.orderId = orderId;
            this.request = request;
            this.userId = request.getString("user_id");
            this.goodsRegisterId = request.getString("goods_register_id");
            this.goodsName = goodsName;
            this.goodsNumber = Integer.parseInt(request.getString("goods_number"));
            this.goodsPrice = Double.parseDouble(request.getString("goods_price"));
            this.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }

        /** {@link #CREATED} or {@link #PAID}. */
        public int status() {
            return status;
        }
    }

    /** A refusal: HTTP 400 with the gateway's business-error body. */
    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String clientMessage) {
            super(clientMessage);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            String body = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            boolean get = "GET".equals(exchange.getRequestMethod());
            // GET signs the query without its URL encoding, POST the body text.
            String signed = get ? (rawQuery == null ? "" : URLDecoder.decode(rawQuery, "UTF-8")) : body;
            checkSign(exchange, signed);
            Map<String, String> query = StandInServer.parseForm(rawQuery);
            String route = (get ? "GET " : "POST ") + path.substring(PATH.length());
            String answer;
            if ("GET /cyou/version/getNewVersion.json".equals(route)) {
                answer = version(query);
            } else if ("GET /cyou/goods/goodslist.json".equals(route)) {
                answer = new JSONArray(read(dataFile("goods.json"))).toString();
            } else if ("POST /cyou/order/serverCreate.json".equals(route)) {
                answer = createOrder(new JSONObject(body), exchange.getRequestHeaders().getFirst("channel_id"));
            } else if ("POST /cyou/order/verify.json".equals(route)) {
                answer = verifyOrder(new JSONObject(body));
            } else if ("GET /cyou/order/query.json".equals(route)) {
                answer = queryOrders(query);
            } else if ("GET /cyou/serverlist/query.json".equals(route)) {
                answer = serverList(query);
            } else {
                StandInServer.send(exchange, 404, "text/plain", "no such gateway request: " + route);
                return;
            }
            StandInServer.send(exchange, 200, "application/json", answer);
        } catch (Refusal refusal) {
            refuse(exchange, path, refusal.code, refusal.getMessage());
        } catch (JSONException | IllegalArgumentException e) {
            // A body that isn't the JSON asked for, or a number that isn't one.
            refuse(exchange, path, 1002, "请求参数错误: " + e.getMessage());
        }
    }

    private static void refuse(HttpExchange exchange, String path, int code, String clientMessage) throws IOException {
        try {
            JSONObject error = new JSONObject();
            error.put("request", path);
            error.put("error_code", code);
            error.put("sys_message", "refused: " + clientMessage);
            error.put("client_message", clientMessage);
            StandInServer.send(exchange, 400, "application/json", error.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void checkSign(HttpExchange exchange, String signed) throws IOException, Refusal {
        String appKey = exchange.getRequestHeaders().getFirst("app_key");
        String sign = exchange.getRequestHeaders().getFirst("sign");
        Properties apps = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile("apps.properties")), StandardCharsets.UTF_8)) {
            apps.load(in);
        }
        String secret = appKey == null ? null : apps.getProperty(appKey);
        if (secret == null || sign == null || !md5Hex(appKey + secret + signed).substring(8, 24).equals(sign)) {
            throw new Refusal(1001, "签名错误");
        }
    }

    private static String version(Map<String, String> query) throws IOException, JSONException, Refusal {
        required(query, "app_version");
        JSONObject data = new JSONObject(read(dataFile("version.json")));
        File file = StandInServer.file(data.getString("package"));
        JSONObject answer = new JSONObject();
        answer.put("download_url", StandInServer.url("/files/" + file.getName()));
        answer.put("update_level", data.getInt("update_level"));
        answer.put("app_new_version", data.getString("app_new_version"));
        answer.put("update_title", data.getString("update_title"));
        answer.put("update_description", data.getString("update_description"));
        // In KB, as the update dialogs read it.
        answer.put("package_size", (file.length() + 1023) / 1024);
        return answer.toString();
    }

    private static String createOrder(JSONObject request, String channelId) throws IOException, JSONException, Refusal {
        String userId = request.optString("user_id");
        if (userId.isEmpty() || channelId == null || channelId.isEmpty()) {
            throw new Refusal(1002, "请求参数错误: user_id, channel_id");
        }
        JSONObject goods = goods(request.getString("goods_register_id"));
        String orderId = String.valueOf(sequence.incrementAndGet());
        Order order = new Order(orderId, request, goods.getString("goods_name"));
        synchronized (orders) {
            orders.add(order);
        }
        JSONObject answer = new JSONObject();
        answer.put("order_id", orderId);
        answer.put("orderSign", md5Hex(md5Hex(userId + "|" + orderId + "|" + channelId).substring(0, 10)));
        return answer.toString();
    }

    private static JSONObject goods(String registerId) throws IOException, JSONException, Refusal {
        JSONArray list = new JSONArray(read(dataFile("goods.json")));
        for (int i = 0; i < list.length(); i++) {
            if (registerId.equals(list.getJSONObject(i).getString("goods_register_id"))) {
                return list.getJSONObject(i);
            }
        }
        throw new Refusal(1003, "商品不存在");
    }

    /** The receipt is Base64 of {"orderId","goodsPrice","goodsRegisterId"}. */
    private static String verifyOrder(JSONObject request) throws JSONException, Refusal {
        JSONObject receipt = new JSONObject(new String(Base64.getDecoder().decode(request.getString("receipt")),
                StandardCharsets.UTF_8));
        String orderId = receipt.getString("orderId");
        for (Order order : orders()) {
            if (order.orderId.equals(orderId)
                    && order.userId.equals(request.getString("user_id"))
                    && order.goodsRegisterId.equals(receipt.getString("goodsRegisterId"))
                    && order.goodsRegisterId.equals(request.getString("goods_register_id"))
                    && order.goodsPrice == Double.parseDouble(receipt.getString("goodsPrice"))) {
                order.status = PAID;
                return new JSONObject().put("message", "success").toString();
            }
        }
        throw new Refusal(1004, "订单验证失败");
    }

    private static String queryOrders(Map<String, String> query) throws JSONException, Refusal {
        String userId = required(query, "user_id");
        int pageNo = Integer.parseInt(required(query, "page_no"));
        int pageSize = Integer.parseInt(required(query, "page_size"));
        String status = query.get("status");
        if (pageNo < 1 || pageSize < 1) {
            throw new Refusal(1002, "请求参数错误: page_no, page_size");
        }
        List<Order> mine = new ArrayList<Order>();
        List<Order> all = orders();
        for (int i = all.size() - 1; i >= 0; i--) {
            Order order = all.get(i);
            if (order.userId.equals(userId) && (status == null || status.isEmpty()
                    || order.status() == Integer.parseInt(status))) {
                mine.add(order);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
            Order order = mine.get(i);
            JSONObject item = new JSONObject();
            item.put("order_id", order.orderId);
            item.put("goods_register_id", order.goodsRegisterId);
            item.put("goods_number", order.goodsNumber);
            item.put("goods_price", order.goodsPrice);
            item.put("create_date", order.createDate);
            item.put("order_status", order.status());
            item.put("goods_name", order.goodsName);
            item.put("order_status_msg", order.status() == PAID ? "支付成功" : "待支付");
            page.put(item);
        }
        return page.toString();
    }

    /** A new game session on the game-server side: its URL, session id and token. */
    private static String serverList(Map<String, String> query) throws JSONException, Refusal {
        required(query, "app_version");
        required(query, "os");
        byte[] token = new byte[16];
        random.nextBytes(token);
        JSONObject answer = new JSONObject();
        answer.put("status", 1);
        answer.put("game_url", StandInServer.url("/game"));
        answer.put("ssid", String.valueOf(sequence.incrementAndGet()));
        answer.put("sstoken", hex(token));
        answer.put("bulletin_feed", "stand-in gateway: no notices");
        // Seconds the token stays valid.
        answer.put("token_time", 3600);
        return answer.toString();
    }

    private static String required(Map<String, String> query, String key) throws Refusal {
        String value = query.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(1002, "请求参数错误: " + key);
        }
        return value;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String md5Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
