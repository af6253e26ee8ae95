/*
 * Handles the UDP channel's inbound datagrams and idle events: each datagram's bytes go to
 * PacketParser with the sender's address, and writer-idle events send a heartbeat through
 * UdpClient unless a firmware upgrade has set the force-update flag.
 */
package app.udp;

import app.device.Logger2;
import app.firmware.FirmwareUpdater;
import app.gateway.discovery.TimeKey;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class HeartbeatHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    private long lastSendTime;

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, DatagramPacket packet) {
        // InetAddress.toString puts a slash before the literal address when no host name is set;
        // substring(1) drops it.
        String ip = packet.sender().getAddress().toString().substring(1);
        // Copied because the superclass releases the packet once this method returns; the copy is
        // released at the end instead.
        ByteBuf byteBuf = packet.content().copy();
        if (byteBuf != null && byteBuf.readableBytes() > 0) {
            byte[] data = new byte[byteBuf.readableBytes()];
            byteBuf.readBytes(data);
            PacketParser.decodePacket(data, ip);
        }
        byteBuf.release();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state().equals(IdleState.READER_IDLE)) {
            } else if (event.state().equals(IdleState.WRITER_IDLE)) {
                // lastSendTime starts at zero, so the first writer-idle event always sends; later
                // heartbeats are at least 15 seconds apart.
                if (System.currentTimeMillis() - lastSendTime > 15 * 1000) {
                    if (!FirmwareUpdater.getInstance().isForceUpdate()) {
                        Logger2.logDebug("");
                        UdpClient.getInstance().send(TimeKey.buildKey(0x02), "");
                        lastSendTime = System.currentTimeMillis();
                    } else {
                        Logger2.logDebug("");
                    }
                }
            } else if (event.state().equals(IdleState.ALL_IDLE)) {
            }
        }
    }
}
