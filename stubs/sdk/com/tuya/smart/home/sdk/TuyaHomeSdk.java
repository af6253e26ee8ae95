// Stand-in for the camera vendor IoT SDK (com.tuya.smart): an in-memory cloud of users, homes,
// devices and their data points; every answer comes on the main looper.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TuyaHomeSdk {
    /** Pairing takes this long (ms) once the camera has the QR code or the EZ broadcast. */
    public static long pairDelay = 3000;

    static final Map<String, String> passwords = new HashMap<>();
    /** Verification codes the stand-in "texts" to each phone: its SMS outbox. */
    public static final Map<String, String> sentCodes = new HashMap<>();
    static final Map<Long, Home> homes = new LinkedHashMap<>();
    static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    static final Map<String, List<IDevListener>> listeners = new HashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();
    static final List<Share> shares = new ArrayList<>();
    static final List<MessageBean> messages = new ArrayList<>();
    static String current;
    static long nextId = 1000;
    static final Random random = new Random();
    static final Handler main = new Handler(Looper.getMainLooper());

    static class Home {
        long id;
        String name, owner;
        List<String> rooms;
    }

    static class Share {
        long memberId;
        String devId, to;
    }

    static void post(Runnable r) {
        main.post(r);
    }

    static DeviceBean view(DeviceBean d) {
        DeviceBean v = new DeviceBean();
        v.devId = d.devId;
        v.name = d.name;
        v.productId = d.productId;
        v.dps = d.dps;
        v.localKey = d.localKey;
        v.category = d.category;
        v.homeId = d.homeId;
        v.ownerPhone = d.ownerPhone;
        v.setIsOnline(d.getIsOnline());
        v.isShare = !d.ownerPhone.equals(current);
        return v;
    }

    static HomeBean bean(Home h) {
        List<DeviceBean> own = new ArrayList<>();
        for (DeviceBean d : devices.values()) if (d.homeId == h.id) own.add(view(d));
        List<DeviceBean> shared = new ArrayList<>();
        for (Share s : shares) {
            if (s.to.equals(h.owner) && devices.containsKey(s.devId)) shared.add(view(devices.get(s.devId)));
        }
        return new HomeBean(h.id, h.name, own, shared);
    }

    // ---- user ----
    public static UserManager getUserInstance() {
        return new UserManager();
    }

    public static class UserManager {
        public boolean isLogin() {
            return current != null;
        }

        /**
         * The country code is always "86" here, whatever was passed at login, while the SDK's user
         * keeps the account's own code.
         */
        public User getUser() {
            return current == null ? null : new User("86", current);
        }

        public void loginWithPhonePassword(String cc, String phone, String pwd, ILoginCallback cb) {
            post(() -> {
                if (!passwords.containsKey(phone)) {
                    cb.onError("USER_NOT_EXISTS", "user is not exist");
                } else if (!passwords.get(phone).equals(pwd)) {
                    cb.onError("USER_PASSWD_WRONG", "password is wrong");
                } else {
                    current = phone;
                    cb.onSuccess(new User(cc, phone));
                }
            });
        }

        public void logout(ILogoutCallback cb) {
            post(() -> {
                current = null;
                cb.onSuccess();
            });
        }

        /**
         * No SMS is sent: the six-digit code only lands in sentCodes, where a test can read it,
         * and the country code is ignored.
         */
        public void getValidateCode(String cc, String phone, IValidateCallback cb) {
            post(() -> {
                sentCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                cb.onSuccess();
            });
        }

        public void registerAccountWithPhone(String cc, String phone, String pwd, String code, IRegisterCallback cb) {
            post(() -> {
                if (passwords.containsKey(phone)) {
                    cb.onError("USER_NAME_IS_EXIST", "user is exist");
                } else if (code == null || !code.equals(sentCodes.get(phone))) {
                    cb.onError("IS_EXPIRED_OR_WRONG", "code is wrong");
                } else {
                    sentCodes.remove(phone);
                    passwords.put(phone, pwd);
                    current = phone;
                    cb.onSuccess(new User(cc, phone));
                }
            });
        }

        public void resetPhonePassword(String cc, String phone, String code, String pwd, IResetPasswordCallback cb) {
            post(() -> {
                if (!passwords.containsKey(phone)) {
                    cb.onError("USER_NOT_EXISTS", "user is not exist");
                } else if (code == null || !code.equals(sentCodes.get(phone))) {
                    cb.onError("IS_EXPIRED_OR_WRONG", "code is wrong");
                } else {
                    sentCodes.remove(phone);
                    passwords.put(phone, pwd);
                    cb.onSuccess();
                }
            });
        }
    }

    // ---- homes ----
    public static HomeManager getHomeManagerInstance() {
        return new HomeManager();
    }

    public static class HomeManager {
        public void queryHomeList(ITuyaGetHomeListCallback cb) {
            post(() -> {
                if (current == null) {
                    cb.onError("USER_SESSION_LOSS", "session invalid, please login again");
                    return;
                }
                List<HomeBean> list = new ArrayList<>();
                for (Home h : homes.values()) if (h.owner.equals(current)) list.add(bean(h));
                cb.onSuccess(list);
            });
        }

        /**
         * Longitude, latitude and geoName are ignored, so the returned bean carries no location,
         * unlike the SDK, which stores it with the home.
         */
        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback cb) {
            post(() -> {
                if (current == null) {
                    cb.onError("USER_SESSION_LOSS", "session invalid, please login again");
                    return;
                }
                Home h = new Home();
                h.id = ++nextId;
                h.name = name;
                h.owner = current;
                h.rooms = rooms;
                homes.put(h.id, h);
                cb.onSuccess(bean(h));
            });
        }
    }

    public static HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public static class HomeInstance {
        private final long homeId;

        HomeInstance(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback cb) {
            post(() -> {
                Home h = homes.get(homeId);
                if (current == null) cb.onError("USER_SESSION_LOSS", "session invalid, please login again");
                else if (h == null || !h.owner.equals(current)) cb.onError("HOME_NOT_EXIST", "home is not exist");
                else cb.onSuccess(bean(h));
            });
        }
    }

    // ---- devices ----
    public static DataInstance getDataInstance() {
        return new DataInstance();
    }

    public static class DataInstance {
        public DeviceBean getDeviceBean(String devId) {
            DeviceBean d = devices.get(devId);
            return d == null ? null : view(d);
        }
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    static class Device implements ITuyaDevice {
        private final String devId;
        private final List<IDevListener> mine = new ArrayList<>();

        Device(String devId) {
            this.devId = devId;
        }

        @Override
        public void publishDps(String dps, IResultCallback cb) {
            post(() -> {
                DeviceBean d = devices.get(devId);
                if (d == null) {
                    cb.onError("DEVICE_NOT_EXIST", "device is not exist");
                    return;
                }
                // The new values go straight into the bean and out to every listener right after
                // onSuccess; for SOS hosts the echoed values come from SosHosts.answer instead of
                // the sent string. With the SDK, success only means the command was sent, and
                // updates arrive when the device reports them.
                Map<String, Object> values = new Gson().fromJson(dps, Map.class);
                String reply = SosHosts.PRODUCT_ID.equals(d.productId) ? new Gson().toJson(values = SosHosts.answer(d, values)) : dps;
                d.dps.putAll(values);
                cb.onSuccess();
                for (IDevListener l : new ArrayList<>(listeners.getOrDefault(devId, new ArrayList<>()))) {
                    l.onDpUpdate(devId, reply);
                }
            });
        }

        @Override
        public void renameDevice(String name, IResultCallback cb) {
            post(() -> {
                DeviceBean d = devices.get(devId);
                if (d == null) {
                    cb.onError("DEVICE_NOT_EXIST", "device is not exist");
                    return;
                }
                d.name = name;
                cb.onSuccess();
                for (IDevListener l : new ArrayList<>(listeners.getOrDefault(devId, new ArrayList<>()))) l.onDevInfoUpdate(devId);
            });
        }

        @Override
        public void removeDevice(IResultCallback cb) {
            post(() -> {
                DeviceBean d = devices.get(devId);
                if (d == null || !d.ownerPhone.equals(current)) {
                    cb.onError("DEVICE_NOT_EXIST", "device is not exist");
                    return;
                }
                devices.remove(devId);
                shares.removeIf(s -> s.devId.equals(devId));
                cb.onSuccess();
                for (IDevListener l : new ArrayList<>(listeners.getOrDefault(devId, new ArrayList<>()))) l.onRemoved(devId);
            });
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            mine.add(listener);
            listeners.computeIfAbsent(devId, k -> new ArrayList<>()).add(listener);
        }

        @Override
        public void requestWifiSignal(WifiSignalListener listener) {
            post(() -> {
                // The signal is a random value from -40 to -69, not a reading from the device.
                if (devices.containsKey(devId)) listener.onSignalValueFind(String.valueOf(-40 - random.nextInt(30)));
                else listener.onError("DEVICE_NOT_EXIST", "device is not exist");
            });
        }

        @Override
        public void onDestroy() {
            List<IDevListener> all = listeners.get(devId);
            if (all != null) all.removeAll(mine);
            mine.clear();
        }
    }

    // ---- sharing ----
    public static DeviceShare getDeviceShareInstance() {
        return new DeviceShare();
    }

    public static class DeviceShare {
        public void addShareWithHomeId(long homeId, String cc, String account, List<String> devIds, ITuyaResultCallback<SharedUserInfoBean> cb) {
            post(() -> {
                if (!passwords.containsKey(account)) {
                    cb.onError("USER_NOT_EXISTS", "user is not exist");
                    return;
                }
                long id = ++nextId;
                for (String devId : devIds) {
                    Share s = new Share();
                    s.memberId = id;
                    s.devId = devId;
                    s.to = account;
                    shares.add(s);
                }
                cb.onSuccess(new SharedUserInfoBean(id, account, account));
            });
        }

        public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> cb) {
            post(() -> {
                List<SharedUserInfoBean> list = new ArrayList<>();
                for (Share s : shares) if (s.devId.equals(devId)) list.add(new SharedUserInfoBean(s.memberId, s.to, s.to));
                cb.onSuccess(list);
            });
        }

        public void removeUserShare(long memberId, IResultCallback cb) {
            post(() -> {
                if (shares.removeIf(s -> s.memberId == memberId)) cb.onSuccess();
                else cb.onError("SHARE_NOT_EXIST", "share is not exist");
            });
        }

        public void removeReceivedDevShare(String devId, IResultCallback cb) {
            post(() -> {
                if (shares.removeIf(s -> s.devId.equals(devId) && s.to.equals(current))) cb.onSuccess();
                else cb.onError("SHARE_NOT_EXIST", "share is not exist");
            });
        }
    }

    // ---- cloud api ----
    public static Request getRequestInstance() {
        return new Request();
    }

    public static class Request {
        public void requestWithApiName(String api, String version, Map<String, Object> params, IRequestCallback cb) {
            post(() -> {
                // Only the camera config API is answered, built from the in-memory bean with
                // productId as p2pId and localKey as password; every other API name fails with
                // API_NOT_FOUND, where the SDK would pass it on to the cloud.
                DeviceBean d = params == null ? null : devices.get(String.valueOf(params.get("devId")));
                if (!"tuya.m.ipc.config.get".equals(api)) {
                    cb.onFailure("API_NOT_FOUND", api + " is not exist");
                } else if (d == null) {
                    cb.onFailure("DEVICE_NOT_EXIST", "device is not exist");
                } else {
                    Map<String, Object> config = new HashMap<>();
                    config.put("id", d.devId);
                    config.put("p2pId", d.productId);
                    config.put("password", d.localKey);
                    config.put("timeZoneId", d.getTimezoneId());
                    cb.onSuccess(new Gson().toJson(config));
                }
            });
        }
    }

    // ---- pairing ----
    public static Activator getActivatorInstance() {
        return new Activator();
    }

    /**
     * Each paired camera gets the same default data points and a random hex local key, with its
     * devId, name and p2p id made up here.
     */
    static DeviceBean pair(long homeId) {
        DeviceBean d = new DeviceBean();
        d.devId = "sp" + (++nextId);
        d.name = "智能摄像机";
        d.productId = "p2p" + d.devId;
        d.localKey = Long.toHexString(random.nextLong());
        d.category = "sp";
        d.homeId = homeId;
        d.ownerPhone = homes.get(homeId).owner;
        d.dps.put("101", true);
        d.dps.put("103", false);
        d.dps.put("104", true);
        d.dps.put("106", "0");
        d.dps.put("109", "0|0|0");
        d.dps.put("110", 5);
        d.dps.put("134", false);
        d.dps.put("150", false);
        devices.put(d.devId, d);
        return view(d);
    }

    static final String TOKEN_ERROR = "[{\"id\":\"\",\"name\":\"\",\"errorMsg\":\"token is invalid\"}]";

    public static class Activator {
        public void getActivatorToken(long homeId, ITuyaActivatorGetToken cb) {
            post(() -> {
                Home h = homes.get(homeId);
                if (h == null || !h.owner.equals(current)) {
                    cb.onFailure("HOME_NOT_EXIST", "home is not exist");
                    return;
                }
                String token = Long.toHexString(random.nextLong());
                tokens.put(token, homeId);
                cb.onSuccess(token);
            });
        }

        /** EZ pairing: the device waiting nearby in EZ mode is an SOS alarm host. */
        public ITuyaActivator newMultiActivator(ActivatorBuilder b) {
            return new Pairing(b.token, () -> b.listener.onActiveSuccess(SosHosts.add(tokens.remove(b.token))),
                    () -> b.listener.onError("TOKEN_INVALID", TOKEN_ERROR));
        }

        public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder b) {
            Pairing p = new Pairing(b.token, () -> b.listener.onActiveSuccess(pair(tokens.remove(b.token))),
                    () -> b.listener.onError("TOKEN_INVALID", TOKEN_ERROR));
            p.qr = () -> b.listener.onQRCodeSuccess("{\"s\":\"" + b.ssid + "\",\"p\":\"" + b.password + "\",\"t\":\"" + b.token + "\"}");
            return p;
        }
    }

    static class Pairing implements ITuyaCameraDevActivator {
        final String token;
        final Runnable success, failure;
        Runnable qr;
        private final Runnable done;

        Pairing(String token, Runnable success, Runnable failure) {
            this.token = token;
            this.success = success;
            this.failure = failure;
            done = () -> {
                if (tokens.containsKey(token)) success.run();
                else failure.run();
            };
        }

        @Override
        public void createQRCode() {
            post(qr);
        }

        @Override
        public void start() {
            // Success or TOKEN_INVALID comes once, after pairDelay; there is no timeout and onStep
            // is never called, unlike the SDK's activators.
            main.postDelayed(done, pairDelay);
        }

        @Override
        public void stop() {
            main.removeCallbacks(done);
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }

    // ---- messages ----
    /** The camera sees motion: with its motion alert (dp 134) on, the cloud keeps an alert message. */
    public static void motion(String devId) {
        DeviceBean d = devices.get(devId);
        if (d != null && Boolean.TRUE.equals(d.dps.get("134"))) {
            messages.add(new MessageBean(String.valueOf(++nextId), "", "", d.name + " 检测到移动",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        }
    }

    public static Messages getMessageInstance() {
        return new Messages();
    }

    public static class Messages {
        public void getMessageList(ITuyaDataCallback<List<MessageBean>> cb) {
            post(() -> cb.onSuccess(new ArrayList<>(messages)));
        }

        public void deleteMessages(List<String> ids, IBooleanCallback cb) {
            post(() -> {
                messages.removeIf(m -> ids.contains(m.getId()));
                cb.onSuccess();
            });
        }
    }
}
