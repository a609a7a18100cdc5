package com.welbelix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in server (see StandInServer): the R2 account server under /r2/. Accounts (by
 * third-party uid, temp account, email and token), roles, bindings and used gift codes live in
 * memory; every answer is {"code","msg","data"} computed from the request.
 */
final class R2ServerHandlers {

    private interface Handler {
        JSONObject answer(Map<String, String> p) throws Exception;
    }

    private static final class Account {
        final String uid = "r2" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        final String token = UUID.randomUUID().toString().replace("-", "");
        final Map<String, String> binds = new HashMap<>();
        final Map<String, JSONObject> roles = new LinkedHashMap<>();
        String email = "";
        String password = "";
    }

    private static final Map<String, Account> byUid = new HashMap<>();
    private static final Map<String, Account> byToken = new HashMap<>();
    private static final Map<String, Account> byKey = new HashMap<>();
    private static final Set<String> usedGiftCodes = new HashSet<>();
    private static final Map<String, Handler> handlers = new HashMap<>();

    private R2ServerHandlers() {
    }

    static void register(HttpServer server) {
        handlers.put("login", p -> login(p, false));
        handlers.put("old_account_login", p -> login(p, true));
        handlers.put("game/login", R2ServerHandlers::roleLogin);
        handlers.put("game/create_role", R2ServerHandlers::roleLogin);
        handlers.put("game/role_list", R2ServerHandlers::roleList);
        handlers.put("query_ids", R2ServerHandlers::queryIds);
        handlers.put("bind", R2ServerHandlers::bind);
        handlers.put("unbind", R2ServerHandlers::unbind);
        handlers.put("web_login", R2ServerHandlers::webLogin);
        handlers.put("activate", p -> p.get("device").isEmpty() ? error("1002", "no device") : ok(null));
        handlers.put("api", R2ServerHandlers::api);
        server.createContext("/r2/", R2ServerHandlers::handle);
    }

