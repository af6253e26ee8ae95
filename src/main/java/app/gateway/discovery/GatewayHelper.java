/*
 * Fetches the gateway list from a server and merges it into SdkApplication's lists. runDiscovery
 * runs CloudListTask when cloudMode is set and LanListTask otherwise, on the given executor. Both
 * pass entries to mergeGateway and, if GatewayApi is busy, post what=0, arg1=2 once at the end.
 * CloudListTask also replaces every stored gateway key with the keys in the response. mergeGateway
 * moves a gateway found in the cloud list into the LAN list as mode 3, or else updates or adds the
 * LAN entry.
 */
package app.gateway.discovery;

import android.os.Handler;
import android.os.Message;

import app.device.Logger2;

import app.firmware.FirmwareUpdater;

import app.infrared.InfrareCenter;

import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.NET.Net_GatewayManager;
import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.AESInfo;
import cn.calvito.sdk.MyAES.GatewayKey;
import cn.calvito.sdk.MyAES.GatewayKeyStore;

import com.google.gson.Gson;
import com.iote.domain.ResponseGatewayList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.bouncycastle.util.encoders.Hex;

public class GatewayHelper {

	/**
	 * cloudMode is read at call time, so one task is queued per call.
	 */
	public static void runDiscovery(ExecutorService executor, Handler callbackHanlder) {
		if (SdkApplication.cloudMode)
			executor.execute(new CloudListTask(callbackHanlder));
		else
			executor.execute(new LanListTask(callbackHanlder));
	}

	private static class CloudListTask implements Runnable {

		private Handler handler;

		public CloudListTask(Handler callbackHanlder) {
			this.handler = callbackHanlder;
		}

