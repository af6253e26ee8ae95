/*
 * Fetches a user's gateway list, the scene list of one gateway and one gateway's status, and hands
 * each result to the caller's JsonCallback. Every call first reads the current key from
 * SdkApplication and returns without calling the callback when that key is null or empty. When
 * SdkApplication.listViaCloudClient is set, the gateway and scene lists go through CloudClient,
 * and a StringCallback parses the JSON with Gson into GatewayInfo or SceneInfoNet objects.
 * Otherwise, and always for status, a GET URL is built on ServerConfig.serverUrl and queued on
 * RequestQueue, and the JsonCallback turns the response into the result. Parsing the gateway list
 * also stores each gateway's key and IV in GatewayKeyStore.
 */
package cn.calvito.le_android_sdk.NET;

import app.device.Logger2;

import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.NET.callback.HttpCallback;
import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.GatewayStatusInfo;
import cn.calvito.le_android_sdk.entity.SceneInfoNet;
import cn.calvito.sdk.MyAES.AESInfo;
import cn.calvito.sdk.MyAES.GatewayKey;
import cn.calvito.sdk.MyAES.GatewayKeyStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iote.domain.ResponseGatewayList;
import com.iote.domain.ResponseMessage;
import com.iote.service.bean.NetSceneBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;

public class Net_GatewayManager {
    /**
     * On success every GatewayInfo is marked as TCP and bound, uses mode 2, and has its key saved
     * before the list reaches the callback.
     */
    public static void getGatewayList(final JsonCallback<ArrayList<GatewayInfo>> callback) {
        String current_key = SdkApplication.instance.getCurrentKey();
        // A missing key ends the call silently, so neither onSuccess nor onError runs and a caller
        // waiting on the callback gets no answer.
        if (current_key == null || current_key.length() == 0) {
            return;
        }
        if (SdkApplication.listViaCloudClient) {
            CloudClient cloudClient = null;
            cloudClient.getGatewayList(SdkApplication.instance.getCurrentKey(), new StringCallback() {
                @Override
                public void onError(AppException error) {
                    Logger2.logDebug("获取到数据 getGateWayList 2：" + error.getMessage());
                    callback.onError(error);
                }

                @Override
                public void onSuccess(String response) {
                    Logger2.logDebug("获取到数据 getGateWayList 1：" + response);
                    Gson gson = new Gson();
                    ArrayList<GatewayInfo> gatewayInfos = new ArrayList<>();
                    ResponseGatewayList gatewayListResponse = gson.fromJson(response, ResponseGatewayList.class);
                    // A reply whose success flag is false goes to onError as a SERVER error, with
                    // the raw response text as the message.
                    if (gatewayListResponse.isSuccess()) {
                        List<ResponseGatewayList.ResultBean> result = gatewayListResponse.getResult();
                        for (int i = 0; i < result.size(); i++) {
                            GatewayInfo gatewayInfo = new GatewayInfo();
                            gatewayInfo.setTCP(true);
                            gatewayInfo.setId(result.get(i).getId());
                            gatewayInfo.setVer(result.get(i).getVersion());
                            gatewayInfo.setTitle(result.get(i).getName());
                            // A rightType of 1 maps to "0" and any other value maps to "1", so
                            // rightType 2 gives "1".
                            gatewayInfo.setRight_flag(result.get(i).getRightType() == 1 ? "0" : "1");
                            gatewayInfo.setIp(result.get(i).getIp());
                            gatewayInfo.setBind(true);
                            // An online gateway is stored as status "1" and an offline one as "2".
                            gatewayInfo.setStatus(result.get(i).getIsOnline() ? "1" : "2");
                            // The local key string's bytes, in the platform default charset,
                            // become the gateway key. The IV is the shared default hex-decoded, so
                            // every gateway gets the same IV.
                            gatewayInfo.setNewKey(result.get(i).getLocalKey().getBytes());
                            gatewayInfo.setNewIv(Hex.decode(AESInfo.getInstance().defaultIv));
                            GatewayKey gatewayKey = new GatewayKey(gatewayInfo.getId(),
                                    gatewayInfo.getNewKey(), gatewayInfo.getNewIv());
                            // Keys are stored under the gateway id one by one inside the loop, so
                            // the store is already filled when onSuccess receives the list.
                            GatewayKeyStore.getInstance(SdkApplication.getInstance()).saveKey(gatewayKey);
                            gatewayInfo.setMode(2);
                            gatewayInfos.add(gatewayInfo);
                        }
                        callback.onSuccess(gatewayInfos);
                    } else {
                        callback.onError(new AppException(AppException.ErrorType.SERVER, response));
                    }
                }
            });
        } else {
            // The millisecond timestamp makes each URL different from the one before.
            String url = ServerConfig.serverUrl + "/devices/list?token=" + current_key + "&format=json&timestamp=" + System.currentTimeMillis();
            sendRequest(url, callback);
        }
    }

