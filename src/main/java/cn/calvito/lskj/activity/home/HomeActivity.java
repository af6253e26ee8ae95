/*
 * Main screen tying three parts together: a pager of device, scene and optional serve pages driven
 * by the footer bar, a drawer whose rows open other screens, and observers that turn LAN service
 * events, alarm records and network messages into refreshes, gateway picks and reconnects.
 * onCreate registers lanObserver, alarmObserver and the shared handler, and onDestroy removes them
 * again. Gateway choice goes through pickGateway, which writes
 * SdkApplication.instance.currentGateway and then connects. refreshPages reads that same field to
 * update the title and pages.
 */
package cn.calvito.lskj.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.MainService;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.leftmenu.account.AccountActivity;
import cn.calvito.lskj.activity.leftmenu.backup.BackUpActivity;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.activity.leftmenu.phone_warn.PhoneWarnActivity;
import cn.calvito.lskj.activity.leftmenu.plugin.PluginActivity;
import cn.calvito.lskj.activity.leftmenu.safe.SafeCenterActivity;
import cn.calvito.lskj.activity.leftmenu.setting.SettingActivity;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.activity.security.SecurityDialogActivity;
import cn.calvito.lskj.base.SecurityRecordBean;
import cn.calvito.lskj.fragment.device.DevicesFragment;
import cn.calvito.lskj.fragment.serve.ServeFragment2;
import cn.calvito.lskj.page.BasePage;
import cn.calvito.lskj.page.adapter.RootViewPagerAdapter;
import cn.calvito.lskj.page.scene.SceneFragment;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.PopupHelper;
import cn.calvito.lskj.utils.SecurityAlarmHelper;
import cn.calvito.lskj.utils.TuyaCameraBridge;
import cn.calvito.lskj.view.MyFoorBar;
import cn.calvito.lskj.view.MyViewPager;
import cn.calvito.tools.PrefsHelper;

import app.gateway.discovery.GatewayApi;

import com.calvito.lskj_base.event.DataEvent;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 主界面：设备、场景、服务三个页面，网关与添加弹窗，左侧菜单
 */
public class HomeActivity extends AppCompatActivity implements PopupHelper.PopupActionListener, View.OnClickListener {

    private DevicesFragment devices;
    private SceneFragment scene;
    private ServeFragment2 serve;
    private MyViewPager viewPager;
    private MyFoorBar footBar;
    private DrawerLayout drawerLayout;
    private TextView gatewayText;

    /**
     * 网关的列表、状态变化后刷新页面；2 为网关列表更新，1000 为网关离线
     */
    private ObserverAdapter lanObserver = new ObserverAdapter() {
        @Override
        public void onEvent(Object event, int command) {
            // Command 1000 shows the offline hint and posts a disconnect event. Command 2 re-picks
            // only while no gateway is current, so a list update from the service never replaces a
            // gateway in use. Command 8000 with a DeviceInfo goes to the alarm helper.
            if (command == 1000) {
                Toast.makeText(HomeActivity.this, R.string.gateway_offline_hint, Toast.LENGTH_SHORT).show();
                EventBus.getInstance().notifyChange(new NameEvent("gatewayinfo_disconnect", null));
            } else if (command == 2 && SdkApplication.instance.currentGateway == null) {
                // 网关列表有更新
                pickGateway();
            } else if (command == 8000 && event instanceof DeviceInfo) {
                // 安防设备状态变化：报警存为记录，报警开关打开时通知弹窗
                SecurityAlarmHelper.reportSecurityEvent((DeviceInfo) event);
            }
            // Runs after every command, handled or not, so any LAN event redraws the title and
            // pages.
            refreshPages();
        }
    };

