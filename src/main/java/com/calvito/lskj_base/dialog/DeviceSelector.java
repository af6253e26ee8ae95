/*
 * Bottom dialog for picking one target from six tabs, each fed from an SdkApplication list. Tabs
 * 1, 4, 5 and 6 share DeviceListAdapter, and tabs 2 and 3 share SceneListAdapter. Switching tabs
 * swaps the ListView adapter, sets a two-character type prefix and clears the other adapter's
 * selection. On OK, a single selected entry is reported to the PairListener as prefix plus id,
 * together with its name. show must run before onClick or refreshList, because it binds the views
 * and the list.
 */
package com.calvito.lskj_base.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.calvito.lskj_base.ColorRes2;
import com.calvito.lskj_base.DrawableIds;
import com.calvito.lskj_base.LayoutIds;
import com.calvito.lskj_base.StringRes2;
import com.calvito.lskj_base.StyleRes2;
import com.calvito.lskj_base.ViewIds;
import com.calvito.lskj_base.ui.listener.PairListener;
import com.calvito.lskj_base.ui.adapter.DeviceListAdapter;
import com.calvito.lskj_base.ui.adapter.SceneListAdapter;
import com.calvito.lskj_base.helper.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择checkbox dialog
 */
public class DeviceSelector implements View.OnClickListener {

    /**
     * Its selectedDevices map, keyed by id with the name as value, is read on OK.
     */
    public DeviceListAdapter mDeviceAdapter;
    /**
     * Its selectedScenes map is used on OK only when the device selection does not hold exactly
     * one entry.
     */
    public SceneListAdapter mSceneAdapter;
    /**
     * Null until show runs, and set back to null on dismiss.
     */
    public AlertDialog mDialog;
    private Activity mActivity;
    private PairListener mCallback;
    private ListView mListView;
    /**
     * Prefix prepended to the chosen id in the callback: "02" for the device-list tabs and "01"
     * for the area and scene tabs. refreshList acts only while it is "02".
     */
    private String mSelectType = "02";
    /**
     * One-based tab number from 1 to 6, matching the positions in mTabIds; it starts on the first
     * tab.
     */
    private int mTabIndex = 1;

    /**
     * Tab views in display order. Index i here lines up with mIconsSelected[i] and
     * mIconsNormal[i], and with tab number i + 1.
     */
    private int[] mTabIds = {
            ViewIds.tv_select_device,
            ViewIds.tv_select_area,
            ViewIds.tv_select_scene,
            ViewIds.tv_select_security,
            ViewIds.tv_select_switch,
            ViewIds.tv_select_curtain
    };
    private List<TextView> mTabViews = new ArrayList<>();
    private int[] mIconsSelected = {
            DrawableIds.base_ic_select_light_a,
            DrawableIds.base_ic_select_area_a,
            DrawableIds.base_ic_select_secen_a,
            DrawableIds.ic_select_security_a,
            DrawableIds.base_ic_select_switch_white,
            DrawableIds.base_ic_select_curtain_white
    };
    private int[] mIconsNormal = {
            DrawableIds.base_ic_select_light_b,
            DrawableIds.base_ic_select_area_b,
            DrawableIds.base_ic_select_secen_b,
            DrawableIds.ic_select_security_b,
            DrawableIds.base_ic_select_switch,
            DrawableIds.base_ic_select_curtain
    };

    public DeviceSelector(Activity activity, PairListener callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        mDeviceAdapter = new DeviceListAdapter(mActivity);
        mSceneAdapter = new SceneListAdapter(mActivity);

        String stringLight = mActivity.getString(StringRes2.base_lamp_txt);
    }

    /**
     * Resets every tab to the normal background, text colour and icon, then highlights the tab at
     * index id - 1. For example, selectTab(3) highlights mTabViews[2], while an id of 0 leaves all
     * tabs plain. Requires bindViews to have filled mTabViews.
     */
    private void selectTab(int id) {
        this.mTabIndex = id;

        for (int i = 0; i < mTabViews.size(); i++) {
            TextView view = mTabViews.get(i);
            view.setBackgroundColor(mActivity.getResources().getColor(ColorRes2.theme_pager_bg));
            view.setTextColor(mActivity.getResources().getColor(ColorRes2.theme_pager_item_desc_text));
            setTabIcon(view, mIconsNormal[i]);
        }

        int index = id - 1;
        if (index >= 0) {
            TextView view = mTabViews.get(index);
            view.setBackgroundResource(DrawableIds.base_ic_select_type_bg);
            view.setTextColor(mActivity.getResources().getColor(ColorRes2.white));
            setTabIcon(view, mIconsSelected[index]);
        }
    }

