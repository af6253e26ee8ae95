/*
 * Runs the same UDP exchange as UdpGatewayChannel, port 4002 out and 4006 in, for gateways whose
 * replies start with a 16-byte header. During the handshake loop the reply body is decrypted
 * through GatewayAesHelper with the gateway's keys and kept in lastPayload. Later waits read the
 * acknowledged sequence number and status from the raw datagram instead. Failures are counted in
 * FileFirmwareUpdater's static errorCode and lastStage.
 */
package cn.calvito.lskj.activity.update;

import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.DeviceIdCodec;
import cn.calvito.sdk.MyAES.GatewayAesHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpGatewayChannelAes {
    private String targetHost;
    private DatagramPacket lastPacket;
    private DatagramSocket sendSocket = null;
    private DatagramSocket receiveSocket = null;
    private boolean running = true;
    private GatewayInfo gateway;
    public String lastPayload;
    public int ackSeq;
    public byte status;

    public UdpGatewayChannelAes(GatewayInfo gateway, String targetHost) {
        this.gateway = gateway;
        this.targetHost = targetHost;

        try {
            this.sendSocket = new DatagramSocket((SocketAddress) null);
            // Port 4006 is also bound by the other channel classes, so only one channel of any of
            // these kinds can be open at a time.
            this.receiveSocket = new DatagramSocket(4006);
        } catch (SocketException e) {
            FileFirmwareUpdater.errorCode = 15;
        }

    }

    public void close() {
        if (this.sendSocket != null) {
            this.running = false;
            this.sendSocket.close();
            this.sendSocket = null;
        }

        if (this.receiveSocket != null) {
            this.receiveSocket.close();
            this.receiveSocket = null;
        }

    }

    void waitForAck(short ack) {
        long ackStart = System.currentTimeMillis();

        while (this.running) {
            if (System.currentTimeMillis() - ackStart >= 15000L) {
                FileFirmwareUpdater.errorCode = 15;
                return;
            }

            byte[] msgByte = new byte[150];
            DatagramPacket reciveMsg = new DatagramPacket(msgByte, 0, msgByte.length);

            try {
                this.receiveSocket.setSoTimeout(3000);
                this.receiveSocket.receive(reciveMsg);
            } catch (IOException e) {
                e.printStackTrace();
                // nothing received in time, send the last packet again
                try {
                    this.sendSocket.send(this.lastPacket);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                continue;
            }

            // Other senders and datagrams too short for the header are skipped; the 15 s limit
            // keeps running meanwhile.
            if (!reciveMsg.getSocketAddress().toString().contains(this.targetHost) || reciveMsg.getLength() < 16) {
                continue;
            }

            // 16 byte header, followed by the encrypted payload
            byte[] payloadBytes = new byte[reciveMsg.getLength() - 16];
            System.arraycopy(reciveMsg.getData(), 16, payloadBytes, 0, reciveMsg.getLength() - 16);
            byte[] headerBytes = new byte[16];
            System.arraycopy(reciveMsg.getData(), 0, headerBytes, 0, 16);
            this.lastPayload = DeviceIdCodec.bytesToString(headerBytes);
            // Header byte 3 chooses the decoding: 2 uses decryptWithInfo with the gateway, 3 the
            // gateway's new key and IV; any other value leaves the header text from bytesToString
            // in lastPayload.
            switch (headerBytes[3]) {
                case 2:
                    this.lastPayload = GatewayAesHelper.decryptWithInfo(payloadBytes, this.gateway);
                    break;
                case 3:
                    this.lastPayload = GatewayAesHelper.decryptWithKey(payloadBytes, this.gateway.getNewKey(), this.gateway.getNewIv());
            }

            if (this.lastPayload.contains("")) {
                this.running = false;
                return;
            }
        }

        // Bytes 22 and 23 hold the little-endian sequence number and byte 24 the status, the plain
        // channel's offsets 6 to 8 shifted past the 16-byte header, so at least 25 bytes are
        // needed. Example: 0x05, 0x00, 0x00 there gives ackSeq 5, status 0.
        try {
            byte[] data = new byte[150];
            DatagramPacket packet = new DatagramPacket(data, 0, data.length);
            this.receiveSocket.receive(packet);
            boolean gotResponse = true;
            if (!packet.getSocketAddress().toString().contains(this.targetHost) || packet.getLength() < 25) {
                packet = null;
                this.ackSeq = ack;
                this.status = 5;
                gotResponse = false;
            }

            this.receiveSocket.setSoTimeout(300);
            if (gotResponse) {
                this.status = packet.getData()[24];
                this.ackSeq = 65535 & ((short) (packet.getData()[22] & 255) | packet.getData()[23] << 8);
            }
        } catch (Exception e) {
            // Repeated failures on one number raise errorCode by one each; at 15, ackSeq is set
            // far above any 16-bit sequence number, otherwise it returns to the sent number with
            // status 5.
            e.printStackTrace();
            if (FileFirmwareUpdater.lastStage != ack) {
                FileFirmwareUpdater.lastStage = ack;
                FileFirmwareUpdater.errorCode = 0;
            } else {
                ++FileFirmwareUpdater.errorCode;
            }

            this.ackSeq = ack;
            this.status = 5;
            if (FileFirmwareUpdater.errorCode >= 15) {
                this.ackSeq = 2000000000;
            }
        }

    }

    public void send(byte[] data, short seqNo) {
        this.sendPacket(data, true, seqNo);
    }

    /**
     * lastPayload is cleared and status set to 4 before the wait fills them; a send error sets
     * errorCode 15 and closes the send socket without logging.
     */
    public void sendPacket(byte[] data, boolean waitAck, short seqNo) {
        if (this.sendSocket != null) {
            InetAddress targetAddress = null;

            try {
                targetAddress = InetAddress.getByName(this.targetHost);
            } catch (UnknownHostException e) {
                FileFirmwareUpdater.errorCode = 15;
            }

            this.lastPacket = new DatagramPacket(data, data.length, targetAddress, 4002);
            try {
                this.sendSocket.send(this.lastPacket);
                this.lastPayload = null;
                this.status = 4;
                if (waitAck) {
                    this.waitForAck(seqNo);
                }
            } catch (IOException e) {
                FileFirmwareUpdater.errorCode = 15;
                this.sendSocket.close();
            }

        }
    }
}
