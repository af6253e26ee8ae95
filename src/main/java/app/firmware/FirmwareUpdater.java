/*
 * Finds, downloads and checks gateway firmware for each gateway type, then tells callers whether a
 * gateway is out of date and which image applies. checkUpgrade and requestIfMissing take the type
 * from the gateway's version string and, when no version is known for it, call requestUpgrade.
 * requestUpgrade throttles and sends a query, and its callback validates the returned A and B
 * paths and downloads both images on a background thread. Only after both images pass verifyFile
 * are the version and result stored for the getters to read, and all three maps are used under the
 * instance's monitor.
 */
package app.firmware;

import app.device.FileUtils;
import app.device.Logger2;
import app.device.Md5Utils;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.update.bean.GwUpdateBean;
import cn.calvito.tools.PrefsHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirmwareUpdater {
    /**
     * When false, requestUpgrade returns at once, so no version is ever learned and checkUpgrade
     * keeps answering false.
     */
    public static boolean enabled = true;

    private static FirmwareUpdater instance;
    // Host of the firmware check and files; a setting so runs can point it at this machine.
    public static String firmwareHost = System.getProperty("firmware.host", "app.vendor.example");
    private String checkUrl = "http://" + firmwareHost + "/native/app/firmware/AppGetFirmware.php";

    private String filesUrl = "http://" + firmwareHost + "/native/app/firmware/files_app/";
    /**
     * Private app directory named Firmware; downloads land under it, and isInsideFirmwareDir
     * measures paths against it.
     */
    private File firmwareDir;
    private String target;
    private boolean forceUpdate = false;

    /**
     * Time of the last query for each type, in milliseconds, used for the five-minute throttle; an
     * entry is removed on errors so the next check may query at once.
     */
    private HashMap<String, Long> lastRequestTimes = new HashMap<>();
    /**
     * Latest known version for each type, or "0" when the server lists nothing. A present entry
     * stops further queries for that type.
     */
    private HashMap<String, String> versions = new HashMap<>();
    private HashMap<String, GwUpdateBean.ResultBean> results = new HashMap<>();
    /**
     * getPending returns this live list, and checkUpgrade with onlyCheck true answers false for
     * gateway ids found in it.
     */
    private List<String> pending = new ArrayList<>();

    private FirmwareUpdater() {
        firmwareDir = SdkApplication.instance.getDir("Firmware",0);
        if (!firmwareDir.exists()) {
            firmwareDir.mkdir();
        }
    }

    /**
     * Fetches the URL with a GET, a 3 s connect timeout and a 5 s read timeout, and streams a 200
     * response into firmwareDir/filesPath/fileName, creating the directories. Any other status or
     * any exception yields null; the finally block closes both streams.
     */
    private File downloadFile(String url, String fileName, String filesPath) {
        Logger2.logDebug("lxp 下载地址：" + url + "\n文件名：" + fileName);
        InputStream is = null;

        OutputStream os = null;

        HttpURLConnection conn = null;

        try {

            conn = (HttpURLConnection) new URL(url)

                    .openConnection();

            conn.setConnectTimeout(3000);

            conn.setReadTimeout(5000);

            conn.setDoInput(true);

            conn.setRequestMethod("GET");

            conn.connect();

            int code = conn.getResponseCode();

            if (code == HttpURLConnection.HTTP_OK) {

                is = new BufferedInputStream(conn.getInputStream());

                File file = new File(firmwareDir.getPath() + "/" + filesPath);//目标文件

                if (!file.exists())
                    file.mkdirs();


                File targetFile = new File(file, fileName);

                Logger2.logTrace("文件名：" + targetFile.getName());

                os = new BufferedOutputStream(new FileOutputStream(
                        targetFile));


                byte data[] = new byte[2048];

                int len;

                while ((len = is.read(data)) != -1) {

                    os.write(data, 0, len);

                }

                Logger2.logDebug("lxp 文件下载成功");

                return targetFile;

            } else {

                throw new Exception("responseCode!=200" + code);

            }

        } catch (Exception e) {

            e.printStackTrace();

            return null;

        } finally {

            try {

                if (is != null) {

                    is.close();

                }

                if (os != null) {

                    os.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The added separator keeps a
     * sibling such as Firmware2 from matching and makes firmwareDir itself count as outside; a
     * path that cannot be resolved also counts as outside.
     */
    private boolean isInsideFirmwareDir(File file) {
        try {
            String base = firmwareDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static FirmwareUpdater getInstance() {
        if (instance == null) {
            instance = new FirmwareUpdater();
        }
        return instance;
    }

    public List<String> getPending() {
        return pending;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public synchronized void requestUpgrade(final String type, String target) {
        if (!enabled) {
            Logger2.logDebug("网关升级：该渠道不升级网关");
            return;
        }
        // The time is recorded before the asynchronous query, so calls for the same type within
        // 300000 ms return with no request. For example, after a query at minute 0, a call at
        // minute 4 is dropped and a call at minute 5 goes out.
        if (lastRequestTimes.get(type) != null && System.currentTimeMillis() - lastRequestTimes.get(type) < 1000 * 60 * 5)
            return;
        lastRequestTimes.put(type, System.currentTimeMillis());
        String url = checkUrl + "?type=" + type + "&target=" + target;
        Request req = new Request(url, Request.RequestMethod.GET);
        req.setCallback(new JsonCallback<GwUpdateBean>() {
            @Override
            public void onError(AppException e) {
                synchronized (FirmwareUpdater.this) {
                    lastRequestTimes.remove(type);
                }
            }

            @Override
            public void onSuccess(GwUpdateBean gwUpdateBean) {
                // An unsuccessful reply records nothing and keeps the timestamp, so the next query
                // waits out the five minutes.
                if (!gwUpdateBean.isSuccess()) {
                    return;
                }

                if (gwUpdateBean.getResult().size() > 0) {
                    //后台查询到东写fw
                    final GwUpdateBean.ResultBean res = gwUpdateBean.getResult().get(0);
                    final String aFilesPathName = res.getA_path();//a文件路径名

                    final String bFilesPathName = res.getB_path();//b文件路径名

                    // Only the first result is used. The name is the part after the last "/":
                    // "M20/v1/a.bin" gives "a.bin" and the directory "M20/v1/", while a path with
                    // no "/" gives the whole string and an empty directory.
                    final String aFileName = aFilesPathName.substring(aFilesPathName.lastIndexOf("/") + 1);
                    final String bFileName = bFilesPathName.substring(bFilesPathName.lastIndexOf("/") + 1);

                    final String aUrl = filesUrl + aFilesPathName;
                    final String bUrl = filesUrl + bFilesPathName;

                    if (firmwareDir.isDirectory()) {
                        for (File file : firmwareDir.listFiles()) {
                            Logger2.logDebug("lxp files0:" + file.getName());
                        }
                    }

                    final String aFilesPath = aFilesPathName.substring(0, aFilesPathName.lastIndexOf("/") + 1);
                    final String bFilesPath = bFilesPathName.substring(0, bFilesPathName.lastIndexOf("/") + 1);

                    File aDeviceDir = new File(firmwareDir.getPath() + "/" + aFilesPath);
                    final File aFile = new File(aDeviceDir, aFileName);//目标文件

                    File bDeviceDir = new File(firmwareDir.getPath() + "/" + bFilesPath);
                    final File bFile = new File(bDeviceDir, bFileName);//目标文件
                    Logger2.logDebug("lxp files11：" + aFile.getPath());
                    Logger2.logDebug("lxp files11：" + bFile.getPath());

                    // Both the rebuilt files and the raw paths must resolve under firmwareDir.
                    // Otherwise the reply is dropped without recording anything, and the kept
                    // timestamp delays the next query.
                    if (!isInsideFirmwareDir(aFile) || !isInsideFirmwareDir(bFile)
                            || !isInsideFirmwareDir(new File(firmwareDir, aFilesPathName))
                            || !isInsideFirmwareDir(new File(firmwareDir, bFilesPathName))) {
                        return;
                    }

                    final String persistenceVersion = "Firmware:" + type + ":" + res.getVersion();
                    // Only the key's presence is tested, not its boolean. With both files on disk,
                    // the version is adopted without downloading.
                    if (PrefsHelper.getInstance().contains(persistenceVersion)) {
                        //有持久化数据,仍然有a/b文件
                        if (aFile.exists() && bFile.exists()) {
                            Logger2.logDebug("lxp 不需要下载了:"+persistenceVersion);
                            synchronized (FirmwareUpdater.this) {
                                versions.put(type, res.getVersion());
                                results.put(type, res);
                            }
                            return;
                        } else {
                            Logger2.logDebug("lxp go on1:" + aFile.exists()+" "+bFile.exists());
                            // Set false before downloading again; it becomes true only after both
                            // files verify.
                            PrefsHelper.getInstance().put(persistenceVersion, false);
                        }
                    } else {
                        Logger2.logDebug("lxp go on2");
                    }
                    //没文件或者没持久化数据，都需要重新下载

                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The first segment of the A directory is emptied: for "M20/v1/"
                                // that is firmwareDir/M20, whose entries and their direct children
                                // are deleted. With no "/", the path resolves to firmwareDir
                                // itself, the inside check fails and nothing is deleted.
                                int lowerIndex = aFilesPath.indexOf("/");
                                File file = new File(firmwareDir.getPath() + "/" + aFilesPath.substring(0, Math.max(lowerIndex, 0)));//目标文件
                                if (isInsideFirmwareDir(file) && file.exists() && file.isDirectory()) {
                                    for (File oldFile : file.listFiles()) {
                                        Logger2.logDebug("lxp 旧固件：" + oldFile.getName());
                                        if (oldFile.exists()) {
                                            if (oldFile.isDirectory()) {
                                                for (File innerFile : oldFile.listFiles())
                                                    innerFile.delete();
                                            }
                                            oldFile.delete();
                                        }


                                    }
                                }

                                // A failed download returns null, and verifyFile then fails on
                                // reading it and returns false.
                                File aDownFile = downloadFile(aUrl, aFileName, aFilesPath);//下载文件

                                File bDownFile = downloadFile(bUrl, bFileName, bFilesPath);//下载文件

                                boolean aVerified = verifyFile(aDownFile);
                                boolean bVerified = verifyFile(bDownFile);

                                // The version, result and flag are recorded only when both images
                                // verify; otherwise the timestamp stays until five minutes pass.
                                if (aVerified && bVerified) {
                                    synchronized (FirmwareUpdater.this) {
                                        versions.put(type, res.getVersion());
                                        results.put(type, res);
                                    }
                                    PrefsHelper.getInstance().put(persistenceVersion, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Unexpected errors in the thread clear the timestamp, so the next
                                // check queries again.
                                synchronized (FirmwareUpdater.this) {
                                    lastRequestTimes.remove(type);
                                }
                            }
                        }
                    }.start();
                } else {  //后台没有配置任何东西，无需升级
                    // An empty list records version "0". No non-negative current version is
                    // smaller than 0, so the type never counts as outdated, and no further query
                    // is sent for it.
                    synchronized (FirmwareUpdater.this) {
                        versions.put(type, "0");
                    }
                }
            }
        });

        // Returns before the reply arrives; the maps fill only once the callback and the download
        // finish.
        RequestQueue.getInstance().add(req);
    }


    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public boolean needsUpgrade(GatewayInfo gateway) {
        return checkUpgrade(gateway, false);
    }

    public synchronized boolean checkUpgrade(GatewayInfo gateway, boolean onlyCheck) {
        if (onlyCheck && pending.contains(gateway.getId())) {
            return false;
        }

        String ver = gateway.getVer();
        // Characters 6 to 11 hold the current version and the last three the type: a string with
        // "000120" at index 6 that ends in "M20" gives version 120 and type "M20".
        String currentVersion = ver.substring(6, 12);
        String type = ver.substring(ver.length() - 3);

        String latestVersion = versions.get(type);
        if (latestVersion == null) {
            // An unknown type starts a query and answers false for now, so the caller must ask
            // again after the download completes.
            requestUpgrade(type, target);
            return false;
        } else {
            return (Integer.parseInt(currentVersion) < Integer.parseInt(latestVersion));
        }
    }


    /**
     * md5校验并读取传文件字节
     */
    public boolean verifyFile(File file) {
        // Expects a 32-byte header, then 32 bytes of MD5 text, then the data; the header is not
        // checked. The file passes only if the stored text equals Md5Utils.md5 of the data
        // exactly, and a null or unreadable file is caught and gives false.
        try {
            byte[] fileSource = FileUtils.readBytes(file);

            Logger2.logDebug("lxp files2：" + file.getPath());
            Logger2.logDebug("lxp files size：" + fileSource.length);

            if (fileSource.length < 64) {
                return false;
            }

            byte[] headSource = new byte[32];
            byte[] signSource = new byte[32];
            byte[] dataSource = new byte[fileSource.length - 64];
            //封装文件头部，md5校验位，文件主体
            System.arraycopy(fileSource, 0, headSource, 0, 32);
            System.arraycopy(fileSource, 32, signSource, 0, 32);
            System.arraycopy(fileSource, 64, dataSource, 0, fileSource.length - 64);
            String signStr = new String(signSource);

            String md5 = Md5Utils.md5(dataSource);
            Logger2.logDebug("lxp " + file.getName() + "\n" + signStr + "\n" + md5);
            if (signStr.equals(md5)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public synchronized File getUpgradeFile(GatewayInfo gateway) {
        String ver = gateway.getVer();
        String currentVersion = ver.substring(6, 12);
        String type = ver.substring(ver.length() - 3);

        String version = versions.get(type);
        if (version == null)
            return null;
        GwUpdateBean.ResultBean bean = results.get(type);
        // Version "0" never counts as newer, so the missing result for an empty server list is
        // never read.
        boolean upgrade = Integer.parseInt(currentVersion) < Integer.parseInt(version);

        if (upgrade) {
            //如果当前为b面则升级a面，否则升级b面
            String filePath = "";
            // The other slot is chosen: any "A" in the whole version string, including the type
            // suffix, selects the B path, and otherwise the A path is used.
            if (ver.contains("A")) {
                filePath = bean.getB_path();
            } else {
                filePath = bean.getA_path();
            }
            return new File(firmwareDir + "/" + filePath);
        } else {
            return null;
        }
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public synchronized GwUpdateBean.ResultBean getUpgradeBean(GatewayInfo gateway) {
        if (gateway == null)
            return null;
        String ver = gateway.getVer();
        String type = ver.substring(ver.length() - 3);
        String version = versions.get(type);
        // For version "0" no result was stored, so this returns null.
        if (version != null) {
            return results.get(type);
        }
        return null;
    }

    public synchronized void requestIfMissing(GatewayInfo gateway) {
        String ver = gateway.getVer();
        String type = ver.substring(ver.length() - 3);
        String version = versions.get(type);
        if (version == null) {
            requestUpgrade(type, target);
        }
    }
}
