// Stand-in for the water purifier's cloud (can't be had): a small working replacement on loopback that keeps sites, users, purifiers with their state and filters, orders and recharge packages in memory.
package stubs.purifier;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.cloud.CloudServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the purifier API paths ({base}api/User/..., v1/terminal/..., v1/filter/..., admin/v1/...)
 * as form POSTs answered with {code, msg, data}, code 1 for success. Power, wash, filter change and
 * recharge are for the purifier's host only; recharge takes a package code the server knows, once.
 */
public class PurifierServer {
    public static final String[] FILTERS = {"PPF", "UDF", "CTO", "RO", "T33"};

    public static class User {
        public String phone, password, website, token;
        public Integer connected;
    }

    public static class Purifier {
        public int id;
        public String code, title, serverNo = "S001", host;
        public int online = 1, pure = 20, raw = 180, open = 1, wash, lock;
        public final List<String> members = new ArrayList<>();
        public final String[] filterCodes = new String[FILTERS.length];
        public final int[] remain = new int[FILTERS.length];
        public double balance;
        public double topup;
        public int days, daysTotal, flowTotal, flowLeft, pureFlow;
    }

    public static class Package {
        public double price;
        public int days, flow;
        public boolean used;
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    public final Map<String, String> sites = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Integer, Purifier> purifiers = new LinkedHashMap<>();
    public final Map<String, Package> packages = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final List<Map<String, String>> orders = new ArrayList<>();

    public PurifierServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        sites.put("site008", "总站");
        sites.put("site009", "分站");
    }

