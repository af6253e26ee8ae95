/*
 * Owns the single UDP channel for gateway traffic: start() binds local port 4003 with broadcast on
 * and blocks until the channel closes, send and sendWithPort write datagrams through it, and
 * close() tears it down. An IdleStateHandler in the pipeline raises writer-idle events that
 * HeartbeatHandler turns into heartbeats, and the same handler feeds inbound datagrams to
 * PacketParser.
 */
package app.udp;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class UdpClient {

    private static UdpClient instance;
    private NioEventLoopGroup eventLoopGroup;
    public Channel channel;

    public static UdpClient getInstance() {
        if (instance == null) {
            instance = new UdpClient();
        }
        return instance;
    }


    /**
     * Both fields are nulled so a later start() can build a new group and channel; until then
     * sendWithPort returns -1.
     */
    public static void close() {
        Logger2.logDebug("" + (instance == null));
        if (instance != null) {
            if (instance.eventLoopGroup != null) {
                instance.eventLoopGroup.shutdownGracefully();
                Logger2.logDebug("");
                instance.eventLoopGroup = null;
            }

            if (instance.channel != null) {
                Logger2.logDebug("");
                instance.channel.close();
                instance.channel = null;
            }
        }
    }

    public int send(byte[] data, String ip) {
        return sendWithPort(data, ip, 4002);
    }

    /**
     * Returns 0 once the write completes (sync blocks the caller until then), -1 with no bound
     * channel, -2 for an unreachable network and -3 for any other failure; the bytes are copied
     * into a new buffer before writing.
     */
    public int sendWithPort(byte[] data, String ip, int port) {
        if (channel != null) {
            Logger2.logDebug("");
            try {
                final ByteBuf byteBuf = Unpooled.copiedBuffer(data);
                channel.writeAndFlush(new DatagramPacket(byteBuf, new InetSocketAddress(ip, port))).sync();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logDebug("send err :" + e.getMessage());
                if (e.getMessage() != null && e.getMessage().contains("Network is unreachable")) {
                    return -2;
                }
                return -3;
            }
        } else {
            Logger2.logDebug("s  null");
            return -1;
        }
    }


    public interface StartCallback {
        void onStarted();

        void onError(String error);
    }

    public void start(final StartCallback callback) {
        Logger2.logDebug("u init");
        final Bootstrap bootstrap = new Bootstrap();
        eventLoopGroup = new NioEventLoopGroup();
        bootstrap.group(eventLoopGroup);
        bootstrap.channel(NioDatagramChannel.class).option(ChannelOption.SO_BROADCAST, true).option(ChannelOption.SO_REUSEADDR, true).handler(new ChannelInitializer<NioDatagramChannel>() {
                    @Override
                    protected void initChannel(NioDatagramChannel ch) {
                        // Writer-idle fires after 18 seconds without a write; reader and all-idle
                        // checks are off at 0.
                        ch.pipeline().addLast("ping", new IdleStateHandler(0, 18, 0, TimeUnit.SECONDS));
                        ch.pipeline().addLast(new ChannelHandler[]{new HeartbeatHandler()});
                    }
                });
        try {
            channel = bootstrap.bind(4003).sync().channel();
            callback.onStarted();
            // Waits until the channel closes, so start() must run on a background thread;
            // onStarted fires before the wait.
            channel.closeFuture().sync();
        } catch (Exception e) {
            e.printStackTrace();
            // Bind errors such as a port in use reach onError only when reportErrors is set, as do
            // all other errors.
            if (e.getMessage() != null
                    && (e.getMessage().contains("bind failed") || e.getMessage().contains("already in use"))) {
                if (!SdkApplication.reportErrors)
                    return;
                callback.onError(SdkApplication.reportErrors ? "" : "");
            } else if (SdkApplication.reportErrors && SdkApplication.reportErrors) {
                callback.onError("");
            }
        }
    }
}
