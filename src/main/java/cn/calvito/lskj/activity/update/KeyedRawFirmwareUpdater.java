/*
 * Sends a firmware image stored as an app raw resource to a gateway over UDP, in 1024-byte chunks
 * each framed with "/C200/", a sequence number and a checksum. The constructor looks up the stored
 * key for the device, but only the /C103/ handshake is built with it; data packets and the final
 * /C201/ go out as plain bytes. start() opens the resource, works out the packet count and hands
 * off to transferFirmware() on a C104 reply. transferFirmware() waits in sendPacket() after each
 * packet, and cancel() stops the transfer by clearing the session. Static errorCode and lastStage
 * are shared by every instance.
 */
package cn.calvito.lskj.activity.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.GatewayKey;
import cn.calvito.sdk.MyAES.GatewayKeyStore;

import com.mnclighting.smart.R;

import org.apache.mina.core.buffer.IoBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class KeyedRawFirmwareUpdater {
    private String deviceId;
    private int resourceId;
    private UdpGatewayChannelPlain session;
    private int packetCount;
    private byte[] dataBuffer;
    private String dataCommand;
    private short checksum;
    /**
     * Capacity 1034 is exactly command (6) + sequence (2) + data (1024) + checksum (2).
     */
    private IoBuffer packetBuffer;
    private InputStream firmwareStream;
    private Handler handler;
    private Context context;
    private GatewayInfo gatewayInfo;
    /**
     * Static, so shared by every instance: start() resets it to 0, and a failed handshake or any
     * exception sets it to 16.
     */
    public static int errorCode;
    public static int lastStage;

    public KeyedRawFirmwareUpdater(String ip, String deviceId, int resourceId, Handler handler, Context context) {
        this.dataCommand = "/C200/";
        this.packetBuffer = IoBuffer.allocate(1034);
        this.dataBuffer = new byte[1024];
        this.resourceId = resourceId;
        this.deviceId = deviceId;
        this.handler = handler;
        this.context = context;
        this.gatewayInfo = new GatewayInfo();
        this.gatewayInfo.setIp(ip);
        this.gatewayInfo.setId(deviceId);
        ArrayList<GatewayKey> keys = GatewayKeyStore.getInstance(this.context).queryAll();
        // The key is chosen by the first stored gateway ID contained in the device id; with a null
        // id or key list, isBind is left as it was.
        if (!(this.gatewayInfo.getId() == null || keys == null)) {
            Iterator<GatewayKey> iterator = keys.iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                GatewayKey gatewayKey = iterator.next();
                if (this.gatewayInfo.getId().contains(gatewayKey.getGatewayID())) {
                    this.gatewayInfo.setNewKey(gatewayKey.getKey());
                    this.gatewayInfo.setNewIv(gatewayKey.getIv());
                    this.gatewayInfo.isBind = true;
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.gatewayInfo.isBind = false;
            }
        }
        // Unlike the handshake packet, the session gets only the IP and none of the key data found
        // above.
        this.session = new UdpGatewayChannelPlain(ip);
    }

    /**
     * what = 5 marks a status update; obj is either a "seq,packetCount" progress string or a
     * localized message.
     */
    private void postStatus(String text) {
        Message message = new Message();
        message.obj = text;
        message.what = 5;
        this.handler.sendMessage(message);
    }

    // Resends the packet while the gateway acknowledges an earlier sequence or reports an error for this one.
    private boolean sendPacket(short seq) {
        while (true) {
            // Null only after cancel() or after the transfer has finished; the false result makes
            // transferFirmware() return without sending /C201/.
            if (this.session == null) {
                return false;
            }
            int ackSeq = this.session.ackSeq;
            // An acknowledgement outside 0..packetCount does not stop the transfer: the packet is
            // resent once and the caller goes on.
            if (ackSeq > this.packetCount || ackSeq < 0) {
                this.session.send(this.packetBuffer.array(), seq);
                return true;
            } else if (ackSeq == seq) {
                if (this.session.status != 0) {
                    this.session.send(this.packetBuffer.array(), seq);
                    postStatus(seq + "," + this.packetCount);
                    continue;
                }
            } else if (ackSeq < seq) {
                // The gateway is still behind, so resend and check again until the acknowledgement
                // reaches this sequence or the session is cleared.
                this.session.send(this.packetBuffer.array(), seq);
                postStatus(seq + "," + this.packetCount);
                continue;
            } else if (ackSeq <= seq) {
                return true;
            }
            // Reached when the ack equals seq with status 0, or when it is already past seq but
            // within packetCount.
            this.packetBuffer.flip();
            return true;
        }
    }

    /**
     * Little-endian: 258 (0x0102) gives {2, 1}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 255), (byte) ((value >> 8) & 255)};
    }

    private void transferFirmware() {
        for (short seq = (short) 0; seq < this.packetCount; seq = (short) (seq + 1)) {
            if (this.session == null) {
                return;
            } else {
                try {
                    Arrays.fill(this.dataBuffer, (byte) 0);
                    int filled = 0;
                    int n;
                    // Reads until the buffer is full or the stream ends; the zero fill pads a
                    // short last chunk, and a read error leaves the rest of the buffer zeroed.
                    while (filled < this.dataBuffer.length
                            && (n = this.firmwareStream.read(this.dataBuffer, filled, this.dataBuffer.length - filled)) > 0) {
                        filled += n;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Unsigned byte sum wrapped to 16 bits, e.g. 1024 bytes of 0xFF give 261120, which
                // wraps to 64512.
                this.checksum = (short) 0;
                int i = 0;
                while (i < 1024) {
                    this.checksum = (short) (this.checksum + (this.dataBuffer[i] & 255));
                    i++;
                }
                this.packetBuffer.clear();
                this.packetBuffer.put(this.dataCommand.getBytes());
                this.packetBuffer.put(shortToBytes(seq));
                this.packetBuffer.put(this.dataBuffer);
                this.packetBuffer.put(shortToBytes(this.checksum));
                // The whole 1034-byte backing array is sent for every packet.
                this.session.send(this.packetBuffer.array(), seq);
                postStatus(seq + "," + this.packetCount);
                if (!sendPacket(seq)) {
                    return;
                }
            }
        }
        // Reached only after every packet has been acknowledged; with zero packets it runs at
        // once.
        this.session.sendPacket(("/C201/" + this.deviceId).getBytes(), false, (short) 1000);
        postStatus(this.context.getString(R.string.tcp_update_finish_txt));
        this.session.close();
        this.session = null;
    }

    /**
     * Clearing the session makes a running sendPacket() return false on its next pass, which ends
     * the transfer.
     */
    public void cancel() {
        if (this.session != null) {
            this.session.close();
            this.session = null;
        }
    }

    public void start() {
        errorCode = 0;
        try {
            this.firmwareStream = this.context.getResources().openRawResource(this.resourceId);
            // the file starts with a 64-byte header, the rest is sent in 1024-byte packets
            int available = this.firmwareStream.available() - 64;
            if (available % 1024 == 0) {
                this.packetCount = available / 1024;
            } else {
                this.packetCount = (available / 1024) + 1;
            }
            byte[] header = new byte[64];
            // The read moves the stream past the 64-byte header, so the first data chunk starts
            // after it; the header itself is not checked.
            this.firmwareStream.read(header);
            new String(header, 0, 15);
            this.session.send(GatewayAesHelper.buildPacket(this.gatewayInfo, "/C103/" + this.deviceId), (short) 1000);
            // The transfer runs only when the reply to /C103/ contains C104; otherwise a failure
            // is posted and errorCode becomes 16.
            if (this.session.response != null && this.session.response.contains("C104")) {
                transferFirmware();
            } else {
                postStatus(this.context.getString(R.string.tcp_update_fail_txt));
                errorCode = 16;
                this.session.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 16;
            this.session.close();
        } finally {
            // The transfer runs inside the try, so the resource stream is closed only after
            // transferFirmware() returns.
            if (this.firmwareStream != null) {
                try {
                    this.firmwareStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
