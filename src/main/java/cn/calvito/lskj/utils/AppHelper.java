/*
 * Static helpers for a lighting app, grouped around the shared SdkApplication singleton. Many
 * methods classify a DeviceInfo by its two-character hex type string: some return true for a fixed
 * set of types, getChannelCount returns a count, and isDeviceActive also reads status and sub
 * fields. Others read global state: scenes, lamp devices and channel slots. fetchUserInfo either
 * only logs the account response or fills UserInfoCenter on a background thread; in the second
 * case it hands any missing avatar to AvatarDownloader, which writes it into the ImageCache folder
 * and then sets the icon bitmap.
 */
package cn.calvito.lskj.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.device.Logger2;
import cloud.sdk.account.api.AccountApi;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.config.ServerUrls;

import com.mnclighting.smart.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AppHelper {
    /**
     * The string starts with "&", so callers append it to a URL that already has a query string.
     */
    public static String getTokenParams() {
        return "&token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=123456";
    }

    /**
     * Only characters 1 through 7 of the binary string are read; character 0 is ignored. If all
     * seven are "1", the every-day text is returned instead of a list. Otherwise the names of the
     * set days are joined with single spaces. For binary "00000011", i=6 gives weeks[1] and i=7
     * gives weeks[0], so the result is "weeks[1] weeks[0]". If no day bit is set, the result is
     * "".
     */
    public static String formatWeekRepeat(Context context, String weekHex) {
        String binary = app.device.DeviceUtils.hexToBinary8(weekHex);
        String[] weeks = context.getResources().getStringArray(R.array.week_name);
        if (binary.substring(1, 8).equals("1111111")) {
            return context.getString(R.string.week_every_day);
        }
        String result = "";
        for (int i = 1; i < binary.length(); i++) {
            if (binary.charAt(i) == '1') {
                // bit 1 maps to the last week name, bit 7 to the first
                if (result.equals("")) {
                    result = weeks[6 - (i - 1)];
                } else {
                    result = result + " " + weeks[6 - (i - 1)];
                }
            }
        }
        return result;
    }

    /**
     * Returns the shared type if every device has the same type, and "FF" as soon as one differs.
     * The list must not be empty, because get(0) is read before the loop. A single-element list
     * returns that element's type.
     */
    public static String getCommonType(List<DeviceInfo> devices) {
        String firstType = devices.get(0).getType();
        Iterator it = devices.iterator();
        while (it.hasNext()) {
            if (!((DeviceInfo) it.next()).getType().equals(firstType)) {
                return "FF";
            }
        }
        return firstType;
    }

    /**
     * Cuts lampNumS into consecutive two-character codes, so "0A0B1" gives ["0A", "0B"]. A
     * trailing odd character is dropped, and strings shorter than 2 give an empty list.
     */
    public static List<String> splitLampNumbers(SceneInfo info) {
        String lampNumS = info.getLampNumS();
        List<String> lampNumbers = new ArrayList();
        int count = lampNumS.length() / 2;
        for (int i = 0; i < count; i++) {
            int index = i * 2;
            lampNumbers.add(lampNumS.substring(index, index + 2));
        }
        return lampNumbers;
    }

    /**
     * Accepts code 1 and any code above 800 except 998, 999 and 1000. So 801 and 1001 pass, while
     * 800, 0 and 999 fail.
     */
    public static boolean isValidCode(int code) {
        return code == 1 || (code > 800 && code != 1000 && code != 998 && code != 999);
    }

    /**
     * Null info is never active. For types "12" and "0C", only the status decides: any status
     * other than "01" counts as active.
     */
    public static boolean isDeviceActive(DeviceInfo info) {
        if (info != null) {
            // For other types, the device is active if any of the low seven bits of sub is set, or
            // if status is not "01". A null sub is read as "00", so only the status then decides.
            if (!info.getType().equals("12") && !info.getType().equals("0C")) {
                String sub = info.getSub();
                if (sub == null) {
                    sub = "00";
                }
                String binarySub = app.device.DeviceUtils.hexToBinary8(sub);
                return !binarySub.substring(1, binarySub.length()).equals("0000000") || !info.getStatus().equals("01");
            }
            return !info.getStatus().equals("01");
        }
        return false;
    }

    /**
     * Returns false if sn contains a comma, backslash, hyphen or slash, and true otherwise,
     * including for an empty string.
     */
    public static boolean hasNoSeparators(String sn) {
        return (sn.contains(",") || sn.contains("\\") || sn.contains("-") || sn.contains("/")) ? false : true;
    }

    public static int getChannelCount(DeviceInfo info) {
        String deviceType = info.getType();
        int index = -1;
        // The switch on hashCode followed by equals picks the type. The case values are
        // String.hashCode of the two-character codes, for example "06" gives 48*31+54 = 1542. The
        // equals check rules out other strings with the same hash.
        switch (deviceType.hashCode()) {
            case 1542:
                if (deviceType.equals("06")) {
                    index = 0;
                }
                break;
            case 1545:
                if (deviceType.equals("09")) {
                    index = 1;
                }
                break;
            case 1554:
                if (deviceType.equals("0B")) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        // Types "06" and "09" have 2 channels, "0B" has 1, and every other type has 0.
        switch (index) {
            case 0:
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Collects every scene in the global scene list that shares at least one two-character lamp
     * code with info. Then it may append one extra scene that only carries a name, when a known
     * device SN equals one of the target's lamp codes. A scene in the list that is the target
     * itself is not skipped.
     */
    public static List<SceneInfo> findScenesByLamps(SceneInfo info) {
        List<SceneInfo> matchingScenes = new ArrayList();
        List<String> listTargeLampNumbers = splitLampNumbers(info);
        // The scene list is read inside a lock on the list itself, so that index-based access
        // stays consistent with other code that locks the same list.
        synchronized (SdkApplication.instance.sceneList) {
            for (int i = 0; i < SdkApplication.instance.sceneList.size(); i++) {
                boolean sharesLamp = false;
                // sharesLamp is reset for each lamp code of the candidate scene. The outer loop
                // stops at the first code found in the target list.
                for (String id : splitLampNumbers(SdkApplication.instance.sceneList.get(i))) {
                    sharesLamp = false;
                    for (String lamp : listTargeLampNumbers) {
                        if (id.equals(lamp)) {
                            sharesLamp = true;
                            break;
                        }
                    }
                    if (sharesLamp) {
                        sharesLamp = true;
                        break;
                    }
                }
                if (sharesLamp) {
                    matchingScenes.add(SdkApplication.instance.sceneList.get(i));
                }
            }
        }
        String currentSn = DeviceUtils.getAllDeviceSns();
        // An empty SN string skips the device check, so only scene matches are returned.
        if (currentSn.length() > 0) {
            for (DeviceInfo device : DeviceUtils.getDevicesFromSnCodes(currentSn)) {
                boolean sharesLamp = false;
                for (String lamp : listTargeLampNumbers) {
                    if (device.getSn().equals(lamp)) {
                        sharesLamp = true;
                        break;
                    }
                }
                if (sharesLamp) {
                    SceneInfo areaScene = new SceneInfo();
                    areaScene.setName(SdkApplication.instance.getString(R.string.dispath_area_txt));
                    areaScene.getName().getBytes();
                    matchingScenes.add(areaScene);
                    // The break means at most one area entry is added, however many devices match.
                    break;
                }
            }
        }
        return matchingScenes;
    }

    /**
     * When SdkApplication.logEnabled is set, the user info request is only logged and
     * UserInfoCenter is not updated. Otherwise the profile is loaded on a new thread, so this
     * method returns before any field is set.
     */
    public static void fetchUserInfo() {
        if (SdkApplication.logEnabled) {
            AccountApi.getUserInfo(SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                @Override
                public void onError(AppException e) {
                    Logger2.logDebug("\u83b7\u53d6\u4e2a\u4eba\u4fe1\u606f2\uff1a" + e.getMessage());
                }

                @Override
                public void onSuccess(String response) {
                    Logger2.logDebug("\u83b7\u53d6\u4e2a\u4eba\u4fe1\u606f\uff1a" + response);
                }
            });
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // Each profile field is copied only if the JSON has that key, so fields
                    // missing from the response keep their earlier values in UserInfoCenter. Any
                    // exception ends the thread after printing the stack trace.
                    UserInfoCenter userInfo = UserInfoCenter.getInstance();
                    JSONObject user = UserApi.getUserInfoJson(SdkApplication.instance.getCurrentKey());
                    if (user.has("loginname")) {
                        userInfo.setLoginame(user.getString("loginname"));
                    }
                    if (user.has("name")) {
                        userInfo.setName(user.getString("name"));
                    }
                    if (user.has("sex")) {
                        userInfo.setSex(user.getString("sex"));
                    }
                    if (user.has("addess")) {
                        userInfo.setAddess(user.getString("addess"));
                    }
                    if (user.has("age")) {
                        userInfo.setAge(user.getString("age"));
                    }
                    if (user.has("qq_openid")) {
                        userInfo.setQq_openid(user.getString("qq_openid"));
                    }
                    if (user.has("wechat_openid")) {
                        userInfo.setWechat_openid(user.getString("wechat_openid"));
                    }
                    if (user.has("photo")) {
                        String photoname = user.getString("photo");
                        // The photo name is joined onto the ImageCache path, and isInsideFolder
                        // compares canonical paths. A name whose resolved path falls outside that
                        // folder stops the work without loading or downloading anything.
                        File file = new File(Environment.getExternalStorageDirectory() + "/ImageCache/" + photoname);
                        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/ImageCache"), file)) {
                            return;
                        }
                        if (file.exists()) {
                            UserInfoCenter.getInstance().setIconBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        } else {
                            // A cached file is decoded right away. Otherwise a separate thread
                            // downloads the photo from the getPhoto endpoint into ImageCache,
                            // using the same file name.
                            new AvatarDownloader(ServerUrls.baseUrl + "IOTServer/user/getPhoto?token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=123456", Environment.getExternalStorageDirectory() + "/ImageCache", photoname).start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * A separator is added to the base path before the prefix test, so a folder named
     * "ImageCache2" does not count as being inside "ImageCache". The base folder itself also fails
     * the test. getCanonicalPath resolves "." and ".." segments and can throw IOException.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Runs the system ping with 3 packets and a 10-second deadline, and blocks the calling thread
     * until the process exits. It returns true only for exit status 0.
     */
    public static boolean pingHost(Context context, String host) throws IOException, InterruptedException {
        return Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "10", host}).waitFor() == 0;
    }

    /**
     * Returns false if the value contains "?", "=", "&" or a backslash, and true otherwise.
     */
    public static boolean isSafeUrlParam(String param) {
        return (param.contains("?") || param.contains("=") || param.contains("&") || param.contains("\\")) ? false : true;
    }

    /**
     * Reads the country of the current configuration locale and upper-cases it.
     */
    public static String getCountryCode() {
        return SdkApplication.getInstance().getResources().getConfiguration().locale.getCountry().toUpperCase();
    }

    public static boolean hasAuxChannels(DeviceInfo info) {
        // True for "06", "09" and "0B", the same types that getChannelCount maps to a non-zero
        // count.
        String type = info.getType();
        int index = -1;
        switch (type.hashCode()) {
            case 1542:
                if (type.equals("06")) {
                    index = 0;
                }
                break;
            case 1545:
                if (type.equals("09")) {
                    index = 1;
                }
                break;
            case 1554:
                if (type.equals("0B")) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Scans channelStates indexes 33 to 64 and returns true at the first zero entry. The array
     * must have at least 65 elements.
     */
    public static boolean hasFreeUpperSlot() {
        for (int i = 33; i < 65; i++) {
            if (SdkApplication.instance.channelStates[i] == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for types "03", "08" and "0A", and false for all others.
     */
    public static boolean supportsHoppingMode(DeviceInfo info) {
        String type = info.getType();
        int index = -1;
        switch (type.hashCode()) {
            case 1539:
                if (type.equals("03")) {
                    index = 1;
                }
                break;
            case 1544:
                if (type.equals("08")) {
                    index = 0;
                }
                break;
            case 1553:
                if (type.equals("0A")) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Covers indexes 1 to 32, the lower half of the range that hasFreeUpperSlot checks. Index 0 is
     * checked by neither method.
     */
    public static boolean hasFreeLowerSlot() {
        for (int i = 1; i < 33; i++) {
            if (SdkApplication.instance.channelStates[i] == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for types "07", "09" and "0A". Type "0A" is also accepted by
     * supportsHoppingMode.
     */
    public static boolean supportsMusicMode(DeviceInfo info) {
        String type = info.getType();
        int index = -1;
        switch (type.hashCode()) {
            case 1543:
                if (type.equals("07")) {
                    index = 0;
                }
                break;
            case 1545:
                if (type.equals("09")) {
                    index = 1;
                }
                break;
            case 1553:
                if (type.equals("0A")) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when the global lamp device list has at least one entry.
     */
    public static boolean hasDevices() {
        return SdkApplication.instance.lampDevices.size() != 0;
    }

    /**
     * Returns true for seven types: "03", "04", "07", "08", "09", "0A" and "0D".
     */
    public static boolean supportsRgb(DeviceInfo info) {
        String type = info.getType();
        int index = -1;
        switch (type.hashCode()) {
            case 1539:
                if (type.equals("03")) {
                    index = 0;
                }
                break;
            case 1540:
                if (type.equals("04")) {
                    index = 1;
                }
                break;
            case 1543:
                if (type.equals("07")) {
                    index = 2;
                }
                break;
            case 1544:
                if (type.equals("08")) {
                    index = 3;
                }
                break;
            case 1545:
                if (type.equals("09")) {
                    index = 4;
                }
                break;
            case 1553:
                if (type.equals("0A")) {
                    index = 5;
                }
                break;
            case 1556:
                if (type.equals("0D")) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true for eleven types: "01", "04", "07", "08", "09", "0C", "0E", "13", "14", "15"
     * and "16". "04", "07", "08" and "09" also pass supportsRgb.
     */
    public static boolean supportsCct(DeviceInfo info) {
        String type = info.getType();
        int index = -1;
        switch (type.hashCode()) {
            case 1537:
                if (type.equals("01")) {
                    index = 0;
                }
                break;
            case 1540:
                if (type.equals("04")) {
                    index = 1;
                }
                break;
            case 1543:
                if (type.equals("07")) {
                    index = 2;
                }
                break;
            case 1544:
                if (type.equals("08")) {
                    index = 3;
                }
                break;
            case 1545:
                if (type.equals("09")) {
                    index = 4;
                }
                break;
            case 1555:
                if (type.equals("0C")) {
                    index = 5;
                }
                break;
            case 1557:
                if (type.equals("0E")) {
                    index = 6;
                }
                break;
            case 1570:
                if (type.equals("13")) {
                    index = 7;
                }
                break;
            case 1571:
                if (type.equals("14")) {
                    index = 8;
                }
                break;
            case 1572:
                if (type.equals("15")) {
                    index = 9;
                }
                break;
            case 1573:
                if (type.equals("16")) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * Downloads the avatar into cacheDir under fileName, removes older files that share its name
     * prefix, then decodes the new file into UserInfoCenter. It does nothing unless external
     * storage reports "mounted".
     */
    private static class AvatarDownloader extends Thread {
        private String url;
        private String cacheDir;
        private String fileName;

        public AvatarDownloader(String url, String cacheDir, String fileName) {
            this.url = url;
            this.cacheDir = cacheDir;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            if (Environment.getExternalStorageState().equals("mounted")) {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                File newFile = null;
                try {
                    // The same canonical-path check as in fetchUserInfo runs before any connection
                    // is opened.
                    if (!isInsideFolder(new File(this.cacheDir), new File(this.cacheDir + "/" + this.fileName))) {
                        return;
                    }
                    conn = (HttpURLConnection) new URL(this.url).openConnection();
                    conn.connect();
                    is = conn.getInputStream();
                    File dir = new File(this.cacheDir);
                    if (!dir.exists()) {
                        // mkdir creates only the last folder level, so the parent of cacheDir must
                        // already exist. Otherwise FileOutputStream fails and the catch branch
                        // runs.
                        dir.mkdir();
                    }
                    newFile = new File(this.cacheDir + "/" + this.fileName);
                    fos = new FileOutputStream(newFile);
                    // The response is copied in 1024-byte chunks until read returns -1. Only then
                    // are the streams closed, the old files pruned and the bitmap set.
                    byte[] buff = new byte[1024];
                    while (true) {
                        int hasRead = is.read(buff);
                        if (hasRead != -1) {
                            fos.write(buff, 0, hasRead);
                        } else {
                            fos.close();
                            is.close();
                            // remove older cached photos that share the same name prefix
                            File root = newFile.getParentFile();
                            // The prefix is the text before the first "_". For "12_abc.jpg", every
                            // other file whose name starts with "12_" is deleted.
                            String[] parts = this.fileName.split("_");
                            // The file just written is kept because of the equals check. If
                            // fileName has no "_", parts[0] is the whole name, so only other files
                            // starting with that name plus "_" are deleted.
                            for (File file : root.listFiles()) {
                                if (file.getName().startsWith(parts[0] + "_") && !file.getName().equals(this.fileName)) {
                                    file.delete();
                                }
                            }
                            UserInfoCenter.getInstance().setIconBitmap(BitmapFactory.decodeFile(this.cacheDir + "/" + this.fileName));
                            return;
                        }
                    }
                } catch (IOException e) {
                    // On any I/O error the output is closed and the partly written file is
                    // deleted, so a truncated image does not stay in the cache for a later
                    // exists() check.
                    e.printStackTrace();
                    closeQuietly(fos);
                    if (newFile != null) {
                        newFile.delete();
                    }
                } finally {
                    // The finally block runs on every path, including after the normal return.
                    // Closing streams that are already closed is harmless here.
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }

        /**
         * Closes a possibly null resource and swallows the IOException that close may throw, so
         * cleanup in finally cannot hide an earlier result.
         */
        private static void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
