package app.udp;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.socket.DatagramPacket;

import org.junit.Test;

public class HeartbeatHandlerTest {

    /** Each datagram the UDP channel reads is copied for parsing; the copy is freed with the packet. */
    @Test
    public void readDatagramLeavesNoBufferBehind() {
        UnpooledByteBufAllocator alloc = new UnpooledByteBufAllocator(false);
        EmbeddedChannel channel = new EmbeddedChannel(new HeartbeatHandler());
        channel.writeInbound(new DatagramPacket(alloc.heapBuffer().writeBytes(new byte[]{1, 2, 3, 4}),
                new InetSocketAddress("127.0.0.1", 4003), new InetSocketAddress("127.0.0.1", 4002)));
        assertEquals(0, alloc.metric().usedHeapMemory());
    }
}
