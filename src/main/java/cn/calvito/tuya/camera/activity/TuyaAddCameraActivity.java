/*
 * Guides the user through adding a Tuya camera across a six-page ViewPager. First it makes sure
 * there is a logged-in account and a home. Then each page selection drives one setup step: page 2
 * fetches an activator token, page 3 builds the activator and its QR code, and page 4 starts
 * activation. initView either shows a login dialog or logs in and calls ensureHome, which finds or
 * creates a home named "camera-" plus the stored name and saves its id as "homeid". The activator
 * listener reports the QR code, errors and success; success registers the device and moves to the
 * naming page. Steps share state through PrefsHelper keys ("tuya_name", "tuya_token", "tuya_ssid",
 * "homeid"), so the token must exist before createActivator, and createActivator must run before
 * startActivator.
 */
package cn.calvito.tuya.camera.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.account.LoginBindDialog;
import cn.calvito.tuya.camera.activity.addcamera.AddCameraFivePager;
import cn.calvito.tuya.camera.activity.addcamera.AddCameraStartPager;
import cn.calvito.tuya.camera.activity.addcamera.AddCameraThreePager;
import cn.calvito.tuya.camera.activity.addcamera.CameraNamePager;
import cn.calvito.tuya.camera.activity.addcamera.QrCodePager;
import cn.calvito.tuya.camera.activity.addcamera.WifiConfigPager;
import cn.calvito.tuya.camera.bean.CameraConfig;
import cn.calvito.tuya.camera.bean.ErrorInfo;
import cn.calvito.tuya.camera.utils.MyTuyaCameraUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.adapter.ContentPagerAdapter;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.base.ContentBasePager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaAddCameraActivity extends BaseAppCompatActivity {
    public ViewPager viewPager;
    private LoginBindDialog configDialog;
    /**
     * Set when the user asks to refetch a missing token from page 3; the token success callback
     * clears it and jumps back to page 3.
     */
    private boolean waitingForToken;
    private CameraNamePager namePage;
    /**
     * List order fixes the positions used in onPageSelected and onBackPressed: 0 Wi-Fi choice, 1
     * Wi-Fi config, 2 tips, 3 QR code, 4 connecting, 5 naming.
     */
    private ArrayList<ContentBasePager> pages = new ArrayList<>();
    /**
     * Replaced on each createActivator call; the old one is destroyed first, and finish destroys
     * the current one.
     */
    private ITuyaCameraDevActivator activator;
    private QrCodePager qrCodePage;
    private AddCameraStartPager chooseWifiPage;
    private AddCameraFivePager connectPage;
    /**
     * Counts failed home-list queries for this activity instance; it is never reset.
     */
    private int homeRetryCount = 0;

    /**
     * Queries the account's homes and stores the id of the one named "camera-" plus the stored
     * "tuya_name"; if none matches, or the list is empty, it creates that home and stores the new
     * id instead.
     */
    private void ensureHome() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onError(String errorCode, String error) {
                Logger2.logDebug("homeid query== " + errorCode + "----" + error);
                // Retries at most twice: first failure 0→1 and retry, second 1→2 and retry, third
                // failure sees 2 and stops, so there are at most three queries.
                if (homeRetryCount < 2) {
                    homeRetryCount++;
                    Logger2.logDebug("尝试重新获取homeid：" + homeRetryCount);
                    ensureHome();
                }
            }

            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans.size() > 0) {
                    boolean isIn = false;
                    for (HomeBean bean : homeBeans) {
                        String tuyaName = PrefsHelper.getInstance().getString("tuya_name");
                        // Exact match on the prefixed name, e.g. stored name "abc" matches only a
                        // home named "camera-abc".
                        if (bean.getName().equals("camera-" + tuyaName)) {
                            isIn = true;
                            // The first matching home wins; later homes with the same name are
                            // ignored because of the break.
                            PrefsHelper.getInstance().put("homeid", bean.getHomeId());
                            Logger2.logDebug("homeid query ok");
                            break;
                        }
                    }
                    if (!isIn) {
                        ArrayList<String> roomNames = new ArrayList<>();
                        roomNames.add("home");
                        String tuyaName = PrefsHelper.getInstance().getString("tuya_name");
                        // The new home gets coordinates 0,0, an empty location name and a single
                        // room called "home"; its id is saved only when creation succeeds.
                        TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + tuyaName, 0, 0, "", roomNames, new ITuyaHomeResultCallback() {
                            @Override
                            public void onError(String errorCode, String error) {
                                Logger2.logDebug("homeid create == " + errorCode + "----" + error);
                                ToastUtil2.show("异常：" + error);
                            }

                            @Override
                            public void onSuccess(HomeBean bean) {
                                PrefsHelper.getInstance().put("homeid", bean.getHomeId());
                                Logger2.logDebug("homeid create ok");
                            }
                        });
                    }
                } else {
                    // An empty home list takes the same creation path as a list with no matching
                    // name.
                    Logger2.logDebug("homeid == 0");
                    ArrayList<String> roomNames = new ArrayList<>();
                    roomNames.add("home");
                    String tuyaName = PrefsHelper.getInstance().getString("tuya_name");
                    TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + tuyaName, 0, 0, "", roomNames, new ITuyaHomeResultCallback() {
                        @Override
                        public void onError(String errorCode, String error) {
                            Logger2.logDebug("homeid create == " + errorCode + "----" + error);
                            ToastUtil2.show("异常：" + error);
                        }

                        @Override
                        public void onSuccess(HomeBean bean) {
                            PrefsHelper.getInstance().put("homeid", bean.getHomeId());
                            Logger2.logDebug("homeid create ok");
                        }
                    });
                }
            }
        });
    }


    /**
     * Renames the device that was activated in this session; device is only assigned inside
     * onActiveSuccess's home-detail callback. An empty name is rejected before any request.
     */
    public void renameDevice(final String name) {
        if (name.length() == 0) {
            ToastUtil2.show("请输入名称");
            return;
        }
        device.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil2.show("操作失败");
            }

            @Override
            public void onSuccess() {
                // The naming page is updated only after the SDK confirms the rename, so it keeps
                // showing the confirmed name.
                namePage.setName(name);
            }
        });
    }


    /**
     * Releases the activator and the device listener owner before closing; each may still be null
     * if activation never got that far.
     */
    @Override
    public void finish() {
        if (activator != null) {
            activator.onDestroy();
        }
        if (device != null) {
            device.onDestroy();
        }
        super.finish();
    }


    @Override
    protected int getLayoutResId() {
        return TuyaResIds.tuya_activity_add_camera;
    }


    /**
     * Sets up the login or home check first, then builds the pages and the page-change listener
     * that drives the setup steps.
     */
    @Override
    protected void initView() {
        initByBaseToolbar("添加摄像头");
        viewPager = findViewById(ViewIds.tuya_vp);
        String userName = PrefsHelper.getInstance().getString("tuya_name");
        // The literal "unKown" is treated as no stored name, so the dialog is opened with an empty
        // name in that case.
        if (!userName.equals("unKown")) {
            configDialog = new LoginBindDialog(TuyaAddCameraActivity.this, userName);
        } else {
            configDialog = new LoginBindDialog(TuyaAddCameraActivity.this, "");
        }
        // A login dialog is shown when no usable name is stored (either "unKown" or empty); only a
        // non-empty name goes on to login or home lookup.
        if (userName.equals("unKown")) {
            configDialog.show();
        } else if (userName.length() == 0) {
            configDialog.show();
        } else {
            // An existing SDK session skips the password login and goes straight to the home
            // lookup.
            if (TuyaHomeSdk.getUserInstance().isLogin()) {
                Logger2.logDebug("已登录，直接获取getHomeID");
                ensureHome();
            } else {
                String phoneNumber = PrefsHelper.getInstance().getString("tuya_name");
                String password = PrefsHelper.getInstance().getString("tuya_id");
                // Logs in with country code "86", the stored name as phone number and "tuya_id" as
                // password; ensureHome runs only after a successful login.
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword("86", phoneNumber, password, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        Logger2.logDebug("loginWithPhonePassword ok");
                        ensureHome();
                    }

                    @Override
                    public void onError(String code, String error) {
                        // On login failure the dialog is rebuilt with the phone number filled in,
                        // so the user can correct the password.
                        configDialog = null;
                        configDialog = new LoginBindDialog(TuyaAddCameraActivity.this, phoneNumber);
                        configDialog.show();
                    }
                });
            }
        }


        chooseWifiPage = new AddCameraStartPager(this);

        pages.add(chooseWifiPage);

        WifiConfigPager wifiConfigPage = new WifiConfigPager(this);
        pages.add(wifiConfigPage);

        AddCameraThreePager tipPage = new AddCameraThreePager(this);
        pages.add(tipPage);

        qrCodePage = new QrCodePager(this);
        pages.add(qrCodePage);

        connectPage = new AddCameraFivePager(this);
        pages.add(connectPage);

        namePage = new CameraNamePager(this);
        pages.add(namePage);
        // The adapter receives the full list, so the page indices above match adapter positions.
        ContentPagerAdapter adapter = new ContentPagerAdapter(pages);
        viewPager.setAdapter(adapter);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the QR page needs a stored token; without one a dialog offers to fetch
                // it again.
                if (position == 3) {

                    String token = PrefsHelper.getInstance().getString("tuya_token");
                    if (token.equals("unKown")) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(TuyaAddCameraActivity.this);
                        builder.title("未获取配网信息");
                        builder.content("是否重新获取一次");
                        builder.positiveText("重新获取");
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Both buttons return to page 2. This page change also reaches the
                                // position-2 branch below, which requests a token as well.
                                viewPager.setCurrentItem(2);
                                fetchActivatorToken();
                                // With this flag set, a successful token fetch advances the pager
                                // back to page 3, where createActivator runs.
                                waitingForToken = true;
                            }
                        });
                        builder.negativeText("取消");
                        builder.negativeColor(Color.RED);
                        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                viewPager.setCurrentItem(2);
                            }
                        });
                        builder.show();


                    } else {
                        // A stored token lets the activator be built at once; the QR code image
                        // comes back through onQRCodeSuccess.
                        createActivator();
                    }
                } else if (position == 2) {
                    // The token is requested when the tips page is shown, so it is usually stored
                    // before the user reaches page 3.
                    fetchActivatorToken();
                } else if (position == 4) {
                    // Activation starts on the connecting page, using the activator built when
                    // page 3 was shown.
                    startActivator();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * On the connecting page, leaving needs confirmation because activation is running. Elsewhere
     * page 0 closes the activity and other pages step back one, e.g. 3 → 2, which also triggers
     * another token fetch.
     */
    @Override
    public void onBackPressed() {
        int currentPage = viewPager.getCurrentItem();
        if (currentPage == 4) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("正在配网操作，是否退出？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Stops the running activation before returning to the first page, so
                    // activation does not keep running behind the Wi-Fi choice page.
                    activator.stop();
                    viewPager.setCurrentItem(0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            if (currentPage == 0) {
                finish();
            } else {
                viewPager.setCurrentItem(currentPage - 1);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The LED animation on the first page is restarted every time the activity resumes.
        chooseWifiPage.startLedAnimation();
    }


    /**
     * Builds a camera activator from the stored token, SSID and that SSID's password, wiring
     * activatorListener for all results, then asks it for a QR code.
     */
    public void createActivator() {
        String token = PrefsHelper.getInstance().getString("tuya_token");
        String ssid = PrefsHelper.getInstance().getString("tuya_ssid");
        // the Wi-Fi password is stored under the SSID as key
        String wifiPassword = PrefsHelper.getInstance().getString(ssid);
        TuyaCameraActivatorBuilder builder = new TuyaCameraActivatorBuilder().setToken(token).setPassword(wifiPassword).setSsid(ssid).setListener(activatorListener);
        // Each visit to page 3 creates a new activator, so the previous one is destroyed first to
        // release it.
        if (activator != null) {
            activator.onDestroy();
        }
        activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(builder);
        activator.createQRCode();
    }


    /**
     * Requests an activator token for the home id saved by ensureHome and stores it as
     * "tuya_token" for createActivator to read.
     */
    public void fetchActivatorToken() {
        long homeId = PrefsHelper.getInstance().getLong("homeid");
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                Logger2.logDebug("tuya_token ==  ok");
                PrefsHelper.getInstance().put("tuya_token", token);
                // Only a refetch started from the page 3 dialog moves the pager; the routine fetch
                // on page 2 just stores the token.
                if (waitingForToken) {
                    // 获取成功后进行配网下一步
                    waitingForToken = false;
                    viewPager.setCurrentItem(3);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                // On failure no token is stored, so a later visit to page 3 takes the
                // missing-token path only if the stored value is still "unKown".
                ToastUtil2.show("" + error);
                Logger2.logDebug("tuya_token == " + code + "----" + error);
            }
        });
    }

    /**
     * Assigned only after a successful activation and home refresh; renameDevice and finish use
     * it.
     */
    private ITuyaDevice device;

    /**
     * Every callback returns early when the activity is finishing, so no dialog or page change is
     * attempted while it closes.
     */
    public ITuyaSmartCameraActivatorListener activatorListener = new ITuyaSmartCameraActivatorListener() {
        @Override
        public void onQRCodeSuccess(String qcBitmap) {
            if (isFinishing()) {
                return;
            }
            Logger2.logDebug("生成二维码 " + qcBitmap);
            qrCodePage.showQrCode(qcBitmap);

        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (isFinishing()) {
                return;
            }
            // Any error stops the activator before the user is told, so activation does not
            // continue behind the dialog.
            activator.stop();
            Logger2.logDebug("配网失败 " + errorCode + " === " + errorMsg);


            // A timeout is recognised only by the substring "time out" in the message; every other
            // message is parsed as JSON.
            if (errorMsg.contains("time out")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TuyaAddCameraActivity.this);
                builder.setTitle("配网失败").setMessage("配网超时");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        viewPager.setCurrentItem(0);
                    }
                });
                builder.show();
            } else {
                // other failures arrive as a JSON list of error entries
                Type type = new TypeToken<List<ErrorInfo>>() {
                }.getType();
                // Only the first error entry is shown, with its message, name and device id.
                List<ErrorInfo> errors = new Gson().fromJson(errorMsg, type);
                if (errors.size() > 0) {
                    final String deviceId = errors.get(0).getId();
                    AlertDialog.Builder builder = new AlertDialog.Builder(TuyaAddCameraActivity.this);
                    builder.setTitle("配网失败").setMessage(errors.get(0).getErrorMsg() + "\nName:" + errors.get(0).getName() + "\nID:" + deviceId);
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            viewPager.setCurrentItem(0);
                        }
                    });
                    // The dialog cannot be dismissed without a button, so the user always returns
                    // to page 0 through one of them.
                    builder.setCancelable(false);

                    // Copies the failed device's id to the clipboard, then returns to page 0 like
                    // the confirm button.
                    builder.setNegativeButton("复制ID", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            viewPager.setCurrentItem(0);
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("text", deviceId);
                            clipboard.setPrimaryClip(clipData);
                            ToastUtil2.show("已复制设备ID到剪切板");
                        }
                    });
                    builder.show();
                } else {
                    // An empty error list gives a generic toast and returns to page 0.
                    ToastUtil2.show("配网异常");
                    viewPager.setCurrentItem(0);
                }
            }
        }

        @Override
        public void onActiveSuccess(final DeviceBean devResp) {
            if (isFinishing()) {
                return;
            }
            Logger2.logDebug("配网成功 " + devResp.devId);
            // Progress marks on the connecting page: device found now, initialisation and
            // connection after the home detail arrives.
            connectPage.highlightFindDevice();
            long homeId = PrefsHelper.getInstance().getLong("homeid");
            // The home detail is loaded before the device bean is read from TuyaHomeSdk's data
            // instance below; on error the flow goes back to page 0.
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    connectPage.highlightInitOk();
                    connectPage.highlightConnectOk();
                    device = TuyaHomeSdk.newDeviceInstance(devResp.devId);

                    // The listener only logs device events; it stays registered until finish
                    // destroys the device.
                    device.registerDevListener(new IDevListener() {
                        @Override
                        public void onDpUpdate(String devId, String dpStr) {
                            Logger2.logDebug("dp数据更新 == " + devId + "----" + dpStr);
                        }

                        @Override
                        public void onRemoved(String devId) {
                            Logger2.logDebug("设备被移除 == " + devId);
                        }

                        @Override
                        public void onStatusChanged(String devId, boolean online) {
                            Logger2.logDebug("设备在线状态 == " + online);
                        }

                        @Override
                        public void onNetworkStatusChanged(String devId, boolean status) {
                            Logger2.logDebug("网络状态监听 == " + devId + "----" + status);
                        }

                        @Override
                        public void onDevInfoUpdate(String devId) {
                            Logger2.logDebug("设备信息变更，目前只有设备名称变化，会调用该接口 == " + TuyaHomeSdk.getDataInstance().getDeviceBean(devId).name);
                        }
                    });
                    // Moves to the naming page and fills it with the device's current name.
                    viewPager.setCurrentItem(5);
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devResp.devId);
                    namePage.setName(deviceBean.name);
                    // getInstance(null) may return null here, in which case the device is not
                    // added to its online list.
                    MyTuyaCameraUtil cameraUtil = MyTuyaCameraUtil.getInstance(null);
                    if (cameraUtil != null) {
                        cameraUtil.addOnlineDevice(deviceBean);
                    }
                    // Records that a Tuya camera has been added, for other screens to read.
                    PrefsHelper.getInstance().put("home_tuya_camera", true);
                }

                @Override
                public void onError(String errorCodeHome, String errorMsgHome) {
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil2.show("异常：" + errorMsgHome);
                    viewPager.setCurrentItem(0);
                }
            });
        }
    };


    /**
     * Relies on createActivator having run when page 3 was shown; it only starts the existing
     * activator.
     */
    public void startActivator() {
        activator.start();
    }


    /**
     * Loads the saved home and opens the camera screen for its first device whose product category
     * is "sp". That device's P2P settings come from the "tuya.m.ipc.config.get" API (version 1.0),
     * parsed into CameraConfig and passed on with the local key and device id.
     */
    public void openCameraActivity() {
        TuyaHomeSdk.newHomeInstance(PrefsHelper.getInstance().getLong("homeid")).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                Logger2.logDebug("HomeBean= " + bean.getName());
                for (final DeviceBean deviceBean : bean.getDeviceList()) {
                    Logger2.logDebug("设备类型= " + deviceBean.getProductBean().getCategory());
                    if (deviceBean.getProductBean().getCategory().equals("sp")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("devId", deviceBean.devId);
                        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.ipc.config.get", "1.0", map, new IRequestCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                Logger2.logDebug("设备参数= " + result.toString());
                                CameraConfig cameraConfig = new Gson().fromJson(result.toString(), CameraConfig.class);
                                Intent intent = new Intent(TuyaAddCameraActivity.this, TuyaCameraActivity.class);
                                intent.putExtra("p2pId", cameraConfig.getP2pId());
                                intent.putExtra("p2pWd", cameraConfig.getPassword());
                                intent.putExtra("localKey", deviceBean.getLocalKey());
                                intent.putExtra("device_id", deviceBean.devId);
                                startActivity(intent);
                                // This activity closes once the camera screen is started, which
                                // also runs the cleanup in finish.
                                finish();
                            }

                            @Override
                            public void onFailure(String code, String error) {
                                Logger2.logDebug("newHomeInstance had onFailure");
                            }
                        });
                        // Stops at the first "sp" device; its config request finishes
                        // asynchronously after the loop has ended.
                        break;
                    }
                }
            }

            // A home-detail error is ignored, so nothing opens and no message is shown.
            @Override
            public void onError(String errorCodeHome, String errorMsgHome) {

            }
        });
    }
}
