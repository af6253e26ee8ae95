/*
 * Wraps each endpoint of the purifier cloud in one static method. Each method copies its arguments
 * into a TreeMap of parameter keys, builds a Request from baseUrl plus a fixed path, attaches the
 * caller's JsonCallback and adds the request to the shared RequestQueue. The methods return
 * nothing, so a reply reaches the caller only through the callback, whose bean type is chosen per
 * endpoint. The only state the calls share is baseUrl. Most calls carry a token, but getWebsites,
 * sendCode, login, register and resetPassword send none.
 */
package app.obrorio.api;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.moduls_device_obrorio.bean.WpAddDeviceBean;
import cn.calvito.moduls_device_obrorio.bean.WpConcatusBean;
import cn.calvito.moduls_device_obrorio.bean.WpControlBean;
import cn.calvito.moduls_device_obrorio.bean.WpCostBean;
import cn.calvito.moduls_device_obrorio.bean.WpDeviceListBean;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.moduls_device_obrorio.bean.WpWebSiteBean;

import java.util.TreeMap;

public class WpApi {
    /** The purifier cloud; a run on this machine points it at a local server. */
    public static String baseUrl = "http://cloud.example/";

    /**
     * The only GET call and the only one that builds no parameter map, so it needs neither a token
     * nor a site code.
     */
    public static void getWebsites(JsonCallback<WpWebSiteBean> callback) {
        // baseUrl is read while the URL is built, so changing it later affects only requests
        // created after the change.
        Request request = new Request(baseUrl + "api/User/website", Request.RequestMethod.GET);
        request.setCallback(callback);
        // Every method ends by adding its request to the shared queue; since the method returns
        // void, success or failure is reported only through the callback set on the request.
        RequestQueue.getInstance().add(request);
    }

