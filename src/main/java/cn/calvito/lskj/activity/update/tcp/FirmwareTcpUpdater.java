/*
 * Sends a firmware image to a gateway over the ConnectionManager connection, one 1024-byte packet
 * per acknowledgement, with events delivered through a ServiceStarter observer. start opens the
 * image, counts packets, reads past its 64-byte header and sends an opening packet from
 * GatewayAesHelper. After that ackListener drives everything: it sends a chunk on event code 10
 * and passes code 11 acknowledgements to handleAck, which resends or moves on. A Handler timer
 * cancels the update when 5 s pass without an acknowledgement, and an accepted last packet
 * triggers a closing packet and removes the observer.
 */
package cn.calvito.lskj.activity.update.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.device.ConnectionManager;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.DeviceIdCodec;
import cn.calvito.sdk.MyAES.GatewayAesHelper;

import com.mnclighting.smart.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.mina.core.buffer.IoBuffer;

public class FirmwareTcpUpdater {
    private InputStream fileStream;
    private GatewayInfo gatewayInfo;
    /**
     * Next packet to send; incremented only after a send, so packetIndex - 1 is the packet in
     * buffer that handleAck compares acks with.
     */
    private short packetIndex;
    private int packetCount;
    private boolean finished = false;
    private byte[] sessionKey;
    private IoBuffer buffer;
    private boolean fromFile;
    private String fileName;
    private byte[] chunk;
    /**
     * Set in start: empty when VER_HEAD is 2, otherwise 0, 0, 1, 1; it leads every packet.
     */
    private byte[] header;
    private byte[] tailMarker;
    private String prefix;
    private final Handler callbackHandler;

    private int retryCount;
    private Handler timeoutHandler;
    private ObserverAdapter ackListener;

