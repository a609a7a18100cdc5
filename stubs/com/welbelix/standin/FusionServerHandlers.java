package com.welbelix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in server (see StandInServer): the fusion server. Keeps users (by channel and
 * channel uid), tokens, orders, the latest build per game and BI events per device in memory.
 */
final class FusionServerHandlers {

    private static final AtomicLong ids = new AtomicLong(100000);
    private static final Map<String, String> users = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private static final Map<String, Integer> latestBuild = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> events = new ConcurrentHashMap<>();

    private FusionServerHandlers() {
    }

    private interface Handler {
        JSONObject answer(HttpExchange exchange, Map<String, String> f) throws Exception;
    }

    private static void add(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                StandInServer.reply(exchange, handler.answer(exchange, StandInServer.form(exchange)).toString());
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    private static JSONObject result(int code, String msg) throws Exception {
        return new JSONObject().put("errorCode", code).put("errorMsg", msg);
    }

    private static String get(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    static void register(HttpServer server) {
        add(server, "/fusion/init", (x, f) -> {
            if (get(f, "gameId").isEmpty() || get(f, "channelId").isEmpty()) {
                return result(21002, "unknown game or channel");
            }
            int latest = latestBuild.getOrDefault(f.get("gameId"), 0);
            if (Integer.parseInt(get(f, "buildVersion").isEmpty() ? "0" : f.get("buildVersion")) < latest) {
                return result(0, "").put("versionStatus", 1).put("newVersion", String.valueOf(latest)).put("fileSize", "1M")
                        .put("updateUrl", "http://127.0.0.1:" + StandInServer.PORT + "/fusion/download/" + f.get("gameId") + "?build=" + latest);
            }
            return result(0, "").put("versionStatus", 0).put("isReview", 0)
                    .put("channelName", "channel_" + f.get("channelId"))
                    .put("creative", "creative_" + f.get("gameId") + "_" + get(f, "subGameId"));
        });
        // sets the latest build of a game: inits from older builds must update
        add(server, "/fusion/admin/latestBuild", (x, f) -> {
            latestBuild.put(f.get("gameId"), Integer.parseInt(f.get("build")));
            return result(0, "");
        });
        add(server, "/fusion/login", (x, f) -> {
            JSONObject account = new JSONObject(get(f, "loginAccount").isEmpty() ? "{}" : f.get("loginAccount"));
            String uid = account.optString("uid");
            if (uid.isEmpty()) {
                return result(22001, "no channel uid");
            }
            // an R2 login carries the R2 server's sign of uid and time
            if (account.has("sign") && !account.optString("sign").equals(R2ServerHandlers.md5(uid + "&" + account.optString("time")))) {
                return result(22002, "bad sign");
            }
            String userId = users.computeIfAbsent(get(f, "channelId") + ":" + uid, k -> String.valueOf(ids.incrementAndGet()));
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, userId);
            return result(0, "").put("userId", userId).put("token", token).put("channelUid", uid);
        });
        add(server, "/fusion/order", (x, f) -> {
            if (!get(f, "userId").equals(tokens.get(get(f, "token")))) {
                return result(23001, "invalid user or token");
            }
            if (get(f, "goodsId").isEmpty()) {
                return result(23002, "no goods");
            }
            String billNo = "FS" + get(f, "gameId") + ids.incrementAndGet();
            orders.put(billNo, new JSONObject(f).put("status", "created"));
            return result(0, "").put("usBillNo", billNo).put("goodsId", f.get("goodsId")).put("amount", get(f, "amount"));
        });
        add(server, "/fusion/payResult", (x, f) -> {
            JSONObject order = orders.get(get(f, "usBillNo"));
            if (order == null) {
                return result(24001, "no such order");
            }
            order.put("status", "paid");
            return result(0, "").put("usBillNo", f.get("usBillNo")).put("orderStatus", "paid");
        });
        // POST records an event of a device; GET lists the device's event names
        add(server, "/fusion/bi", (x, f) -> {
            List<String> list = events.computeIfAbsent(get(f, "devId"), k -> new ArrayList<>());
            if ("GET".equals(x.getRequestMethod())) {
                return result(0, "").put("events", new JSONArray(list));
            }
            list.add(get(f, "eventName"));
            return result(0, "").put("count", list.size());
        });
    }
}
