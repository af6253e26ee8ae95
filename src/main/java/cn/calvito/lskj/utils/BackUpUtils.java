/*
 * Backs up device display names for one gateway to a cloud key-value store and records that
 * gateway in a backup index. startAutoBackUp runs only with a non-empty current key. It then nests
 * three calls: it reads the "GatewayInfoBackup" index, saves a name string built from
 * collectAllDevices under "DevicesName:" plus the gateway id, and after that save succeeds,
 * rewrites the index and stores the backup time locally. Each step proceeds only on a non-empty,
 * successful response, and errors end the chain silently.
 */
package cn.calvito.lskj.utils;

import android.text.TextUtils;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.base.GatewayInfoBackUpBean;
import cn.calvito.lskj.base.GatewayInfoBackUpRespon;
import cn.calvito.tools.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.helper.ControlCodeUtils;

import cloud.storage.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public class BackUpUtils {
    /**
     * Concatenates the SDK's eight device category lists, in a fixed order, into a new list. A
     * device held in two lists appears twice.
     */
    public static ArrayList<DeviceInfo> collectAllDevices() {
        ArrayList<DeviceInfo> allDevices = new ArrayList<>();
        allDevices.addAll(SdkApplication.getInstance().lampDevices);
        allDevices.addAll(SdkApplication.getInstance().curtainDevices);
        allDevices.addAll(SdkApplication.getInstance().sensorDevices);
        allDevices.addAll(SdkApplication.getInstance().remoteDevices);
        allDevices.addAll(SdkApplication.getInstance().panelDevices);
        allDevices.addAll(SdkApplication.getInstance().sceneDevices);
        allDevices.addAll(SdkApplication.getInstance().groupDevices);
        allDevices.addAll(SdkApplication.getInstance().otherDevices);
        return allDevices;
    }

    public static void startAutoBackUp(final GatewayInfo gatewayInfo) {
        Logger2.logDebug("[BackUpUtils startAutoBackUp]");
        // A null or empty current key counts as not logged in and ends the backup before any
        // request is made.
        if (SdkApplication.getInstance().getCurrentKey() == null || "".equals(SdkApplication.getInstance().getCurrentKey())) {//没有登录不执行
            Logger2.logDebug("[BackUpUtils startAutoBackUp]没有登录，跳过");
            return;
        }
        final Gson gson = new Gson();
        final ApiClient apiClient = null;
        apiClient.queryData(SdkApplication.getInstance().getCurrentKey(), "GatewayInfoBackup", 2, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                Logger2.logDebug("[BackUpUtils]查询备份成功1：" + response);
                if (response.length() > 0) {
                    GatewayInfoBackUpRespon gatewayInfoBackUpRespon;
                    gatewayInfoBackUpRespon = gson.fromJson(response, GatewayInfoBackUpRespon.class);
                    // The index is read only when the query succeeded and returned a key;
                    // otherwise nothing is saved.
                    if (gatewayInfoBackUpRespon.isSuccess()) {
                        Logger2.logDebug("[BackUpUtils]查询备份成功2：" + gatewayInfoBackUpRespon.getResult());
                        if (gatewayInfoBackUpRespon.getResult().getKey() != null) {
                            String gatewayListJson = gatewayInfoBackUpRespon.getResult().getValue();
                            Logger2.logDebug("[BackUpUtils]查询备份成功3：" + gatewayListJson);
                            // The value is a JSON array of GatewayInfoBackUpBean. It is held in a
                            // final variable because the second callback adds to it.
                            final ArrayList<GatewayInfoBackUpBean> backUpList = gson.fromJson(gatewayListJson,
                                    new TypeToken<ArrayList<GatewayInfoBackUpBean>>() {
                                    }.getType());
                            ArrayList<DeviceInfo> allDevice = collectAllDevices();
                            // Builds entries of the form mac#name, each followed by "|". For
                            // example, a device with mac A1B2 named Hall gives "A1B2#Hall|".
                            StringBuilder builder = new StringBuilder();
                            //mac#显示的名称|
                            for (DeviceInfo deviceInfo : allDevice) {
                                // Devices named "?" get no whole-device entry, but a B2 device
                                // still adds its channel entries.
                                if (!deviceInfo.getName().equals("?")) {
                                    builder.append(deviceInfo.getMac());
                                    builder.append("#");
                                    builder.append(deviceInfo.getName());
                                    builder.append("|");
                                }
                                // For type B2, each of channels 0 to 3 that has a non-empty name
                                // adds mac@0<channel>#name. For example, channel 2 named Fan gives
                                // "A1B2@02#Fan|".
                                if (deviceInfo.getType().equals("B2")) {//通道
                                    HashMap<Integer, String> channelNameMap = ControlCodeUtils.getChannelNameMap(deviceInfo);
                                    for (int channel = 0; channel < 4; channel++) {
                                        String name = channelNameMap.get(channel);
                                        if (name == null || TextUtils.isEmpty(name)) {
                                            continue;
                                        }
                                        builder.append(deviceInfo.getMac());
                                        builder.append("@0");
                                        builder.append(channel);
                                        builder.append("#");
                                        builder.append(name);
                                        builder.append("|");
                                    }
                                }
                            }
                            // Removes only the trailing separator, and only when it is past index
                            // 0: "A#x|B#y|" becomes "A#x|B#y".
                            final int lastSeparator = builder.lastIndexOf("|");
                            String deviceNames;
                            if (lastSeparator > 0) {
                                deviceNames = builder.deleteCharAt(lastSeparator).toString();
                            } else {
                                deviceNames = builder.toString();
                            }
                            Logger2.logDebug("[BackUpUtils]备份3：" + deviceNames);
                            // With no named devices there is nothing to save, and the index is
                            // left unchanged.
                            if (deviceNames.equals("")) return;
                            // Names are stored under "DevicesName:" plus the gateway id, so each
                            // gateway keeps its own entry.
                            apiClient.saveData(SdkApplication.getInstance().getCurrentKey(),
                                    "DevicesName:" + gatewayInfo.getId(),
                                    deviceNames, 2, new StringCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            Logger2.logDebug("[BackUpUtils]备份4：" + response);
                                            if (response.length() > 0) {
                                                ResponseMessage responseMessage;
                                                responseMessage = gson.fromJson(response, ResponseMessage.class);
                                                if (responseMessage.isSuccess()) {
                                                    GatewayInfoBackUpBean gatewayInfoBackUpBean = new GatewayInfoBackUpBean();
                                                    gatewayInfoBackUpBean.setId(gatewayInfo.getId());
                                                    gatewayInfoBackUpBean.setName(gatewayInfo.getTitle());
                                                    gatewayInfoBackUpBean.setTime(System.currentTimeMillis() + "");

                                                    // Replaces an existing entry equal to the new bean,
                                                    // or appends the bean. Which entries count as equal
                                                    // is decided by GatewayInfoBackUpBean.equals.
                                                    int index = backUpList.indexOf(gatewayInfoBackUpBean);
                                                    if (index == -1) {//没有
                                                        backUpList.add(gatewayInfoBackUpBean);
                                                    } else {
                                                        backUpList.set(index, gatewayInfoBackUpBean);
                                                    }
                                                    // The whole list, not only the new entry, is written
                                                    // back over the previous index value.
                                                    String json = new Gson().toJson(backUpList);
                                                    Logger2.logDebug("[BackUpUtils]备份5：" + json);
                                                    apiClient.saveData(SdkApplication.getInstance().getCurrentKey(),
                                                            "GatewayInfoBackup", json,
                                                            2, new StringCallback() {
                                                                @Override
                                                                public void onSuccess(String response) {
                                                                    Logger2.logDebug("[BackUpUtils]备份6：" + response);
                                                                    if (response.length() > 0) {
                                                                        ResponseMessage responseMessage;
                                                                        responseMessage = gson.fromJson(response, ResponseMessage.class);
                                                                        if (responseMessage.isSuccess()) {
                                                                            // The key BACKUP_TIME_FLAG plus the gateway id holds
                                                                            // the local time, in epoch milliseconds, of the last
                                                                            // backup for that gateway. It is written only after
                                                                            // both saves succeed.
                                                                            PrefsHelper.getInstance().put("BACKUP_TIME_FLAG" + gatewayInfo.getId(), System.currentTimeMillis());
                                                                        }
                                                                    }
                                                                }

                                                                // A failure here leaves the preference unchanged, so
                                                                // it still shows the previous successful backup.
                                                                @Override
                                                                public void onError(AppException ae) {

                                                                }
                                                            });
                                                }
                                            }
                                        }

                                        // A failed name save ends the chain before the index is
                                        // touched.
                                        @Override
                                        public void onError(AppException ae) {

                                        }
                                    });
                        }
                    }
                }
            }

            // A failed query ends the backup with nothing written.
            @Override
            public void onError(AppException ae) {
            }
        });
    }
}