		@Override
		public void run() {
			// With no usable current key (null, empty or "unKown") nothing is fetched and no
			// message is posted.
			if (SdkApplication.getInstance().getCurrentKey() != null && !SdkApplication.getInstance().getCurrentKey().equals("")
					&& !SdkApplication.getInstance().getCurrentKey().equals("unKown")) {
				CloudClient.fetchGatewayList(SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
					@Override
					public void onError(AppException ex) {
						Logger2.logDebug("获取到数据 getGateWayList 4：" + ex.getMessage());
					}

					@Override
					public void onSuccess(String result) {
						Logger2.logDebug("获取到数据 getGateWayList 3：" + result);
						Gson gson = new Gson();
						try {
							// Any parse or processing exception is printed and swallowed, and then
							// no refresh message is posted.
							ResponseGatewayList bean = gson.fromJson(result, ResponseGatewayList.class);
							if (bean.isSuccess()) {
								List<ResponseGatewayList.ResultBean> data = bean.getResult();
								// 清空数据库原有数据
								GatewayKeyStore gatewayKeyStore = GatewayKeyStore
										.getInstance(SdkApplication.getInstance());
								// Stored keys are cleared before the loop, so a gateway missing
								// from the response, skipped, or coming after a failing entry ends
								// up with no stored key.
								gatewayKeyStore.clearAll();
								for (int i = 0; i < data.size(); i++) {
									GatewayInfo info = new GatewayInfo();
									boolean skip = false;
									ResponseGatewayList.ResultBean resultBean = data.get(i);
									info.setId(resultBean.getId());
									info.setVer(resultBean.getVersion());
									info.setTitle(resultBean.getName());
									// An incompatible version skips the entry entirely, including
									// its key.
									for (String version : SdkApplication.incompatibleVersions) {
										if (resultBean.getVersion().toUpperCase()
												.contains(version)) {
											Logger2.logDebug("" + resultBean.getVersion());
											skip = true;
											break;
										}
									}
									if (!skip) {
										// rightType 1 maps to flag "0"; any other value maps to
										// "1".
										info.setRight_flag(resultBean.getRightType() == 1 ? "0" : "1");
										info.setIp(resultBean.getIp());
										info.setBind(true);
										info.setTCP(true);
										info.setStatus(resultBean.getIsOnline() ? "" : "");
										// The key is the bytes of the localKey string; every entry
										// gets the same IV, hex-decoded from AESInfo's default.
										info.setNewKey(resultBean.getLocalKey().getBytes());
										info.setMac(resultBean.getMac().replaceAll(":", "").toUpperCase());
										info.isBind = true;
										info.setHasPower(true);
										info.setNewIv(Hex.decode(AESInfo.getInstance().defaultIv));

										// Saved under the gateway id, for later lookups by
										// GatewayCache and mergeGateway.
										GatewayKey gatewayKey = new GatewayKey(info.getId(), info.getNewKey(),
												info.getNewIv());
										gatewayKeyStore.saveKey(gatewayKey);

										info.setMode(2);
										FirmwareUpdater.getInstance().requestIfMissing(info);
										// The version string decides between infrared registration
										// and a gateway merge.
										if (info.getVer().contains("")) {
											InfrareCenter.getInstance().addInfrared(info, true);
										} else {
											// 如果添加的网关是当前选中的，要将数据更新
											if (SdkApplication.getInstance().currentGateway != null && SdkApplication
													.getInstance()
													.currentGateway.getId().equals(info.getId())) {
												SdkApplication.getInstance().currentGateway.setNewKey(info.getNewKey());
												SdkApplication.getInstance().currentGateway.setNewIv(info.getNewIv());
												SdkApplication.getInstance().currentGateway.setRight_flag(info.getRight_flag());
												SdkApplication.getInstance().currentGateway.setHasPower(true);
												SdkApplication.getInstance().currentGateway.isBind = true;
												SdkApplication.getInstance().currentGateway.setTCP(true);
											}
											GatewayHelper.mergeGateway(info);
										}
									}
								}
								if (GatewayApi.getInstance().busy && handler != null) {
									GatewayHelper.sendHandlerMessage(handler, 0, 2);
								}
							} else if (bean.getErrorCode().contains("USER_TOKEN_INVALID")) {
								// An invalid token is signalled to the handler as message 12000.
								handler.sendEmptyMessage(12000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	private static class LanListTask implements Runnable {

		private Handler handler;

		public LanListTask(Handler callbackHanlder) {
			handler = callbackHanlder;
		}

		@Override
		public void run() {
			Net_GatewayManager.getGatewayList(new JsonCallback<ArrayList<GatewayInfo>>() {
				@Override
				public void onError(AppException ex) {
					ex.printStackTrace();
				}

				@Override
				public void onSuccess(ArrayList<GatewayInfo> list) {
					Logger2.logDebug("net " + list.size());
					for (GatewayInfo gatewayInfo : list) {
						GatewayHelper.mergeGateway(gatewayInfo);
					}
					if (GatewayApi.getInstance().busy && handler != null) {
						GatewayHelper.sendHandlerMessage(handler, 0, 2);
					}
				}

			});
		}
	}

	/**
	 * obj is left null, so receivers reload the lists themselves.
	 */
	private static void sendHandlerMessage(Handler handler, int what, int arg1) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	/**
	 * Every indexOf here depends on GatewayInfo.equals.
	 */
	private static void mergeGateway(GatewayInfo info) {
		ArrayList<GatewayInfo> netlist = SdkApplication.instance.getCloudGateways();
		// 判断是否有相同的存在
		int indexNet = netlist.indexOf(info);
		if (indexNet != -1) { // 网络有
			GatewayInfo cloudGateway = netlist.get(indexNet);
			cloudGateway.isBind = true;
			cloudGateway.setTCP(info.isTCP());
			cloudGateway.setStatus(info.getStatus());
			cloudGateway.setRight_flag(info.getRight_flag());
			if (!SdkApplication.cloudMode) {
				// In local mode the key is looked up by the id without its first 8 characters and
				// applied only if found.
				GatewayKey gatewayKey = GatewayKeyStore.getInstance(SdkApplication.getInstance())
						.queryKey(info.getId().substring(8));
				if (gatewayKey != null) {
					cloudGateway.setNewKey(gatewayKey.getKey());
					cloudGateway.setNewIv(gatewayKey.getIv());
				}
			} else {
				cloudGateway.setNewKey(info.getNewKey());
				cloudGateway.setNewIv(info.getNewIv());
			}

			// After this block the gateway sits in the LAN list (replaced or appended) and is gone
			// from the cloud list.
			cloudGateway.setMode(3);
			// 将云端的网关迁移到localnetlist
			int indexImport = SdkApplication.instance.getLanGateways().indexOf(cloudGateway);
			if (indexImport != -1) {
				SdkApplication.instance.getLanGateways().set(indexImport, cloudGateway);
			} else {
				SdkApplication.instance.getLanGateways().add(cloudGateway);
			}
			netlist.remove(indexNet);
		} else { // 网络没有
			if (SdkApplication.instance.getCloudGateways().size() == 0) {
				info.setMode(2);
			}
			int indexLocal = SdkApplication.instance.getLanGateways().indexOf(info);
			if (indexLocal != -1) { // 缓存有
				GatewayInfo localGateway = SdkApplication.instance.getLanGateways().get(indexLocal);
				// 如果本地不是网络模式，则表示为模式3，即兼得模式
				if (localGateway.getMode() != 2) {
					localGateway.setMode(3);
				}
				localGateway.setRight_flag(info.getRight_flag());
                localGateway.setStatus(info.getStatus());
				localGateway.isBind = true;
			} else { //没有
				// Gateways unknown to both lists are added to the LAN list in network mode.
				info.setMode(2);
				SdkApplication.instance.getLanGateways().add(info);
			}
		}

	}
}
