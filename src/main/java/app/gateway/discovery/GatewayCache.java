/*
 * Turns gateway discovery replies into GatewayInfo entries and files them in SdkApplication's
 * lists. handleDiscoveredPacket splits a reply on "/", drops incompatible versions, and takes the
 * TCP and v2 flags and the id from the encoded extension bytes. It then reads the title, lamp
 * count, cloud state and MAC, and, by version and extension bytes, saves the entry as a gateway,
 * as an infrared device, or as a legacy gateway, applying any stored key. Updates go to the
 * handler set through GatewayApi.setHandler, and only while no search is busy. updateTitle renames
 * a known LAN gateway.
 */
package app.gateway.discovery;

import android.os.Handler;
import android.os.Message;

import app.device.Logger2;

import app.firmware.FirmwareUpdater;

import app.infrared.InfrareCenter;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.DeviceIdCodec;
import cn.calvito.sdk.MyAES.GatewayKey;
import cn.calvito.sdk.MyAES.GatewayKeyStore;

import java.util.ArrayList;

/**
 * 功能：网关缓存管理类
 */
public class GatewayCache {

	/**
	 * Null until setHandler; postMessage uses it without a check.
	 */
	private Handler handler;

	/**
	 * Set to null by GatewayApi.release.
	 */
	public static GatewayCache instance = null;
	
	public static GatewayCache getInstance() {
		if (instance == null)
			instance = new GatewayCache();
		return instance;
	}

	/**
	 * 方法：设置回调
	 * @param handler 回调Handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 方法：更新网关title
	 * @param mac 网关mac
	 * @param info 网关信息
	 */
	public void updateTitle(String mac, String info) {
		// Text after the last '-', or all of info if there is none (-1 + 1 = 0); "abc-Kitchen"
		// gives "Kitchen".
		String title = info.substring(info.lastIndexOf("-") + 1);
		// Only a 32-character mac is handled; its last 16 characters, upper-cased, form the
		// gateway id.
		if (mac != null && mac.length() == 32) {
			mac = mac.substring(16).toUpperCase();
			GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setId(mac);
			// Looks up an object carrying only the id, so the match depends on GatewayInfo.equals.
			int index = SdkApplication.instance.getLanGateways().indexOf(gatewayInfo);
			if (index == -1) return;
			String oldTitle = SdkApplication.instance.getLanGateways().get(index).getTitle();
			// Posts only when the title actually changes, stamping the refresh time.
			if (!oldTitle.equals(title)) {
				SdkApplication.instance.getLanGateways().get(index).setTitle(title);
				SdkApplication.instance.getLanGateways().get(index).setRefreshTime(System.currentTimeMillis());
				postMessage(0, 2, SdkApplication.instance.getLanGateways().get(index));
			}
		}
	}

