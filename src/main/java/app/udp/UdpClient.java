package app.udp;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;

import g.b.a.c_2;
import g.b.b.a0;
import g.b.b.e_2;

import io.netty.channel.ChannelHandler;
import io.netty.channel.d_2;
import io.netty.channel.p;
import io.netty.channel.r;
import io.netty.channel.socket.e.a_2;
import io.netty.handler.timeout.b_2;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class UdpClient {

    private static UdpClient instance;
    private io.netty.channel.x0.d_2 eventLoopGroup;
    public d_2 channel;

    public static UdpClient getInstance() {
        if (instance == null) {
            instance = new UdpClient();
        }
        return instance;
    }


    public static void close() {
        Logger2.logDebug("" + (instance == null));
        if (instance != null) {
            if (instance.eventLoopGroup != null) {
                instance.eventLoopGroup.h();
                Logger2.logDebug("");
                instance.eventLoopGroup = null;
            }

            if (instance.channel != null) {
                Logger2.logDebug("");
                instance.channel.c();
                instance.channel = null;
            }
        }
    }

    public int send(byte[] data, String ip) {
        return sendWithPort(data, ip, 4002);
    }

    public int sendWithPort(byte[] data, String ip, int port) {
        if (channel != null) {
            Logger2.logDebug("");
            try {
                final e_2 byteBuf = a0.a(data);
                channel.b(new io.netty.channel.socket.c_2(byteBuf, new InetSocketAddress(ip, port))).j();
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
        final c_2 bootstrap = new c_2();
        eventLoopGroup = new io.netty.channel.x0.d_2();
        bootstrap.a(eventLoopGroup);
        ((c_2) (((c_2) bootstrap.a(a_2.class)).a(r.w, true)).a(r.t, true)).a(new p<a_2>() {
                    @Override
                    protected void a(a_2 ch) {
                        ch.a().a("ping", new b_2(0, 18, 0, TimeUnit.SECONDS));
                        ch.a().a(new ChannelHandler[]{new HeartbeatHandler()});
                    }
                });
        try {
            channel = bootstrap.a(4003).j().g();
            callback.onStarted();
            channel.c().h();
        } catch (Exception e) {
            e.printStackTrace();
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