    /**
     * Sends only token and id, with no website code, unlike most calls here.
     */
    public static void deleteTerminal(String token, String id, JsonCallback<WpResponBean> callback) {
        // A TreeMap keeps its keys sorted, so iterating this map yields id before token whatever
        // order they were put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("id", id);
        Request request = new Request(baseUrl + "v1/terminal/api/Terminal/del", Request.RequestMethod.POST);
        // The same map is handed to buildQueryString on a POST request, and every method below
        // that takes parameters repeats this pattern.
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Like deleteTerminal, but it also sends the website code alongside the id.
     */
    public static void saveTerminal(String token, String id, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("id", id);
        params.put("website", website);
        Request request = new Request(baseUrl + "v1/terminal/api/Terminal/save", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * terminalCode is sent under the key terminal_code, and title and website are passed through
     * unchanged.
     */
    public static void addScannedDevice(String token, String terminalCode, String title, String website, JsonCallback<WpAddDeviceBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("terminal_code", terminalCode);
        params.put("title", title);
        params.put("website", website);
        Request request = new Request(baseUrl + "v1/terminal/api/Terminal/addSao", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }


    /**
     * macNo goes out under the key macno. The value is a string, so the caller must format any
     * number. No website code is sent.
     */
    public static void switchController(String token, String macNo, String name, String type, String value, JsonCallback<WpControlBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("macno", macNo);
        params.put("name", name);
        params.put("type", type);
        params.put("value", value);
        Request request = new Request(baseUrl + "admin/v1/terminal/api/terminal/switch_controlle", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * trueName is sent as truename and detailAddress as detail_address. None of the seven values
     * is checked here, so a null is put into the map as is.
     */
    public static void submitFault(String token, String content, String mobile, String trueName, String address, String detailAddress, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("content", content);
        params.put("mobile", mobile);
        params.put("truename", trueName);
        params.put("address", address);
        params.put("detail_address", detailAddress);
        params.put("website", website);
        Request request = new Request(baseUrl + "admin/v1/workorder/api/workorder/fault", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * The mobile argument is stored under the key moblie, while submitFault uses mobile. The type
     * string is forwarded without checking.
     */
    public static void addServe(String token, String title, String mobile, String name, String address, String detailAddress, String type, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("title", title);
        params.put("moblie", mobile);
        params.put("name", name);
        params.put("address", address);
        params.put("detail_address", detailAddress);
        params.put("type", type);
        params.put("website", website);
        Request request = new Request(baseUrl + "admin/v1/serve/api/Serve/add", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * The reply is parsed into a WpCostBean rather than the generic WpResponBean.
     */
    public static void getConsume(String token, String website, JsonCallback<WpCostBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("website", website);
        Request request = new Request(baseUrl + "admin/v1/terminal/api/terminal/myConsume", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Sends no token. sendType is forwarded under the key send_type.
     */
    public static void sendCode(String mobile, String sendType, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("send_type", sendType);
        params.put("website", website);
        Request request = new Request(baseUrl + "api/User/sendCode", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * page and sizes are strings and are logged before the request is built; for example, page "1"
     * and sizes "10" log [getDevicesList]1_10.
     */
    public static void getDeviceList(String token, String page, String sizes, String website, JsonCallback<WpDeviceListBean> callback) {
        Logger2.logDebug("[getDevicesList]" + page + "_" + sizes);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("website", website);
        params.put("page", page);
        params.put("sizes", sizes);
        Request request = new Request(baseUrl + "v1/terminal/api/Terminal/getList", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * confirmPassword is sent under the key a_password next to newpassword, and nothing here
     * compares the two before sending.
     */
    public static void changePassword(String oldPassword, String newPassword, String confirmPassword, String token, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        params.put("a_password", confirmPassword);
        params.put("token", token);
        params.put("website", website);
        Request request = new Request(baseUrl + "api/User/editpassword", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Seven values go out, with hostName as host_name and terminalCode as terminal_code.
     */
    public static void addService(String token, String number, String terminalCode, String title, String hostName, String address, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("number", number);
        params.put("terminal_code", terminalCode);
        params.put("title", title);
        params.put("host_name", hostName);
        params.put("address", address);
        params.put("website", website);
        Request request = new Request(baseUrl + "v1/terminal/api/Terminal/addService", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * The five filter codes go out positionally as filter1_code to filter5_code, together with the
     * id and website code.
     */
    public static void updateFilter(String token, String filter1Code, String filter2Code, String filter3Code, String filter4Code, String filter5Code, String id, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("filter1_code", filter1Code);
        params.put("filter2_code", filter2Code);
        params.put("filter3_code", filter3Code);
        params.put("filter4_code", filter4Code);
        params.put("filter5_code", filter5Code);
        params.put("id", id);
        params.put("website", website);
        Request request = new Request(baseUrl + "v1/filter/api/Filter/filterUpdate", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Only the token and website code identify what is asked for, and the reply is parsed into the
     * generic WpResponBean.
     */
    public static void getFilterDetail(String token, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("website", website);
        Request request = new Request(baseUrl + "v1/filter/api/Filter/detail", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Sends no website code. deviceName goes out as device_name.
     */
    public static void editDevice(String token, String id, String deviceName, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("id", id);
        params.put("device_name", deviceName);
        Request request = new Request(baseUrl + "v1/terminal/api/Terminal/editDevice", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Sends no token. groupId is the only argument any method here checks for null.
     */
    public static void login(String account, String password, String groupId, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("account", account);
        params.put("password", password);
        // When groupId is null, the group_id key is left out of the map entirely instead of being
        // mapped to null.
        if (groupId != null) {
            params.put("group_id", groupId);
        }
        params.put("website", website);
        Request request = new Request(baseUrl + "api/User/login", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Sends the same two parameters as getFilterDetail and getConsume, but to the terminal getInfo
     * path.
     */
    public static void getTerminalInfo(String token, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("website", website);
        Request request = new Request(baseUrl + "v1/terminal/api/Terminal/getInfo", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * terminalId and filterCode go out as terminal_id and filter_code, under the admin path
     * prefix.
     */
    public static void recharge(String token, String terminalId, String filterCode, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("terminal_id", terminalId);
        params.put("filter_code", filterCode);
        params.put("website", website);
        Request request = new Request(baseUrl + "admin/v1/terminal/api/terminal/recharge", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * The reply is parsed into a WpConcatusBean.
     */
    public static void getContactUs(String token, String website, JsonCallback<WpConcatusBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("website", website);
        Request request = new Request(baseUrl + "api/User/contactUs", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Sends no token. The captcha is forwarded as is.
     */
    public static void register(String username, String password, String captcha, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("captcha", captcha);
        params.put("website", website);
        Request request = new Request(baseUrl + "api/User/register", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Sends the token and website code. Nothing here clears any stored token, so the caller must
     * do that.
     */
    public static void logout(String token, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("website", website);
        Request request = new Request(baseUrl + "api/User/logout", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Sends no token. The account is identified by mobile and is paired with a captcha and
     * newpassword.
     */
    public static void resetPassword(String mobile, String newPassword, String captcha, String website, JsonCallback<WpResponBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("newpassword", newPassword);
        params.put("captcha", captcha);
        params.put("website", website);
        Request request = new Request(baseUrl + "api/User/resetpwd", Request.RequestMethod.POST);
        request.buildQueryString(params);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }
}
