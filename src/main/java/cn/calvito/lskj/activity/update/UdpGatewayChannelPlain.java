/*
 * Runs the same UDP exchange as UdpGatewayChannel, keeping its error counts in
 * KeyedRawFirmwareUpdater's static errorCode and lastStage. sendPacket sends to port 4002 and
 * stores the datagram for resends. waitForAck loops as a handshake until the target host replies,
 * then on each later call decodes one acknowledgement into ackSeq and status. Repeated timeouts
 * raise errorCode but leave ackSeq at the sent number.
 */
package cn.calvito.lskj.activity.update;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpGatewayChannelPlain {
    private String targetHost;
    private DatagramPacket lastPacket;
    /**
     * Unbound until its first send, so its local port is picked by the system; replies are read
     * only on receiveSocket's fixed port 4006.
     */
    private DatagramSocket sendSocket = null;
    private DatagramSocket receiveSocket = null;
    private boolean running = true;
    public String response;
    public int ackSeq;
    public byte status;

    public UdpGatewayChannelPlain(String targetHost) {
        this.targetHost = targetHost;

        try {
            this.sendSocket = new DatagramSocket((SocketAddress) null);
            this.receiveSocket = new DatagramSocket(4006);
        } catch (SocketException e) {
            KeyedRawFirmwareUpdater.errorCode = 15;
        }

    }

    public void close() {
        this.running = false;
        if (this.receiveSocket != null) {
            this.receiveSocket.close();
            this.receiveSocket = null;
        }

        if (this.sendSocket != null) {
            this.sendSocket.close();
            this.sendSocket = null;
        }

    }

    void waitForAck(short ack) {
        long ackStart = System.currentTimeMillis();

        // running starts true and is cleared by a handshake reply or by close, so a wait that
        // timed out here still loops on the next call.
        while (this.running) {
            if (System.currentTimeMillis() - ackStart >= 15000L) {
                KeyedRawFirmwareUpdater.errorCode = 15;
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

            this.response = (new String(reciveMsg.getData(), 0, 6)).trim();
            // The sender check is a substring match of the address text against targetHost.
            if (reciveMsg.getSocketAddress().toString().contains(this.targetHost) && this.response.contains("")) {
                this.running = false;
                return;
            }
        }

        // The timeout is the one left on the socket: 3 s until a read succeeds here, then 300 ms,
        // since setSoTimeout persists.
        try {
            byte[] data = new byte[150];
            DatagramPacket packet = new DatagramPacket(data, 0, data.length);
            this.receiveSocket.receive(packet);
            this.response = (new String(packet.getData(), 0, 6)).trim();
            boolean gotResponse = true;
            if (!packet.getSocketAddress().toString().contains(this.targetHost) || packet.getLength() < 9) {
                packet = null;
                this.ackSeq = ack;
                this.status = 5;
                gotResponse = false;
            }

            this.receiveSocket.setSoTimeout(300);
            if (gotResponse) {
                this.status = packet.getData()[8];
                // Unsigned little-endian: bytes 6 and 7 = 0xE8, 0x03 give 1000.
                this.ackSeq = 65535 & ((short) (packet.getData()[6] & 255) | packet.getData()[7] << 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Counted per sequence number: the first failure on a new number resets errorCode to 0
            // and each repeat adds one, while ackSeq returns to the sent number with status 5.
            if (KeyedRawFirmwareUpdater.lastStage != ack) {
                KeyedRawFirmwareUpdater.lastStage = ack;
                KeyedRawFirmwareUpdater.errorCode = 0;
            } else {
                ++KeyedRawFirmwareUpdater.errorCode;
            }

            this.ackSeq = ack;
            this.status = 5;
        }

    }

    public void send(byte[] data, short seqNo) {
        this.sendPacket(data, true, seqNo);
    }

    /**
     * A host that cannot be resolved sets errorCode 15; after a send, response is cleared and
     * status set to 4 until the wait updates them.
     */
    public void sendPacket(byte[] data, boolean waitAck, short seqNo) {
        if (this.sendSocket != null) {
            InetAddress targetAddress = null;

            try {
                targetAddress = InetAddress.getByName(this.targetHost);
            } catch (UnknownHostException e) {
                KeyedRawFirmwareUpdater.errorCode = 15;
            }

            this.lastPacket = new DatagramPacket(data, data.length, targetAddress, 4002);

            try {
                this.sendSocket.send(this.lastPacket);
                this.response = null;
                this.status = 4;
                if (waitAck) {
                    this.waitForAck(seqNo);
                }
            } catch (IOException e) {
                e.printStackTrace();
                KeyedRawFirmwareUpdater.errorCode = 15;
                this.sendSocket.close();
            }

        }
    }
}
