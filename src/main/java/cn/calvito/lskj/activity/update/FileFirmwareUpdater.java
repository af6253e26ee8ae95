/*
 * Streams a firmware image from an app-private folder to a gateway over an AES-keyed UDP session.
 * Each 1024-byte chunk is wrapped with a fixed key header and footer, a device-derived block, a
 * sequence number and a checksum. The constructor picks the stored key matching the device and
 * opens the session. start() checks the image header, sends the /C103/ handshake and, on a C104
 * reply, runs transferFirmware(), which sends each packet and blocks in sendPacket() until the
 * acknowledgement lets it go on. cancel() and sendPacket() share the cancelled flag, and progress
 * goes to the handler.
 */
package cn.calvito.lskj.activity.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.DeviceIdCodec;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.GatewayKey;
import cn.calvito.sdk.MyAES.GatewayKeyStore;

import com.mnclighting.smart.R;

import org.apache.mina.core.buffer.IoBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class FileFirmwareUpdater {
    private String deviceId;
    private String fileName;
    private UdpGatewayChannelAes session;
    private int packetCount;
    private byte[] dataBuffer;
    private String dataCommand;
    /**
     * Sum of the 1024 data bytes taken as unsigned values, truncated to 16 bits; recomputed for
     * every packet.
     */
    private short checksum;
    private byte[] sendKeyHeader;
    private byte[] sendKeyFooter;
    private IoBuffer packetBuffer;
    private InputStream firmwareStream;
    private Handler handler;
    private Context context;
    private boolean keyEnabled;
    private GatewayInfo gatewayInfo;
    private ArrayList<GatewayKey> gatewayKeys;
    private boolean keyFound;
    private String folderName;
    private String expectedTag;
    /**
     * Set by cancel() or by sendPacket() on an out-of-range acknowledgement; once set,
     * sendPacket() returns false on its next pass.
     */
    private boolean cancelled;
    /**
     * Static, so shared by every instance: start() resets it to 0 and any failure sets it to 16.
     */
    public static int errorCode;
    public static int lastStage;
    /**
     * Bytes derived from the device id, placed in every data packet after the key footer; set in
     * start() before any packet is built.
     */
    private byte[] keyIv;

    public FileFirmwareUpdater(String ip, String deviceId, String folderName, String expectedTag, Handler handler, Context context, boolean keyEnabled, String fileName) {
        this.dataCommand = "/C200/";
        // Capacity 1050 holds 4 + 4 key bytes, keyIv, 6 command bytes, 2 sequence bytes, 1024 data
        // bytes and 2 checksum bytes, so keyIv may take at most 8 bytes unless the buffer is set
        // to auto-expand.
        this.packetBuffer = IoBuffer.allocate(1050);
        this.dataBuffer = new byte[1024];
        this.sendKeyHeader = new byte[]{(byte) 0, (byte) 0, (byte) 1, (byte) 1};
        this.sendKeyFooter = new byte[]{(byte) -1, (byte) -1, (byte) 0, (byte) 0};
        this.fileName = fileName;
        this.keyEnabled = keyEnabled;
        this.folderName = folderName;
        this.expectedTag = expectedTag;
        this.deviceId = deviceId;
        this.handler = handler;
        this.context = context;
        this.gatewayInfo = new GatewayInfo();
        this.gatewayInfo.setIp(ip);
        this.gatewayInfo.setId(deviceId);
        this.gatewayKeys = null;
        this.gatewayKeys = GatewayKeyStore.getInstance(this.context).queryAll();
        // When the id or the key list is null, no lookup runs and isBind keeps whatever value
        // GatewayInfo starts with.
        if (!(this.gatewayInfo.getId() == null || this.gatewayKeys == null)) {
            this.keyFound = false;
            for (GatewayKey gatewayKey : this.gatewayKeys) {
                // A stored gateway ID matches when it is a substring of the device id; the first
                // match in query order supplies key and IV.
                if (this.gatewayInfo.getId().contains(gatewayKey.getGatewayID())) {
                    this.gatewayInfo.setNewKey(gatewayKey.getKey());
                    this.gatewayInfo.setNewIv(gatewayKey.getIv());
                    this.gatewayInfo.isBind = true;
                    this.keyFound = true;
                    break;
                }
            }
            if (!this.keyFound) {
                this.gatewayInfo.isBind = false;
            }
        }
        // The session gets gatewayInfo after the key lookup, so it sees the chosen key, IV and
        // bind flag.
        this.session = new UdpGatewayChannelAes(this.gatewayInfo, ip);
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

    // Resends the packet while the gateway acknowledges an earlier sequence or reports an error for this one;
    // an acknowledgement out of range aborts the transfer.
    private boolean sendPacket(short seq) {
        while (true) {
            if (this.session == null || this.cancelled) {
                this.cancelled = true;
                return false;
            }
            // Re-read on every pass, so the loop only ends when the session's acknowledgement
            // state changes or the transfer is cancelled.
            int ackSeq = this.session.ackSeq;
            if (ackSeq > this.packetCount || ackSeq < 0) {
                this.cancelled = true;
                return false;
            } else if (ackSeq == seq) {
                if (this.session.status != 0) {
                    this.session.send(this.packetBuffer.array(), seq);
                    postStatus(seq + "," + this.packetCount);
                    continue;
                }
            } else if (ackSeq < seq) {
                this.session.send(this.packetBuffer.array(), seq);
                postStatus(seq + "," + this.packetCount);
                continue;
            } else if (ackSeq <= seq) {
                return true;
            }
            // Reached when the ack equals seq with status 0, or when the ack is already past seq
            // but within packetCount; both count as success.
            this.packetBuffer.flip();
            return true;
        }
    }

    /**
     * Little-endian: 258 (0x0102) gives {2, 1}, and -1024 (0xFC00) gives {0x00, 0xFC}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 255), (byte) ((value >> 8) & 255)};
    }

    private void transferFirmware() {
        boolean acked = false;
        for (short seq = (short) 0; seq < this.packetCount; seq = (short) (seq + 1)) {
            if (this.session != null) {
                try {
                    Arrays.fill(this.dataBuffer, (byte) 0);
                    int filled = 0;
                    int n;
                    // Reads until the 1024-byte buffer is full or the stream ends; the earlier
                    // zero fill pads a short last chunk, e.g. 452 bytes left gives 572 zero bytes,
                    // which add nothing to the checksum.
                    while (filled < this.dataBuffer.length
                            && (n = this.firmwareStream.read(this.dataBuffer, filled, this.dataBuffer.length - filled)) > 0) {
                        filled += n;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = 16;
                }
                this.checksum = (short) 0;
                int i = 0;
                // Example: 1024 bytes of 0xFF sum to 261120, which wraps to 64512 (short -1024).
                while (i < 1024) {
                    this.checksum = (short) (this.checksum + (this.dataBuffer[i] & 255));
                    i++;
                }
                // Packet layout: key header, key footer, keyIv, "/C200/", sequence, data,
                // checksum.
                this.packetBuffer.clear();
                this.packetBuffer.put(this.sendKeyHeader);
                this.packetBuffer.put(this.sendKeyFooter);
                this.packetBuffer.put(this.keyIv);
                this.packetBuffer.put(this.dataCommand.getBytes());
                this.packetBuffer.put(shortToBytes(seq));
                this.packetBuffer.put(this.dataBuffer);
                this.packetBuffer.put(shortToBytes(this.checksum));
                // The whole backing array is passed, so any bytes past the last put go out with
                // the packet as well.
                this.session.send(this.packetBuffer.array(), seq);
                postStatus(seq + "," + this.packetCount);
                acked = sendPacket(seq);
                // After a cancellation the session is closed here and the loop stops, leaving
                // acked false so no completion command is sent.
                if (this.cancelled) {
                    cancel();
                    break;
                }
            } else {
                return;
            }
        }
        // Only the last sendPacket() result counts; with zero packets the loop never runs, acked
        // stays false and the session is left open.
        if (acked && this.session != null) {
            this.session.sendPacket(GatewayAesHelper.buildPacket(this.gatewayInfo, "/C201/" + this.deviceId), false, (short) 1000);
            postStatus(this.context.getString(R.string.tcp_update_finish_txt));
            this.session.close();
            this.session = null;
            this.gatewayKeys = null;
        }
    }

    public void cancel() {
        this.cancelled = true;
        if (this.session != null) {
            this.session.close();
            this.session = null;
        }
    }

    public void start() {
        // Both statics are reset here, so callers read them only after start() returns.
        lastStage = 0;
        errorCode = 0;
        try {
            if (this.keyEnabled) {
                // The stream is opened here only when keyEnabled is set.
                String path = SdkApplication.instance.getDir(this.folderName, Context.MODE_PRIVATE).getPath() + "/" + this.fileName;
                this.firmwareStream = new FileInputStream(new File(path));
            }
            // the file starts with a 64-byte header, the rest is sent in 1024-byte packets
            int available = this.firmwareStream.available() - 64;
            // Example: an image of 64 + 2500 bytes gives available 2500, and 2500 % 1024 = 452, so
            // packetCount = 2 + 1 = 3.
            if (available % 1024 == 0) {
                this.packetCount = available / 1024;
            } else {
                this.packetCount = (available / 1024) + 1;
            }
            this.keyIv = DeviceIdCodec.toBytes(this.deviceId);
            byte[] header = new byte[64];
            // Reading the 64-byte header moves the stream past it, so the first data packet starts
            // right after the header.
            this.firmwareStream.read(header);
            // Only the first 15 header bytes, decoded with the platform charset, are checked for
            // the folder name and tag.
            String headerText = new String(header, 0, 15);
            if (headerText.contains(this.folderName) && headerText.contains(this.expectedTag)) {
                this.session.send(GatewayAesHelper.buildPacket(this.gatewayInfo, "/C103/" + this.deviceId), (short) 1000);
                // The transfer starts only if the reply to /C103/ contains C104; the return skips
                // clearing gatewayKeys below.
                if (this.session.lastPayload != null && this.session.lastPayload.contains("C104")) {
                    transferFirmware();
                    return;
                } else {
                    postStatus(this.context.getString(R.string.tcp_update_fial_content));
                    this.session.close();
                    errorCode = 16;
                }
            } else {
                postStatus(this.context.getString(R.string.tcp_update_error_plz_check));
                this.session.close();
                errorCode = 16;
            }
            this.gatewayKeys = null;
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 16;
            if (this.session != null) {
                this.session.close();
            }
        } finally {
            // transferFirmware() runs inside the try, so the stream stays open for the whole
            // transfer and is closed only here.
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
