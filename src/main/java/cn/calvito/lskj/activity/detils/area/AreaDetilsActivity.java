/*
 * Shows the devices of one area (a SceneInfo) grouped by kind, with a tab strip over the areas in
 * the shared scene list. refreshItems splits the area's lampNumS into two-character codes, matches
 * them against the shared device lists through collectMatchedNames, and builds a section adapter
 * for each kind that has matches; the screen closes when nothing matches. Choosing a tab swaps
 * sceneInfo and rebuilds the sections. Device events from ServiceStarter keep the list current,
 * and a gateway-disconnect event from EventBus closes the screen. initViews reads the "Scene"
 * extra before refreshItems and rebuildTabs run, since both read sceneInfo.
 */
package cn.calvito.lskj.activity.detils.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.detils.scene.select.adapter.GroupedDeviceAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.ApplianceAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.CurtainAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.LightAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.SecurityAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.SwitchAdapter;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 这个界面为分区，分组等的详细界面
 */
public class AreaDetilsActivity extends AppCompatActivityPresenter<AreaDetailLayout> implements Observer {

    /**
     * Area being shown; replaced on tab selection and reloaded from the shared scene list after an
     * edit or a restart.
     */
    private SceneInfo sceneInfo;
    /**
     * Outer list adapter, created by refreshItems once at least one section exists and fed
     * afterwards by deviceListener.
     */
    private GroupedDeviceAdapter adapter;

    /**
     * One section adapter per matched device kind, in the order lights, security, switches,
     * curtains, appliances.
     */
    private List<BaseSelectAdapter> sceneItems;
    /**
     * Created in initViews; finish() clears any work still pending on it.
     */
    private Handler handler;
    /**
     * Written by dispatchTouchEvent and read by the pull-to-refresh handler, so a refresh needs a
     * long enough downward drag.
     */
    private boolean canPullDown;
    /**
     * Raw screen Y of the last ACTION_DOWN, the baseline for canPullDown.
     */
    int downRawY;

    /**
     * Tab titles in scene-list order as of the last rebuild; used to map a selected tab back to
     * its scene and to compute scroll offsets.
     */
    private ArrayList<String> tabNames;

