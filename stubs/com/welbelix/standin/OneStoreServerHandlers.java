package com.welbelix.standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in server (see StandInServer): the R2 server's OneStore order and pay notification.
 * Orders, credited purchases and paying users are kept in memory.
 */
final class OneStoreServerHandlers {
    static final String PLACE_ORDER = "/r2/onestore/placeorder";
    static final String NOTIFY = "/r2/onestore/notify";

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());
    /** cno -> {uid, product_id}. */
    private static final Map<String, String[]> ORDERS = new HashMap<>();
    /** cno -> the store order id credited for it. */
    private static final Map<String, String> CREDITED = new HashMap<>();
    private static final Set<String> PAYING_USERS = new HashSet<>();

    private OneStoreServerHandlers() {
    }

    static void register(HttpServer server) {
        server.createContext(PLACE_ORDER, exchange -> {
            try {
                StandInServer.reply(exchange, placeOrder(StandInServer.form(exchange)).toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.createContext(NOTIFY, exchange -> {
            try {
                StandInServer.reply(exchange, notify(StandInServer.form(exchange)).toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    /** A game that sends its own order number gets the current answer (data), others the older one (paydata). */
    private static JSONObject placeOrder(Map<String, String> p) throws JSONException {
        String uid = p.getOrDefault("uid", ""), product = p.getOrDefault("productId", "");
        if (uid.isEmpty() || product.isEmpty()) {
            return answer(1001, "uid and productId are required");
        }
        String cno = "OS" + SEQ.incrementAndGet();
        String key = Base64.getEncoder().encodeToString(
                ("standin-onestore-key:" + p.getOrDefault("gameId", "")).getBytes(StandardCharsets.UTF_8));
        synchronized (ORDERS) {
            ORDERS.put(cno, new String[] {uid, product});
        }
        JSONObject json = answer(0, "ok");
        JSONObject data = new JSONObject().put("cno", cno).put("publicKey", key);
        if (p.getOrDefault("gameCno", "").isEmpty()) {
            return json.put("cno", cno).put("paydata", new JSONObject().put("publicKey", key).toString());
        }
        return json.put("data", data.put("gameCno", p.get("gameCno")));
    }

    /** 201 for a user's first credited purchase, 200 for later ones and for a purchase sent again. */
    private static JSONObject notify(Map<String, String> p) throws JSONException {
        String cno = p.getOrDefault("cno", ""), orderId = p.getOrDefault("orderId", "");
        String product = p.getOrDefault("productId", "");
        synchronized (ORDERS) {
            String[] order = ORDERS.get(cno);
            if (order == null) {
                return answer(404, "no order " + cno);
            }
            String bought = new JSONObject(p.getOrDefault("purchaseData", "{}")).optString("productId");
            if (!order[0].equals(p.get("uid")) || !order[1].equals(product) || !product.equals(bought)
                    || orderId.isEmpty()) {
                return answer(400, "purchase does not match order " + cno);
            }
            String credited = CREDITED.get(cno);
            if (credited != null) {
                return credited.equals(orderId) ? answer(200, "already credited").put("cno", cno)
                        : answer(409, "order " + cno + " already paid");
            }
            CREDITED.put(cno, orderId);
            boolean first = PAYING_USERS.add(p.getOrDefault("gameId", "") + "/" + order[0]);
            return answer(first ? 201 : 200, first ? "first charge" : "ok").put("cno", cno);
        }
    }

    private static JSONObject answer(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
