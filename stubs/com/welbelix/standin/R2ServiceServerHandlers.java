package com.welbelix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the stand-in server (see StandInServer): the R2 service endpoints under /r2/svc/ —
 * Google Play orders and pay results, third-party pay orders, the ad image, invitations (signed
 * like the SDK's RequestMap: md5 of the sorted "k=v&" fields + "key=r2invite").
 */
final class R2ServiceServerHandlers {
    private static final String SIGN_KEY = "r2invite";
    private static final AtomicInteger seq = new AtomicInteger(1000);
    /** cno -> {product_id, paid order id or ""} */
    private static final Map<String, String[]> googleOrders = new ConcurrentHashMap<>();
    /** invitation code -> "gameid/serverid/roleid" of the inviter; and the reverse */
    private static final Map<String, String> invitations = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> invited = new ConcurrentHashMap<>();
    private static final Pattern CODE = Pattern.compile("code: (INV\\d+)");

    private R2ServiceServerHandlers() {
    }

    static void register(HttpServer server) {
        json(server, "/r2/svc/google/order", f -> {
            if (empty(f.get("product_id"))) {
                return fail(1, "no product");
            }
            String cno = "GO" + seq.incrementAndGet();
            googleOrders.put(cno, new String[] {f.get("product_id"), ""});
            return ok(new JSONObject().put("cno", cno));
        });
        json(server, "/r2/svc/google/payresult", f -> {
            String[] order = googleOrders.get(String.valueOf(f.get("cno")));
            if (order == null) {
                return fail(2, "no such order");
            }
            if (!order[0].equals(f.get("product_id")) || empty(f.get("order_id")) || empty(f.get("purchase_token"))) {
                return fail(3, "purchase does not match the order");
            }
            synchronized (order) {
                if (!order[1].isEmpty()) {
                    return fail(4, "order already paid");
                }
                order[1] = f.get("order_id");
            }
            return ok(new JSONObject().put("cno", f.get("cno")).put("order_id", order[1]));
        });
        json(server, "/r2/svc/tpp/order", f -> {
            double usd;
            try {
                usd = Double.parseDouble(f.get("usd"));
            } catch (Exception e) {
                usd = 0;
            }
            if (empty(f.get("goods_id")) || usd <= 0) {
                return fail(1, "invalid order");
            }
            String no = "TPP" + seq.incrementAndGet();
            return ok(new JSONObject().put("order_no", no).put("pay_url", "http://127.0.0.1:" + StandInServer.PORT
                    + "/r2/svc/tpp/page?order_no=" + no + "&usd=" + usd));
        });
        json(server, "/r2/svc/ad/image", f -> {
            String game = f.get("gameid");
            if (empty(game)) {
                return fail(1, "no ad for this game");
            }
            String base = "http://127.0.0.1:" + StandInServer.PORT + "/r2/svc/ad/";
            return ok(new JSONObject().put("image", base + "png?gameid=" + game).put("link", base + "link?gameid=" + game));
        });
        server.createContext("/r2/svc/ad/png", ex -> {
            String game = String.valueOf(StandInServer.form(ex).get("gameid"));
            ByteArrayOutputStream out = png(game.hashCode());
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, out.size());
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.toByteArray());
            }
        });
        json(server, "/r2/svc/invite/share", f -> {
            if (!signed(f)) {
                return fail(1, "sign error");
            }
            if (empty(f.get("roleid"))) {
                return fail(2, "no role");
            }
            String role = f.get("gameid") + "/" + f.get("serverid") + "/" + f.get("roleid");
            String code = codes.computeIfAbsent(role, r -> "INV" + seq.incrementAndGet());
            invitations.put(code, role);
            return signedOk(new JSONObject().put("code", code).put("text", "Join " + f.get("rolename")
                    + " in the game! Invitation code: " + code));
        });
        json(server, "/r2/svc/invite/report", f -> {
            if (!signed(f)) {
                return fail(1, "sign error");
            }
            Matcher m = CODE.matcher(String.valueOf(f.get("invitation")));
            String role = f.get("gameid") + "/" + f.get("serverid") + "/" + f.get("roleid");
            if (!m.find() || !invitations.containsKey(m.group(1)) || invitations.get(m.group(1)).equals(role)) {
                return fail(2, "no invitation");
            }
            if (invited.putIfAbsent(role, m.group(1)) != null) {
                return fail(3, "already reported");
            }
            return signedOk(new JSONObject().put("code", m.group(1)).put("inviter", invitations.get(m.group(1))));
        });
    }

    interface Answer {
        JSONObject answer(Map<String, String> form) throws Exception;
    }

    private static void json(HttpServer server, String path, Answer answer) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    JSONObject rsp = answer.answer(StandInServer.form(ex));
                    StandInServer.reply(ex, rsp.toString());
                } catch (Exception e) {
                    StandInServer.reply(ex, "{\"code\":500,\"msg\":\"server error\"}");
                }
            }
        });
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject signedOk(JSONObject data) throws Exception {
        data.put("time", (int) (System.currentTimeMillis() / 1000));
        Map<String, String> fields = new TreeMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext();) {
            String k = keys.next();
            fields.put(k, String.valueOf(data.get(k)));
        }
        return ok(data.put("sign", sign(fields)));
    }

    /** A 16x9 PNG of one colour. */
    private static ByteArrayOutputStream png(int rgb) throws IOException {
        byte[] raw = new byte[9 * (1 + 16 * 3)];
        for (int y = 0, i = 0; y < 9; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 16; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] z = new byte[raw.length + 64];
        int zlen = deflater.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(16);
        h.writeInt(9);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(data, "IHDR", ihdr.toByteArray(), ihdr.size());
        chunk(data, "IDAT", z, zlen);
        chunk(data, "IEND", new byte[0], 0);
        return out;
    }

    private static void chunk(DataOutputStream out, String type, byte[] body, int len) throws IOException {
        out.writeInt(len);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(body, 0, len);
        out.write(type.getBytes("US-ASCII"));
        out.write(body, 0, len);
        out.writeInt((int) crc.getValue());
    }

    private static boolean signed(Map<String, String> form) {
        return String.valueOf(form.get("sign")).equals(sign(new TreeMap<>(form)));
    }

    private static String sign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(SIGN_KEY);
        try {
            return R2ServerHandlers.md5(text.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
