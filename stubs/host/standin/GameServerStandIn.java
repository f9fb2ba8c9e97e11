package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game's server (the server at the server list's game_url, which the gateway
 * stand-in names as /game), not part of the app. Mounted on {@link StandInServer} at /game by
 * {@link #mount()}. It answers from what it is sent: CyRegisterPage gives a user id for each
 * non-blank CY_ACCOUNT_TOKEN (the same id for the same token, a blank body for a blank token, 400
 * without CY_CHANNLEID); the other pages know the user by USER_ID_FBA9X88MAE: ReceptionPage ("OK"
 * for a ReceptionKey, 401 for an unknown user), TopPage (an HTML page), MoneyProcessPage ("OK" when
 * the posted INAPP_PURCHASE_DATA JSON names by order_id an order the gateway stand-in created, else
 * "NG"), RewardNotificationPage ("OK" once per user and campaign code, then DUPLICATE_CODE;
 * INVALID_CODE for a code not in {@link #CAMPAIGNS}; "NG" for an unknown user), ClanConflictNotificationCheckPage ("OK,"
 * and the user's clan category "first:second", "NG" for an unknown user) and
 * EventNotificationCheckPage ("OK", or "NG"); VerifyTokenPage, where the SDK's verifyToken posts the game's
 * parameters, needs no user: {"data":{"status":1,"token":…}} for a non-blank token, status 0 for a
 * blank one. Users live in memory; each request is recorded.
 */
public final class GameServerStandIn implements HttpHandler {

    public static final String PATH = "/game";

    /** The campaign codes that give a reward. */
    public static final List<String> CAMPAIGNS = Arrays.asList("WELCOME");

    /** A request as received. */
    public static final class Request {
        public final String method;
        /** The path below /game. */
        public final String page;
        public final Headers headers;
        public final String body;

        Request(String method, String page, Headers headers, String body) {
            this.method = method;
            this.page = page;
            this.headers = headers;
            this.body = body;
        }
    }

    private static final Map<String, String> users = new HashMap<String, String>();
    private static final Set<String> rewarded = new HashSet<String>();
    private static final List<Request> requests = new ArrayList<Request>();

    private GameServerStandIn() {
    }

    /** Starts the stand-in server if needed and mounts the game server on it (again after a stop). */
    public static synchronized void mount() throws IOException {
        StandInServer.mount(PATH, new GameServerStandIn());
    }

    /** A snapshot of the requests so far, oldest first. */
    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The last request to page (a path below /game, such as "/top/TopPage"), or null. */
    public static Request last(String page) {
        Request last = null;
        for (Request request : requests()) {
            if (request.page.equals(page)) {
                last = request;
            }
        }
        return last;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(PATH.length());
        String method = exchange.getRequestMethod();
        Headers headers = new Headers();
        headers.putAll(exchange.getRequestHeaders());
        String body = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(new Request(method, page, headers, body));
        }
        String userId = user(headers.getFirst("USER_ID_FBA9X88MAE"));
        String route = method + " " + page;
        if ("POST /system/CyRegisterPage".equals(route)) {
            register(exchange, headers);
        } else if ("POST /system/ReceptionPage".equals(route)) {
            if (userId == null) {
                StandInServer.send(exchange, 401, "text/plain", "unknown user");
            } else {
                text(exchange, isBlank(headers.getFirst("ReceptionKey")) ? "" : "OK");
            }
        } else if ("GET /top/TopPage".equals(route)) {
            StandInServer.send(exchange, 200, "text/html", "<html><head><title>TopPage</title></head>"
                    + "<body><h1>Top</h1><p>user " + userId + "</p></body></html>");
        } else if ("POST /item/MoneyProcessPage".equals(route)) {
            text(exchange, createdOrder(StandInServer.parseForm(body).get("INAPP_PURCHASE_DATA")) ? "OK" : "NG");
        } else if ("POST /system/RewardNotificationPage".equals(route)) {
            text(exchange, reward(userId, StandInServer.parseForm(body).get("code")));
        } else if ("GET /system/ClanConflictNotificationCheckPage".equals(route)) {
            text(exchange, userId == null ? "NG" : "OK," + clanCategory(userId));
        } else if ("GET /system/EventNotificationCheckPage".equals(route)) {
            text(exchange, userId == null ? "NG" : "OK");
        } else if ("POST /system/VerifyTokenPage".equals(route)) {
            verifyToken(exchange, StandInServer.parseForm(body).get("token"));
        } else {
            StandInServer.send(exchange, 404, "text/plain", "no such game page: " + route);
        }
    }

    private static void text(HttpExchange exchange, String body) throws IOException {
        StandInServer.send(exchange, 200, "text/plain", body);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static void register(HttpExchange exchange, Headers headers) throws IOException {
        if (isBlank(headers.getFirst("CY_CHANNLEID"))) {
            StandInServer.send(exchange, 400, "text/plain", "no channel");
            return;
        }
        String token = headers.getFirst("CY_ACCOUNT_TOKEN");
        if (isBlank(token)) {
            text(exchange, "");
            return;
        }
        String userId;
        synchronized (users) {
            userId = users.get(token);
            if (userId == null) {
                userId = "u" + (100000 + users.size());
                users.put(token, userId);
            }
        }
        text(exchange, userId);
    }

    /** The user id if a registration gave it, else null. */
    private static String user(String userId) {
        synchronized (users) {
            return users.containsValue(userId) ? userId : null;
        }
    }

    private static void verifyToken(HttpExchange exchange, String token) throws IOException {
        try {
            JSONObject data = new JSONObject().put("status", isBlank(token) ? 0 : 1).put("token", token == null ? "" : token);
            StandInServer.send(exchange, 200, "application/json", new JSONObject().put("data", data).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static boolean createdOrder(String purchaseData) {
        String orderId;
        try {
            orderId = new JSONObject(purchaseData == null ? "" : purchaseData).getString("order_id");
        } catch (JSONException e) {
            return false;
        }
        for (GatewayStandIn.Order order : GatewayStandIn.orders()) {
            if (order.orderId.equals(orderId)) {
                return true;
            }
        }
        return false;
    }

    private static String reward(String userId, String code) {
        if (userId == null) {
            return "NG";
        }
        if (!CAMPAIGNS.contains(code)) {
            return "INVALID_CODE";
        }
        synchronized (rewarded) {
            return rewarded.add(userId + "|" + code) ? "OK" : "DUPLICATE_CODE";
        }
    }

    /** The clan's business category "first:second": first 1 to 3, second 4 to 6, kept per user. */
    public static String clanCategory(String userId) {
        int hash = userId.hashCode() & 0x7fffffff;
        return (1 + hash % 3) + ":" + (4 + hash / 3 % 3);
    }
}