    public static PurifierServer start(int port) throws IOException {
        PurifierServer purifier = new PurifierServer(port);
        purifier.server.start();
        return purifier;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized User addUser(String website, String phone, String password) {
        User user = new User();
        user.website = website;
        user.phone = phone;
        user.password = password;
        users.put(website + "/" + phone, user);
        return user;
    }

    /** A purifier whose host is this user; it is the user's connected one. */
    public synchronized Purifier addPurifier(User host, String code, String title) {
        Purifier p = new Purifier();
        p.id = purifiers.size() + 1;
        p.code = code;
        p.title = title;
        p.host = host.phone;
        p.members.add(host.phone);
        for (int i = 0; i < FILTERS.length; i++) {
            p.filterCodes[i] = FILTERS[i] + "-0";
            p.remain[i] = 1000;
        }
        purifiers.put(p.id, p);
        host.connected = p.id;
        return p;
    }

    /** The last code sent to this phone, on any site. */
    public synchronized String codeFor(String phone) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().endsWith("/" + phone)) {
                return e.getValue();
            }
        }
        return null;
    }

    public synchronized void addPackage(String code, double price, int days, int flow) {
        Package pk = new Package();
        pk.price = price;
        pk.days = days;
        pk.flow = flow;
        packages.put(code, pk);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("purifier stand-in on 127.0.0.1:" + port);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try {
            Map<String, String> p = CloudServer.params(ex);
            synchronized (this) {
                body = gson.toJson(answer(ex.getRequestURI().getPath().substring(1), p));
            }
        } catch (RuntimeException e) {
            body = gson.toJson(reply(0, String.valueOf(e), null));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    private User byToken(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        if (path.equals("api/User/website")) {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : sites.entrySet()) {
                Map<String, String> site = new LinkedHashMap<>();
                site.put("title", e.getValue());
                site.put("website", e.getKey());
                list.add(site);
            }
            return reply(1, "ok", list);
        }
        if (path.equals("api/User/sendCode")) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(p.get("website") + "/" + p.get("mobile"), code);
            return reply(1, "验证码已发送", null);
        }
        if (path.equals("api/User/login")) {
            User u = users.get(p.get("website") + "/" + p.get("account"));
            if (u == null || !u.password.equals(p.get("password"))) {
                return reply(0, "账号或密码错误", null);
            }
            return loggedIn(u);
        }
        if (path.equals("api/User/register") || path.equals("api/User/resetpwd")) {
            boolean register = path.endsWith("register");
            String phone = register ? p.get("username") : p.get("mobile");
            String key = p.get("website") + "/" + phone;
            if (p.get("captcha") == null || !p.get("captcha").equals(codes.get(key))) {
                return reply(0, "验证码错误", null);
            }
            codes.remove(key);
            User u = users.get(key);
            if (register == (u != null)) {
                return reply(0, register ? "账号已存在" : "账号不存在", null);
            }
            if (register) {
                return loggedIn(addUser(p.get("website"), phone, p.get("password")));
            }
            u.password = p.get("newpassword");
            return reply(1, "密码已重置", null);
        }
        User u = byToken(p.get("token"));
        if (u == null) {
            return reply(0, "请先登录", null);
        }
        Purifier connected = u.connected == null ? null : purifiers.get(u.connected);
        switch (path) {
            case "api/User/logout":
                u.token = null;
                return reply(1, "已退出", null);
            case "api/User/editpassword":
                if (!u.password.equals(p.get("oldpassword"))) {
                    return reply(0, "原密码错误", null);
                }
                if (!String.valueOf(p.get("newpassword")).equals(p.get("a_password"))) {
                    return reply(0, "两次密码不一致", null);
                }
                u.password = p.get("newpassword");
                return reply(1, "修改成功", null);
            case "api/User/contactUs": {
                Map<String, String> c = new LinkedHashMap<>();
                c.put("username", sites.get(u.website));
                c.put("server_no", connected == null ? "" : connected.serverNo);
                c.put("companytel", "400-000-0000");
                c.put("companyaddress", sites.get(u.website));
                return reply(1, "ok", c);
            }
            case "v1/terminal/api/Terminal/getList": {
                List<Purifier> mine = new ArrayList<>();
                for (Purifier pu : purifiers.values()) {
                    if (pu.members.contains(u.phone)) {
                        mine.add(pu);
                    }
                }
                int size = Integer.parseInt(p.get("sizes"));
                int from = Math.min(mine.size(), (Integer.parseInt(p.get("page")) - 1) * size);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Purifier pu : mine.subList(from, Math.min(mine.size(), from + size))) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("id", pu.id);
                    d.put("terminal_code", pu.code);
                    d.put("title", pu.title);
                    d.put("server_no", pu.serverNo);
                    d.put("network_status", pu.online);
                    d.put("is_show", u.connected != null && u.connected == pu.id ? 1 : 0);
                    d.put("ctime", "2026-01-01 08:00");
                    list.add(d);
                }
                return reply(1, "ok", list);
            }
            case "v1/terminal/api/Terminal/getInfo": {
                if (connected == null) {
                    return reply(0, "未连接设备", null);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", connected.id);
                d.put("pure", connected.pure);
                d.put("raw", connected.raw);
                d.put("level", connected.pure < 50 ? "优" : "良");
                d.put("macno", connected.code);
                d.put("is_wash", connected.wash);
                d.put("is_open", connected.open);
                d.put("is_host", u.phone.equals(connected.host) ? 1 : 0);
                d.put("title", connected.title);
                d.put("is_lock", connected.lock);
                return reply(1, "ok", d);
            }
            case "v1/terminal/api/Terminal/save":
            case "v1/terminal/api/Terminal/del":
            case "v1/terminal/api/Terminal/editDevice": {
                Purifier pu = purifiers.get(Integer.valueOf(p.get("id")));
                if (pu == null || !pu.members.contains(u.phone)) {
                    return reply(0, "设备不存在", null);
                }
                if (path.endsWith("save")) {
                    u.connected = pu.id;
                } else if (path.endsWith("del")) {
                    pu.members.remove(u.phone);
                    if (u.connected != null && u.connected == pu.id) {
                        u.connected = null;
                    }
                } else {
                    pu.title = p.get("device_name");
                }
                return reply(1, "操作成功", null);
            }
            case "v1/terminal/api/Terminal/addSao": {
                for (Purifier pu : purifiers.values()) {
                    if (pu.code.equals(p.get("terminal_code"))) {
                        if (!pu.members.contains(u.phone)) {
                            pu.members.add(u.phone);
                        }
                        Map<String, String> d = new LinkedHashMap<>();
                        d.put("terminal_code", pu.code);
                        d.put("title", pu.title);
                        d.put("server_no", pu.serverNo);
                        return reply(1, "添加成功", d);
                    }
                }
                return reply(0, "设备未登记", null);
            }
            case "v1/terminal/api/Terminal/addService": {
                Purifier pu = addPurifier(u, p.get("terminal_code"), p.get("title"));
                pu.serverNo = p.get("number");
                return reply(1, "添加成功", null);
            }
            case "v1/filter/api/Filter/detail": {
                if (connected == null) {
                    return reply(0, "未连接设备", null);
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < FILTERS.length; i++) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("filter_code", connected.filterCodes[i]);
                    f.put("filter_name", FILTERS[i]);
                    f.put("filter_total_flows", 1000);
                    f.put("remain_flows", connected.remain[i]);
                    f.put("flows_process", connected.remain[i] / 10.0);
                    list.add(f);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", connected.id);
                d.put("data", list);
                return reply(1, "ok", d);
            }
        }
        Purifier target = path.endsWith("switch_controlle") ? byCode(p.get("macno"))
                : path.endsWith("myConsume") ? connected
                : p.containsKey("id") ? purifiers.get(Integer.valueOf(p.get("id")))
                : p.containsKey("terminal_id") ? purifiers.get(Integer.valueOf(p.get("terminal_id"))) : connected;
        switch (path) {
            case "admin/v1/workorder/api/workorder/fault":
            case "admin/v1/serve/api/Serve/add":
                p.put("path", path);
                orders.add(p);
                return reply(1, "提交成功", null);
            case "admin/v1/terminal/api/terminal/myConsume": {
                if (target == null) {
                    return reply(0, "未连接设备", null);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("balance", String.valueOf(target.balance));
                d.put("topupprice", String.valueOf(target.topup));
                d.put("daysnum", target.daysTotal);
                d.put("days", target.days);
                d.put("flownum", target.flowTotal);
                d.put("flowend", target.flowLeft);
                d.put("viewprice", percent(target.balance, target.topup));
                d.put("viewdays", percent(target.days, target.daysTotal));
                d.put("viewflownum", percent(target.flowLeft, target.flowTotal));
                d.put("viewflow", target.pureFlow);
                d.put("bucket", String.valueOf(target.pureFlow / 19));
                d.put("terminal_id", target.id);
                return reply(1, "ok", d);
            }
        }
        if (target == null) {
            return reply(0, "设备不存在", null);
        }
        if (!u.phone.equals(target.host)) {
            return reply(0, "您不是机主", null);
        }
        switch (path) {
            case "admin/v1/terminal/api/terminal/switch_controlle":
                if ("1".equals(p.get("type"))) {
                    target.open = Integer.parseInt(p.get("value"));
                } else {
                    target.wash = Integer.parseInt(p.get("value"));
                }
                return reply(1, "操作成功", null);
            case "v1/filter/api/Filter/filterUpdate":
                for (int i = 0; i < FILTERS.length; i++) {
                    target.filterCodes[i] = p.get("filter" + (i + 1) + "_code");
                    target.remain[i] = 1000;
                }
                return reply(1, "更换成功", null);
            case "admin/v1/terminal/api/terminal/recharge": {
                Package pk = packages.get(p.get("filter_code"));
                if (pk == null || pk.used) {
                    return reply(0, "套餐编码无效", null);
                }
                pk.used = true;
                target.topup += pk.price;
                target.balance += pk.price;
                target.days += pk.days;
                target.daysTotal += pk.days;
                target.flowTotal += pk.flow;
                target.flowLeft += pk.flow;
                return reply(1, "充值成功", null);
            }
        }
        return reply(0, "unknown path " + path, null);
    }

    private Purifier byCode(String code) {
        for (Purifier pu : purifiers.values()) {
            if (pu.code.equals(code)) {
                return pu;
            }
        }
        return null;
    }

    private static String percent(double part, double whole) {
        return whole <= 0 ? "0" : String.valueOf(Math.round(part * 1000 / whole) / 10.0);
    }

    private Map<String, Object> loggedIn(User u) {
        u.token = UUID.randomUUID().toString();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", u.token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userinfo", info);
        return reply(1, "登录成功", data);
    }
}
