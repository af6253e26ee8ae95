/*
 * Runs one SmartLink configuration. executeForResult builds guide and data sequences of empty UDP
 * packets whose lengths carry the payload and sends them in turn from a second thread. Meanwhile
 * the calling thread listens until a reply matches, the timeout passes or interrupt is called. The
 * two threads share the found slot and the done and interrupted flags; the receiver's finally
 * block sets done, which ends the sender loop. Host, ports and timeout are static fields filled
 * from system properties when the class loads.
 */
package cn.calvito.lskj.activity.add.gateway.smartlink;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.calvito.lskj.activity.add.gateway.codec.Crc8;
import cn.calvito.lskj.activity.add.gateway.codec.HexUtils;
import cn.calvito.lskj.activity.add.gateway.codec.NetworkAddresses;
import cn.calvito.lskj.activity.add.gateway.udp.UdpSender;

/**
 * SmartLink (ESP-Touch style) configuration: the SSID, password and router BSSID travel in the
 * lengths of UDP packets sent to the gateway's listening address; a configured gateway answers on
 * {@link #listenPort} with the length byte, its MAC (6 bytes) and its IPv4 address (4 bytes).
 */
public class SmartLinkWorker implements ConfigWorker {
    /** Where the length-coded packets go and where the answer comes; a setting that tests point at loopback. */
    public static String targetHost = System.getProperty("smartlink.host", "255.255.255.255");
    public static int targetPort = Integer.getInteger("smartlink.port", 7001);
    public static int listenPort = Integer.getInteger("smartlink.listen", 18266);
    public static long timeoutMs = Long.getLong("smartlink.timeout", 58000L);

    /**
     * Every data packet is this offset plus an 8-bit value long, so data lengths run from 40 to
     * 295.
     */
    private static final int EXTRA_LEN = 40;
    private static final int EXTRA_HEAD_LEN = 5;

    private final String ssid;
    private final String bssid;
    private final String password;
    private final Context context;
    private final UdpSender sender = new UdpSender();
    private volatile boolean interrupted;
    private DatagramSocket listener;

    public SmartLinkWorker(String ssid, String bssid, String password, Context context) {
        this.ssid = ssid == null ? "" : ssid;
        this.bssid = bssid;
        this.password = password == null ? "" : password;
        this.context = context;
    }

    /** Guide code: four packet lengths repeated that announce a run. */
    static byte[][] guideCode() {
        int[] lengths = {515, 514, 513, 512};
        byte[][] packets = new byte[lengths.length][];
        for (int i = 0; i < lengths.length; i++) {
            packets[i] = new byte[lengths[i]];
        }
        return packets;
    }

    /** Data code: each byte as three lengths (crc/high nibble, sequence, low nibble) as the codec holds them. */
    byte[][] dataCode(InetAddress phone) {
        byte[] ssidBytes = HexUtils.stringToUtf8(ssid);
        byte[] pwdBytes = HexUtils.stringToUtf8(password);
        // Only a colon-separated BSSID is converted; null or any other form adds no bytes, and its
        // CRC is then taken over empty input.
        byte[] bssidBytes = bssid != null && bssid.contains(":") ? NetworkAddresses.macToBytes(bssid) : new byte[0];
        byte[] ip = phone != null ? phone.getAddress() : new byte[4];
        Crc8 crc = new Crc8();
        crc.updateBytes(ssidBytes);
        byte ssidCrc = (byte) crc.getValue();
        crc.reset();
        crc.updateBytes(bssidBytes);
        byte bssidCrc = (byte) crc.getValue();
        // total leaves out the BSSID appended after it: SSID "home" and password "12345678" give 5
        // + 4 + 8 + 4 = 21, and a 6-byte BSSID makes the array 27 bytes.
        int total = EXTRA_HEAD_LEN + ip.length + pwdBytes.length + ssidBytes.length;
        byte[] data = new byte[total + bssidBytes.length];
        int n = 0;
        data[n++] = (byte) total;
        data[n++] = (byte) pwdBytes.length;
        data[n++] = ssidCrc;
        data[n++] = bssidCrc;
        data[n++] = 0;
        for (byte b : ip) data[n++] = b;
        for (byte b : pwdBytes) data[n++] = b;
        for (byte b : ssidBytes) data[n++] = b;
        for (byte b : bssidBytes) data[n++] = b;
        byte[][] packets = new byte[data.length * 3][];
        for (int i = 0; i < data.length; i++) {
            crc.reset();
            crc.updateBytes(new byte[]{data[i], (byte) i});
            int c = (int) crc.getValue();
            // high joins the CRC's upper nibble with the data's upper nibble, and low joins the
            // two lower nibbles: data 0x5A with CRC 0x3C gives 0x35 and 0xCA, so lengths 93 and
            // 242. The 0x0F mask drops the sign bits that >> brings in for negative bytes.
            int high = (c & 0xF0) | ((data[i] >> 4) & 0x0F);
            int low = ((c & 0x0F) << 4) | (data[i] & 0x0F);
            packets[i * 3] = new byte[EXTRA_LEN + high];
            // The middle length is 296 + i, always above the 40–295 range of the data lengths.
            packets[i * 3 + 1] = new byte[EXTRA_LEN + 0x100 + i];
            packets[i * 3 + 2] = new byte[EXTRA_LEN + low];
        }
        return packets;
    }

    @Override
    public ConfigResult executeForResult() {
        // A reply's first byte must equal the UTF-8 lengths of SSID and password plus 9, the same
        // value dataCode writes first when the IP is four bytes: "home" and "12345678" give 21.
        final int expectLen = HexUtils.stringToUtf8(ssid).length + HexUtils.stringToUtf8(password).length + 9;
        InetAddress phone = null;
        try {
            phone = NetworkAddresses.getWifiAddress(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final byte[][] guide = guideCode();
        final byte[][] data = dataCode(phone);
        final InetAddress[] found = new InetAddress[1];
        final AtomicBoolean done = new AtomicBoolean();
        try {
            // Bound before the sender starts, so a busy port ends the run at once with nothing
            // sent.
            listener = new DatagramSocket(listenPort);
            listener.setSoTimeout(200);
        } catch (Exception e) {
            e.printStackTrace();
            return new ConfigResult(false, interrupted, null);
        }
        Thread send = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!interrupted && found[0] == null && !done.get()) {
                    sender.sendAll(guide, targetHost, targetPort, 8);
                    sender.sendAll(data, targetHost, targetPort, 8);
                }
            }
        });
        send.start();
        long end = System.currentTimeMillis() + timeoutMs;
        byte[] buf = new byte[64];
        try {
            while (!interrupted && found[0] == null && System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    listener.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // Replies shorter than 11 bytes or with another first byte are skipped; the IPv4
                // address sits at bytes 7 to 10, after the length byte and six MAC bytes.
                if (packet.getLength() >= 11 && (buf[0] & 0xFF) == expectLen) {
                    found[0] = NetworkAddresses.bytesToAddress(buf, 7, 4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, whether timeout or exception: done ends the sender loop, then
            // the socket and the sender are closed.
            done.set(true);
            listener.close();
            sender.stop();
        }
        return new ConfigResult(found[0] != null, interrupted, found[0]);
    }

    @Override
    public void interrupt() {
        interrupted = true;
        sender.stop();
    }
}
