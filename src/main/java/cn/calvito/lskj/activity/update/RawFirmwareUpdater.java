/*
 * Sends a firmware image stored as an app raw resource to a gateway over UDP with no key lookup;
 * every message goes out as plain bytes. start() opens the resource, skips its 64-byte header,
 * works out the packet count and sends /C103/. On a C104 reply it runs transferFirmware(), which
 * frames each 1024-byte chunk with "/C200/", a sequence number and a checksum, then waits in
 * sendPacket() before the next one. /C201/ closes a complete transfer, cancel() ends one early by
 * clearing the session, and progress is posted to the handler.
 */
package cn.calvito.lskj.activity.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mnclighting.smart.R;

import org.apache.mina.core.buffer.IoBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class RawFirmwareUpdater {
    private String deviceId;
    private int resourceId;
    private UdpGatewayChannelLegacy session;
    private int packetCount;
    private byte[] dataBuffer;
    private String dataCommand;
    private short checksum;
    private IoBuffer packetBuffer;
    private InputStream firmwareStream;
    private Handler handler;
    private Context context;
    /**
     * Static, so shared by every instance: start() resets it to 0, and a failed handshake or any
     * exception sets it to 16.
     */
    public static int errorCode;
    public static int lastStage;

    public RawFirmwareUpdater(String ip, String deviceId, int resourceId, Handler handler, Context context) {
        this.dataCommand = "/C200/";
        // command (6) + sequence (2) + data (1024) + checksum (2)
        this.packetBuffer = IoBuffer.allocate(1034);
        this.dataBuffer = new byte[1024];
        this.resourceId = resourceId;
        this.deviceId = deviceId;
        this.handler = handler;
        this.context = context;
        this.session = new UdpGatewayChannelLegacy(ip);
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
            // Null only after cancel() or a finished transfer; false makes transferFirmware()
            // return without sending /C201/.
            if (this.session == null) {
                return false;
            }
            int ackSeq = this.session.ackSeq;
            // An out-of-range acknowledgement causes a single resend and lets the transfer
            // continue.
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
                this.session.send(this.packetBuffer.array(), seq);
                postStatus(seq + "," + this.packetCount);
                continue;
            } else if (ackSeq <= seq) {
                return true;
            }
            // Reached when the ack equals seq with status 0, or is already past seq but within
            // packetCount.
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
        for (short seq = 0; seq < this.packetCount; seq = (short) (seq + 1)) {
            if (this.session == null) {
                return;
            } else {
                try {
                    Arrays.fill(this.dataBuffer, (byte) 0);
                    int filled = 0;
                    int n;
                    // Fills up to 1024 bytes or stops at end of stream; the zero fill pads the
                    // last chunk, so padding adds nothing to the checksum.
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
                // The whole backing array is sent, so each packet is always 1034 bytes.
                this.session.send(this.packetBuffer.array(), seq);
                postStatus(seq + "," + this.packetCount);
                if (!sendPacket(seq)) {
                    return;
                }
            }
        }
        // Runs only when every packet was acknowledged, or at once when packetCount is 0.
        this.session.sendPacket(("/C201/" + this.deviceId).getBytes(), false, (short) 1000);
        postStatus(this.context.getString(R.string.tcp_update_finish_txt));
        this.session.close();
        this.session = null;
    }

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
            // Moves the stream past the 64-byte header so data chunks start after it; the header
            // content is not checked.
            this.firmwareStream.read(header);
            new String(header, 0, 15);
            // The handshake waits with the value 1000 passed to the session; the transfer starts
            // only if the reply contains C104.
            this.session.send(("/C103/" + this.deviceId).getBytes(), (short) 1000);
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
            // The stream is closed only after transferFirmware() returns, since the transfer runs
            // inside the try.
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
