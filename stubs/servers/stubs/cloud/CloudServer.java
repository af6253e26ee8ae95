// Stand-in for the vendor's cloud server (can't be had): a small working replacement on loopback that keeps accounts, tokens, codes, gateways, shares, the key-value store and firmware in memory.
package stubs.cloud;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the cloud API the app's clients use ({base}api/..., form POSTs answered with
 * {success, errorCode, errorMsg, result}), the legacy /IOTServer REST paths and the firmware
 * check. Tests start it with {@link #start(int)}; {@link #main} runs it until killed.
 */
public class CloudServer {
    public static final int DEFAULT_PORT = 8080;
    // a blank 1x1 PNG: the captcha picture (its text is read with captchaFor)
    private static final String BLANK_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    public static class Account {
        public String uid;
        public String phone = "";
        public String email = "";
        public String password;
        public boolean needPush;
        // phone alarm: on/off and the calls left (bought through WeChat orders)
        public boolean voiceNotify;
        public int voiceNotifyCount;
        public String lechenPhone = "";
        // QQ and WeChat accounts bound to this one
        public String qqOpenid = "";
        public String wechatOpenid = "";

        String loginName() {
            return phone.isEmpty() ? email : phone;
        }
    }

    public static class Gateway {
        public String id;
        public String name = "";
        public String version = "";
        public String ip = "127.0.0.1";
        public String mac = "";
        public String localKey = "";
        public boolean online = true;
        public String owner;
        public final LinkedHashSet<String> members = new LinkedHashSet<>();
        public String shareCode;
        public long updateTime = System.currentTimeMillis();
        // device records no-mac-type-online-data32-timeON-timeOFF-name[-week]
        public final List<String> devices = new ArrayList<>();
        // scene records num-lampNumS-open-close-name[-week]
        public final List<String> scenes = new ArrayList<>();
        // commands the cloud was asked to pass on to the gateway
        public final List<String> commands = new ArrayList<>();
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();
    private final Random random = new Random();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Gateway> gateways = new LinkedHashMap<>();
    private final Map<String, String> store = new HashMap<>();
    private final Map<String, Map<String, String>> firmware = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    // the newest app release per app name (version, desc, fileHost, filePath)
    private final Map<String, Map<String, String>> releases = new HashMap<>();
    // the query parameters of each feedback received
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    // passes gateway/control commands on to a gateway (stubs.gateway.CloudRelay)
    public volatile java.util.function.BiConsumer<Gateway, String> relay;

    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static CloudServer start(int port) throws IOException {
        CloudServer cloud = new CloudServer(port);
        cloud.server.start();
        return cloud;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cloud.port", DEFAULT_PORT);
        start(port);
        System.out.println("cloud stand-in on 127.0.0.1:" + port);
    }

    // ---- state for tests and other stand-ins ----

    /**
     * The last SMS, e-mail or SMS-service code sent to this phone or address.
     */
    public synchronized String codeFor(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    public synchronized String captchaFor(String phone) {
        return captchas.get(phone);
    }

    public synchronized Account account(String phoneOrEmail) {
        return find(phoneOrEmail);
    }

    public synchronized Account addAccount(String phoneOrEmail, String password) {
        Account a = new Account();
        a.uid = letters(12);
        if (phoneOrEmail.contains("@")) {
            a.email = phoneOrEmail;
        } else {
            a.phone = phoneOrEmail;
        }
        a.password = password;
        accounts.put(a.uid, a);
        return a;
    }

    /**
     * Registers the gateway, or updates it; with an owner uid it is bound to that user when it
     * has no owner yet.
     */
    public synchronized Gateway putGateway(String id, String name, String version, String ip, String mac, String localKey, String ownerUid) {
        Gateway g = gateways.get(id);
        if (g == null) {
            g = new Gateway();
            g.id = id;
            gateways.put(id, g);
        }
        g.name = name;
        g.version = version;
        g.ip = ip;
        g.mac = mac;
        g.localKey = localKey;
        if (ownerUid != null && g.owner == null && accounts.containsKey(ownerUid)) {
            g.owner = ownerUid;
        }
        g.updateTime = System.currentTimeMillis();
        return g;
    }

    public synchronized void putRelease(String app, String version, String desc, String fileHost, String filePath) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("version", version);
        r.put("desc", desc);
        r.put("fileHost", fileHost);
        r.put("filePath", filePath);
        releases.put(app, r);
    }

    public synchronized Gateway gateway(String id) {
        return gateways.get(id);
    }

    public synchronized void putFirmware(String type, String version, String target, String aPath, byte[] a, String bPath, byte[] b) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("type", type);
        f.put("version", version);
        f.put("target", target);
        f.put("info", "");
        f.put("update_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        f.put("a_path", aPath);
        f.put("b_path", bPath);
        firmware.put(type, f);
        files.put(aPath, a);
        files.put(bPath, b);
    }

    /**
     * A firmware file as the app checks it: 32 bytes of version text (model from character 12, slot
     * letter after it), the content's MD5 as 32 upper-case hex digits, then the content.
     */
    public static byte[] firmwareImage(String version, byte[] content) throws Exception {
        byte[] image = new byte[64 + content.length];
        Arrays.fill(image, 0, 32, (byte) ' ');
        byte[] head = version.getBytes("UTF-8");
        System.arraycopy(head, 0, image, 0, head.length);
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(content)) {
            md5.append(String.format("%02X", b));
        }
        System.arraycopy(md5.toString().getBytes("UTF-8"), 0, image, 32, 32);
        System.arraycopy(content, 0, image, 64, content.length);
        return image;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/native/app/firmware/files_app/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring("/native/app/firmware/files_app/".length()));
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            String body;
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    body = api(path.substring(5), p);
                } else if (path.startsWith("/IOTServer/")) {
                    body = legacy(path.substring(11), p);
                } else if (path.equals("/native/app/feedback/feedback.php")) {
                    feedbacks.add(p);
                    body = "{\"result\":true}";
                } else if (path.equals("/native/app/firmware/AppGetFirmware.php")) {
                    body = firmwareCheck(p);
                } else {
                    body = null;
                }
            }
            if (body == null) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json;charset=UTF-8" : "text/plain");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Query and form parameters; a name given twice keeps its first non-empty value. The other
     * stand-in servers read their requests with it too.
     */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        parse(bos.toString("UTF-8"), p);
        return p;
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) {
                continue;
            }
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            String old = p.get(name);
            if (old == null || old.isEmpty()) {
                p.put(name, value);
            }
        }
    }

    // ---- cloud API ----

    private String ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("errorCode", "");
        m.put("errorMsg", "");
        m.put("result", result);
        return gson.toJson(m);
    }

    private String fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("errorCode", code);
        m.put("errorMsg", msg);
        return gson.toJson(m);
    }

    private String api(String action, Map<String, String> p) {
        switch (action) {
            case "user/login": return login(p);
            case "app/version": return ok(releases.get(p.get("app")));
            case "user/register": return register(p);
            case "user/code/sms": return ok(sendCode(p.get("phone")));
            case "user/code/email": return ok(sendCode(p.get("email")));
            case "user/password/reset": return resetPassword(p);
            case "device/report": return report(p);
            case "dw/captcha": return dwCaptcha(p);
            case "dw/sms": return dwSms(p);
            case "dw/register": return dwReply(register(p));
            case "dw/reset": return dwReply(resetPassword(p));
        }
        Account a = accounts.get(tokens.get(p.get("token")));
        if (a == null) {
            return fail("USER_TOKEN_INVALID", "登录已失效，请重新登录");
        }
        switch (action) {
            case "user/info": return ok(userInfo(a));
            case "user/password/change": return changePassword(a, p);
            case "user/email/bind": return bindEmail(a, p);
            case "user/email/push":
                a.needPush = Boolean.parseBoolean(p.get("needPush"));
                return ok(true);
            case "gateway/list": return ok(gatewayList(a));
            case "kv/query": return kvQuery(a, p);
            case "kv/save":
                store.put(a.uid + "|" + p.get("type") + "|" + p.get("key"), p.get("value") == null ? "" : p.get("value"));
                return ok(true);
            case "gateway/share/accept": return acceptShare(a, p);
        }
        Gateway g = gateways.get(p.get("gatewayId"));
        if (g == null) {
            return fail("GATEWAY_NOT_EXIST", "网关不存在");
        }
        boolean owner = a.uid.equals(g.owner);
        if (!owner && !g.members.contains(a.uid)) {
            return fail("PERMISSION_DENIED", "没有该网关的权限");
        }
        switch (action) {
            case "gateway/info": return ok(gatewayInfo(g));
            case "gateway/status": return ok(true);
            case "gateway/devices": return ok(deviceList(g));
            case "gateway/scenes": return ok(sceneList(g));
            case "gateway/control":
                if (!g.online) {
                    return fail("GATEWAY_OFFLINE", "网关不在线");
                }
                g.commands.add(p.get("command"));
                if (relay != null) {
                    relay.accept(g, p.get("command"));
                }
                return ok(true);
            case "gateway/device/delete": return ok(deleteDevice(g, p.get("sn")));
            case "gateway/unbind":
            case "gateway/release":
                leave(g, a.uid);
                return ok(true);
            case "gateway/members": return ok(members(g));
        }
        if (!owner) {
            return fail("PERMISSION_DENIED", "只有网关主人可以操作");
        }
        switch (action) {
            case "gateway/share/code":
                g.shareCode = letters(8);
                return ok(g.shareCode);
            case "gateway/member/delete":
                g.members.remove(p.get("uid"));
                return ok(true);
        }
        return null;
    }

    private String login(Map<String, String> p) {
        Account a = find(p.containsKey("phone") ? p.get("phone") : p.get("email"));
        if (a == null) {
            return fail("USER_NOT_EXIST", "用户不存在");
        }
        if (!a.password.equals(p.get("password"))) {
            return fail("PASSWORD_ERROR", "密码错误");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("token", newToken(a));
        user.put("uid", a.uid);
        user.put("email", a.email);
        user.put("mobile", a.phone);
        user.put("needPush", a.needPush);
        return ok(user);
    }

    private String register(Map<String, String> p) {
        String name = p.containsKey("phone") ? p.get("phone") : p.get("email");
        if (name == null || name.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
            return fail("PARAM_ERROR", "参数错误");
        }
        if (!takeCode(name, p.get("code"))) {
            return fail("VERIFY_CODE_ERROR", "验证码错误");
        }
        if (find(name) != null) {
            return fail("USER_EXIST", "用户已存在");
        }
        return ok(addAccount(name, p.get("password")).uid);
    }

    private String resetPassword(Map<String, String> p) {
        String name = p.containsKey("phone") ? p.get("phone") : p.get("email");
        Account a = find(name);
        if (a == null) {
            return fail("USER_NOT_EXIST", "用户不存在");
        }
        if (!takeCode(name, p.get("code"))) {
            return fail("VERIFY_CODE_ERROR", "验证码错误");
        }
        a.password = p.get("password");
        return ok(true);
    }

    private String changePassword(Account a, Map<String, String> p) {
        if (!a.password.equals(p.get("oldPassword"))) {
            return fail("PASSWORD_ERROR", "原密码错误");
        }
        a.password = p.get("newPassword");
        return ok(true);
    }

    private String bindEmail(Account a, Map<String, String> p) {
        String email = p.get("email");
        if (!takeCode(email, p.get("code"))) {
            return fail("VERIFY_CODE_ERROR", "验证码错误");
        }
        Account other = find(email);
        if (other != null && other != a) {
            return fail("USER_EXIST", "该邮箱已被使用");
        }
        a.email = email;
        return ok(true);
    }

    private Map<String, Object> userInfo(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("email", a.email);
        m.put("mobile", a.phone);
        m.put("needPush", a.needPush);
        m.put("lechenPhone", a.lechenPhone);
        return m;
    }

    private List<Map<String, Object>> gatewayList(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gateway g : gateways.values()) {
            if (!a.uid.equals(g.owner) && !g.members.contains(a.uid)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("version", g.version);
            m.put("name", g.name);
            m.put("rightType", a.uid.equals(g.owner) ? 1 : 2);
            m.put("ip", g.ip);
            m.put("isOnline", g.online);
            m.put("localKey", g.localKey);
            m.put("mac", g.mac);
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> gatewayInfo(Gateway g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("isOnline", g.online);
        m.put("updateTime", g.updateTime);
        return m;
    }

    private List<Map<String, String>> deviceList(Gateway g) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String record : g.devices) {
            String[] f = record.split("-");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("no", f[0]);
            m.put("mac", f[1]);
            m.put("type", f[2]);
            m.put("isOnline", f[3]);
            m.put("data", f[4]);
            m.put("timer", f[5] + f[6] + (f.length > 8 ? f[8] : "0000"));
            m.put("name", f.length > 7 ? f[7] : "");
            list.add(m);
        }
        return list;
    }

    private List<Map<String, String>> sceneList(Gateway g) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String record : g.scenes) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("data", record);
            list.add(m);
        }
        return list;
    }

    private boolean deleteDevice(Gateway g, String sn) {
        for (int i = 0; i < g.devices.size(); i++) {
            if (g.devices.get(i).split("-")[0].equalsIgnoreCase(sn)) {
                g.devices.remove(i);
                g.updateTime = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> members(Gateway g) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> uids = new ArrayList<>();
        if (g.owner != null) {
            uids.add(g.owner);
        }
        uids.addAll(g.members);
        for (String uid : uids) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("username", accounts.get(uid).loginName());
            m.put("rightType", uid.equals(g.owner) ? 1 : 2);
            list.add(m);
        }
        return list;
    }

    private String acceptShare(Account a, Map<String, String> p) {
        Gateway g = gateways.get(p.get("gatewayId"));
        if (g == null) {
            return fail("GATEWAY_NOT_EXIST", "网关不存在");
        }
        if (g.shareCode == null || !g.shareCode.equals(p.get("shareCode"))) {
            return fail("SHARE_CODE_INVALID", "分享码无效");
        }
        if (!a.uid.equals(g.owner)) {
            g.members.add(a.uid);
        }
        return ok(true);
    }

    private String kvQuery(Account a, Map<String, String> p) {
        String key = p.get("key");
        String value = store.get(a.uid + "|" + p.get("type") + "|" + key);
        Map<String, String> m = new LinkedHashMap<>();
        if (value != null) {
            m.put("key", key);
            m.put("value", value);
        }
        return ok(m);
    }

    /**
     * What a gateway tells the cloud about itself; with a uid it is bound to that user.
     */
    private String report(Map<String, String> p) {
        String id = p.get("gatewayId");
        if (id == null || id.isEmpty()) {
            return fail("PARAM_ERROR", "参数错误");
        }
        Gateway g = putGateway(id, value(p, "name"), value(p, "version"), value(p, "ip"), value(p, "mac"), value(p, "localKey"), p.get("uid"));
        if (p.containsKey("online")) {
            g.online = Boolean.parseBoolean(p.get("online"));
        }
        return ok(true);
    }

    private String dwCaptcha(Map<String, String> p) {
        captchas.put(p.get("phone"), String.valueOf(1000 + random.nextInt(9000)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "ok");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("piccode", BLANK_PNG);
        m.put("data", data);
        return gson.toJson(m);
    }

    private String dwSms(Map<String, String> p) {
        String expected = captchas.remove(p.get("phone"));
        if (expected == null || !expected.equals(p.get("picCode"))) {
            return dw(1, "图形验证码错误");
        }
        sendCode(p.get("phone"));
        return dw(0, "ok");
    }

    private String dwReply(String apiReply) {
        Map<?, ?> m = gson.fromJson(apiReply, Map.class);
        return Boolean.TRUE.equals(m.get("success")) ? dw(0, "ok") : dw(1, String.valueOf(m.get("errorMsg")));
    }

    private String dw(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return gson.toJson(m);
    }

    // ---- legacy /IOTServer ----

    private String legacyError(String code) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        return gson.toJson(m);
    }

    private String legacyOk() {
        return "{\"result\":\"true\"}";
    }

    /** Phone-alarm packages on sale, and the WeChat orders made (none is ever paid here). */
    public final List<Map<String, String>> goods = new ArrayList<>();
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

    {
        Map<String, String> g = new LinkedHashMap<>();
        g.put("goodSn", "V50");
        g.put("price", "10");
        g.put("description", "50次电话报警");
        goods.add(g);
    }

    private String legacy(String action, Map<String, String> p) {
        switch (action) {
            case "authorize":
            case "user/authorize": {
                if (p.containsKey("qq_openid") || p.containsKey("wechat_openid")) {
                    Account a = findOpenid(p);
                    if (a == null) {
                        return legacyError("10019");
                    }
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("access_token", newToken(a));
                    m.put("uid", a.uid);
                    return gson.toJson(m);
                }
                Account a = find(p.containsKey("phonecode") ? p.get("phonecode") : p.get("email"));
                if (a == null) {
                    return legacyError("10010");
                }
                if (!a.password.equals(p.get("passwd"))) {
                    return legacyError("10011");
                }
                Map<String, String> m = new LinkedHashMap<>();
                m.put("access_token", newToken(a));
                m.put("uid", a.uid);
                return gson.toJson(m);
            }
            case "user/sendverifybyemail":
                sendCode(p.get("email"));
                return legacyOk();
            case "user/message_valid":
                sendCode(p.get("mobile"));
                return legacyOk();
            case "user/register": {
                String name = p.containsKey("phonecode") ? p.get("phonecode") : p.get("email");
                if (!takeCode(name, p.get("verify"))) {
                    return legacyError("10002");
                }
                if (find(name) != null) {
                    return legacyError("10001");
                }
                setOpenid(addAccount(name, p.get("password")), p);
                return legacyOk();
            }
            case "user/bind": {
                Account a = find(p.get("userId"));
                if (a == null) {
                    return legacyError("10010");
                }
                if (!a.password.equals(p.get("password"))) {
                    return legacyError("10011");
                }
                setOpenid(a, p);
                return legacyOk();
            }
            case "user/changepassword_m":
            case "user/changepasswordbyemail": {
                String name = p.containsKey("phonecode") ? p.get("phonecode") : p.get("email");
                Account a = find(name);
                if (a == null) {
                    return legacyError("10010");
                }
                if (!takeCode(name, p.get("verifycode"))) {
                    return legacyError("10002");
                }
                a.password = p.get("newpassword");
                return legacyOk();
            }
        }
        Account a = accounts.get(tokens.get(p.get("token")));
        if (a == null) {
            return legacyError("10040");
        }
        switch (action) {
            case "user/changepassword":
                if (!a.password.equals(p.get("oldpassword"))) {
                    return legacyError("10011");
                }
                a.password = p.get("password");
                return legacyOk();
            case "user/del_openid":
                if (p.containsKey("qq_openid")) {
                    a.qqOpenid = "";
                } else if (p.containsKey("wechat_openid")) {
                    a.wechatOpenid = "";
                }
                return legacyOk();
            case "user/info": {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("loginname", a.loginName());
                m.put("name", a.loginName());
                m.put("email", a.email);
                m.put("mobile", a.phone);
                m.put("voiceNotify", a.voiceNotify ? "1" : "0");
                m.put("voiceNotifyCount", String.valueOf(a.voiceNotifyCount));
                return gson.toJson(m);
            }
            case "user/service":
                a.voiceNotify = "1".equals(p.get("voiceNotify"));
                return "{\"result\":\"success\"}";
            case "user/findgoodsinfo":
                return gson.toJson(goods);
            case "user/wechatoder": {
                // an order is made and waits for a payment that this stand-in never receives
                Map<String, String> order = new LinkedHashMap<>();
                order.put("appid", "");
                order.put("partnerid", "");
                order.put("prepayid", "wx" + orders.size());
                order.put("noncestr", "n" + orders.size());
                order.put("goodsn", p.get("goodsn"));
                order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                order.put("sign", a.uid);
                orders.add(order);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", "success");
                m.put("obj", order);
                return gson.toJson(m);
            }
            case "devices/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Gateway g : gateways.values()) {
                    if (a.uid.equals(g.owner) || g.members.contains(a.uid)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("id", g.id);
                        m.put("ip", g.ip);
                        m.put("mac", g.mac);
                        m.put("title", g.name);
                        m.put("ver", g.version);
                        m.put("status", g.online ? "1" : "2");
                        m.put("right_flag", a.uid.equals(g.owner) ? "0" : "1");
                        // the gateway's bound key, as GatewayInfo holds it
                        m.put("newKey", g.localKey.getBytes(StandardCharsets.UTF_8));
                        list.add(m);
                    }
                }
                return gson.toJson(list);
            }
        }
        Gateway g = gateways.get(p.get("device_id"));
        if (g == null) {
            return legacyError("20059");
        }
        boolean owner = a.uid.equals(g.owner);
        switch (action) {
            case "devices/add":
                if (g.owner != null && !owner) {
                    return legacyError("20052");
                }
                g.owner = a.uid;
                return legacyOk();
            case "devices/increase":
                if (g.shareCode == null || !g.shareCode.equals(p.get("sharecode"))) {
                    return legacyError("20030");
                }
                if (!owner) {
                    g.members.add(a.uid);
                }
                return legacyOk();
        }
        if (!owner && !g.members.contains(a.uid)) {
            return legacyError("20000");
        }
        switch (action) {
            case "devices/status": {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(g.updateTime)));
                return gson.toJson(m);
            }
            case "devices/scene_area_list": {
                List<Map<String, String>> list = new ArrayList<>();
                for (String record : g.scenes) {
                    int dash = record.indexOf('-');
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("scene_id", record.substring(0, dash));
                    m.put("scene_area_data", record.substring(dash + 1));
                    list.add(m);
                }
                return gson.toJson(list);
            }
            case "sensors/list_all": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String record : g.devices) {
                    String[] f = record.split("-");
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("sn", f[0]);
                    m.put("mac", f[1]);
                    m.put("type", f[2]);
                    m.put("onLine", Integer.parseInt(f[3]));
                    m.put("controlStr32", f[4]);
                    m.put("status", f[4].substring(0, 2));
                    m.put("timeON", f[5]);
                    m.put("timeOFF", f[6]);
                    m.put("name", f.length > 7 ? f[7] : "");
                    list.add(m);
                }
                return gson.toJson(list);
            }
            case "sensors/control": {
                if (!g.online) {
                    return legacyError("20039");
                }
                Map<?, ?> data = gson.fromJson(p.get("control_data"), Map.class);
                g.commands.add(String.valueOf(data.get("value")));
                return "{\"result\":true}";
            }
            case "devices/del":
                leave(g, a.uid);
                return legacyOk();
            case "devices/shared": {
                List<Map<String, String>> list = new ArrayList<>();
                List<String> uids = new ArrayList<>();
                if (g.owner != null) {
                    uids.add(g.owner);
                }
                uids.addAll(g.members);
                for (String uid : uids) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("userid", uid);
                    m.put("nickname", accounts.get(uid).loginName());
                    m.put("right_flag", uid.equals(g.owner) ? "0" : "1");
                    list.add(m);
                }
                return gson.toJson(list);
            }
        }
        if (!owner) {
            return legacyError("20069");
        }
        switch (action) {
            case "devices/share": {
                g.shareCode = letters(8);
                Map<String, String> m = new LinkedHashMap<>();
                m.put("device_id", g.id);
                m.put("sharecode", g.shareCode);
                return gson.toJson(m);
            }
            case "devices/del_user":
                g.members.remove(p.get("del_userid"));
                return legacyOk();
        }
        return null;
    }

    private String firmwareCheck(Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, String>> result = new ArrayList<>();
        Map<String, String> f = firmware.get(p.get("type"));
        if (f != null) {
            result.add(f);
        }
        m.put("success", true);
        m.put("errorMsg", "");
        m.put("result", result);
        return gson.toJson(m);
    }

    // ---- helpers ----

    private Account find(String phoneOrEmail) {
        if (phoneOrEmail == null || phoneOrEmail.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (phoneOrEmail.equals(a.phone) || phoneOrEmail.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    private Account findOpenid(Map<String, String> p) {
        String qq = p.get("qq_openid");
        String wechat = p.get("wechat_openid");
        for (Account a : accounts.values()) {
            if (qq != null && !qq.isEmpty() && qq.equals(a.qqOpenid)
                    || wechat != null && !wechat.isEmpty() && wechat.equals(a.wechatOpenid)) {
                return a;
            }
        }
        return null;
    }

    private static void setOpenid(Account a, Map<String, String> p) {
        String qq = p.get("qq_openid");
        String wechat = p.get("wechat_openid");
        if (qq != null && !qq.isEmpty() && !qq.equals("null")) {
            a.qqOpenid = qq;
        }
        if (wechat != null && !wechat.isEmpty() && !wechat.equals("null")) {
            a.wechatOpenid = wechat;
        }
    }

    /** A session of that account, as its sign-in would open one (tests). */
    public synchronized String signIn(String phoneOrEmail) {
        return newToken(find(phoneOrEmail));
    }

    private String newToken(Account a) {
        String token = letters(32);
        tokens.put(token, a.uid);
        return token;
    }

    private boolean sendCode(String phoneOrEmail) {
        codes.put(phoneOrEmail, String.valueOf(100000 + random.nextInt(900000)));
        return true;
    }

    private boolean takeCode(String phoneOrEmail, String code) {
        String expected = codes.get(phoneOrEmail);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        codes.remove(phoneOrEmail);
        return true;
    }

    /**
     * The owner leaving unbinds the gateway; a member leaving only drops that member.
     */
    private static void leave(Gateway g, String uid) {
        if (uid.equals(g.owner)) {
            g.owner = null;
            g.members.clear();
            g.shareCode = null;
        } else {
            g.members.remove(uid);
        }
    }

    private static String value(Map<String, String> p, String name) {
        return p.get(name) == null ? "" : p.get(name);
    }

    // ids and tokens of letters only, so no error code ever shows up in them
    private String letters(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('a' + random.nextInt(26)));
        }
        return sb.toString();
    }
}