    /**
     * 安防报警（SecurityAlarmHelper 发出的记录）弹出报警窗口
     */
    private Observer alarmObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // Only DataEvents carrying a SecurityRecordBean open the alarm window; every other
            // update is ignored.
            if (o instanceof DataEvent && ((DataEvent) o).data instanceof SecurityRecordBean) {
                String sn = ((SecurityRecordBean) ((DataEvent) o).data).getSn();
                Intent intent = new Intent(HomeActivity.this, SecurityDialogActivity.class);
                // The search does not stop at a match, so with duplicate sns the last device fills
                // the extra, and with no match the window opens without it.
                for (DeviceInfo device : SdkApplication.instance.sensorDevices) {
                    if (device.getSn().equals(sn)) {
                        intent.putExtra("securityInfo", device);
                    }
                }
                startActivity(intent);
            }
        }
    };

    /**
     * NetStatusReceiver: 100 为 Wi-Fi 断开或切换，99 为未变
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any code but 100, 99 included, leaves the connection alone.
            if (msg.what == 100) {
                requestReconnect();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Shares this handler through a static field so network messages reach it; onDestroy
        // clears the field only if it still holds this handler.
        MyApplication.handler = handler;
        TuyaCameraBridge.init(this);

        // 页面的构造里就会inflate，必须在setContentView之后
        ArrayList<BasePage> pages = new ArrayList<>();
        devices = new DevicesFragment(this);
        scene = new SceneFragment(this);
        pages.add(devices);
        pages.add(scene);
        // Without the serve page, serve stays null and the pager holds two pages; the footer
        // listener and onBackPressed check serve for null before using it.
        if (MyApplication.hasServePage) {
            serve = new ServeFragment2(this);
            pages.add(serve);
        }
        viewPager = (MyViewPager) findViewById(R.id.home_vp);
        viewPager.setScanScroll(false);
        viewPager.setAdapter(new RootViewPagerAdapter(pages));
        footBar = (MyFoorBar) findViewById(R.id.home_foot_bar);
        footBar.setOnChangedListener(new MyFoorBar.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int selectIndex) {
                viewPager.setCurrentItem(selectIndex);
                // Index 2 is the serve tab; its web content loads only when that tab is picked and
                // the page exists.
                if (selectIndex == 2 && serve != null) {
                    serve.loadUrlFrist();
                }
            }
        });
        footBar.setSelect(0);

        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);
        gatewayText = (TextView) findViewById(R.id.home_gateway_txt);
        gatewayText.setOnClickListener(this);
        findViewById(R.id.home_menu_txt).setOnClickListener(this);
        findViewById(R.id.home_add_txt).setOnClickListener(this);
        findViewById(R.id.home_menu_account_txt).setOnClickListener(this);
        findViewById(R.id.home_menu_safe_txt).setOnClickListener(this);
        findViewById(R.id.home_menu_backup_txt).setOnClickListener(this);
        findViewById(R.id.home_menu_phone_warn_txt).setOnClickListener(this);
        findViewById(R.id.home_menu_plugin_txt).setOnClickListener(this);
        findViewById(R.id.home_menu_help_txt).setOnClickListener(this);
        findViewById(R.id.home_menu_setting_txt).setOnClickListener(this);
        View cameraRow = findViewById(R.id.home_menu_camera_txt);
        cameraRow.setOnClickListener(this);
        cameraRow.setVisibility(MyApplication.hasLorreNoSdk || MyApplication.hasTuyaCameraModule ? View.VISIBLE : View.GONE);

        // Observers go in before the first pickGateway and refreshPages, so a gateway update
        // during startup already reaches lanObserver.
        ServiceStarter.getInstance(this).addObserver(lanObserver);
        // 搜索网关（局域网与账号下的云端网关），列表更新后以 2 通知
        DeviceController2.getInstance().addDeviceListener(null, false);
        EventBus.getInstance().addObserver(alarmObserver);
        // Picks from the gateways known at this moment; later list updates call pickGateway again
        // through command 2 while none is current.
        pickGateway();
        refreshPages();
    }

    /**
     * 选中上次的网关（OldGatewayID）；没有时保留当前网关，或选局域网的第一个；然后连接
     */
    private void pickGateway() {
        String oldId = SdkApplication.instance.sharedPreferences.getString("OldGatewayID", "");
        ArrayList<GatewayInfo> lanGateways = SdkApplication.instance.getLanGateways();
        // Starts from the current gateway and falls back to the first LAN gateway only when there
        // is none.
        GatewayInfo picked = SdkApplication.instance.currentGateway;
        if (picked == null && lanGateways.size() > 0) {
            picked = lanGateways.get(0);
        }
        // The saved id overrides both choices and is searched among all gateways, not only LAN
        // ones. The first match ends the search, and each id must be non-null because equals is
        // called on it.
        for (GatewayInfo info : SdkApplication.instance.getAllGateways()) {
            if (info.getId().equals(oldId)) {
                picked = info;
                break;
            }
        }
        // With nothing found, currentGateway keeps its value, possibly null, and
        // connectCurrentGateway still runs.
        if (picked != null) {
            SdkApplication.instance.currentGateway = picked;
        }
        MyApplication.connectCurrentGateway(this);
    }

    /**
     * 刷新设备、区域、场景页与标题的网关名
     */
    public void refreshPages() {
        // Must not run before onCreate has built the pages and looked up gatewayText; lanObserver
        // is registered after both, so its calls are covered.
        GatewayInfo gateway = SdkApplication.instance.currentGateway;
        // Shows the no-gateway text while none is selected.
        gatewayText.setText(gateway != null ? gateway.getTitle() : getString(R.string.pop_no_gateway));
        devices.refreshAdapter();
        devices.finishRefresh();
        devices.updateHead();
        scene.refresh();
    }

    public void showLoginDialog() {
        DialogFactory.createLoginPromptDialog(this).show();
    }

    public void stopMainService() {
        stopService(new Intent(this, MainService.class));
    }

    /**
     * 已有网关时重新查询设备，否则重新连接选中的网关
     */
    public void requestReconnect() {
        if (SdkApplication.instance.currentGateway != null) {
            // With a gateway chosen, only a fresh query is sent; a full connect happens only while
            // none is chosen.
            LanCommandSender.getInstance().sendQuery();
        } else {
            MyApplication.connectCurrentGateway(this);
        }
    }

    @Override
    public void onPermissionRequest(int permissionId) {
        // 申请结果由 AndPermission 的回调处理
    }

    @Override
    public void onGatewayMissing() {
        showLoginDialog();
    }

    @Override
    public void onClick(View v) {
        // Menu, gateway and add return early and leave the drawer alone; every drawer row, and any
        // unknown id, falls through to closeDrawers.
        switch (v.getId()) {
            case R.id.home_menu_txt:
                drawerLayout.openDrawer(GravityCompat.START);
                return;
            case R.id.home_gateway_txt:
                PopupHelper.showGatewayPopup(v, this);
                return;
            case R.id.home_add_txt:
                PopupHelper.showAddPopup(v, this, false, this);
                return;
            case R.id.home_menu_account_txt:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.home_menu_safe_txt:
                startActivity(new Intent(this, SafeCenterActivity.class));
                break;
            case R.id.home_menu_backup_txt:
                startActivity(new Intent(this, BackUpActivity.class));
                break;
            case R.id.home_menu_phone_warn_txt:
                startActivity(new Intent(this, PhoneWarnActivity.class));
                break;
            case R.id.home_menu_plugin_txt:
                startActivity(new Intent(this, PluginActivity.class));
                break;
            case R.id.home_menu_camera_txt:
                startActivity(new Intent(this, CameraListActivity.class));
                break;
            case R.id.home_menu_help_txt:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.home_menu_setting_txt:
                // 101 为退出登录
                startActivityForResult(new Intent(this, SettingActivity.class), 101);
                break;
        }
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logout needs both the request and the result code to be 101. The session key, saved
        // token and auto-login flag are cleared before login is started and this screen finishes.
        if (requestCode == 101 && resultCode == 101) {
            // 退出登录
            SdkApplication.instance.setCurrentKey("");
            PrefsHelper.getInstance().remove("login_token");
            PrefsHelper.getInstance().remove("auto_login");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (requestCode == 1006 && data != null && "true".equals(data.getStringExtra("result"))) {
            // 扫码获得了网关权限，重新获取网关
            GatewayApi.getInstance().startDiscovery();
        } else if (requestCode == 20000 || requestCode == 20001) {
            // Codes 20000 and 20001 redraw only the device header, whatever the result code or
            // data.
            devices.updateHead();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Next it steps back through the serve page's web
        // history while that tab shows and can go back, and only then leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (serve != null && viewPager.getCurrentItem() == 2 && serve.server_web.canGoBack()) {
            serve.webViewGoBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Each registration from onCreate is undone so the service and event bus stop calling into
        // this finished activity.
        ServiceStarter.getInstance(this).removeObserver(lanObserver);
        EventBus.getInstance().deleteObserver(alarmObserver);
        PopupHelper.dismissGatewayPopup();
        // A newer HomeActivity may already have put its own handler there; only this instance's is
        // cleared.
        if (MyApplication.handler == handler) {
            MyApplication.handler = null;
        }
        super.onDestroy();
    }
}