    /**
     * mTabViews is cleared first, so each show, with its freshly inflated root, rebinds the six
     * tabs in mTabIds order instead of appending to the old ones.
     */
    private void bindViews(View root) {
        root.findViewById(ViewIds.btn_select_ok).setOnClickListener(this);
        root.findViewById(ViewIds.btn_select_reset).setOnClickListener(this);

        mTabViews.clear();
        for (int id : mTabIds) {
            TextView view = (TextView) root.findViewById(id);
            mTabViews.add(view);
            view.setOnClickListener(this);
        }

        mListView = (ListView) root.findViewById(ViewIds.lv_select);
    }

    private void setTabIcon(TextView tv, int resId) {
        Drawable drawable = mActivity.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's bounds as given, so they are set to its
        // minimum size first; without them the icon would not appear. The icon goes in the top
        // slot.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Every showing starts on tab 1 with lampDevices and prefix "02", whatever tab was used last.
     */
    private void setupList() {
        mSelectType = "02";
        mTabIndex = 1;
        mDeviceAdapter.setDevices(SdkApplication.instance.lampDevices, 1);
        mListView.setDivider(null);
        mListView.setAdapter(mDeviceAdapter);
    }

    /**
     * Inflates a new layout on each call. bindViews runs before setupList because setupList needs
     * mListView. The dialog is then shown anchored to the bottom of the window.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, StyleRes2.BaseCustomDialog);
        View root = LayoutInflater.from(mActivity).inflate(LayoutIds.base_dialog_switch_select_device, null);
        builder.setView(root);

        bindViews(root);
        setupList();

        mDialog = builder.create();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        mDialog.show();


        // An empty lampDevices list still opens the dialog, but a hint toast appears with it.
        if (SdkApplication.getInstance().lampDevices.size() == 0) {
            ToastUtils.showToastRes(StringRes2.base_hint_no_lamps_to_select);
        }

        // After dismissal mDialog stays null until the next show.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
    }

    /**
     * Reloads the current source list after its data changed, only on tabs 1, 5 and 6. Tab 4's
     * filtered list and the area and scene tabs are left as they are. Panel devices are copied
     * into a new list, as in the switch tab.
     */
    public void refreshList() {
        if (!mSelectType.equals("02")) {
            return;
        }

        ArrayList<DeviceInfo> list;
        switch (mTabIndex) {
            case 1:
                mDeviceAdapter.setDevices(SdkApplication.instance.lampDevices, 1);
                break;
            case 5:
                list = new ArrayList<>(SdkApplication.instance.panelDevices);
                mDeviceAdapter.setDevices(list, 1);
                break;
            case 6:
                mDeviceAdapter.setDevices(SdkApplication.instance.groupDevices, 1);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.btn_select_ok) {
            String devId = "";
            String devName = "";
            // A device selection takes precedence: exactly one selected device is used, otherwise
            // exactly one selected scene. Any other count leaves devId empty, so no callback
            // fires, but the dialog still closes.
            if (mDeviceAdapter.selectedDevices.size() == 1) {
                Iterator it = mDeviceAdapter.selectedDevices.entrySet().iterator();
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                devId = entry.getKey();
                devName = entry.getValue();
                // Entries named "?" get a fallback name: the unknown-name string followed by the
                // id read as hexadecimal. For example, id "1A" gives that string followed by 26. A
                // non-hex id makes Integer.valueOf throw NumberFormatException.
                if (devName.equals("?")) {
                    devName = mActivity.getString(StringRes2.base_unkownname) + Integer.valueOf(devId, 16);
                }
            } else if (mSceneAdapter.selectedScenes.size() == 1) {
                Iterator it = mSceneAdapter.selectedScenes.entrySet().iterator();
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                devId = entry.getKey();
                devName = entry.getValue();
            }

            if (devId.length() > 0) {
                // For example, prefix "02" with id "1A" is reported as "021A".
                mCallback.accept(mSelectType + devId, devName);
            }

            mDialog.dismiss();

        } else if (id == ViewIds.btn_select_reset) {
            // Reset clears both selections and redraws both lists but keeps the current tab.
            mDeviceAdapter.selectedDevices.clear();
            mSceneAdapter.selectedScenes.clear();
            mDeviceAdapter.notifyDataSetChanged();
            mSceneAdapter.notifyDataSetChanged();

        } else if (id == ViewIds.tv_select_device) {
            // Each tab first checks its source list. If it is empty, a toast shows and the method
            // returns, leaving the previous tab, adapter and selections untouched.
            if (SdkApplication.instance.lampDevices.size() == 0) {
                ToastUtils.showToastRes(StringRes2.base_hint_no_lamps_to_select);
                return;
            }
            mSelectType = "02";
            String stringLight = mActivity.getString(StringRes2.base_lamp_txt);
            selectTab(1);
            mListView.setAdapter(mDeviceAdapter);
            // Moving between the device and scene adapters clears the other adapter's selection,
            // so OK cannot report a pick left over from a hidden tab.
            mSceneAdapter.selectedScenes.clear();
            mDeviceAdapter.setDevices(SdkApplication.instance.lampDevices, 1);

        } else if (id == ViewIds.tv_select_area) {
            if (SdkApplication.instance.sceneList.size() == 0) {
                ToastUtils.showToastRes(StringRes2.base_hint_no_area_to_select);
                return;
            }
            mSelectType = "01";
            String strArea = mActivity.getString(StringRes2.base_area_txt);
            selectTab(2);
            mListView.setAdapter(mSceneAdapter);
            mDeviceAdapter.selectedDevices.clear();
            mSceneAdapter.setScenes(SdkApplication.instance.sceneList, 1);

        } else if (id == ViewIds.tv_select_scene) {
            if (SdkApplication.instance.timerScenes.size() == 0) {
                ToastUtils.showToastRes(StringRes2.base_hint_no_scene_to_select);
                return;
            }
            mSelectType = "01";
            String string = mActivity.getString(StringRes2.base_scene_txt);
            selectTab(3);
            mListView.setAdapter(mSceneAdapter);
            mDeviceAdapter.selectedDevices.clear();
            mSceneAdapter.setScenes(SdkApplication.instance.timerScenes, 1);

        } else if (id == ViewIds.tv_select_security) {
            // Security entries are the remoteDevices of type "B3" whose control string has "01" or
            // "02" at indices 2 and 3; this filtered list is rebuilt on every click.
            ArrayList<DeviceInfo> listSecurity = new ArrayList<>();
            for (int i = 0; i < SdkApplication.instance.remoteDevices.size(); i++) {
                DeviceInfo device = SdkApplication.instance.remoteDevices.get(i);
                if (device.getType().equals("B3")) {
                    String deviceType = device.getControlStr32().substring(2, 4);
                    if (deviceType.equals("01") || deviceType.equals("02")) {
                        listSecurity.add(device);
                    }
                }
            }
            if (listSecurity.size() == 0) {
                ToastUtils.showToastRes(StringRes2.base_hint_no_security_to_select);
                return;
            }

            mSelectType = "02";
            String strSecurity = mActivity.getString(StringRes2.base_security_txt);
            selectTab(4);
            mDeviceAdapter.setDevices(listSecurity, 1);
            mSceneAdapter.selectedScenes.clear();
            mListView.setAdapter(mDeviceAdapter);

        } else if (id == ViewIds.tv_select_switch) {
            // panelDevices is copied into a new list before it is handed to the adapter.
            ArrayList<DeviceInfo> list = new ArrayList<>(SdkApplication.instance.panelDevices);
            if (list.size() == 0) {
                ToastUtils.showToastRes(StringRes2.base_hint_no_switch_to_select);
                return;
            }
            mSelectType = "02";
            String strSwitch = mActivity.getString(StringRes2.base_switch_txt);
            selectTab(5);
            mListView.setAdapter(mDeviceAdapter);
            mSceneAdapter.selectedScenes.clear();
            mDeviceAdapter.setDevices(list, 1);

        } else if (id == ViewIds.tv_select_curtain) {
            if (SdkApplication.instance.groupDevices.size() == 0) {
                ToastUtils.showToastRes(StringRes2.base_hint_no_curtain_to_select);
                return;
            }
            mSelectType = "02";
            String strCurtain = mActivity.getString(StringRes2.base_curtain_txt);
            selectTab(6);
            mListView.setAdapter(mDeviceAdapter);
            mSceneAdapter.selectedScenes.clear();
            mDeviceAdapter.setDevices(SdkApplication.instance.groupDevices, 1);
        }
    }
}