	/**
	 * 方法：消息发送
	 * @param what 消息标志符
	 * @param obj 网关信息对象
	 */
	private void postMessage(int what, int arg1, GatewayInfo obj) {
		// Throws if setHandler was never called.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 方法：数据包处理
	 * @param recstr 内容
	 * @param ip 网关IP
	 * @param isOldGate 是否是有线V1网关
	 * @param opacket 扩展信息
	 */
	public void handleDiscoveredPacket(String recstr, String ip, boolean isOldGate, byte[] opacket) {
		boolean isCloudGate = recstr.contains("");
		if (recstr.length() > 20 && recstr.contains("/") && recstr.contains("") || isCloudGate) { //判断是否包含关键字
			// Field 2 is the id, 3 the version, 4 the title and 5 the lamp count or cloud state.
			// Fields 6 and 7 hold the cloud state and MAC, placed differently per branch.
			String[] recarray = recstr.split("/"); //切割数据

			// Replies with fewer than 4 fields are ignored.
			if(recarray.length < 4){
				return;
			}

			// The upper-cased version is matched by contains against each incompatible marker.
			for (String version : SdkApplication.incompatibleVersions) {
				// 当版本号属于不兼容的版本。返回
				if (recarray.length >= 4 && recarray[3].toUpperCase()
						.contains(version)) {
					Logger2.logDebug("" + recarray[3]);
					return;
				}
			}
			GatewayInfo gatewayInfo = new GatewayInfo();
			// 设置v2 key
			if (opacket != null){
				// The first four characters of the encoded extension bytes decide the flags:
				// anything but "0000" sets TCP, and "0002" also sets the v2 key.
				String preIP =  DeviceIdCodec.encode(opacket);
				if (!preIP.substring(0, 4).equals("0000"))
					gatewayInfo.setTCP(true);
				if (preIP.substring(0, 4).equals("0002"))
					gatewayInfo.setV2Key();
			}
			
			gatewayInfo.setIp(ip);
			
			// 设置id
			String id = DeviceIdCodec.encode(opacket);
			if (id != null) {
				id = id.toUpperCase();
				id = id.substring(16,id.length());
			}
			gatewayInfo.setId((id == null || recarray[2].equals(id)) ? recarray[2] : id);
			
			gatewayInfo.setVer(recarray[3]);// 设置显示的版本
			if(recarray.length >= 5 && recarray[4].length() != 0){
				gatewayInfo.setTitle(recarray[4]);
			}else {
				gatewayInfo.setTitle( "gateway");
			}

			// The first two characters of field 5 are read as hex: "0A" gives 10 lamps.
			if (!isCloudGate && recarray.length >= 6 && recarray[5].length() >= 2) {
				// 设置灯数量
				gatewayInfo.setLampNum(Integer.valueOf(recarray[5].substring(0, 2), 16));
			}

			if (isCloudGate) { // cloud
				if (recarray.length >= 6 && recarray[5].length() >= 2) {
					// Read as decimal: "01" gives 1; a negative value is stored as -1.
					int cloudState = Integer.valueOf(recarray[5].substring(0, 2));
					// 更新分组网关在线状态
					if (cloudState >= 0) {
						gatewayInfo.setCurrenCloudState(cloudState);
					} else {
						gatewayInfo.setCurrenCloudState(-1);
					}
				}
				if (recarray.length >= 7) {
					gatewayInfo.setMac(recarray[6]);
				}
			} else {
				if (recarray.length >= 7) { // local
					try {
						// Only versions of at least 12 characters whose characters 6–11, prefixed
						// with "20", reach 20180626 carry a cloud state in field 6: "180701" gives
						// 20180701 and passes. Parse errors are printed and skipped.
						if (gatewayInfo.getVer().length() >= 12 && Integer
								.valueOf("20" + gatewayInfo.getVer().substring(6, 12)) >= 20180626) {
							if (recarray[6].length() >= 2) {
								// 更新分组网关在线状态
								int intCurrentCloudState = Integer.valueOf(recarray[6].substring(0, 2));// 云连接状态
								if (intCurrentCloudState >= 0) {
									gatewayInfo.setCurrenCloudState(intCurrentCloudState);
								} else {
									gatewayInfo.setCurrenCloudState(-1);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// For local replies the MAC is field 7; for cloud replies it is field 6.
				if (recarray.length >= 8) {
					gatewayInfo.setMac(recarray[7]);
				}
			}
			// The version string picks one of three paths: plain save, infrared registration, or
			// the wired-gateway handling below.
			if (gatewayInfo.getVer().contains("")) {

				// 保存网关信息
				SdkApplication.instance.saveGateway(gatewayInfo);

			} else if (gatewayInfo.getVer().contains("")) {
				if (opacket != null
						&& (opacket[0] < 5 && opacket[1] < 5 && opacket[2] == 2 && opacket[3] < 5)) {
					gatewayInfo.isBind = true;
					gatewayInfo.setHasPower(false);

					ArrayList<GatewayKey> lists = GatewayKeyStore.getInstance(SdkApplication.getInstance()).queryAll();
					if (lists != null) {
						for (GatewayKey gatewayKey : lists) {
							if (gatewayInfo.getId().contains(gatewayKey.getGatewayID())) {
								Logger2.logDebug("" + gatewayInfo.getId());
								gatewayInfo.setNewKey(gatewayKey.getKey());
								gatewayInfo.setNewIv(gatewayKey.getIv());
								gatewayInfo.setHasPower(true);
								gatewayInfo.setMode(3);
								break;
							}
						}
					}

				} else {
					Logger2.logDebug("" + gatewayInfo.getId());
					gatewayInfo.setHasPower(true);
				}
				// 保存网关信息
				InfrareCenter.getInstance().addInfrared(gatewayInfo, false);
			} else { // 有线网关v1或v2
				// Old wired gateways are saved directly as mode 1 with power, with no key lookup.
				if (isOldGate) {
					Logger2.logDebug("[有权限旧网关]： " + gatewayInfo.getTitle());
					gatewayInfo.setMode(1);
					gatewayInfo.setHasPower(true);
					SdkApplication.instance.saveGateway(gatewayInfo);
					// 将新数据传入缓存列表
				} else {
					// Same byte test. A matching stored key saves the gateway with mode 3 and
					// status "2"; no match puts it in the legacy list without power; a null key
					// list saves nothing.
					if (opacket[0] < 5 && opacket[1] < 5 && opacket[2] == 2 && opacket[3] < 5) {
						ArrayList<GatewayKey> lists = GatewayKeyStore.getInstance(SdkApplication.getInstance()).queryAll();
						if (lists != null) {
							boolean found = false;
							for (GatewayKey gatewayKey : lists) {
								if (gatewayInfo.getId().contains(gatewayKey.getGatewayID())) {
									gatewayInfo.setNewKey(gatewayKey.getKey());
									gatewayInfo.setNewIv(gatewayKey.getIv());
									gatewayInfo.setHasPower(true);
									gatewayInfo.isBind = true;
									gatewayInfo.setMode(3);
									gatewayInfo.setStatus("2");
									SdkApplication.instance.saveGateway(gatewayInfo);
									found = true;
									break;
								}
							}
							if (!found) {
								Logger2.logDebug("[无权限网关]： " + gatewayInfo.getTitle());
								gatewayInfo.setHasPower(false);
								SdkApplication.instance.saveLegacyGateway(gatewayInfo);
							}
						}

					} else {
						Logger2.logDebug("[有权限网关]： " + gatewayInfo.getTitle());
						gatewayInfo.setMode(1);
						gatewayInfo.setHasPower(true);
						SdkApplication.instance.saveGateway(gatewayInfo);
					}
				}
			}

			// Runs for every accepted packet once the entry has been filed.
			FirmwareUpdater.getInstance().requestIfMissing(gatewayInfo);

			// While a search is busy, single posts are held back and the timeout callback reports
			// the lists instead.
			if (!GatewayApi.getInstance().busy) {
				postMessage(0, 2, gatewayInfo);
			}
		}
	}

}
