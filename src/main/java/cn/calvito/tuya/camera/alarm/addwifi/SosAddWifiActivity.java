/*
 * Hosts the four-page device setup: LED tip (0), Wi-Fi entry (1), activation status (2) and naming
 * (3), indexed by the order the pagers are added to pagers. On start it logs into the Tuya account
 * saved in preferences if needed. It then makes sure a home called "camera-" plus that account
 * exists and saves its id as "homeid". Selecting page 2 fetches an activator token for that home
 * and starts EZ-mode activation with this activity as listener. onStep and onActiveSuccess update
 * the status page, success stores the device and jumps to page 3, and onError reports the failure
 * and returns to page 0.
 */
package cn.calvito.tuya.camera.alarm.addwifi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.DrawableRes;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.account.LoginBindDialog;
import cn.calvito.tuya.camera.alarm.activity.SosMainActivity;
import cn.calvito.tuya.camera.bean.ErrorInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.adapter.ContentPagerAdapter;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.base.ContentBasePager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SosAddWifiActivity extends BaseAppCompatActivity implements ITuyaSmartActivatorListener {
    /**
     * Public so the pagers can move between steps with setCurrentItem.
     */
    public ViewPager viewPager;
    /**
     * Shared by every ensureHomeId call and never reset, so one activity makes at most three
     * home-list queries when each fails.
     */
    private int retryCount = 0;
    private LedTipPager ledTipPager;
    private WifiConfigPager wifiConfigPager;
    private StatusPager statusPager;
    private ArrayList<ContentBasePager> pagers = new ArrayList<>();
    private DeviceNamePager namePager;
    /**
     * Stays empty unless the launching intent passes "device_type"; the value "sos" selects the
     * naming icon and the follow-up activity.
     */
    private String deviceType = "";
    private LoginBindDialog hintDialog;
    /**
     * Set by onActiveSuccess; page 3 and finishSetup read it, so both depend on activation having
     * succeeded.
     */
    private DeviceBean deviceBean;
    private ITuyaDevice tuyaDevice;
    /**
     * Kept between attempts so the back dialog, onError and onDestroy can stop or release the
     * current one.
     */
    protected ITuyaActivator activator;

    /**
     * Looks for the home named "camera-" plus the saved account and stores its id under "homeid".
     * When the list is empty or has no such home, it creates one with a single room "home" and
     * zero coordinates. Results arrive asynchronously, so LedTipPager may still see homeid 0 for a
     * while.
     */
    private void ensureHomeId() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {


            @Override
            public void onError(String errorCode, String errorMsg) {
                Logger2.logDebug("homeid query== " + errorCode + "----" + errorMsg);
                // Retry trace: failures with retryCount 0 and 1 each recurse, and the third
                // failure sees 2 and stops with nothing stored.
                if (retryCount < 2) {
                    retryCount++;
                    Logger2.logDebug("尝试重新获取homeid：" + retryCount);
                    ensureHomeId();
                }
            }

            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans.size() > 0) {
                    boolean isFound = false;
                    for (HomeBean homeBean : homeBeans) {
                        String account = PrefsHelper.getInstance().getString("tuya_name");
                        if (homeBean.getName().equals("camera-" + account)) {
                            isFound = true;
                            PrefsHelper.getInstance().put("homeid", homeBean.getHomeId());
                            Logger2.logDebug("homeid query ok");
                            break;
                        }
                    }
                    if (!isFound) {
                        List<String> rooms = new ArrayList<>();
                        rooms.add("home");
                        String account = PrefsHelper.getInstance().getString("tuya_name");
                        TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + account, 0, 0, "", rooms, new ITuyaHomeResultCallback() {
                            @Override
                            public void onSuccess(HomeBean bean) {
                                PrefsHelper.getInstance().put("homeid", bean.getHomeId());
                                Logger2.logDebug("homeid create ok");
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                Logger2.logDebug("homeid create == " + errorCode + "----" + errorMsg);
                                ToastUtil2.show("异常：" + errorMsg);
                            }
                        });
                    }
                } else {
                    Logger2.logDebug("homeid == 0");
                    List<String> rooms = new ArrayList<>();
                    rooms.add("home");
                    String account = PrefsHelper.getInstance().getString("tuya_name");
                    TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + account, 0, 0, "", rooms, new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            PrefsHelper.getInstance().put("homeid", bean.getHomeId());
                            Logger2.logDebug("homeid create ok");
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            Logger2.logDebug("homeid create == " + errorCode + "----" + errorMsg);
                            ToastUtil2.show("异常：" + errorMsg);
                        }
                    });
                }

            }
        });
    }

    /**
     * Empty input is rejected before any network call. Otherwise it needs tuyaDevice, created in
     * onActiveSuccess, and updates the naming page's label only when the cloud rename succeeds, so
     * a failure leaves the old name shown.
     */
    public void renameDevice(final String name) {
        if (name.length() == 0) {
            ToastUtil2.show("请输入名称");
            return;
        }
        tuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil2.show("操作失败");
            }

            @Override
            public void onSuccess() {
                namePager.setName(name);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getLayoutResId() {
        return TuyaResIds.sos_add_wifi;
    }

    @Override
    protected void initView() {
        // A missing extra becomes "" so the later "sos".equals checks need no null test.
        deviceType = getIntent().getStringExtra("device_type");
        if (deviceType == null) {
            deviceType = "";
        }
        initByBaseToolbar("添加设备");
        viewPager = ((ViewPager) findViewById(ViewIds.tuya_vp));

        String account = PrefsHelper.getInstance().getString("tuya_name");
        // The bind dialog is prefilled with the saved account unless that value reads "unKown".
        if (!account.equals("unKown")) {
            hintDialog = new LoginBindDialog(this, account);
        } else
            hintDialog = new LoginBindDialog(this, "");

        /*------获取homeid--------*/
        String loginAccount = PrefsHelper.getInstance().getString("tuya_name");
        String pwd = PrefsHelper.getInstance().getString("tuya_id");
        // With a usable saved account, a session that is already logged in goes straight to the
        // home lookup. Otherwise it first logs in by phone with country code "86", using "tuya_id"
        // as the password. A failed login, or no saved account, shows the bind dialog instead.
        if (!loginAccount.equals("unKown") && loginAccount.length() != 0) {
            if (TuyaHomeSdk.getUserInstance().isLogin()) {
                Logger2.logDebug("已登录，直接获取getHomeID");
                ensureHomeId();
            } else {
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword("86", loginAccount, pwd, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        Logger2.logDebug("loginWithPhonePassword ok");
                        ensureHomeId();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        hintDialog = null;
                        hintDialog = new LoginBindDialog(SosAddWifiActivity.this, loginAccount);
                        hintDialog.show();
                    }
                });
            }
        } else {
            hintDialog.show();
        }

        ledTipPager = new LedTipPager(this);

        wifiConfigPager = new WifiConfigPager(this);

        statusPager = new StatusPager(this);

        namePager = new DeviceNamePager(this);

        // The add order fixes the page indices that onPageSelected, onBackPressed and the pagers'
        // setCurrentItem calls rely on.
        pagers.add(ledTipPager);

        pagers.add(wifiConfigPager);

        pagers.add(statusPager);

        pagers.add(namePager);

        viewPager.setAdapter(new ContentPagerAdapter(pagers));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each time page 2 is selected, a new activation starts.
                if (position == 2) {
                    startActivator();
                } else if (position == 3) {
                    // Reads deviceBean, which onActiveSuccess assigns before switching to this
                    // page.
                    namePager.setName(deviceBean.getName());
                    if ("sos".equals(deviceType)) {
                        namePager.setDeviceIcon(DrawableRes.sos_tuya_item);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        // deviceBean and tuyaDevice are set before setCurrentItem(3), because selecting page 3
        // reads the name and renaming uses the device.
        deviceBean = devResp;
        statusPager.highlightInit();
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(devResp.devId);

        viewPager.setCurrentItem(3);
    }

    @Override
    public void onBackPressed() {
        int currentPage = viewPager.getCurrentItem();
        // Leaving the status page mid-activation asks first; confirming stops the activator and
        // returns to page 0 rather than closing.
        if (currentPage == 2) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示").setMessage("\n" + "正在配网操作，是否退出？");
            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (activator != null) {
                        activator.stop();
                    }
                    viewPager.setCurrentItem(0);
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (currentPage == 0 || currentPage == 3) {
            finish();
        } else {
            viewPager.setCurrentItem(--currentPage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the activator, which exists only once startActivator's token request has
        // succeeded.
        if (activator != null) {
            activator.onDestroy();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (this.isFinishing()) {
            return;
        }
        // activator is set here, since this listener is only registered on the activator built in
        // startActivator.
        activator.stop();

        Logger2.logDebug("配网失败 " + errorCode + " === " + errorMsg);
        // A message containing both "time" and "out" takes the timeout path; anything else is
        // expected to be a JSON list of ErrorInfo.
        if (errorMsg.contains("time") && errorMsg.contains("out")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("配网失败").setMessage("\n" + "配网超时");
            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    viewPager.setCurrentItem(0);
                }
            });
            dialog.show();
        } else {
            try {
                Type jsonType = new TypeToken<List<ErrorInfo>>() {
                }.getType();
                // An empty list shows a generic toast. Malformed JSON or any other exception lands
                // in the catch with the same toast, and both return to page 0.
                List<ErrorInfo> infos = new Gson().fromJson(errorMsg, jsonType);
                if (infos.size() > 0) {
                    final String id = infos.get(0).getId();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("配网失败").setMessage(infos.get(0).getErrorMsg() + "\n" + "Name:" + infos.get(0).getName() + "\n" + "ID:" + id);
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            viewPager.setCurrentItem(0);
                        }
                    });
                    // Not cancelable, so the dialog closes only through a button, and both buttons
                    // return to page 0; the second also copies the device ID to the clipboard.
                    dialog.setCancelable(false);
                    dialog.setNegativeButton("复制ID", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            viewPager.setCurrentItem(0);

                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("text", id);
                            clipboard.setPrimaryClip(clipData);
                            ToastUtil2.show("已复制设备ID到剪切板");
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getBaseContext(), "配网异常", Toast.LENGTH_LONG).show();
                    viewPager.setCurrentItem(0);
                }
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), "配网异常", Toast.LENGTH_LONG).show();
                viewPager.setCurrentItem(0);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the LED animation each time the activity resumes; ledTipPager is created in
        // initView.
        ledTipPager.startAnimation();
    }

    @Override
    public void onStep(String step, Object data) {
        // Only two step names change the status page; other steps are just logged.
        Logger2.logDebug("配网onStep\n" + step + " == " + data);
        if ("device_find".equals(step)) {
            statusPager.highlightFind();
        } else if ("device_bind_success".equals(step)) {
            statusPager.highlightConnect();
        }
    }

    /**
     * Uses the stored "homeid" to get a token, then reads the SSID from "tuya_ssid" and its
     * password from the key equal to that SSID, as WifiConfigPager saved them.
     */
    public void startActivator() {
        long homeId = PrefsHelper.getInstance().getLong("homeid");

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {

            @Override
            public void onSuccess(String token) {
                String ssid = PrefsHelper.getInstance().getString("tuya_ssid");
                String pwd = PrefsHelper.getInstance().getString(ssid);

                // Destroys any earlier activator before replacing it, so re-entering page 2 does
                // not leave the old one alive.
                if (activator != null) {
                    activator.onDestroy();
                }
                activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                        .setSsid(ssid)
                        .setContext(getApplication())
                        .setPassword(pwd)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setTimeOut(70)
                        .setToken(token)
                        .setListener(SosAddWifiActivity.this));

                activator.start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A token failure only shows a toast and leaves the status page in place, so no
                // activation is started.
                Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void finishSetup() {
        // For "sos" devices the new device's id is handed to SosMainActivity before this activity
        // closes, which needs deviceBean from a successful activation.
        if ("sos".equals(deviceType)) {
            Intent intent = new Intent(getBaseContext(), SosMainActivity.class);
            intent.putExtra("device_id", deviceBean.devId);
            startActivity(intent);
        }
        finish();
    }
}
