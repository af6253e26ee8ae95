// Plain stand-in for the LAN gateway device: keeps a few devices, areas and scenes in memory and answers the app's UDP and TCP frames on loopback.
package stubs.gateway;

import cn.calvito.sdk.MyAES.AESInfo;
import cn.calvito.sdk.MyAES.AesCipher;
import cn.calvito.sdk.MyAES.DeviceIdCodec;

import org.bouncycastle.util.encoders.Hex;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames are a 16-byte header (bytes 0-1 version 00 00 / 00 02, byte 2 = 2, byte 3 = key: 2 the
 * default or V2 key of AESInfo, 3 the bound key) and AES text, one frame per write. Replies use
 * the header kind of the frame they answer. The app's device commands carry blank prefixes, so
 * they are told apart by shape: "sn type payload" with or without dashes.
 */
public class StandInGateway {
    public static final String ID = "1122334455667788";
    public static final String VER = "LEGW01180901M20";
    static final int CHUNK = 3;

    public static class Device {
        public String sn, mac, type, ctrl, timeOn = "0000", timeOff = "0000", name;

        Device(String sn, String mac, String type, String ctrl, String name) {
            this.sn = sn;
            this.mac = mac;
            this.type = type;
            this.ctrl = (ctrl + "00000000000000000000000000000000").substring(0, 32);
            this.name = name;
        }

        String record() {
            return sn + "-" + mac + "-" + type + "-1-" + ctrl + "-" + timeOn + "-" + timeOff + "-" + name;
        }
    }

    /** Areas (num above 0x20) and scenes/timers: "num-lamps-open-close-name". */
    public static class Scene {
        public String num, lamps, open, close, name;

        Scene(String num, String lamps, String open, String close, String name) {
            this.num = num;
            this.lamps = lamps.replace(",", "");
            this.open = open;
            this.close = close;
            this.name = name;
        }

        String record() {
            return num + "-" + lamps + "-" + open + "-" + close + "-" + name;
        }
    }

    public final Map<String, Device> devices = Collections.synchronizedMap(new LinkedHashMap<String, Device>());
    public final Map<String, Scene> scenes = Collections.synchronizedMap(new LinkedHashMap<String, Scene>());
    /** Every command text received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile int connections;
    /** While set, frames are read but not answered (a gateway that stopped replying). */
    public volatile boolean silent;
    public volatile String title = "StandIn";
    /** The pair window: while open, a lamp switched on near the gateway joins it ("/C007/0-0-1" opens, "-0" closes). */
    public volatile boolean pairing;
    private byte[] boundKey, boundIv;

    private final int udpPort, tcpPort;
    public final String id;
    private final InetAddress host;
    private ServerSocket server;
    private DatagramSocket udp;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public StandInGateway(int udpPort, int tcpPort) {
        this(udpPort, tcpPort, ID, InetAddress.getLoopbackAddress());
    }

    /** A second gateway on the same LAN: its own id on another loopback address. */
    public StandInGateway(int udpPort, int tcpPort, String id, InetAddress host) {
        this.udpPort = udpPort;
        this.tcpPort = tcpPort;
        this.id = id;
        this.host = host;
        add(new Device("01", "A1B2C3D40001", "01", "0103E8400000FFFFFF00", "客厅灯"));
        add(new Device("02", "A1B2C3D40002", "03", "0201F4800000FFFFFF00", "卧室灯"));
        add(new Device("03", "A1B2C3D40003", "C1", "020101000000", "开关"));
        add(new Device("04", "A1B2C3D40004", "B0", "0100320000", "窗帘"));
        add(new Device("05", "A1B2C3D40005", "C2", "0119003C00", "温湿度"));
        add(new Device("06", "A1B2C3D40006", "C0", "01FFFFFFFF0009000001FFFF", "门磁"));
        add(new Device("07", "A1B2C3D40007", "B4", "020300000001", "面板"));
        add(new Device("08", "A1B2C3D40008", "B5", "020100000000", "浴霸"));
        scenes.put("21", new Scene("21", "0102", "00000000", "00000000", "客厅"));
        scenes.put("01", new Scene("01", "01", "070000FF", "230000FF", "回家"));
    }

