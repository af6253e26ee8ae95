/*
 * Singleton that runs gateway discovery on the local network. It starts the UDP client on its
 * cached thread pool and sends bursts of time-based probe packets. In local mode it also applies
 * stored keys to gateways in the cloud list, and on request it has GatewayHelper fetch the gateway
 * list. `busy` is set by startSearch and cleared two seconds after the last call, when
 * timeoutHandler gives the latest callback the three gateway lists held by SdkApplication.
 * `channelReady` connects the search and the UDP start: when a probe cannot go out because no
 * channel exists, the next onStarted sends the probe burst.
 */
package app.gateway.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import app.device.Logger2;

import app.gateway.callback.GatewayCallback;

import app.udp.UdpClient;
import app.udp.UdpClient.StartCallback;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.GatewayKey;
import cn.calvito.sdk.MyAES.GatewayKeyStore;

import io.netty.buffer.Unpooled;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：网关搜索，首次搜索时需要获取全部网关的key
 */
public class GatewayApi {

    /**
     * Set true when probes could not be sent for lack of a channel. onStarted clears it before
     * sending, so each setting yields a single deferred burst.
     */
    public boolean channelReady = false;

    private Context context = SdkApplication.instance.getApplicationContext(); //上下文
    private ExecutorService executor = Executors.newCachedThreadPool(); //线程池实例
    /**
     * External handler; stays null until setHandler, and while null, postMessage and the error
     * toasts do nothing.
     */
    private Handler handler;//回调

