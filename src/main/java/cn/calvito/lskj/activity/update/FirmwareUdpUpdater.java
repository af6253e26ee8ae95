/*
 * Streams a firmware image to a gateway over UDP in acknowledged 1024-byte packets and posts
 * progress texts to an Android Handler. start opens the image and checks that its 64-byte header
 * names the expected version strings. It then sends the device id as a handshake and, once the
 * channel holds a response, runs sendChunks. Each packet is framed in the reused buffer, sent
 * through UdpGatewayChannel and held in handleAck until the channel's ackSeq and status show it
 * was taken. The whole transfer blocks the calling thread, and failures show up in the cancelled
 * flag and the static errorCode, which the channel also writes.
 */
package cn.calvito.lskj.activity.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.mnclighting.smart.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;

public class FirmwareUdpUpdater {
    private boolean fromFile;
    private String fileName;
    private UdpGatewayChannel transport;
    private String versionDir;
    private String versionTag;
    private String deviceId;
    private InputStream fileStream;
    private int packetCount;
    private String prefix = "";
    /**
     * Reused for every packet; handleAck resends its backing array, so it must hold the current
     * packet until that loop returns.
     */
    private IoBuffer buffer = IoBuffer.allocate(1034);
    private byte[] chunk = new byte[1024];
    private boolean cancelled;
    private Handler handler;
    private Context context;
    private short checksum;
    /**
     * Shared with UdpGatewayChannel, which counts repeated ack timeouts for one sequence number in
     * errorCode; start resets both, and concurrent updaters would overwrite each other's values.
     */
    public static int lastSeq;
    public static int errorCode;

    public FirmwareUdpUpdater(String targetHost, String deviceId, String versionDir, String versionTag, Handler handler, Context context, boolean fromFile, String fileName) {
        this.fileName = fileName;
        this.fromFile = fromFile;
        this.versionDir = versionDir;
        this.versionTag = versionTag;
        this.deviceId = deviceId;
        this.handler = handler;
        this.context = context;
        this.transport = new UdpGatewayChannel(targetHost);
    }

    private void sendStatus(String text) {
        Message msg = new Message();
        msg.obj = text;
        msg.what = 5;
        this.handler.sendMessage(msg);
    }

    // Resends the current packet until the gateway acknowledges it
    private boolean handleAck(short ack) {
        // Each channel.send re-enters waitForAck, which refreshes ackSeq and status, so every pass
        // sees a new reply. The packet counts as taken when ackSeq equals it with status 0 or is
        // already higher; an older ackSeq or a non-zero status resends it. An ackSeq outside
        // 0..packetCount, like the large value the channel writes after repeated timeouts, or a
        // closed channel sets cancelled and returns false.
        while (true) {
            UdpGatewayChannel channel = this.transport;
            if (channel != null && !this.cancelled) {
                int ackSeq = channel.ackSeq;
                if (ackSeq <= this.packetCount && ackSeq >= 0) {
                    if (ackSeq == ack) {
                        if (channel.status != 0) {
                            channel.send(this.buffer.array(), ack);
                            this.sendStatus(ack + "," + this.packetCount);
                            continue;
                        }
                    } else {
                        if (ackSeq < ack) {
                            channel.send(this.buffer.array(), ack);
                            this.sendStatus(ack + "," + this.packetCount);
                            continue;
                        }
                        if (ackSeq <= ack) {
                            return true;
                        }
                    }
                    this.buffer.flip();
                    return true;
                }
                this.cancelled = true;
                return false;
            }
            this.cancelled = true;
            return false;
        }
    }

    /**
     * Little-endian: 300 (0x012C) becomes {0x2C, 0x01}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 255), (byte) (value >> 8 & 255)};
    }

    /**
     * Each packet waits in handleAck before the next is read, and the returned value is ignored in
     * favour of cancelled. After the loop the device id is sent once more without waiting, success
     * is reported and the channel closed; a cancel has already nulled transport and skips that.
     */
    private void sendChunks() {
        for (short seq = 0; seq < this.packetCount; ++seq) {
            if (this.transport == null) {
                return;
            }

            try {
                Arrays.fill(this.chunk, (byte) 0);
                int filled = 0;
                int n;
                // read may return fewer bytes than asked, so this loops until the chunk is full or
                // the stream ends.
                while (filled < this.chunk.length
                        && (n = this.fileStream.read(this.chunk, filled, this.chunk.length - filled)) > 0) {
                    filled += n;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Unsigned byte sum kept in 16 bits: 1024 bytes of 0xFF sum to 261120, which wraps to
            // 0xFC00.
            this.checksum = 0;

            for (int byteIndex = 0; byteIndex < 1024; ++byteIndex) {
                this.checksum += this.chunk[byteIndex] & 255;
            }

            this.buffer.clear();
            this.buffer.put(this.prefix.getBytes());
            this.buffer.put(shortToBytes(seq));
            this.buffer.put(this.chunk);
            this.buffer.put(shortToBytes(this.checksum));
            this.transport.send(this.buffer.array(), seq);
            this.sendStatus(seq + "" + this.packetCount);
            this.handleAck(seq);
            if (this.cancelled) {
                this.cancel();
                break;
            }
        }

        if (this.transport != null) {
            this.transport.sendPacket(("" + this.deviceId).getBytes(), false, (short) 1000);
            this.sendStatus(this.context.getString(R.string.tcp_update_finish_txt));
            this.transport.close();
            this.transport = null;
        }

    }

    public void cancel() {
        this.cancelled = true;
        if (this.transport != null) {
            this.transport.close();
            this.transport = null;
        }

    }

    public void start() {
        lastSeq = 0;
        errorCode = 0;

        try {
            if (this.fromFile) {
                File updateFile = SdkApplication.instance.getDir(this.versionDir, Context.MODE_PRIVATE);
                updateFile = new File(updateFile.getPath() + "/" + this.fileName);
                this.fileStream = new FileInputStream(updateFile);
            }

            // The first 64 bytes of the file are a header, the rest is sent in 1024 byte packets
            int payloadLength = this.fileStream.available() - 64;
            // Rounds up: a 2500-byte payload is two full packets and one of 452 bytes, so
            // packetCount is 3. available() is taken as the file size here.
            if (payloadLength % 1024 == 0) {
                this.packetCount = payloadLength / 1024;
            } else {
                this.packetCount = payloadLength / 1024 + 1;
            }

            byte[] firstChunkBytes = new byte[64];
            this.fileStream.read(firstChunkBytes);
            // Only the first 15 header bytes are searched for versionDir and versionTag; a
            // mismatch fails with errorCode 16 before anything is sent.
            String headerText = new String(firstChunkBytes, 0, 15);
            if (headerText.contains(this.versionDir) && headerText.contains(this.versionTag)) {
                // Handshake sent with sequence 1000; as the channel's first wait it takes the loop
                // that fills response, which stays null if nothing arrives within 15 s.
                this.transport.send(("" + this.deviceId).getBytes(), (short) 1000);
                if (this.transport.response != null && this.transport.response.contains("")) {
                    this.sendChunks();
                } else {
                    this.sendStatus(this.context.getString(R.string.tcp_update_fail_txt));
                    errorCode = 16;
                    this.transport.close();
                }
            } else {
                this.sendStatus(this.context.getString(R.string.tcp_update_fail_txt));
                this.transport.close();
                errorCode = 16;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 16;
        }

    }
}
