// Stand-in for the smart lock's cloud (can't be had): a small working replacement on loopback that keeps users, locks, e-keys, passcodes, fingerprints, IC cards and lock records in memory.
package stubs.lock;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.cloud.CloudServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves FingerPrintApi's form POSTs under {base}v3/...: a success without a payload answers
 * {"errmsg":"none error message"}, an error {"errcode","errmsg","description"}, lists
 * {list,pageNo,pageSize,pages,total}. Every call but key/sync needs the access token key/sync gave.
 * Tests start it with {@link #start()} (an ephemeral port) and point FingerPrintApi.baseUrl at {@link #url()}.
 */
public class LockCloudServer {
    private static final String OK = "{\"errmsg\":\"none error message\"}";
    private HttpServer server;
    private int nextId = 1;
    private final Random random = new Random();

    public final Map<String, JSONObject> users = new LinkedHashMap<>();      // username -> {uid, token}
    public final Map<Integer, JSONObject> locks = new LinkedHashMap<>();     // lockId -> lock data + alias, battery
    public final Map<Integer, JSONObject> keys = new LinkedHashMap<>();      // keyId -> e-key
    public final Map<Integer, JSONObject> passcodes = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> fingerprints = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> cards = new LinkedHashMap<>();
    public final List<JSONObject> records = new CopyOnWriteArrayList<>();
    /** Paths called, in order (e.g. "lock/init"). */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public LockCloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v3/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = CloudServer.params(ex);
        String path = ex.getRequestURI().getPath().substring("/v3/".length());
        calls.add(path);
        String reply;
        try {
            synchronized (this) {
                reply = answer(path, p);
            }
        } catch (JSONException | RuntimeException e) {
            reply = error(-3, "bad request: " + e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String error(int code, String msg) {
        try {
            return new JSONObject().put("errcode", code).put("errmsg", msg).put("description", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String page(List<JSONObject> all, Map<String, String> p) throws JSONException {
        int no = Integer.parseInt(p.get("pageNo"));
        int size = Integer.parseInt(p.get("pageSize"));
        JSONArray list = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("list", list).put("pageNo", no).put("pageSize", size)
                .put("pages", (all.size() + size - 1) / size).put("total", all.size()).toString();
    }

    private static List<JSONObject> ofLock(Map<Integer, JSONObject> map, int lockId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : map.values()) {
            if (o.optInt("lockId") == lockId) {
                out.add(o);
            }
        }
        return out;
    }

    private JSONObject user(String token) {
        for (JSONObject u : users.values()) {
            if (u.optString("token").equals(token)) {
                return u;
            }
        }
        return null;
    }

    /** The key list entry the app stores (cn.calvito.ttlock.model.Key's fields). */
    private JSONObject appKey(JSONObject key) throws JSONException {
        JSONObject lock = locks.get(key.getInt("lockId"));
        JSONObject data = new JSONObject(lock.getString("lockData"));
        boolean admin = key.optBoolean("admin");
        return new JSONObject().put("lockId", key.getInt("lockId")).put("keyId", key.getInt("keyId"))
                .put("lockMac", data.getString("lockMac")).put("lockName", data.getString("lockName"))
                .put("lockAlias", lock.getString("lockAlias")).put("lockVersion", data.getString("lockVersion"))
                .put("adminPs", admin ? data.getString("adminPwd") : "").put("unlockKey", data.getString("lockKey"))
                .put("aesKeystr", data.getString("aesKeyStr")).put("lockFlagPos", lock.getInt("lockFlagPos"))
                .put("timezoneRawOffset", data.getLong("timezoneRawOffset")).put("startDate", key.getLong("startDate"))
                .put("endDate", key.getLong("endDate")).put("admin", admin).put("battery", lock.optInt("battery"))
                .put("adminKeyboardPwd", lock.optString("adminKeyboardPwd"));
    }

    private String answer(String path, Map<String, String> p) throws JSONException {
        long now = System.currentTimeMillis();
        if (path.equals("key/sync")) {
            String name = p.get("username");
            if (name == null || name.isEmpty()) {
                return error(10003, "user not signed in");
            }
            JSONObject u = users.get(name);
            if (u == null) {
                u = new JSONObject().put("uid", nextId++).put("username", name).put("token", Long.toHexString(random.nextLong()));
                users.put(name, u);
            }
            JSONArray list = new JSONArray();
            for (JSONObject key : keys.values()) {
                if (key.getString("username").equals(name) && key.getString("keyStatus").equals("110401")) {
                    list.put(appKey(key));
                }
            }
            return new JSONObject().put("access_token", u.getString("token")).put("uid", String.valueOf(u.getInt("uid"))).put("list", list).toString();
        }
        JSONObject u = user(p.get("accessToken"));
        if (u == null) {
            return error(10004, "invalid access token");
        }
        int lockId = p.containsKey("lockId") ? Integer.parseInt(p.get("lockId")) : 0;
        if (lockId != 0 && !locks.containsKey(lockId)) {
            return error(-1003, "lock does not exist");
        }
        JSONObject lock = locks.get(lockId);
        switch (path) {
            case "lock/init": {
                JSONObject data = new JSONObject(p.get("lockData"));
                int id = nextId++;
                locks.put(id, new JSONObject().put("lockId", id).put("lockData", data.toString()).put("lockAlias", p.get("lockAlias"))
                        .put("lockFlagPos", data.getInt("lockFlagPos")).put("adminUid", u.getInt("uid")));
                int keyId = nextId++;
                keys.put(keyId, new JSONObject().put("keyId", keyId).put("lockId", id).put("username", u.getString("username"))
                        .put("openid", u.getInt("uid")).put("startDate", 0).put("endDate", 0).put("date", now).put("keyStatus", "110401").put("admin", true));
                return new JSONObject().put("lockId", id).put("keyId", keyId).toString();
            }
            case "lock/rename":
                lock.put("lockAlias", p.get("lockAlias"));
                return OK;
            case "lock/changeAdminKeyboardPwd":
                lock.put("adminKeyboardPwd", p.get("password"));
                return OK;
            case "lock/updateElectricQuantity":
                lock.put("battery", Integer.parseInt(p.get("electricQuantity")));
                return OK;
            case "lock/resetKeyboardPwd":
                lock.put("pwdInfo", p.get("pwdInfo")).put("timestamp", p.get("timestamp"));
                for (JSONObject pwd : ofLock(passcodes, lockId)) {
                    passcodes.remove(pwd.getInt("keyboardPwdId"));
                }
                return OK;
            case "lockRecord/upload":
                records.add(new JSONObject().put("lockId", lockId).put("recordType", 1).put("success", Integer.parseInt(p.get("success")))
                        .put("username", u.getString("username")).put("lockDate", Long.parseLong(p.get("operateDate"))).put("serverDate", now));
                return OK;
            case "lockRecord/uploadOperateLog": {
                JSONArray list = new JSONArray(p.get("records"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject r = list.getJSONObject(i);
                    records.add(new JSONObject().put("lockId", lockId).put("recordType", r.getInt("recordType")).put("success", 1)
                            .put("username", String.valueOf(r.opt("uid"))).put("lockDate", r.getLong("operateDate")).put("serverDate", now));
                }
                return OK;
            }
            case "lockRecord/list":
                return page(ofLock(new LinkedHashMap<Integer, JSONObject>() {{
                    for (int i = 0; i < records.size(); i++) {
                        put(i, records.get(records.size() - 1 - i));
                    }
                }}, lockId), p);
            case "lock/listKey":
                return page(ofLock(keys, lockId), p);
            case "key/send": {
                String receiver = p.get("receiverUsername");
                int keyId = nextId++;
                keys.put(keyId, new JSONObject().put("keyId", keyId).put("lockId", lockId).put("username", receiver).put("openid", 0)
                        .put("startDate", Long.parseLong(p.get("startDate"))).put("endDate", Long.parseLong(p.get("endDate"))).put("date", now)
                        .put("keyStatus", "110401").put("admin", false));
                return new JSONObject(OK).put("keyId", keyId).toString();
            }
            case "key/delete":
            case "key/freeze":
            case "key/unfreeze":
            case "key/changePeriod": {
                JSONObject key = keys.get(Integer.parseInt(p.get("keyId")));
                if (key == null) {
                    return error(-1, "key does not exist");
                }
                if (path.equals("key/delete")) {
                    keys.remove(key.getInt("keyId"));
                    if (key.optBoolean("admin")) {
                        locks.remove(key.getInt("lockId"));
                    }
                } else if (path.equals("key/changePeriod")) {
                    key.put("startDate", Long.parseLong(p.get("startDate"))).put("endDate", Long.parseLong(p.get("endDate")));
                } else {
                    key.put("keyStatus", path.equals("key/freeze") ? "110405" : "110401");
                }
                return OK;
            }
            case "lock/deleteAllKey":
            case "lock/resetKey":
                for (JSONObject key : ofLock(keys, lockId)) {
                    if (!key.optBoolean("admin")) {
                        keys.remove(key.getInt("keyId"));
                    }
                }
                if (path.equals("lock/resetKey")) {
                    lock.put("lockFlagPos", Integer.parseInt(p.get("lockFlagPos")));
                }
                return OK;
            case "keyboardPwd/get": {
                int id = nextId++;
                String code = String.valueOf(100000 + random.nextInt(900000));
                passcodes.put(id, new JSONObject().put("keyboardPwdId", id).put("lockId", lockId).put("keyboardPwd", code)
                        .put("keyboardPwdType", Integer.parseInt(p.get("keyboardPwdType"))).put("keyboardPwdVersion", Integer.parseInt(p.get("keyboardPwdVersion")))
                        .put("startDate", Long.parseLong(p.get("startDate"))).put("endDate", Long.parseLong(p.get("endDate"))).put("sendDate", now));
                return new JSONObject().put("keyboardPwd", code).put("keyboardPwdId", id).toString();
            }
            case "lock/listKeyboardPwd":
                return page(ofLock(passcodes, lockId), p);
            case "keyboardPwd/delete":
                return passcodes.remove(Integer.parseInt(p.get("keyboardPwdId"))) != null ? OK : error(-1, "passcode does not exist");
            case "fingerprint/add":
            case "identityCard/add": {
                boolean finger = path.startsWith("fingerprint");
                int id = nextId++;
                (finger ? fingerprints : cards).put(id, new JSONObject().put(finger ? "fingerprintId" : "cardId", id).put("lockId", lockId)
                        .put(finger ? "fingerprintNumber" : "cardNumber", p.get(finger ? "fingerprintNumber" : "cardNumber"))
                        .put("nickName", p.get(finger ? "fingerprintName" : "cardName")).put("startDate", Long.parseLong(p.get("startDate")))
                        .put("endDate", Long.parseLong(p.get("endDate"))).put("createDate", now).put("userId", u.getString("username")));
                return new JSONObject().put(finger ? "fingerprintId" : "cardId", id).toString();
            }
            case "fingerprint/list":
                return page(ofLock(fingerprints, lockId), p);
            case "identityCard/list":
                return page(ofLock(cards, lockId), p);
            case "fingerprint/delete":
                return fingerprints.remove(Integer.parseInt(p.get("fingerprintId"))) != null ? OK : error(-1, "fingerprint does not exist");
            case "identityCard/delete":
                return cards.remove(Integer.parseInt(p.get("cardId"))) != null ? OK : error(-1, "card does not exist");
            default:
                return error(-2, "unknown path " + path);
        }
    }
}