    private static void handle(HttpExchange exchange) {
        try {
            Map<String, String> p = StandInServer.form(exchange);
            Handler h = handlers.get(exchange.getRequestURI().getPath().substring("/r2/".length()));
            JSONObject answer;
            synchronized (R2ServerHandlers.class) {
                answer = h == null ? error("404", "no such endpoint") : h.answer(new Params(p));
            }
            StandInServer.reply(exchange, answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    /** Missing request fields read as "". */
    private static final class Params extends HashMap<String, String> {
        Params(Map<String, String> m) {
            super(m);
        }

        @Override
        public String get(Object key) {
            String v = super.get(key);
            return v == null ? "" : v;
        }
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", "0").put("msg", "success").put("data", data == null ? new JSONObject() : data);
    }

    private static JSONObject error(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Account create(String key, String type, String tpUid) {
        Account a = new Account();
        byUid.put(a.uid, a);
        byToken.put(a.token, a);
        if (key != null) {
            byKey.put(key, a);
        }
        if (tpUid != null) {
            a.binds.put(type, tpUid);
            byKey.put(type + ":" + tpUid, a);
        }
        return a;
    }

    /**
     * Token (or old temp account), then third-party uid, new temp, email. A third-party uid sent
     * beside a token is bound to that account when free and of a type it lacks; else 1009/1010
     * (another account has it) or 1008 (the account has another uid of that type).
     */
    private static JSONObject login(Map<String, String> p, boolean oldAccount) throws Exception {
        String token = p.get("token"), old = p.get("oldTempAccount");
        String tpUid = p.get("thirdPartyUid"), type = p.get("thirdPartyType");
        Account a;
        boolean created = false;
        if (oldAccount || !token.isEmpty()) {
            if (oldAccount) {
                if (old.isEmpty()) {
                    return error("1002", "no old temp account");
                }
                a = byKey.get("old:" + old);
                created = a == null;
                a = created ? create("old:" + old, null, null) : a;
            } else if ((a = byToken.get(token)) == null) {
                return error("1001", "invalid token");
            }
            if (!tpUid.isEmpty()) {
                Account owner = byKey.get(type + ":" + tpUid);
                if (owner == null && a.binds.containsKey(type)) {
                    return error("1008", "the account has another uid of this type");
                } else if (owner == null) {
                    a.binds.put(type, tpUid);
                    byKey.put(type + ":" + tpUid, a);
                } else if (owner != a) {
                    return oldAccount ? error("1010", "the uid belongs to another account")
                            : error("1009", "the uid belongs to another account");
                }
            }
        } else if (!tpUid.isEmpty()) {
            if (type.isEmpty()) {
                return error("1002", "no third party type");
            }
            a = byKey.get(type + ":" + tpUid);
            created = a == null;
            a = created ? create(null, type, tpUid) : a;
        } else if ("1".equals(p.get("newTemp"))) {
            a = create(null, null, null);
            created = true;
        } else if (!p.get("email").isEmpty()) {
            a = byKey.get("email:" + p.get("email"));
            if (a != null && !a.password.equals(p.get("password"))) {
                return error("1003", "wrong password");
            }
            created = a == null;
            if (created) {
                a = create("email:" + p.get("email"), null, null);
                a.email = p.get("email");
                a.password = p.get("password");
            }
        } else {
            return error("1002", "no login data");
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return ok(ids(a).put("token", a.token).put("boundR2Account", a.email).put("r2UserName", a.email)
                .put("r2EmailAccount", a.email).put("newUser", created).put("time", time)
                .put("sign", md5(a.uid + "&" + time)));
    }

    private static JSONObject ids(Account a) throws Exception {
        return new JSONObject().put("r2Uid", a == null ? "" : a.uid).put("fbUid", bound(a, "2"))
                .put("gpUid", bound(a, "3")).put("gaUid", bound(a, "4")).put("twUid", bound(a, "6"));
    }

    private static String bound(Account a, String type) {
        String uid = a == null ? null : a.binds.get(type);
        return uid == null ? "" : uid;
    }

    private static JSONObject roleLogin(Map<String, String> p) throws Exception {
        Account a = byUid.get(p.get("r2Uid"));
        if (a == null) {
            return error("1005", "unknown r2 uid");
        }
        if (p.get("serverId").isEmpty() || p.get("roleId").isEmpty()) {
            return error("1006", "no server or role id");
        }
        JSONObject role = new JSONObject();
        for (String k : new String[] {"serverId", "roleId", "roleName", "roleLevel", "vipLevel"}) {
            role.put(k, p.get(k));
        }
        a.roles.put(p.get("serverId") + "|" + p.get("roleId"), role);
        return ok(new JSONObject().put("r2Uid", a.uid).put("serverId", p.get("serverId")).put("roleId", p.get("roleId")));
    }

    private static JSONObject roleList(Map<String, String> p) throws Exception {
        Account a = byUid.get(p.get("r2Uid"));
        return a == null ? error("1005", "unknown r2 uid")
                : ok(new JSONObject().put("roles", new JSONArray(a.roles.values())));
    }

    private static JSONObject queryIds(Map<String, String> p) throws Exception {
        if (p.get("thirdPartyUid").isEmpty() || p.get("thirdPartyType").isEmpty()) {
            return error("1002", "no third party uid");
        }
        return ok(ids(byKey.get(p.get("thirdPartyType") + ":" + p.get("thirdPartyUid"))));
    }

    /** The account of the token, which must be the r2 uid's; null when it is (see check). */
    private static JSONObject check(Map<String, String> p) throws Exception {
        Account a = byToken.get(p.get("token"));
        if (a == null) {
            return error("1001", "invalid token");
        }
        return a.uid.equals(p.get("r2Uid")) ? null : error("1004", "the token is not of this r2 uid");
    }

    private static JSONObject bind(Map<String, String> p) throws Exception {
        JSONObject err = check(p);
        if (err != null) {
            return err;
        }
        Account a = byUid.get(p.get("r2Uid"));
        String type = p.get("thirdPartyType"), tpUid = p.get("thirdPartyUid");
        if (byKey.containsKey(type + ":" + tpUid)) {
            return error("1011", "the uid is already bound");
        }
        if (a.binds.containsKey(type)) {
            return error("1012", "the account already has a uid of this type");
        }
        a.binds.put(type, tpUid);
        byKey.put(type + ":" + tpUid, a);
        return ok(new JSONObject().put("r2Uid", a.uid));
    }

    private static JSONObject unbind(Map<String, String> p) throws Exception {
        JSONObject err = check(p);
        if (err != null) {
            return err;
        }
        String uid = byUid.get(p.get("r2Uid")).binds.remove(p.get("thirdPartyType"));
        if (uid == null) {
            return error("1013", "no uid of this type is bound");
        }
        byKey.remove(p.get("thirdPartyType") + ":" + uid);
        return ok(new JSONObject().put("r2Uid", p.get("r2Uid")));
    }

    private static JSONObject webLogin(Map<String, String> p) throws Exception {
        Account a = byToken.get(p.get("token"));
        if (a == null) {
            return error("1001", "invalid token");
        }
        String webToken = md5(a.uid + "|" + p.get("additionalInfo") + "|" + UUID.randomUUID());
        return ok(new JSONObject().put("webLoginToken", webToken).put("r2Uid", a.uid));
    }

    /** Task requests; the converted requests of new games (appId enplatSdk) go to the path handlers. */
    private static JSONObject api(Map<String, String> p) throws Exception {
        String task = p.get("appId") + "/" + p.get("task");
        if (p.get("appId").equals("enplatSdk") && handlers.containsKey(p.get("task"))) {
            return handlers.get(p.get("task")).answer(p);
        }
        boolean gift = task.equals("enplatCode/sendPackageCode");
        if (!gift && !task.equals("enplatReport/report")) {
            return error("1014", "unknown task " + task);
        }
        Account a = byToken.get(p.get("token"));
        if (a == null) {
            return error("1001", "invalid token");
        }
        if (p.get("serverId").isEmpty() || p.get("roleId").isEmpty()) {
            return error("1006", "no server or role id");
        }
        if (!gift) {
            return p.get("reportRoleId").isEmpty() ? error("1002", "no reported role")
                    : ok(new JSONObject().put("reportId", md5(a.uid + p.get("reportRoleId") + p.get("content"))));
        }
        if (p.get("code").isEmpty()) {
            return error("2001", "invalid gift code");
        }
        if (!usedGiftCodes.add(p.get("serverId") + "|" + p.get("roleId") + "|" + p.get("code"))) {
            return error("2002", "the gift code was already used");
        }
        return ok(new JSONObject().put("code", p.get("code")).put("roleId", p.get("roleId")));
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