    /**
     * The request starts as soon as it is added, because RequestQueue.add executes a RequestTask
     * at once.
     */
    private static void sendRequest(String url, HttpCallback<?> callback) {
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Returns scenes for gw_id, keeping only records whose data has the expected dash-separated
     * layout.
     */
    public static void getSceneList(String gw_id, final JsonCallback<ArrayList<SceneInfoNet>> callback) {
        String current_key = SdkApplication.instance.getCurrentKey();
        if (current_key == null || current_key.length() == 0) {
            return;
        }
        if (SdkApplication.listViaCloudClient) {
            CloudClient cloudClient = null;
            cloudClient.getSceneList(gw_id, SdkApplication.instance.getCurrentKey(), new StringCallback() {
                @Override
                public void onError(AppException error) {
                    Logger2.logDebug("获取情景失败：" + error.getMessage());
                    callback.onError(error);
                }

                @Override
                public void onSuccess(String response) {
                    Logger2.logDebug("获取情景成功 getScene：" + response);
                    try {
                        ArrayList<SceneInfoNet> sceneInfos = new ArrayList<>();
                        Gson gson = new Gson();
                        ResponseMessage sceneResponse = gson.fromJson(response, ResponseMessage.class);
                        if (sceneResponse.isSuccess()) {
                            Type type = new TypeToken<ArrayList<NetSceneBean.ResultBean>>() {
                            }.getType();
                            // The result object is turned back into text with toString and then
                            // parsed a second time as a list of scene beans.
                            ArrayList<NetSceneBean.ResultBean> sceneBeans = gson.fromJson(sceneResponse.getResult().toString(), type);
                            for (NetSceneBean.ResultBean bean : sceneBeans) {
                                Logger2.logDebug("情景：" + bean.getData());
                                SceneInfoNet sceneInfo = new SceneInfoNet();

                                String[] datas = bean.getData().split("-");
                                // Only records with 5 or 6 dash-separated fields are kept. For
                                // "12-A-0001-0002-x" the id is "12" and the area data is
                                // "A-0001-0002-x". A sixth field is dropped.
                                if (datas.length > 6 || datas.length < 5) {
                                    Logger2.logDebug("情景：格式错误，先忽略本条数据");
                                    continue;
                                }

                                // Fields 2 and 3 must each be exactly four characters long.
                                // Records that fail this are skipped without any log message.
                                if (datas[2].length() == 4 && datas[3].length() == 4) {
                                    sceneInfo.setScene_id(datas[0]);
                                    sceneInfo.setScene_area_data(datas[1] + "-" + datas[2] + "-" + datas[3] + "-" + datas[4]);
                                    sceneInfos.add(sceneInfo);
                                }
                            }
                            // The list may be empty if every record was rejected.
                            callback.onSuccess(sceneInfos);
                        } else {
                            callback.onError(new AppException(AppException.ErrorType.SERVER, response));
                        }

                    } catch (Exception e) {
                        // A parsing failure is only printed, and the callback is not called at
                        // all.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            String url = ServerConfig.serverUrl + "/devices/scene_area_list?token="
                    + current_key + "&format=json&timestamp="
                    + System.currentTimeMillis() + "&device_id=" + gw_id;
            sendRequest(url, callback);
        }
    }

    /**
     * Status always uses the HTTP path, whatever listViaCloudClient is set to.
     */
    public static void getGatewayStatus(String gw_id, final JsonCallback<GatewayStatusInfo> callback) {
        String current_key = SdkApplication.instance.getCurrentKey();
        if (current_key == null || current_key.length() == 0) {
            return;
        }
        String url = ServerConfig.serverUrl + "/devices/status?token=" + current_key + "&format=json&timestamp=" + System.currentTimeMillis() + "&device_id=" + gw_id;
        sendRequest(url, callback);
    }
}
