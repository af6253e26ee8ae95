/*
 * Streams a firmware image to a gateway in 1024-byte packets and waits for each acknowledgement
 * before sending the next. The constructor registers the acknowledgement listener (plus an
 * infrared listener for gateway delivery) and arms a five-second timeout. start() opens the image,
 * counts packets and sends the start command. The start reply triggers sendNextPacket, and each
 * acknowledgement goes through handleAck, which resends, advances or finishes. The listeners,
 * timeout handler and sending path share packetIndex, retryCount and the single frame buffer.
 */
package app.firmware;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import app.device.ConnectionManager;
import app.device.Logger2;
import app.infrared.InfrareCenter;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.DeviceIdCodec;
import cn.calvito.sdk.MyAES.GatewayAesHelper;

import org.apache.mina.core.buffer.IoBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirmwareUpgrader {
    private InputStream inputStream;
    private String payloadTag = "";
    private byte[] header;
    private byte[] key;

    private boolean fromFile;
    private final boolean viaGateway;
    private ObserverAdapter infraredListener;
    private ObserverAdapter ackListener;
    private final File firmwareFile;

    private int totalPackets;
    /**
     * Index of the next packet to send; it is advanced after each send, so packetIndex - 1 is the
     * packet the device should be acknowledging.
     */
    private short packetIndex;
    private GatewayInfo gateway;
    /**
     * Holds the last frame built, so sendBuffer can resend it unchanged; only sendNextPacket
     * rebuilds it.
     */
    private IoBuffer buffer = IoBuffer.allocate(1050);
    private byte[] chunk = new byte[1024];

    private boolean cancelled;

    /**
     * Counts acknowledgements; each timeout message carries the value it had when armed.
     */
    private int retryCount = 0;
    //分包进度通知
    private final Handler callbackHandler;

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int currentRetryCount = msg.arg1;
                // Example: a timeout armed with arg1 = 3 fires; with no acknowledgement since,
                // retryCount is still 3 and 3 <= 3 cancels, but after one more it is 4 and the
                // stale message is ignored.
                if (retryCount <= currentRetryCount) {
                    //触发超时，终止分包
                    cancel();
                }
            }
        }
    };


    public FirmwareUpgrader(GatewayInfo gateway, Handler handler, boolean fromFile, boolean viaGateway) {
        this.gateway = gateway;
        this.fromFile = fromFile;
        this.viaGateway = viaGateway;
        this.callbackHandler = handler;
        ackListener = new ObserverAdapter() {
            @Override
            public void onEvent(Object data, int code) {
                // Code 10 sends the first packet and sets the force-update flag that pauses
                // heartbeats; code 11 carries an acknowledgement; other codes are ignored.
                if (code != 10) {
                    if (code == 11) {
                        if (data == null) return;

                        retryCount++;
                        timeoutHandler.removeMessages(0);
                        Message msg = timeoutHandler.obtainMessage();
                        msg.arg1 = retryCount;
                        msg.what = 0;
                        timeoutHandler.sendMessageDelayed(msg, 5000L);
                        handleAck(data);
                    }
                } else {
                    Logger2.logDebug("[升级]收到104,开始升级");
                    FirmwareUpdater.getInstance().setForceUpdate(true);
                    sendNextPacket();
                }
            }
        };
        firmwareFile = FirmwareUpdater.getInstance().getUpgradeFile(gateway);
        if (firmwareFile != null) {
            Logger2.logDebug("[升级]升级文件：" + firmwareFile.getPath());
            if (firmwareFile.exists()) {
                String name = firmwareFile.getName();
            }
        }
        // The first timeout counts from construction and the start reply does not rearm it, so the
        // first acknowledgement must arrive within five seconds of building this object.
        ServiceStarter.getInstance(SdkApplication.instance).addObserver(ackListener);
        Message msg = timeoutHandler.obtainMessage();
        msg.arg1 = retryCount;
        msg.what = 0;
        timeoutHandler.sendMessageDelayed(msg, 5000L);
        if (viaGateway) {
            infraredListener = new ObserverAdapter() {
                @Override
                public void onEvent(Object data, int code) {
                    // Codes 400 and 401 mirror codes 10 and 11 for replies coming through the
                    // infrared center.
                    if (code == 400) {
                        Logger2.logDebug("[升级]红外，收到104,开始升级");
                        FirmwareUpdater.getInstance().setForceUpdate(true);
                        sendNextPacket();
                    } else if (code == 401) {
                        Logger2.logDebug("[升级]红外，收到200,开始升级");
                        if (data == null) return;

                        retryCount++;
                        timeoutHandler.removeMessages(0);
                        Message msg = timeoutHandler.obtainMessage();
                        msg.arg1 = retryCount;
                        msg.what = 0;
                        timeoutHandler.sendMessageDelayed(msg, 5000L);
                        handleAck(data);
                    }
                }
            };
            InfrareCenter.getInstance().addLanListener(infraredListener);
        }
    }


    /**
     * Frames shorter than 25 bytes are dropped; byte 24 is a status where nonzero forces a resend,
     * and bytes 22-23 hold the acknowledged index, low byte first.
     */
    private void handleAck(Object dataObj) {
        byte[] data = (byte[]) dataObj;
        if (data.length < 25) {
            return;
        }
        byte retBit = data[24];
        // Example: data[22] = 0x05 and data[23] = 0x01 give 0x0105 = 261; the masks stop a
        // negative byte from sign-extending.
        int idx = data[22] & 0xff | (data[23] << 8) & 0xff00;
        int currentIdx = (short) idx & 0xffff;
        Logger2.logDebug("[升级]回复的包数：" + currentIdx);
        if (currentIdx > totalPackets - 1 || currentIdx < 0) {
            //序号越界，重发当前包
            sendBuffer();
            return;
        }
        // Success on the last index ends the upgrade: force-update is cleared, the start command
        // is sent again and the service observer is removed.
        if (currentIdx == totalPackets - 1 && retBit == 0) {
            FirmwareUpdater.getInstance().setForceUpdate(false);
            sendStartCommand(gateway.getId() + "");
            ServiceStarter.getInstance(SdkApplication.instance).removeObserver(ackListener);
            notifyStatus("");
            DeviceController2.getInstance().removeDeviceListener(null, true);
            return;
        }
        // Example: after sending packet 4, packetIndex is 5; an acknowledgement for 4 with status
        // 0 advances, with a nonzero status or for index 2 it resends packet 4.
        if (currentIdx == packetIndex - 1) {
            if (retBit != 0) {
                //重新发一遍
                sendBuffer();
                return;
            }
        } else if (currentIdx < packetIndex - 1) {
            //收到旧包，补发当前包
            sendBuffer();
            return;
        }

        buffer.flip();
        //回复新的分包
        sendNextPacket();
    }

    // Sends the packet in the buffer through the gateway or over the direct connection; a resend goes the way the packet went.
    private void sendBuffer() {
        if (viaGateway) {
            InfrareCenter.getInstance().sendRaw(gateway, buffer.array());
        } else {
            ConnectionManager.getInstance().sendBytesLegacy(buffer.array(), null);
        }
    }

    private void notifyStatus(String status) {
        Message msg = new Message();
        msg.obj = status;
        msg.what = 5;
        callbackHandler.sendMessage(msg);
    }

    /**
     * Little-endian: 258 (0x0102) becomes {0x02, 0x01}, the order handleAck reads indices in.
     */
    public static byte[] shortToBytes(short n) {
        byte[] b = new byte[2];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        return b;
    }

    /**
     * Called by start() and again after the last packet succeeds.
     */
    private void sendStartCommand(String macGatewayId) {
        if (viaGateway) {
            InfrareCenter.getInstance().sendCommand(gateway, macGatewayId);
        } else {
            ConnectionManager.getInstance().sendBytesLegacy(GatewayAesHelper.buildPacket(gateway, macGatewayId), null);
        }
    }

    private byte[] frameHeader = {(byte) 0xFF, (byte) 0xFF, (byte) 0x00, (byte) 0x00};

    /**
     * 分包发送
     */
    private void sendNextPacket() {
        try {
            inputStream.read(chunk);
        } catch (IOException e) {
            e.printStackTrace();
            cancel();
            return;
        }
        // Sum of all 1024 bytes as unsigned values, wrapping at 16 bits: a chunk of 0xFF bytes
        // sums to 261120, stored as 64512.
        short checksum = 0;

        for (int i = 0; i < chunk.length; i++) {
            checksum += (short) (chunk[i] & 0xff);
        }

        // Frame order: version header, fixed frame bytes, encoded gateway id, tag, little-endian
        // index, chunk, little-endian checksum.
        buffer.clear();
        buffer.put(header);
        buffer.put(frameHeader);
        buffer.put(key);
        buffer.put(payloadTag.getBytes());
        buffer.put(shortToBytes(packetIndex));
        buffer.put(chunk);
        buffer.put(shortToBytes(checksum));

        sendBuffer();
        notifyStatus((packetIndex + "" + totalPackets));
        Logger2.logDebug("[升级]当前发送第几包：" + packetIndex);
        packetIndex++;
    }

    /**
     * Reached from a timeout, a read error or a failed start; clearing the force-update flag lets
     * heartbeats resume.
     */
    public void cancel() {
        cancelled = true;
        ServiceStarter.getInstance(SdkApplication.instance).removeObserver(ackListener);
        if (infraredListener != null) {
            InfrareCenter.getInstance().removeLanListener(infraredListener);
        }
        FirmwareUpdater.getInstance().setForceUpdate(false);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 启动
     */
    public void start() {
        // VER_HEAD 2 gateways get frames without the four leading header bytes.
        if (gateway.VER_HEAD == 2) {
            header = new byte[]{};
        } else {
            header = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x01};
        }
        cancelled = false;
        try {
            if (fromFile) {
                if (firmwareFile != null) {
                    inputStream = new FileInputStream(firmwareFile);
                } else {
                    Logger2.logDebug("[升级]文件异常");
                }
            }

            // The first 64 bytes are excluded and the rest split into 1024-byte packets rounded
            // up: 2500 bytes after them give two full packets plus one of 452, totalPackets = 3.
            int contentLength = inputStream.available() - 0x40;
            if ((contentLength % 1024) == 0) {
                totalPackets = (contentLength / 1024);
            } else {
                totalPackets = (contentLength / 1024) + 1;
            }
            key = DeviceIdCodec.encodeId(gateway.getId());
            inputStream.read(new byte[64]);
            // Sent last, so the reply that calls sendNextPacket finds the stream already past the
            // 64 skipped bytes.
            sendStartCommand(gateway.getId() + "");
        } catch (Exception ignored) {
            cancel();
        }
    }
}