    private void add(Device d) {
        devices.put(d.sn, d);
    }

    /** Key and IV of header-3 frames (a bound gateway); none by default. */
    public void setBoundKey(byte[] key, byte[] iv) {
        boundKey = key;
        boundIv = iv;
    }

    public StandInGateway start() throws Exception {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, tcpPort));
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(host, udpPort));
        thread("gw-accept", this::acceptLoop);
        thread("gw-udp", this::udpLoop);
        return this;
    }

    private DatagramSocket smartLink;
    /** What SmartLink configuration delivered: {ssid, password}, once a whole run was read. */
    public volatile String[] configured;

    /**
     * Listens on loopback {@code port} for a SmartLink run (data carried in packet lengths: for
     * byte i a high-nibble length, 296 + i, a low-nibble length, each 40 over the code) and, once
     * every byte came, answers on {@code replyPort} with the length byte, its MAC and its address.
     */
    public StandInGateway smartLink(int port, int replyPort) throws Exception {
        smartLink = new DatagramSocket(null);
        smartLink.setReuseAddress(true);
        smartLink.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread("gw-smartlink", () -> {
            Map<Integer, Integer> data = new java.util.HashMap<>();
            int prev = 0, high = 0, seq = -1;
            byte[] buf = new byte[1024];
            while (!smartLink.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    smartLink.receive(p);
                    int len = p.getLength();
                    if (len >= 296 && len < 512) {
                        seq = len - 296;
                        high = prev;
                    } else if (seq >= 0) {
                        data.put(seq, ((high - 40) & 0x0F) << 4 | ((len - 40) & 0x0F));
                        seq = -1;
                        Integer total = data.get(0);
                        if (total != null && data.containsKey(total - 1) && configured == null) {
                            int pwdLen = data.get(1);
                            byte[] text = new byte[total - 9];
                            for (int i = 0; i < text.length; i++) text[i] = (byte) (int) data.get(9 + i);
                            configured = new String[]{new String(text, pwdLen, text.length - pwdLen, "UTF-8"), new String(text, 0, pwdLen, "UTF-8")};
                            byte[] reply = new byte[11];
                            reply[0] = (byte) (int) total;
                            System.arraycopy(DeviceIdCodec.idToBytes(id), 0, reply, 1, 6);
                            System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, reply, 7, 4);
                            smartLink.send(new DatagramPacket(reply, 11, InetAddress.getLoopbackAddress(), replyPort));
                        }
                    }
                    prev = len;
                } catch (Exception e) {
                    if (smartLink.isClosed()) return;
                }
            }
        });
        return this;
    }

    public void stop() {
        try {
            if (smartLink != null) smartLink.close();
            server.close();
            udp.close();
            for (Socket s : clients) s.close();
        } catch (Exception ignored) {
        }
    }

    /** Drops the open TCP sessions (the app sees the gateway go away). */
    public void dropClients() throws Exception {
        for (Socket s : clients) s.close();
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                connections++;
                thread("gw-tcp", () -> session(s));
            } catch (Exception e) {
                return;
            }
        }
    }

    private void session(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                byte[] data = new byte[len];
                System.arraycopy(buf, 0, data, 0, len);
                for (byte[][] frame : split(data)) {
                    String text = new String(frame[1], "UTF-8");
                    received.add(text);
                    lastHeader = frame[0];
                    if (silent) continue;
                    for (String reply : handle(text)) {
                        byte[] packet = frame(frame[0], reply);
                        synchronized (out) {
                            out.write(packet);
                            out.flush();
                            Thread.sleep(120); // one frame per read on the app side
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            clients.remove(s);
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] data = new byte[p.getLength()];
                System.arraycopy(buf, 0, data, 0, data.length);
                for (byte[][] frame : split(data)) {
                    String text = new String(frame[1], "UTF-8");
                    received.add(text);
                    if (silent) continue;
                    for (String reply : handle(text)) {
                        byte[] packet = frame(frame[0], reply);
                        udp.send(new DatagramPacket(packet, packet.length, p.getSocketAddress()));
                    }
                }
            } catch (Exception e) {
                if (udp.isClosed()) return;
            }
        }
    }

    // ---- framing ----

    private static boolean isHeader(byte[] d, int off) {
        return d.length >= off + 16 && d[off] == 0 && (d[off + 1] == 0 || d[off + 1] == 2) && d[off + 2] == 2
                && (d[off + 3] == 2 || d[off + 3] == 3);
    }

    private byte[][] keyOf(byte[] header) {
        AESInfo aes = AESInfo.getInstance();
        if (header[3] == 3) return new byte[][]{boundKey, boundIv};
        if (header[1] == 2) return new byte[][]{Hex.decode(aes.KeyV2), Hex.decode(aes.IvV2)};
        return new byte[][]{Hex.decode(aes.defaultKey), Hex.decode(aes.defaultIv)};
    }

    /**
     * Splits what one read brought into {header, plain text} pairs: the cipher text of a frame
     * ends where it decrypts and the next header (or the end) follows. Anything else is dropped.
     */
    List<byte[][]> split(byte[] data) {
        List<byte[][]> frames = new ArrayList<>();
        int i = 0;
        while (isHeader(data, i)) {
            byte[] header = new byte[16];
            System.arraycopy(data, i, header, 0, 16);
            byte[][] key = keyOf(header);
            if (key[0] == null) return frames;
            int next = -1;
            byte[] plain = null;
            for (int j = i + 32; j <= data.length && plain == null; j += 16) {
                if (j != data.length && !isHeader(data, j)) continue;
                byte[] cipher = new byte[j - i - 16];
                System.arraycopy(data, i + 16, cipher, 0, cipher.length);
                try {
                    plain = AesCipher.decrypt(key[0], key[1], cipher).getBytes("UTF-8");
                    next = j;
                } catch (Exception ignored) {
                }
            }
            if (plain == null) return frames;
            frames.add(new byte[][]{header, plain});
            i = next;
        }
        return frames;
    }

    byte[] frame(byte[] requestHeader, String text) {
        byte[] header = new byte[16];
        header[1] = requestHeader[1];
        header[2] = 2;
        header[3] = requestHeader[3];
        System.arraycopy(DeviceIdCodec.idToBytes(id), 0, header, 8, 8);
        byte[][] key = keyOf(header);
        byte[] cipher = AesCipher.encrypt(key[0], key[1], text);
        byte[] packet = new byte[16 + cipher.length];
        System.arraycopy(header, 0, packet, 0, 16);
        System.arraycopy(cipher, 0, packet, 16, cipher.length);
        return packet;
    }

    // ---- commands ----

    /** Applies one command to the state and returns the frames to send back, in order. */
    synchronized List<String> handle(String cmd) {
        List<String> out = new ArrayList<>();
        if (cmd.startsWith("/C")) {
            int slash = cmd.indexOf('/', 2);
            String code = slash > 0 ? cmd.substring(2, slash) : cmd.substring(2);
            String arg = slash > 0 ? cmd.substring(slash + 1) : "";
            String[] f = arg.split("-");
            int idx = code.matches("\\d+") ? Integer.parseInt(code) : 0;
            if (idx >= 150 && idx < 170 && arg.equals("1")) {
                deviceChunk(idx, out);
            } else if (idx == 150 && arg.equals("6")) {
                out.add("/C150/6");
                sceneChunk(150, out);
            } else if (idx > 150 && idx < 170 && arg.equals("7")) {
                sceneChunk(idx, out);
            } else if (code.equals("002") && f.length >= 3) {
                control(f[0], f[2], out);
            } else if ((code.equals("003") || code.equals("004")) && f.length >= 3 && scenes.containsKey(f[0])) {
                if (code.equals("003")) scenes.get(f[0]).open = f[2];
                else scenes.get(f[0]).close = f[2];
                sceneList(out);
            } else if (code.equals("007") && f.length >= 3) {
                pairing = f[2].equals("1");
                out.add(cmd);
            } else if (code.equals("005") && f.length >= 3 && f[0].equals("0")) {
                title = f[2];
                out.add(cmd);
            } else if (code.equals("005") && f.length >= 3 && scenes.containsKey(f[0])) {
                scenes.get(f[0]).name = f[2];
                sceneList(out);
            } else if (code.equals("006") && f.length >= 1 && scenes.remove(f[0]) != null) {
                sceneList(out);
            } else if (code.equals("008") && f.length >= 3) {
                scenes.put(f[0], new Scene(f[0], f[1], "00000000", "00000000", f[2]));
                sceneList(out);
            } else if (code.equals("009") && f.length >= 5) {
                scenes.put(f[0], new Scene(f[0], f[1], f[3], f[4], f[2]));
                sceneList(out);
            } else {
                out.add(cmd); // heartbeat /C102/1 and the rest: echoed
            }
        } else {
            deviceCommand(cmd, out);
        }
        return out;
    }

    /** Chunk idx-150 of the device list: "/Cidx/1,..." while more follow, "/Cidx/6,..." last. */
    private void deviceChunk(int idx, List<String> out) {
        List<String> records = new ArrayList<>();
        for (Device d : devices.values()) records.add(d.record());
        int from = (idx - 150) * CHUNK;
        if (records.isEmpty()) {
            out.add("/C150/0");
        } else if (from < records.size()) {
            int to = Math.min(records.size(), from + CHUNK);
            out.add("/C" + idx + "/" + (to < records.size() ? "1," : "6,") + String.join(",", records.subList(from, to)));
        }
    }

    /** Chunk idx-150 of the scene list: "/Cidx/8,..." while more follow, "/Cidx/9,..." last. */
    private void sceneChunk(int idx, List<String> out) {
        List<String> records = new ArrayList<>();
        for (Scene s : scenes.values()) records.add(s.record());
        int from = (idx - 150) * CHUNK;
        if (records.isEmpty()) {
            out.add("/C150/7");
        } else if (from < records.size()) {
            int to = Math.min(records.size(), from + CHUNK);
            out.add("/C" + idx + "/" + (to < records.size() ? "8," : "9,") + String.join(",", records.subList(from, to)));
        }
    }

    /** A changed scene list is pushed whole: "/C150/6" (clear) and one last frame. */
    private void sceneList(List<String> out) {
        List<String> records = new ArrayList<>();
        for (Scene s : scenes.values()) records.add(s.record());
        out.add("/C150/6");
        out.add(records.isEmpty() ? "/C150/7" : "/C150/9," + String.join(",", records));
    }

    private static String merge(String ctrl, String payload) {
        StringBuilder sb = new StringBuilder(ctrl);
        for (int i = 0; i < Math.min(32, payload.length()); i++) {
            if (payload.charAt(i) != 'X') sb.setCharAt(i, payload.charAt(i));
        }
        return sb.toString();
    }

    /** Control of a device by sn, or of an area/scene's lamps by its num; pushes the new states. */
    private void control(String target, String payload, List<String> out) {
        List<String> changed = new ArrayList<>();
        Device d = devices.get(target);
        Scene s = scenes.get(target);
        // Scene numbers (01-1F) and lamp sns share a range: a scene or area of that number goes first.
        if (s == null && d != null) {
            d.ctrl = merge(d.ctrl, payload);
            changed.add(d.record());
        } else if (s != null) {
            for (int i = 0; i + 2 <= s.lamps.length(); i += 2) {
                Device lamp = devices.get(s.lamps.substring(i, i + 2));
                if (lamp != null) {
                    lamp.ctrl = merge(lamp.ctrl, payload);
                    changed.add(lamp.record());
                }
            }
        }
        if (!changed.isEmpty()) out.add("/C150/2," + String.join(",", changed));
    }

    /**
     * "sn type rest", dashed ("01-01-1") or packed ("0101..."). rest: 10 to 32 control characters
     * (the leading ones of the state: key bindings of a passive switch, a bath heater's mode), "1"
     * (dashed) a delete, digits a time (packed: on, dashed: off), anything else a new name. The new
     * state is pushed as a status frame, a delete as the whole device list.
     */
    private void deviceCommand(String cmd, List<String> out) {
        int dash = cmd.indexOf('-');
        if (dash > 2 && cmd.substring(0, dash).contains(",")) { // "01,02-FF-1": each listed device
            for (String sn : cmd.substring(0, dash).split(",")) deviceCommand(sn + cmd.substring(dash), out);
            return;
        }
        boolean dashed = cmd.length() > 5 && cmd.charAt(2) == '-';
        if (cmd.length() < 5) return;
        String sn = cmd.substring(0, 2).toUpperCase();
        String rest = cmd.substring(dashed ? 6 : 4);
        if (sn.equals("FF") && !dashed && rest.matches("[0-9A-Fa-fX]{10,32}")) { // "FFFF...": every lamp
            List<String> changed = new ArrayList<>();
            for (Device lamp : devices.values()) {
                if (lamp.type.matches("0[1-9A-E]|1[0-4]")) {
                    lamp.ctrl = merge(lamp.ctrl, rest.toUpperCase());
                    changed.add(lamp.record());
                }
            }
            if (!changed.isEmpty()) out.add("/C150/2," + String.join(",", changed));
            return;
        }
        Device d = devices.get(sn);
        if (d == null) return;
        if (rest.length() >= 10 && rest.length() <= 32 && rest.matches("[0-9A-Fa-fX]+")) {
            d.ctrl = merge(d.ctrl, rest.toUpperCase());
        } else if (dashed && rest.equals("1")) {
            devices.remove(sn);
            List<String> records = new ArrayList<>();
            for (Device left : devices.values()) records.add(left.record());
            out.add(records.isEmpty() ? "/C150/0" : "/C150/0," + String.join(",", records));
            return;
        } else if (rest.matches("\\d{4,8}")) {
            if (dashed) d.timeOff = rest;
            else d.timeOn = rest;
        } else {
            d.name = rest;
        }
        out.add("/C150/2," + d.record());
    }

    private volatile byte[] lastHeader = new byte[]{0, 0, 2, 2};

    /** Pushes one frame to every open TCP session, as the gateway does when a device reports. */
    public void push(String text) throws Exception {
        for (Socket s : clients) {
            OutputStream out = s.getOutputStream();
            synchronized (out) {
                out.write(frame(lastHeader, text));
                out.flush();
                Thread.sleep(120); // one frame per read on the app side
            }
        }
    }

    /** A security sensor reports: mode "02" is an alarm, "01" back to normal. */
    public void alarm(String sn, boolean on) throws Exception {
        Device d = devices.get(sn);
        d.ctrl = d.ctrl.substring(0, 18) + (on ? "02" : "01") + d.ctrl.substring(20);
        push("/C150/2," + d.record());
    }

    /** The temperature/humidity sensor reports a reading (temperature's whole and fraction bytes in chars 2-5, humidity in 6-7). */
    public void reading(String sn, int celsius, int humidity) throws Exception {
        Device d = devices.get(sn);
        d.ctrl = d.ctrl.substring(0, 2) + String.format("%04X%02X", celsius * 256, humidity) + d.ctrl.substring(8);
        push("/C150/2," + d.record());
    }

    /** The gateway's own pair button: opens the pair window as "/C007/0-0-1" does. */
    public void pressPairButton() {
        handle("/C007/0-0-1");
    }

    /** A new lamp powered on near the gateway joins under the first free sn while the window is open; the list is pushed. */
    public String lampJoins(String type, String name) throws Exception {
        String sn = null;
        synchronized (this) {
            if (!pairing) return null;
            for (int i = 1; sn == null; i++) {
                if (!devices.containsKey(String.format("%02X", i))) sn = String.format("%02X", i);
            }
            add(new Device(sn, "A1B2C3D400" + sn, type, "0201F4800000FFFFFF00", name));
        }
        List<String> records = new ArrayList<>();
        for (Device d : devices.values()) records.add(d.record());
        push("/C150/0," + String.join(",", records));
        return sn;
    }

    /** Starts on the given ports (default UDP 4002, TCP 6002) until killed. */
    public static void main(String[] args) throws Exception {
        int udpPort = args.length > 0 ? Integer.parseInt(args[0]) : 4002;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 6002;
        new StandInGateway(udpPort, tcpPort).start();
        System.out.println("stand-in gateway " + ID + " on 127.0.0.1 udp " + udpPort + " tcp " + tcpPort);
        Thread.currentThread().join();
    }
}
