/*
 * A page that shows either a device list or a scene grid under a header view, and handles
 * pull-to-refresh, clicks and long clicks on them. MyApplication.isLiveGateway chooses the device
 * adapter: a DeviceListAdapter, whose taps open control popups through DialogFactory, or a
 * HomeDeviceAdapter, whose items handle their own clicks. headView.tabIndex (0 for devices, 1 for
 * scenes) decides how clicks and refreshes are routed. initView must run before initData, which
 * builds the adapters and wires the listeners. The canRefresh flag is updated by touch and scroll
 * callbacks, so a pull refreshes only when the grid is at its top.
 */
package cn.calvito.lskj.fragment.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.dialog.BaseDialog;
import cn.calvito.lskj.activity.dialog.DialogFactory;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.page.BasePage;
import cn.calvito.lskj.adapter.AreaAdapter;
import cn.calvito.lskj.adapter.HomeDeviceAdapter;
import cn.calvito.lskj.view.DeviceHeadView;
import cn.calvito.lskj.view.MyGirdView;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class DevicesFragment extends BasePage implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AreaAdapter.SceneLongClickListener,
        DeviceHeadView.HeadActionListener, DeviceListAdapter.OnDataChangedListener {

    public Dialog actionDialog;
    public Dialog deleteConfirmDialog;
    private AreaAdapter sceneAdapter;
    private HomeDeviceAdapter listAdapter;
    private DeviceListAdapter deviceListAdapter;
    public PtrClassicFrameLayout refreshLayout;
    public MyGirdView deviceGrid;
    /**
     * The scene chosen by a long click; the edit and delete actions of actionDialog act on it.
     */
    private SceneInfo selectedScene;
    private DeviceHeadView headView;
    private HomeActivity homeActivity;
    /**
     * Gates pull-to-refresh through checkCanDoRefresh. Scroll callbacks keep it true only at the
     * grid's top, the header can clear it on touch down, and touch up or cancel resets it to true.
     */
    private boolean canRefresh = true;
    /**
     * The last popup opened. A new one is created only when none exists or it is no longer
     * showing, so repeated taps don't stack popups.
     */
    private BaseDialog currentPopup;

    public DevicesFragment(Activity activity) {
        super(activity);
    }

    private void setupListeners() {
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout refreshView) {
                homeActivity.requestReconnect();
                headView.refreshIfPlaying();
                handler.sendEmptyMessageDelayed(100, 4000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (canRefresh) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
                return false;
            }
        });
        deviceGrid.setOnItemClickListener(this);
        deviceGrid.setOnItemLongClickListener(this);
        deviceGrid.setMyGirdViewTouchEvent(new MyGirdView.TouchEventListener() {
            @Override
            public void onDown() {
                // A touch may start a refresh only when the first row is visible and scrolled by
                // at most 10 px.
                if (deviceGrid.getFirstVisiblePosition() == 0 && getScrollOffset() <= 10) {
                    canRefresh = true;
                } else {
                    canRefresh = false;
                }
            }

            @Override
            public void onUp() {
                canRefresh = true;
            }

            @Override
            public void onCancel() {
                canRefresh = true;
            }
        });
        deviceGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both scroll callbacks recompute canRefresh from the current position: true at
                // the very top, false anywhere else.
                if (getScrollOffset() > 0 || deviceGrid.getFirstVisiblePosition() != 0) {
                    canRefresh = false;
                } else {
                    canRefresh = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getScrollOffset() <= 0 && firstVisibleItem == 0) {
                    canRefresh = true;
                } else {
                    canRefresh = false;
                }
            }
        });
    }

    @Override
    public void onTouchUp() {
        canRefresh = true;
    }

    /**
     * Mode 0 shows devices in one column, using the adapter that matches isLiveGateway; any other
     * value shows scenes in three columns. Switching the adapter does not reload its data.
     */
    public void setDisplayMode(int mode) {
        if (mode == 0) {
            deviceGrid.setNumColumns(1);
            headView.setTabText(0);
            if (MyApplication.isLiveGateway) {
                deviceGrid.setAdapter(deviceListAdapter);
            } else {
                deviceGrid.setAdapter(listAdapter);
            }
        } else {
            headView.setTabText(1);
            deviceGrid.setNumColumns(3);
            deviceGrid.setAdapter(sceneAdapter);
        }
    }

    @Override
    public void onSceneLongClick(SceneInfo sceneInfo) {
        selectedScene = sceneInfo;
        actionDialog.show();
    }

    @Override
    public void onTouchDown() {
        // Blocks refresh while the header's state is 3; any other state allows it.
        canRefresh = headView.state != 3;
    }

    @Override
    public void showArea() {
        // The scenes are refreshed before the adapter is attached, so the grid shows current data.
        deviceGrid.setNumColumns(3);
        sceneAdapter.refresh();
        deviceGrid.setAdapter(sceneAdapter);
    }

    @Override
    public void showDeviceList() {
        // Opens a popup for deviceListAdapter.allLightDevice only when the gateway is live, no
        // popup is showing and the app holds at least one device. A null result from the factory
        // is skipped.
        if (MyApplication.isLiveGateway && (currentPopup == null || !currentPopup.showing) &&
                BaseApplication.getInstance().deviceList.size() != 0) {
            currentPopup = DialogFactory.createForContext(mActivity, LanCommandSender.getInstance(), deviceListAdapter.allLightDevice);
            if (currentPopup != null) {
                currentPopup.show();
            }
        }
    }

    @Override
    public void onDataChanged() {
        if (deviceListAdapter != null) {
            DeviceInfo info = deviceListAdapter.allLightDevice;
            if (info != null) {
                info.setStatus(deviceListAdapter.checkHasOnDevice() ? "02" : "01");
            }
            headView.updateLampInfo(info);
        }
    }

    @Override
    public void showAll() {
        // If the matching adapter has not been created yet, this returns without attaching
        // anything, although the column count has already been set to 1.
        deviceGrid.setNumColumns(1);
        if (MyApplication.isLiveGateway) {
            if (deviceListAdapter == null) {
                return;
            }
            deviceListAdapter.updateDevices(BaseApplication.getInstance().deviceList, 1);
            deviceGrid.setAdapter(deviceListAdapter);
        } else {
            if (listAdapter == null) {
                return;
            }
            listAdapter.refreshItems();
            deviceGrid.setAdapter(listAdapter);
        }

    }

    public DeviceHeadView getHeadView() {
        return headView;
    }

    /**
     * Estimates the pixels scrolled from the top, assuming every row has the first visible child's
     * height. For example, first position 2, row height 150 and child top -40 give 40 + 300 = 340.
     * Returns 0 when the grid has no children.
     */
    public int getScrollOffset() {
        View child = deviceGrid.getChildAt(0);
        if (child == null) {
            return 0;
        }
        int firstVisiblePosition = deviceGrid.getFirstVisiblePosition();
        int height = child.getHeight();
        return -child.getTop() + firstVisiblePosition * height;
    }

    /**
     * On the first call, creates the device adapter that matches the gateway kind and attaches it;
     * later calls only refresh its data. The scene adapter is created once here but is attached
     * only when scenes are shown.
     */
    public void initAdapters() {
        if (MyApplication.isLiveGateway) {
            if (deviceListAdapter == null) {
                deviceListAdapter = new DeviceListAdapter(mActivity);
                deviceGrid.setAdapter(deviceListAdapter);
                deviceListAdapter.setListener(this);
            } else {
                deviceListAdapter.updateDevices(BaseApplication.getInstance().deviceList, 1);
            }
        } else {
            if (listAdapter == null) {
                listAdapter = new HomeDeviceAdapter(mActivity);
                deviceGrid.setAdapter(listAdapter);
            } else {
                listAdapter.refreshItems();
            }
        }
        if (sceneAdapter == null) {
            sceneAdapter = new AreaAdapter(mActivity);
            sceneAdapter.setLongClickListener(this);
        }
    }

    @Override
    public void initData() {
        PrefsHelper.init();
        refreshLayout.setLastUpdateTimeRelateObject(this);

        initAdapters();
        setupListeners();
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, R.layout.fragment_device, null);
        refreshLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.fragment_devcies_ptrllout);
        deviceGrid = (MyGirdView) mRootView.findViewById(R.id.fragment_devcies_lv);
        headView = (DeviceHeadView) mRootView.findViewById(R.id.device_head_view);
        // The host activity must be a HomeActivity, or this cast throws ClassCastException.
        homeActivity = (HomeActivity) mActivity;
        if (MyApplication.isLiveGateway) {
            // For a live gateway, the header gets a fixed height of 272 dp across the full width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(mActivity, 272.0F));
            headView.setLayoutParams(lp);
        }
        headView.initFragment(homeActivity.getSupportFragmentManager());
        // The edit/delete menu for a scene; its three buttons are handled in onClick below.
        actionDialog = cn.calvito.lskj.utils.DialogFactory.createEditDeleteDialog(mActivity);
        actionDialog.findViewById(R.id.dialog_edit_delete_edit_btn).setOnClickListener(this);
        actionDialog.findViewById(R.id.dialog_edit_delete_delete_btn).setOnClickListener(this);
        actionDialog.findViewById(R.id.dialog_edit_delete_cancel_btn).setOnClickListener(this);
        deleteConfirmDialog = cn.calvito.lskj.utils.DialogFactory.createTwoButtonDialog(
                mActivity, mActivity.getString(R.string.dialog_delete_scene_title), mActivity.getString(R.string.dialog_delete_area_content),
                mActivity.getString(R.string.dialog_canlce_txt), mActivity.getString(R.string.dialog_ok));
        deleteConfirmDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends stopDevice with the selected scene's number to the current
                // gateway. It relies on a long click having set selectedScene before the dialog
                // opened.
                DeviceController2.getInstance().stopDevice(SdkApplication.instance.currentGateway, selectedScene.getNum());
                deleteConfirmDialog.dismiss();
            }
        });
        headView.setListener(this);
        return mRootView;
    }

    /**
     * Refreshes only the data of the tab in headView.tabIndex. Null adapters are skipped, and any
     * other tab value does nothing.
     */
    public void refreshAdapter() {
        switch (headView.tabIndex) {
            case 0:
                if (MyApplication.isLiveGateway) {
                    if (deviceListAdapter != null)
                        deviceListAdapter.updateDevices(BaseApplication.getInstance().deviceList, 1);
                } else {
                    if (listAdapter != null) listAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (sceneAdapter != null) sceneAdapter.refresh();
                break;
        }
    }

    /**
     * Requires initAdapters to have run, because sceneAdapter is created there.
     */
    public void refreshSceneAdapter() {
        sceneAdapter.refresh();
    }

    /**
     * Handles only message 100, the 4-second refresh timeout posted in onRefreshBegin.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // 超过四秒钟没有返回状态则默认关闭
                finishRefresh();
            }
        }
    };

    /**
     * Removes the pending timeout so it cannot end a later refresh early, completes the pull
     * animation and clears gatewayJustChanged. Does nothing before initView has set refreshLayout.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            handler.removeMessages(100);
            refreshLayout.refreshComplete();
            MyApplication.gatewayJustChanged = false;
        }

    }

    public void updateHead() {
        headView.updateVisibility();
    }

    /**
     * Edit opens the area editor by class name, passing the selected scene as the "Scene" extra.
     * Delete swaps the menu for the confirmation dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_edit_delete_edit_btn:
                actionDialog.dismiss();
                Intent intent = new Intent().setClassName(mActivity, "cn.calvito.lskj.activity.detils.area.AreaEditActivity");
                intent.putExtra("Scene", selectedScene);
                mActivity.startActivity(intent);
                break;
            case R.id.dialog_edit_delete_delete_btn:
                actionDialog.dismiss();
                deleteConfirmDialog.show();
                break;
            case R.id.dialog_edit_delete_cancel_btn:
                actionDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // On the device tab with a live gateway, a tap opens a control popup for that device
        // unless one is already showing; otherwise the adapter's item handles the click. On the
        // scene tab, the adapter handles it.
        switch (headView.tabIndex) {
            case 0:
                if (MyApplication.isLiveGateway) {
                    if (currentPopup == null || !currentPopup.showing) {
                        currentPopup = DialogFactory.createForActivity(mActivity, LanCommandSender.getInstance(), deviceListAdapter.getDeviceList().get(position));
                        if (currentPopup != null) {
                            currentPopup.show();
                        }
                    }
                } else {
                    listAdapter.getItem(position).onItemClick(position);
                }
                break;
            case 1:
                sceneAdapter.onSceneClick(position);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (headView.tabIndex) {
            case 1:
                // The last grid cell never opens the menu; for example, with 5 cells only
                // positions 0 to 3 do. The scene tab always consumes the long click, while the
                // device tab returns false so it falls through.
                if (position < sceneAdapter.getCount() - 1) {
                    selectedScene = sceneAdapter.getItem(position);
                    actionDialog.show();
                }
                return true;
            case 0:
                return false;
        }
        return false;
    }
}