    /**
     * True from startSearch until the timeout fires. GatewayCache posts single packets only while
     * this is false, and GatewayHelper posts list updates only while it is true.
     */
    public boolean busy = false; // 是否正在搜索网关
    private GatewayCallback callback;
    /**
     * Not synchronized. release() sets it to null, so the next getInstance builds a new instance,
     * which starts the channel again.
     */
    public static GatewayApi instance = null;
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared first, so packets that arrive after the search window are posted to the
            // handler one by one by GatewayCache.
            busy = false;
            if (callback != null) {
                callback.onGatewayListUpdate(SdkApplication.instance.getLanGateways(), SdkApplication.instance.getCloudGateways(), SdkApplication.instance.getLegacyGateways());
            }
            // If the channel is still missing when the window ends, the flag makes the new start
            // send its probes.
            if (UdpClient.getInstance().channel == null) {
                channelReady = true;
                Logger2.logDebug("[GatewayApi][callbackHandler]handleMessage");
                initChannel();
            }
        }
    };

    private GatewayApi() {
        // The UDP client starts as soon as the singleton is created.
        initChannel();
    }

    public static GatewayApi getInstance() {
        if (instance == null)
            instance = new GatewayApi();
        return instance;
    }


    /**
     * 方法：初始化UDP
     */
    private void initChannel() {
        Logger2.logDebug("[GatewayApi]initUDP");
        if (executor == null) {
            Logger2.logDebug("threadPool null");
            executor = Executors.newCachedThreadPool();
        }

		try {
			// The start runs on a pool thread; the outcome arrives later through StartCallback.
			executor.execute(new Runnable() {
				@Override
				public void run() {
					UdpClient.getInstance().start(new StartCallback() {
						@Override
						public void onStarted() {
							Logger2.logDebug("");
							// Sends only when an earlier search or timeout flagged a missing
							// channel; the flag is reset before the sends.
							if (channelReady) {
								channelReady = false;

								// Probe order: raw time bytes (0), v2 packet (2), then the default
								// packet (1) twice, with pauses of 20 ms and 250 ms. The sleeps
								// hold this pool thread.
								UdpClient.getInstance().send(TimeKey.buildKey(0), "");

								UdpClient.getInstance().send(TimeKey.buildKey(2), "");

								SystemClock.sleep(20);

								UdpClient.getInstance().send(TimeKey.buildKey(1), "");

								SystemClock.sleep(250);

								UdpClient.getInstance().send(TimeKey.buildKey(1), "");
							}
						}

						@Override
						public void onError(final String message) {
							// Start errors surface as a toast on the handler's thread, and only if
							// a handler is set and toasts are enabled.
							if (handler != null) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (SdkApplication.enableToast) {
											Toast.makeText(SdkApplication.getInstance(), message, Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    // 首次搜索时获取网关的key，以便后续网关正常通信
    private void applyStoredKeys() {
        // Runs only when key sync for the current key succeeds. Each cloud gateway whose id
        // contains a stored gateway id takes that key and IV (the first match wins because of the
        // break), is marked bound with mode 3, is saved, and then leaves the cloud list.
        if (GatewayAesHelper.syncGatewayKeys(SdkApplication.instance, SdkApplication.instance.getCurrentKey())) {
            ArrayList<GatewayKey> keyLists = GatewayKeyStore.getInstance(context).queryAll();
            ArrayList<GatewayInfo> bindlist = new ArrayList<GatewayInfo>();
            ArrayList<GatewayInfo> networkGateways = SdkApplication.getInstance().getCloudGateways();
            for (int j = 0; j < networkGateways.size(); j++) {
                // With no stored keys nothing matches, yet the update message is still posted
                // below.
                if (keyLists != null) {
                    for (GatewayKey gatewayKey : keyLists) {
                        if (networkGateways.get(j).getId().contains(gatewayKey.getGatewayID())) {
                            networkGateways.get(j).setNewKey(gatewayKey.getKey());
                            networkGateways.get(j).setNewIv(gatewayKey.getIv());
                            networkGateways.get(j).isBind = true;
                            networkGateways.get(j).setMode(3);
                            bindlist.add(networkGateways.get(j));
                            break;
                        }
                    }
                }
            }
            if (bindlist.size() > 0) {
                for (GatewayInfo gatewayInfo : bindlist) {
                    SdkApplication.getInstance().saveGateway(gatewayInfo);
                }
                // Removed after the indexed loop finishes, so the loop never shifts the list it is
                // walking.
                networkGateways.removeAll(bindlist);
            }

            // Same what=0, arg1=2 list-refresh message used elsewhere, sent with no gateway
            // object.
            postMessage(0, 2,null);
        }
    }

    /**
     * 方法：释放停止UDP
     */
    public static void release() {
        // The UDP client is closed first. shutdown() lets queued tasks finish, and the
        // GatewayCache singleton is dropped along with this one so a fresh pair is built next
        // time.
        UdpClient.close();
        if (instance != null) {
            instance.executor.shutdown();
            GatewayCache.instance = null;
            instance = null;
        }
    }

    public void startDiscovery() {
        // GatewayHelper picks the cloud or the local list fetch from SdkApplication.cloudMode.
        GatewayHelper.runDiscovery(executor, handler);
    }

    /**
     * 方法：设置回调
     *
     * @param handler 外部回调
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        // GatewayCache posts without a null check, so this must be called before any discovered
        // packet is handled.
        GatewayCache.getInstance().setHandler(handler);
    }

    /**
     * 方法：外部调用搜索网关接口
     *
     * @param callback  搜索回调
     * @param clearLast 是否清除之前的数据
     */
    public void startWithCallback(GatewayCallback callback, boolean clearLast) {
        // Passing true for `second` also fetches the gateway list; restart passes false.
        startSearch(callback, clearLast, true);
    }

    /**
     * 方法：内部调用搜索网关接口
     *
     * @param callback  搜索回调
     * @param clearLast 是否清除之前的数据
     */
    public void startSearch(GatewayCallback callback, boolean clearLast, boolean second) {
        // Each call replaces the callback, and only the latest one is told when the timeout fires.
        this.callback = callback;
        busy = true;
        if (clearLast) {
            // 清除数据缓存
            SdkApplication.instance.clearAllGateways();
        }

        // 云端获取网关key
        if (!SdkApplication.cloudMode) {
            // Key sync runs only in local mode, on the pool in parallel with the probe sends
            // below.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    applyStoredKeys();
                }
            });
        }

        // 局域网搜索
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (UdpClient.getInstance().channel != null) {
                        // Only the first send's result is checked: -2 shows "No Network", -1 or -3
                        // shows "Network Error", and any other value shows nothing.
                        int sendResult = 0;
                        sendResult = UdpClient.getInstance().send(TimeKey.buildKey(0), "");

                        UdpClient.getInstance().send(TimeKey.buildKey(1), "");
                        SystemClock.sleep(100);

                        UdpClient.getInstance().send(TimeKey.buildKey(2), "");
                        SystemClock.sleep(600);
                        UdpClient.getInstance().send(TimeKey.buildKey(2), "");
                        if (sendResult == -2) { // 无网络
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (SdkApplication.enableToast) {
                                        Toast.makeText(SdkApplication.getInstance(), "No Network", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } else if (sendResult == -1
                                || sendResult == -3) {
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (SdkApplication.enableToast) {
                                        Toast.makeText(SdkApplication.getInstance(), "Network Error", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }

                    } else {
                        Logger2.logDebug("channel == null");
                        // No channel yet: the next onStarted sends the probes.
                        channelReady = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (second) {
            GatewayHelper.runDiscovery(executor, handler);
        }

        // Any pending timeout is cancelled and a new one is set for 2000 ms, so repeated calls
        // push the window back and the callback fires once, 2 s after the last call.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(0, 2 * 1000);

    }

    /**
     * 方法：发送UDP数据包
     *
     * @param data 数据包byte[]
     * @param ip   局域网IP
     */
    public void sendPacket(byte[] data, String ip){
		try {
			// Sends to port 4002 at the given IP. sync() blocks the calling thread until the write
			// completes.
			UdpClient.getInstance().channel.writeAndFlush(new DatagramPacket(Unpooled.copiedBuffer(data), new InetSocketAddress(ip, 4002))).sync();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    /**
     * 方法：重新搜索
     *
     * @param callback  搜索回调
     * @param clearLast 是否清除之前的数据
     */
    public void restart(GatewayCallback callback, boolean clearLast) {
        // Same as startWithCallback but without the gateway list fetch.
        startSearch(callback, clearLast, false);
    }

    /**
     * 方法：发送消息
     *
     * @param what 消息标志符
     * @param obj  网关信息对象
     */
    private void postMessage(int what, int arg1, GatewayInfo obj) {
        // Without a handler the message is simply dropped.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
