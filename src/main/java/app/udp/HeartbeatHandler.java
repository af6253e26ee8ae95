package app.udp;

import app.device.Logger2;
import app.firmware.FirmwareUpdater;
import app.gateway.discovery.TimeKey;

import g.b.b.e_2;

import io.netty.channel.l;
import io.netty.channel.s0;
import io.netty.channel.socket.c_2;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.a_2;

public class HeartbeatHandler extends s0<c_2> {

    private long lastSendTime;

    @Override
    protected void c(l channelHandlerContext, c_2 dui) {
        String ip = dui.a().getAddress().toString().substring(1);
        e_2 byteBuf = dui.b().h();
        if (byteBuf != null && byteBuf.w() > 0) {
            byte[] data = new byte[byteBuf.w()];
            byteBuf.a(data);
            PacketParser.decodePacket(data, ip);
        }
    }

    @Override
    public void a(l ctx, Object evt) {
        super.a(ctx, evt);
        if (evt instanceof a_2) {
            a_2 event = (a_2) evt;
            if (event.a().equals(IdleState.READER_IDLE)) {
            } else if (event.a().equals(IdleState.WRITER_IDLE)) {
                if (System.currentTimeMillis() - lastSendTime > 15 * 1000) {
                    if (!FirmwareUpdater.getInstance().isForceUpdate()) {
                        Logger2.logDebug("");
                        UdpClient.getInstance().send(TimeKey.buildKey(0x02), "");
                        lastSendTime = System.currentTimeMillis();
                    } else {
                        Logger2.logDebug("");
                    }
                }
            } else if (event.a().equals(IdleState.ALL_IDLE)) {
            }
        }
    }
}