    public FirmwareTcpUpdater(GatewayInfo gatewayInfo, Handler callbackHandler, boolean fromFile, String fileName) {
        this.prefix = "";
        this.buffer = IoBuffer.allocate(1050);
        this.chunk = new byte[1024];
        this.header = null;
        this.tailMarker = new byte[]{-1, -1, 0, 0};
        this.retryCount = 0;
        this.gatewayInfo = gatewayInfo;
        this.fromFile = fromFile;
        this.fileName = fileName;
        this.callbackHandler = callbackHandler;
        // Cancels the update when no further acknowledgement arrived within the delay
        this.timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // arg1 holds retryCount from when the message was posted; if retryCount is
                    // unchanged, no ack came in during the 5 s.
                    if (FirmwareTcpUpdater.this.retryCount <= msg.arg1) {
                        FirmwareTcpUpdater.this.cancel();
                    }
                }
            }
        };
        this.ackListener = new ObserverAdapter() {
            @Override
            public void onEvent(Object event, int code) {
                // Code 10 sends a chunk; code 11 carries an acknowledgement, which first replaces
                // the pending timeout with a fresh 5 s one.
                if (code == 10) {
                    FirmwareTcpUpdater.this.sendNextChunk();
                } else if (code == 11 && event != null) {
                    ++FirmwareTcpUpdater.this.retryCount;
                    FirmwareTcpUpdater.this.timeoutHandler.removeMessages(0);
                    Message msg = FirmwareTcpUpdater.this.timeoutHandler.obtainMessage();
                    msg.arg1 = FirmwareTcpUpdater.this.retryCount;
                    msg.what = 0;
                    FirmwareTcpUpdater.this.timeoutHandler.sendMessageDelayed(msg, 5000L);
                    FirmwareTcpUpdater.this.handleAck(event);
                }

            }
        };
        // The first timeout is armed here, so an ack is needed within 5 s of construction, not of
        // start.
        ServiceStarter.getInstance(SdkApplication.instance).addObserver(ackListener);
        Message msg = this.timeoutHandler.obtainMessage();
        msg.arg1 = this.retryCount;
        msg.what = 0;
        this.timeoutHandler.sendMessageDelayed(msg, 5000L);
    }

    private void handleAck(Object data) {
        byte[] raw = (byte[]) data;
        // The event must be a byte array of at least 25 bytes: status at 24, sequence at 22 and
        // 23.
        byte status = raw[24];
        // Acknowledged packet number, little endian in bytes 22 and 23
        short ackIndex = (short) (raw[22] & 255 | raw[23] << 8);
        int seq = ackIndex & '\uffff';
        // With 10 packets and packetIndex 5 (packet 4 in buffer): ack 4 with status 0, or ack 6,
        // sends packet 5, while ack 4 with another status, or ack 3, resends packet 4. Numbers
        // outside 0..9 also resend the buffer.
        if (seq <= this.packetCount - 1 && seq >= 0) {
            // Last packet accepted: a closing packet with the gateway id is sent, the observer
            // removed and success reported.
            if (seq == this.packetCount - 1 && status == 0) {
                ConnectionManager.getInstance().sendBytesLegacy(GatewayAesHelper.buildPacket(this.gatewayInfo, "" + this.gatewayInfo.getId()), null);
                ServiceStarter.getInstance(SdkApplication.instance).removeObserver(this.ackListener);
                this.sendStatus(SdkApplication.instance.getString(R.string.tcp_update_finish_txt));
            } else if (seq != this.packetIndex - 1) {
                if (seq < this.packetIndex - 1) {
                    ConnectionManager.getInstance().sendBytesLegacy(this.buffer.array(), null);
                } else {
                    if (seq <= this.packetIndex - 1) {
                        return;
                    }

                    this.buffer.flip();
                    this.sendNextChunk();
                }
            } else if (status != 0) {
                ConnectionManager.getInstance().sendBytesLegacy(this.buffer.array(), null);
            } else {
                this.buffer.flip();
                this.sendNextChunk();
            }
        } else {
            ConnectionManager.getInstance().sendBytesLegacy(this.buffer.array(), null);
        }

    }

    private void sendStatus(String text) {
        Message msg = new Message();
        msg.obj = text;
        msg.what = 5;
        this.callbackHandler.sendMessage(msg);
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 255), (byte) (value >> 8 & 255)};
    }

    private void sendNextChunk() {
        short checksum = 0;

        try {
            // One read call per chunk; an IOException cancels the update.
            this.fileStream.read(this.chunk);
        } catch (IOException e) {
            e.printStackTrace();
            this.cancel();
            return;
        }

        // Unsigned byte sum wrapped to 16 bits: bytes 1, 2 and 255 with the rest zero give 258.
        for (int b = 0; b < 1024; ++b) {
            checksum = (short) (checksum + (this.chunk[b] & 255));
        }

        // Frame: header, the four marker bytes, the DeviceIdCodec id bytes, prefix, little-endian
        // packetIndex, chunk, checksum.
        this.buffer.clear();
        this.buffer.put(this.header);
        this.buffer.put(this.tailMarker);
        this.buffer.put(this.sessionKey);
        this.buffer.put(this.prefix.getBytes());
        this.buffer.put(shortToBytes(this.packetIndex));
        this.buffer.put(this.chunk);
        this.buffer.put(shortToBytes(checksum));
        ConnectionManager.getInstance().sendBytesLegacy(this.buffer.array(), null);
        this.sendStatus(this.packetIndex + "" + this.packetCount);
        ++this.packetIndex;
    }

    public void cancel() {
        this.finished = true;
        ServiceStarter.getInstance(SdkApplication.instance).removeObserver(this.ackListener);
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void start() {
        if (this.gatewayInfo.VER_HEAD == 2) {
            this.header = new byte[0];
        } else {
            this.header = new byte[]{0, 0, 1, 1};
        }

        this.finished = false;

        try {
            if (this.fromFile) {
                String version = this.gatewayInfo.getVer();
                // The image directory is named by the last three characters of the gateway version
                // string.
                String path = version.substring(version.length() - 3);
                File inputFile = SdkApplication.instance.getDir(path, Context.MODE_PRIVATE);
                inputFile = new File(inputFile.getPath() + "/" + this.fileName);
                this.fileStream = new FileInputStream(inputFile);
            }

            // The first 64 bytes of the file are a header, the rest is sent in 1024 byte packets
            int payloadLength = this.fileStream.available() - 64;
            // Rounds up: a 2048-byte payload is exactly 2 packets, while 2049 bytes make 3.
            if (payloadLength % 1024 == 0) {
                this.packetCount = payloadLength / 1024;
            } else {
                this.packetCount = payloadLength / 1024 + 1;
            }

            this.sessionKey = DeviceIdCodec.idToBytes(this.gatewayInfo.getId());
            byte[] headerBytes = new byte[64];
            // The header is only read past; its version text is not checked here.
            this.fileStream.read(headerBytes);
            // Opening packet; chunks then go out only in response to observer events.
            ConnectionManager.getInstance().sendBytesLegacy(GatewayAesHelper.buildPacket(this.gatewayInfo, "" + this.gatewayInfo.getId()), null);
        } catch (Exception e) {
            this.cancel();
        }

    }
}