    /**
     * Concatenates each group code whose SN matches a device in the list, appending it once per
     * matching device, or returns null when nothing matches. Example: codes ["0A","0B"] against
     * device 0B of type "A1" and device 0A of type "B3" whose control string starts "0001" give
     * "0B", because a B3 device only counts when characters 2 and 3 of its control string are
     * "02".
     */
    private String collectMatchedNames(ArrayList<String> groupCodes, ArrayList<DeviceInfo> devices) {
        String matched = null;
        for (int i = 0; i < groupCodes.size(); i++) {
            for (int j = 0; j < devices.size(); j++) {
                // For a B3 device getControlStr32 must hold at least four characters, or substring
                // throws.
                if (groupCodes.get(i).equals(devices.get(j).getSn()) && (!devices.get(j).getType().equals("B3") || devices.get(j).getControlStr32().substring(2, 4).equals("02"))) {
                    if (matched == null) {
                        matched = groupCodes.get(i);
                    } else {
                        matched += groupCodes.get(i);
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Offset in dp of the tab at index: 14 for each character of all earlier titles plus 12 for
     * each earlier tab. Example: titles "Hall", "Bedroom", "Study" and index 3 give (4+7+5)*14 +
     * 3*12 = 224 + 36 = 260.
     */
    private int computeTabOffset(final int index) {
        String earlierTabNames = "";

        for (int i = 0; i < index; i++) {
            earlierTabNames += tabNames.get(i);
        }
        return earlierTabNames.length() * 14 + index * (12);
    }

    /**
     * Selects the tab and, from the fourth tab on, scrolls the strip toward it; the first three
     * tabs leave the scroll position unchanged.
     */
    private void scrollToTab(final int index) {
        if (delegate.tabLayout.getTabAt(index) != null) {
            delegate.tabLayout.getTabAt(index).select();
        }
        if (index < 3) {
            return;
        }
        // Converts dp to pixels: 260 dp at a density of 2.0 becomes 520.
        final int offset = (int) (computeTabOffset(index) * getResources().getDisplayMetrics().density);
        // Posted so the scroll runs after the strip has laid out the tabs just added.
        delegate.tabLayout.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void run() {
                delegate.tabLayout.smoothScrollTo(offset, 0);
            }
        });
    }

    /**
     * Reloads the current area from the shared scene list, taking the entry indexOf reports as
     * equal, then rebuilds the sections; closes the screen when the area has no number or is no
     * longer listed.
     */
    private void refreshScene() {
        if (sceneInfo == null || sceneInfo.getNum() == null) {
            finish();
            return;
        }
        int index = SdkApplication.instance.sceneList.indexOf(sceneInfo);
        if (index != -1) {
            sceneInfo = SdkApplication.instance.sceneList.get(index);
        } else {
            finish();
            return;
        }
        refreshItems();
    }

    /**
     * Recreates one tab per scene in the shared list, selects the one whose number matches
     * sceneInfo, and then attaches a fresh selection listener.
     */
    private void rebuildTabs() {
        // Old listeners are dropped first because every rebuild attaches a new one; without this,
        // repeated rebuilds would stack listeners.
        delegate.tabLayout.clearOnTabSelectedListeners();
        tabNames = new ArrayList<>();
        int selectedTab = 0;
        // 清空tab
        if (delegate.tabLayout.getTabCount() > 0) {
            delegate.tabLayout.removeAllTabs();
        }
        // 重新生成tab
        for (int i = 0; i < BaseApplication.getInstance().sceneList.size(); i++) {
            SceneInfo scene = BaseApplication.getInstance().sceneList.get(i);
            if (scene.getNum().equals(sceneInfo.getNum())) {
                selectedTab = i;
            }
            tabNames.add(scene.getName());
            delegate.tabLayout.addTab(delegate.tabLayout.newTab().setText(scene.getName()));
        }
        // Runs before the listener is attached, so selecting the current area's tab here does not
        // call refreshItems a second time.
        scrollToTab(selectedTab);
        delegate.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs map back to scenes by title, so when two scenes share a name the first
                // one's index is used.
                int index = tabNames.indexOf(tab.getText() + "");
                if (index != -1) {
                    // Guards against the scene list having shrunk since the tabs were built.
                    if (index < BaseApplication.getInstance().sceneList.size()) {
                        sceneInfo = BaseApplication.getInstance().sceneList.get(index);
                        refreshItems();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds the sections for sceneInfo and attaches them to detailList, or closes the screen when
     * the area is null or none of its codes match a device.
     */
    private void refreshItems() {
        if (sceneInfo != null) {
            String lampNums = sceneInfo.getLampNumS();
            Logger2.logDebug("该分组信息：" + lampNums);
            ArrayList<String> groupCodes = new ArrayList<>();
            // Splits lampNumS into two-character codes, dropping repeats and any odd trailing
            // character: "0A0B0A1" (7 characters) yields the pieces "0A", "0B", "0A", kept as
            // ["0A","0B"].
            for (int i = 0; i < lampNums.length() / 2; i++) {
                String code = lampNums.substring(i * 2, i * 2 + 2);
                boolean isNewCode = true;
                if (groupCodes.indexOf(code) != -1) {
                    isNewCode = false;
                }
                if (isNewCode) {
                    groupCodes.add(code);
                }
            }
            String lightStr = null;
            String securityStr = null;
            String switchStr = null;
            String curtainStr = null;
            String applianceStr = null;

            lightStr = collectMatchedNames(groupCodes, SdkApplication.instance.lampDevices);
            // In live-gateway mode only lights are looked up, so the other four strings stay null
            // and no other sections appear.
            if (!MyApplication.isLiveGateway) {
                securityStr = collectMatchedNames(groupCodes, SdkApplication.instance.remoteDevices);
                switchStr = collectMatchedNames(groupCodes, SdkApplication.instance.panelDevices);
                curtainStr = collectMatchedNames(groupCodes, SdkApplication.instance.groupDevices);
                applianceStr = collectMatchedNames(groupCodes, SdkApplication.instance.otherDevices);
            }
            if (lightStr == null && securityStr == null && switchStr == null && curtainStr == null && applianceStr == null) {
                Logger2.logDebug("区域：finish");
                // 如果分组下一个设备都没有则直接关闭
                finish();
                return;
            }

            delegate.editTxt.setVisibility(View.VISIBLE);
            // Opens AreaEditActivity with the current area under "Scene"; request code 999 is
            // handled in onActivityResult.
            delegate.editTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AreaDetilsActivity.this, AreaEditActivity.class);
                    intent.putExtra("Scene", sceneInfo);
                    startActivityForResult(intent, 999);

                }
            });

            sceneItems = new ArrayList<>();

            if (lightStr != null) {
                BaseSelectAdapter lightAdapter = new LightAdapter(this);
                lightAdapter.setTitle(getString(R.string.adatper_all_light));
                // Lights are resolved from the code string alone through
                // getDistinctDevicesByCodes, while each other kind passes its own device list to
                // getDevicesByCodes.
                lightAdapter.setDeviceList(DeviceUtils.getDistinctDevicesByCodes(lightStr));
                sceneItems.add(lightAdapter);
            }

            if (securityStr != null) {
                BaseSelectAdapter securityAdapter = new SecurityAdapter(this);
                securityAdapter.setTitle(getString(R.string.security_title));
                securityAdapter.setDeviceList(DeviceUtils.getDevicesByCodes(securityStr, SdkApplication.instance.remoteDevices));
                sceneItems.add(securityAdapter);
            }

            if (switchStr != null) {
                SwitchAdapter switchAdapter = new SwitchAdapter(this);
                switchAdapter.setTitle(getString(R.string.intelligent_switch_title));
                switchAdapter.setDeviceList(DeviceUtils.getDevicesByCodes(switchStr, SdkApplication.instance.panelDevices));
                switchAdapter.setHideSetTimeLayout(false);
                sceneItems.add(switchAdapter);
            }

            if (curtainStr != null) {
                BaseSelectAdapter curtainAdapter = new CurtainAdapter(this);
                curtainAdapter.setTitle(getString(R.string.curtain_txt));
                curtainAdapter.setDeviceList(DeviceUtils.getDevicesByCodes(curtainStr, SdkApplication.instance.groupDevices));
                sceneItems.add(curtainAdapter);
            }

            if (applianceStr != null) {
                BaseSelectAdapter applianceAdapter = new ApplianceAdapter(this);
                applianceAdapter.setTitle(getString(R.string.appliance_txt));
                applianceAdapter.setDeviceList(DeviceUtils.getDevicesByCodes(applianceStr, SdkApplication.instance.otherDevices));
                sceneItems.add(applianceAdapter);
            }
            // No section was built, so the area is dropped from the shared list and the gateway
            // is asked for status again to resync.
            if (sceneItems.size() == 0) {
                if (BaseApplication.getInstance().currentGateway != null && sceneInfo != null) {
                    //如果分组模块没有可配置的模块则发送查询
                    BaseApplication.getInstance().sceneList.remove(sceneInfo);
                    Logger2.logDebug("156-1");
                    DeviceController2.getInstance().requestStatus(BaseApplication.getInstance().currentGateway);
                }
                finish();
            } else {
                // A new outer adapter replaces the old one on every rebuild, so deviceListener
                // always updates the list now on screen.
                adapter = new GroupedDeviceAdapter(this, sceneItems);
                delegate.detailList.setAdapter(adapter);
                // Registration happens here, after the adapter is attached; finish() and onDestroy
                // both remove it.
                EventBus.getInstance().addObserver(this);
            }
        } else {
            finish();
        }
    }

    /**
     * Routes device updates to the outer adapter by type code: codes accepted by
     * AppHelper.isValidCode go to lamps, 200 to panels, 0x74 to security, 0x75 to curtains and
     * 0x77 to other devices; any other code is ignored. Added in onResume and removed in
     * onDestroy.
     */
    private ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(final Object data, int typeCode) {
            ArrayList<DeviceInfo> devices = null;
            // Tested first, so a code it accepts takes the lamp branch even if it also equals one
            // of the later values.
            if (AppHelper.isValidCode(typeCode)) {
                devices = BaseApplication.getInstance().lampDevices;
                adapter.updateDevices(devices);

            } else if (typeCode == 200) {
                devices =BaseApplication.getInstance().panelDevices;
                adapter.updateDevices(devices);
            } else if (typeCode == 0x74) {// 安防
                devices=BaseApplication.getInstance().remoteDevices;
                adapter.updateDevices(devices);

            }else if (typeCode == 0x75) {// 窗帘
                devices=BaseApplication.getInstance().groupDevices;
                adapter.updateDevices(devices);


            } else if (typeCode == 0x77) {
                devices=BaseApplication.getInstance().otherDevices;
                adapter.updateDevices(devices);

            }
        }
    };


    /**
     * Tracks vertical drag distance for the pull-to-refresh check; every event is still passed on
     * to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                rawY = (int) ev.getRawY();
                downRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // True only while the finger is more than 200 raw pixels below where it went down:
                // down at 300 and moved to 520 gives 220, so refresh is allowed; moved to 450
                // gives 150, so it is not.
                canPullDown = ev.getRawY() - downRawY > 200;
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Unregisters here as well as in onDestroy so that no further events reach a closing
        // screen. Pending handler work is also cleared.
        EventBus.getInstance().deleteObserver(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    /**
     * When AreaEditActivity returns RESULT_OK for request 999, the area is reloaded from the
     * shared list and both sections and tabs are rebuilt, so the screen shows the updated list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            if (sceneInfo != null) {
                int index = SdkApplication.getInstance().sceneList.indexOf(sceneInfo);
                // If the area is no longer listed, the old object is kept and refreshItems works
                // from it.
                if (index > -1) {
                    sceneInfo = SdkApplication.getInstance().sceneList.get(index);
                }
            }
            refreshItems();
            rebuildTabs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (!MyApplication.isLiveGateway)
            getMenuInflater().inflate(R.menu.area_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Both observers are removed here; deviceListener is nulled only after it has been
        // unregistered.
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        EventBus.getInstance().deleteObserver(this);
        deviceListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.menu_area_setting: {
                startActivity(new Intent(this, AreaSettingActivity.class));
                break;
            }

        }
        // Returns true for every item, including ones no case handles.
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the area whenever the screen comes back, since the shared scene list may have
        // changed meanwhile.
        refreshScene();
    }

    @Override
    protected void onResume() {
        // Added on each resume but removed only in onDestroy, so it also receives events while the
        // screen is in the background.
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private Button pairButton;
    private Button saveButton;

    @Override
    protected void initViews() {
        setSupportActionBar(delegate.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        delegate.setTitle(getString(R.string.area_txt));

        handler = new Handler();
        delegate.inflateContent(R.layout.activity_area_detils);

        // Area handed over by the launching screen under "Scene"; refreshItems closes the screen
        // if it is missing or has no matching devices.
        sceneInfo = (SceneInfo) getIntent().getSerializableExtra("Scene");
        refreshItems();
        rebuildTabs();

        final LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.ll_new_fun_bg);
        pairButton = (Button) findViewById(R.id.btn_allow_pair);
        saveButton = (Button) findViewById(R.id.btn_allow_save);
        Button forceUnpairBt = (Button) findViewById(R.id.btn_allow_un_pair);
        Button forceSaveBt = (Button) findViewById(R.id.btn_allow_un_save);
        // The pair and store buttons are shown only when MyApplication.hasObroRioModule is set.
        buttonLayout.setVisibility(!MyApplication.hasObroRioModule ? View.GONE : View.VISIBLE);
        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button sends "/C010/" plus the area's lamp codes as formatted by
                // DeviceUtils.toCommaSeparatedSns, then "-FF-" and a mode digit: 3 here for
                // pairing, 1 to cancel pairing, 2 to cancel storing and 4 to store.
                String data = DeviceUtils.toCommaSeparatedSns(sceneInfo.getLampNumS());
                LanCommandSender.getInstance().sendControl(null, ("/C010/" + data + "-FF-3"));
                ToastUtils.showToast("已发送");
            }
        });
        forceUnpairBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String data = DeviceUtils.toCommaSeparatedSns(sceneInfo.getLampNumS());
                LanCommandSender.getInstance().sendControl(null, ("/C010/" + data + "-FF-1"));
                ToastUtils.showToast("已发送");                                //0x01 取消配对
            }
        });
        forceSaveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = DeviceUtils.toCommaSeparatedSns(sceneInfo.getLampNumS());
                LanCommandSender.getInstance().sendControl(null, ("/C010/" + data + "-FF-2"));
                ToastUtils.showToast("已发送");
            }                                                //0x02 取消存储
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String data = DeviceUtils.toCommaSeparatedSns(sceneInfo.getLampNumS());
                LanCommandSender.getInstance().sendControl(null, ("/C010/" + data + "-FF-4"));
                ToastUtils.showToast("已发送");//0x04 存储
            }


        });
    }

    @Override
    protected void initData() {
        delegate.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes with result code 501 for the caller.
                setResult(501);
                finish();
            }
        });

        delegate.refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when detailList is scrolled to its top and the current
                // drag has passed the canPullDown threshold.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, delegate.detailList, header) && canPullDown;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The spinner ends after 1500 ms whether or not any replies arrive; a new Handler
                // is used, so finish() does not cancel this callback.
                LanCommandSender.getInstance().sendQuery();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delegate.refreshLayout.refreshComplete();
                    }
                }, 1500);
            }
        });
    }

    @Override
    protected Class<AreaDetailLayout> delegateClass() {
        return AreaDetailLayout.class;
    }

    /**
     * EventBus callback: a NameEvent named "gatewayinfo_disconnect" shows a toast and closes the
     * screen; every other event is ignored.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof NameEvent) {
            // 网关断开连接时关闭界面
            if (((NameEvent) arg).name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
