/*
 * Feeds the home screen's area list: the rows are the shared scene list copied from
 * BaseApplication, plus a trailing placeholder that opens the add-area flow. getView binds each
 * scene with its name, distinct device count, online count and an icon chosen by
 * DeviceUtils.isSceneOn. Tapping a scene icon sends a LAN on or off command for that scene's
 * devices, and long-pressing passes the scene to the registered SceneLongClickListener. Each
 * notifyDataSetChanged re-reads the shared scene list, so callers change that list first and then
 * notify.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.RepeatSendGuard;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.base.IconBase;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.IconUtils;
import cn.calvito.tools.PrefsHelper;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private Context context;
    /**
     * After reloadScenes this list always ends with the placeholder entry, so real scenes sit at
     * positions 0 to size minus 2, and every position check below compares against size minus 1.
     */
    private ArrayList<SceneInfo> scenes;
    private HomeActivity homeActivity;
    private SceneLongClickListener listener;

    public AreaAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the adapter is built from a HomeActivity. That
        // activity supplies the strings and starts the detail and add screens.
        homeActivity = (HomeActivity) context;
        PrefsHelper.getInstance();
        scenes = new ArrayList<>();
        reloadScenes();
    }

    /**
     * Resolves the scene's lamp code string to device objects and counts those whose online flag
     * equals 1. Any other flag value counts as offline.
     */
    private int countOnlineDevices(SceneInfo sceneInfo) {
        int onlineCount = 0;
        for (DeviceInfo deviceInfo : DeviceUtils.getDevicesFromSnCodes(sceneInfo.getLampNumS())) {
            if (deviceInfo.getOnLine() == 1) {
                onlineCount++;
            }
        }
        return onlineCount;
    }

    /**
     * Rebuilt from scratch each time, so scenes deleted from the shared list disappear and the
     * placeholder is never added twice.
     */
    private void reloadScenes() {
        scenes.clear();
        scenes.addAll(BaseApplication.getInstance().sceneList);
        // trailing entry is the "more" item used to add a new area
        SceneInfo moreInfo = new SceneInfo();
        moreInfo.setName(this.homeActivity.getString(R.string.more_txt));
        scenes.add(moreInfo);
    }

    /**
     * Runs three checks in order: a gateway is connected, another area slot is free, and at least
     * one lamp, remote, panel or group device is not yet in any scene. The first check that fails
     * shows its toast and stops. If all pass, AddAreaActivity is started by class name.
     */
    public void addArea() {
        if (SdkApplication.instance.currentGateway == null) {
            ToastUtils.showToastRes(R.string.dialog_hint_no_connect);
            return;
        }
        if (!AppHelper.hasFreeUpperSlot()) {
            ToastUtils.showToastRes(R.string.hint_cannot_add_area);
            return;
        }
        List<DeviceInfo> lampList = DeviceUtils.getDevicesNotInAnyScene(SdkApplication.instance.lampDevices);
        List<DeviceInfo> remoteList = DeviceUtils.getDevicesNotInAnyScene(SdkApplication.instance.remoteDevices);
        List<DeviceInfo> panelList = DeviceUtils.getDevicesNotInAnyScene(SdkApplication.instance.panelDevices);
        List<DeviceInfo> groupList = DeviceUtils.getDevicesNotInAnyScene(SdkApplication.instance.groupDevices);
        if (lampList.size() == 0 && remoteList.size() == 0 && panelList.size() == 0 && groupList.size() == 0) {
            ToastUtils.showToastRes(R.string.hint_all_device_has_dipath);
            return;
        }
        Intent intent = new Intent().setClassName(this.homeActivity, "cn.calvito.lskj.activity.detils.area.AddAreaActivity");
        this.homeActivity.startActivity(intent);
    }

    public void setLongClickListener(SceneLongClickListener sceneLongClickListener) {
        this.listener = sceneLongClickListener;
    }

    /**
     * notifyDataSetChanged reloads the scenes as well, so the list is rebuilt before the redraw.
     */
    public void refresh() {
        reloadScenes();
        notifyDataSetChanged();
    }

    /**
     * Positions before the last open the scene's detail screen, with the SceneInfo passed in the
     * "Scene" extra. The last position, the placeholder, falls through to addArea.
     */
    public void onSceneClick(int position) {
        if (position < this.scenes.size() - 1) {
            FlowerCollector.onEvent(this.homeActivity, PageKeys.areaEnt);
            SceneInfo sceneInfo = this.scenes.get(position);
            Intent intent = new Intent().setClassName(this.homeActivity, "cn.calvito.lskj.activity.detils.area.AreaDetilsActivity");
            intent.putExtra("Scene", sceneInfo);
            this.homeActivity.startActivity(intent);
            return;
        }
        addArea();
    }

    @Override
    public int getCount() {
        return this.scenes.size();
    }

    @Override
    public SceneInfo getItem(int i) {
        return this.scenes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AreaViewHolder viewHolder;
        // A new row inflates the layout once and caches its child views in a holder kept as the
        // view tag. Recycled rows reuse that holder.
        if (view == null) {
            viewHolder = new AreaViewHolder();
            view = View.inflate(this.context, R.layout.item_devices_listview_area, null);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.item_area_llayout);
            viewHolder.icon = (ImageView) view.findViewById(R.id.item_area_iv);
            viewHolder.nameText = (TextView) view.findViewById(R.id.item_area_name_txt);
            viewHolder.deviceCountText = (TextView) view.findViewById(R.id.item_area_devices_txt);
            viewHolder.onlineCountText = (TextView) view.findViewById(R.id.item_area_online_txt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AreaViewHolder) view.getTag();
        }
        // Recycled rows may come from the "more" cell, which hides these views, so they are reset
        // to visible before binding.
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.nameText.setVisibility(View.VISIBLE);
        viewHolder.deviceCountText.setVisibility(View.VISIBLE);
        viewHolder.onlineCountText.setVisibility(View.VISIBLE);
        // Scene rows are bound here. The else branch binds the trailing add cell.
        if (position < this.scenes.size() - 1) {
            final SceneInfo sceneInfo = this.scenes.get(position);
            // The device list is rebuilt from the codes on every bind, so the on/off state and the
            // command sent on tap use current devices.
            sceneInfo.setLampList(DeviceUtils.getDistinctDevicesByCodes(sceneInfo.getLampNumS()));
            final boolean sceneState = DeviceUtils.isSceneOn(sceneInfo);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(sceneInfo.getName());
            // A count of -1 means not yet computed. The result is cached on the SceneInfo, so
            // later binds skip the loop.
            if (sceneInfo.getSumDevices() == -1) {
                // lamp numbers are stored as 2-char codes; count the distinct ones
                ArrayList distinctLampNums = new ArrayList();
                // For the codes "0A0B0A", length is 3, the loop sees 0A, 0B, 0A and caches 2. An
                // odd trailing character is dropped by the integer division.
                int length = sceneInfo.getLampNumS().length() / 2;
                for (int i = 0; i < length; i++) {
                    String lampNum = sceneInfo.getLampNumS().substring(i * 2, (i * 2) + 2);
                    if (distinctLampNums.indexOf(lampNum) == -1) {
                        distinctLampNums.add(lampNum);
                    }
                }
                sceneInfo.setSumDevices(distinctLampNums.size());
            }
            viewHolder.deviceCountText.setText(this.homeActivity.getString(R.string.device_area_txt) + sceneInfo.getSumDevices());
            viewHolder.onlineCountText.setText(this.homeActivity.getString(R.string.online_area_txt2) + countOnlineDevices(sceneInfo));
            IconBase iconBase = IconUtils.getAreaIcon(context, sceneInfo.getName());
            // Scenes that are on show the normal resource, and scenes that are off show the
            // pressed one.
            viewHolder.icon.setImageResource(sceneState?iconBase.getResId_normol():iconBase.getResId_press());
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseApplication.soundPlayer.playPressSound();
                    // When this preference is set and the gateway is not live, the serials come
                    // directly from the raw code string. Otherwise they are the short serials of
                    // the bound device list.
                    boolean useLampNums = PrefsHelper.getInstance().getBoolean("are_setting_icon");
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setSn(useLampNums && !MyApplication.isLiveGateway ? DeviceUtils.toCommaSeparatedSns(sceneInfo.getLampNumS()) : DeviceUtils.getShortSnList(sceneInfo.getLampList()));
                    deviceInfo.setType("FF");
                    if (deviceInfo.getType().equals("FF")) {
                        MyApplication.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((RepeatSendGuard) null).flushPendingCommand();
                            }
                        }, 220L);
                    }
                    if (deviceInfo.getSn().equals("")) {
                        ToastUtils.showToastRes(R.string.app_no_devices_to_control);
                        return;
                    }
                    // The tap toggles the scene using the state captured at bind time, so a row
                    // that has not been rebound since the state changed sends the command opposite
                    // to that older state.
                    if (sceneState) {
                        LanCommandSender.getInstance().turnOff(deviceInfo);
                    } else {
                        LanCommandSender.getInstance().turnOn(deviceInfo);
                    }
                }
            });
            viewHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (AreaAdapter.this.listener != null) {
                        AreaAdapter.this.listener.onSceneLongClick(sceneInfo);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        } else {
            // The add cell shows only its icon, which calls addArea just as onSceneClick does for
            // the last position.
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AreaAdapter.this.addArea();
                }
            });
            viewHolder.icon.setImageResource(R.drawable.ic_add_light);
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.deviceCountText.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.onlineCountText.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        reloadScenes();
        super.notifyDataSetChanged();
    }

    class AreaViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView nameText;
        TextView deviceCountText;
        TextView onlineCountText;
    }

    /**
     * Implemented by the host to react to a long press on a scene icon. The placeholder cell never
     * triggers it.
     */
    public interface SceneLongClickListener {
        void onSceneLongClick(SceneInfo sceneInfo);
    }
}
