package cloud.sdk.core.client;

import cn.calvito.le_android_sdk.NET.callback.HttpCallback;
import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.lskj.config.ServerUrls;

import java.util.TreeMap;

/**
 * Client of the cloud API: gateways the user owns or shares, their devices and scenes, control,
 * binding, sharing and members. Every call is a form POST to {ServerUrls.baseUrl}api/...; the
 * reply text reaches the callback on the main thread ({success, errorCode, errorMsg, result}).
 */
public class CloudClient {

    /**
     * Posts the name/value pairs as a form to the cloud path through the request queue.
     */
    public static void post(String path, HttpCallback<?> callback, String... nameValues) {
        TreeMap<String, String> form = new TreeMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            form.put(nameValues[i], nameValues[i + 1]);
        }
        Request request = new Request(ServerUrls.baseUrl + "api/" + path, Request.RequestMethod.POST);
        request.buildQueryString(form);
        if (request.queryString == null) {
            request.queryString = "";
        }
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    public static void getGatewayList(String token, HttpCallback<String> callback) {
        post("gateway/list", callback, "token", token);
    }

    public static void fetchGatewayList(String token, HttpCallback<String> callback) {
        getGatewayList(token, callback);
    }

    /**
     * Result: {id, isOnline, updateTime}; updateTime grows whenever the gateway's devices or
     * scenes change.
     */
    public static void getGatewayInfo(String token, String gatewayId, HttpCallback<String> callback) {
        post("gateway/info", callback, "token", token, "gatewayId", gatewayId);
    }

    /**
     * Result: true while the user is still bound to the gateway; PERMISSION_DENIED once not.
     */
    public static void queryGatewayStatus(String token, String gatewayId, HttpCallback<String> callback) {
        post("gateway/status", callback, "token", token, "gatewayId", gatewayId);
    }

    public static void getDeviceList(String gatewayId, String token, HttpCallback<String> callback) {
        post("gateway/devices", callback, "token", token, "gatewayId", gatewayId);
    }

    public static void getSceneList(String gatewayId, String token, HttpCallback<String> callback) {
        post("gateway/scenes", callback, "token", token, "gatewayId", gatewayId);
    }

    /**
     * Hands a gateway command to the cloud, which passes it on to the gateway.
     */
    public static void controlDevice(String gatewayId, String command, String token, HttpCallback<String> callback) {
        post("gateway/control", callback, "token", token, "gatewayId", gatewayId, "command", command);
    }

    public static void sendControl(String gatewayId, String command, String token, HttpCallback<String> callback) {
        controlDevice(gatewayId, command, token, callback);
    }

    public static void deleteDevice(String gatewayId, String sn, String token, HttpCallback<String> callback) {
        post("gateway/device/delete", callback, "token", token, "gatewayId", gatewayId, "sn", sn);
    }

    /**
     * Joins the gateway as a member with the share code from the owner's QR.
     */
    public static void bindDevice(String gatewayId, String shareCode, String token, HttpCallback<String> callback) {
        post("gateway/share/accept", callback, "token", token, "gatewayId", gatewayId, "shareCode", shareCode);
    }

    /**
     * Result: the share code (owner only).
     */
    public static void fetchShareQr(String gatewayId, String token, HttpCallback<String> callback) {
        post("gateway/share/code", callback, "token", token, "gatewayId", gatewayId);
    }

    /**
     * Ends the user's binding at once: the owner unbinds the gateway, a member leaves it.
     */
    public static void unbindGateway(String gatewayId, String token, HttpCallback<String> callback) {
        post("gateway/unbind", callback, "token", token, "gatewayId", gatewayId);
    }

    /**
     * Asks for the binding to be released; queryGatewayStatus tells when it is gone.
     */
    public static void releaseGateway(String gatewayId, String token, HttpCallback<String> callback) {
        post("gateway/release", callback, "token", token, "gatewayId", gatewayId);
    }

    /**
     * Result: [{uid, username, rightType}], rightType 1 owner, 2 shared.
     */
    public static void queryGatewayMember(String gatewayId, String token, HttpCallback<String> callback) {
        post("gateway/members", callback, "token", token, "gatewayId", gatewayId);
    }

    public static void removeGatewayUser(String gatewayId, String uid, String token, HttpCallback<String> callback) {
        post("gateway/member/delete", callback, "token", token, "gatewayId", gatewayId, "uid", uid);
    }
}
