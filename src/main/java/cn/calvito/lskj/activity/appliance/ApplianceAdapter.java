/*
 * Shows a list of devices whose rows are chosen by the control string: two type codes open a
 * detail screen, one type gets a three-way switch and scene dialogs, and other or short strings
 * get a plain row. The infrared plugin is reached only through reflection, so every plugin path is
 * guarded by a null check or a caught exception. When the plugin is absent or fails, the row falls
 * back to scenes read from YkSceneUtil. Switch taps send LAN brightness commands. Rename and
 * delete are passed to an ApplianceActionListener by row position, and the swipe menu then closes.
 */
package cn.calvito.lskj.activity.appliance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.DeviceUtils;
import app.scene.SceneInfo2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.appliance.item.yuba.YuBaActivity;
import cn.calvito.lskj.activity.detils.scene.select.adapter.SceneNumberAdapter;
import cn.calvito.tools.ToastUtil2;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mnclighting.smart.R;
import com.zalsatec.sdk.lskj.scene.YkSceneUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ApplianceAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceInfo> devices;
    private final int whiteColor;
    private final int deviceBgColor;
    /**
     * Set once in the constructor; all three stay null when the plugin class is not found.
     * getMethod runs in order, so if a later lookup fails, the earlier ones can already be set.
     */
    private Method infraredNameMethod, infraredIdNameMethod, infraredSceneMethod;

    public ApplianceAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
        // Resolved once here so getView can alternate row backgrounds without a resource lookup
        // per row.
        whiteColor = this.context.getResources().getColor(R.color.white);
        deviceBgColor = this.context.getResources().getColor(R.color.device_bg);
        // Hooks into the optional infrared plugin, looked up by reflection
        try {
            Class<?> loadedClass = Class.forName("cn.calvito.plugin.infrared.utils.InfraredExternalUtils");
            infraredNameMethod = loadedClass.getMethod("getInfraredNameByMac", String.class);
            infraredIdNameMethod = loadedClass.getMethod("getInfraredIdNameByMac", String.class);
            infraredSceneMethod = loadedClass.getMethod("getInfraredSceneByMac", String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled convertView skips the
     * findViewById calls.
     */
    static class ApplianceHolder {
        SwipeMenuLayout swipeLayout;
        RelativeLayout itemLayout;
        ImageView iconView;
        TextView nameView;
        TextView statusView;

        RadioGroup switchGroup;
        RadioButton switchOneButton;
        RadioButton switchTwoButton;
        RadioButton switchThreeButton;

        Button renameButton;
        Button deleteButton;
    }

    /**
     * May be null; the rename and delete handlers check it before calling.
     */
    private ApplianceActionListener listener;

    public void setActionListener(ApplianceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getItem on it.
        if (devices == null) {
            return 0;
        }
        return devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        // No bounds or null check; it relies on the ListView asking only for positions below
        // getCount.
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplianceHolder holder;
        if (convertView == null) {
            holder = new ApplianceHolder();
            convertView = View.inflate(context, R.layout.item_appliance, null);
            holder.swipeLayout = (SwipeMenuLayout) convertView.findViewById(R.id.sml_appliance);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_to_control_list);
            LinearLayout iconLayout = (LinearLayout) convertView.findViewById(R.id.itme_devcies_icon_llayout);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_devcies_icon_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_devcies_name_txt);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_devcies_status);
            TextView textView = (TextView) convertView.findViewById(R.id.item_devcies_online_txt);
            holder.switchGroup = (RadioGroup) convertView.findViewById(R.id.select_yk);
            holder.switchOneButton = (RadioButton) convertView.findViewById(R.id.iv_switch_one);
            holder.switchTwoButton = (RadioButton) convertView.findViewById(R.id.iv_switch_two);
            holder.switchThreeButton = (RadioButton) convertView.findViewById(R.id.iv_switch_three);
            holder.renameButton = (Button) convertView.findViewById(R.id.btnReName);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ApplianceHolder) convertView.getTag();
        }
        DeviceInfo info = getItem(position);
        // Even rows are white and odd rows use device_bg, giving alternating stripes.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(whiteColor);
        } else {
            holder.itemLayout.setBackgroundColor(deviceBgColor);
        }
        // Clears any listener left on a recycled row before the setChecked and clearCheck calls
        // below, so restoring state does not fire it.
        holder.switchGroup.setOnCheckedChangeListener(null);
        // Strings shorter than four characters have no type code at characters 2 to 4, so they get
        // the plain row instead of a substring exception.
        if (info.getControlStr32().length() < 4) {
            bindOfflineDevice(holder, info);
        } else {
            // Example: a control string beginning "0002" gives type "02", which takes the infrared
            // branch below.
            String deviceType = info.getControlStr32().substring(2, 4);
            // Types 01 and 03 can be renamed, hide the switch and open YuBaActivity with the
            // DeviceInfo as the "application" extra. A status of "02" picks the first icon.
            if (deviceType.equals("01") || deviceType.equals("03")) {
                holder.renameButton.setVisibility(View.VISIBLE);
                if (info.getStatus().equals("02")) {
                    holder.iconView.setImageResource(R.drawable.ic_yuba_a);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_yuba_b);
                }
                holder.switchGroup.setVisibility(View.GONE);
                holder.nameView.setText(cn.calvito.lskj.utils.DeviceUtils.getDeviceDisplayName(context, info));
                if (info.getOnLine() == 1) {
                    holder.statusView.setText(context.getText(R.string.online_txt3));
                } else {
                    holder.statusView.setText(context.getText(R.string.offline_txt3));
                }
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), YuBaActivity.class);
                        intent.putExtra("application", info);
                        v.getContext().startActivity(intent);
                    }
                });
            } else if (deviceType.equals("02")) {
                holder.renameButton.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.ic_other_device_a);
                holder.switchGroup.setVisibility(View.VISIBLE);
                // Characters 4 to 6 give the current state. "01", "02" and "03" check the matching
                // button; anything else clears the group.
                String currentState = info.getControlStr32().substring(4, 6);
                if (currentState.equals("01")) {
                    holder.switchOneButton.setChecked(true);
                } else if (currentState.equals("02")) {
                    holder.switchTwoButton.setChecked(true);
                } else if (currentState.equals("03")) {
                    holder.switchThreeButton.setChecked(true);
                } else {
                    holder.switchGroup.clearCheck();
                }
                // Uses the MAC cached in the device's object slot if there is one; otherwise it
                // reads characters 12 to 24 of the control string.
                String mac = null;
                if (info.getObject() != null) {
                    mac = (String) info.getObject();
                } else {
                    mac = info.getControlStr32().substring(12, 24);
                    // Strings containing "xxxxxx" in any case are not cached, so the string is
                    // read again on the next bind.
                    if (!mac.toLowerCase().contains("xxxxxx")) {
                        info.setObject(mac);
                    }
                }
                try {
                    if (infraredNameMethod != null) {
                        String infraredName = (String) infraredNameMethod.invoke(null, mac);
                        // A leading "0" marks a name that this code has already synced from the
                        // plugin (see the setName below). An empty name throws here, and the catch
                        // below falls back to bindInfraredDevice.
                        boolean isPlaceholderName = info.getName().substring(0, 1).equals("0");
                        // The plugin path is used when the plugin returns a name other than the
                        // MAC itself, or when the stored name is already a synced one. Otherwise
                        // the YkSceneUtil fallback runs.
                        if (!infraredName.equals(mac) || isPlaceholderName) {
                            if (isPlaceholderName) {
                                holder.nameView.setText(DeviceUtils.getDisplayName(info));
                            } else {
                                holder.nameView.setText("" + infraredName);
                                // Writes the plugin name back to the device only when it is a real
                                // name that differs from the current display name. This keeps each
                                // bind from sending the name again.
                                if (!infraredName.equals(mac) && !infraredName.equals(DeviceUtils.getDisplayName(info))) {
                                    // The "0" prefix is what the isPlaceholderName check above
                                    // detects on the next bind.
                                    info.setName("0" + infraredName);
                                    LanCommandSender.getInstance().sendName(info);
                                }
                            }
                            holder.iconView.setOnClickListener(null);
                            if (info.getOnLine() == 1) {
                                holder.statusView.setText(mac + "\n[万能红外] " + context.getText(R.string.online_txt3));
                            } else {
                                holder.statusView.setText(mac + "\n[万能红外] " + context.getText(R.string.offline_txt3));
                            }
                            // A final copy is needed because mac is reassigned above and cannot be
                            // captured by the anonymous class.
                            final String macCopy = mac;
                            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    showInfraredScenes(info.getShowName(), macCopy, info);
                                }
                            });
                            // Plugin-backed rows hide the three switch buttons. bindInfraredDevice
                            // shows them again, which matters for recycled rows.
                            holder.switchOneButton.setVisibility(View.GONE);
                            holder.switchTwoButton.setVisibility(View.GONE);
                            holder.switchThreeButton.setVisibility(View.GONE);
                        } else {
                            bindInfraredDevice(holder, mac, info);
                        }
                    } else {
                        bindInfraredDevice(holder, mac, info);
                    }
                } catch (Exception e) {
                    bindInfraredDevice(holder, mac, info);
                }
            } else {
                bindOfflineDevice(holder, info);
            }
        }
        // These three handlers are set on every row type, even where the group is hidden. Each
        // sends a six-character prefix naming scene 1, 2 or 3, followed by makePlaceholder(26).
        holder.switchOneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LanCommandSender.getInstance().setBrightness(info, "020201" + DeviceUtils.makePlaceholder(26));
            }
        });
        holder.switchTwoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LanCommandSender.getInstance().setBrightness(info, "020202" + DeviceUtils.makePlaceholder(26));
            }
        });
        holder.switchThreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LanCommandSender.getInstance().setBrightness(info, "020203" + DeviceUtils.makePlaceholder(26));
            }
        });
        // The position and holder are captured per bind, so a recycled row reports its current
        // position, not the one it was first built for.
        final ApplianceHolder holderRef = holder;
        holder.renameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRename(position);
                }
                holderRef.swipeLayout.quickClose();
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(position);
                }
                holderRef.swipeLayout.quickClose();
            }
        });
        return convertView;
    }

    /**
     * Resets every part of the row that other branches change: rename is visible, the switch is
     * hidden and the row click is removed. A recycled row therefore carries no stale behaviour.
     */
    private void bindOfflineDevice(ApplianceHolder holder, DeviceInfo info) {
        holder.renameButton.setVisibility(View.VISIBLE);
        holder.switchGroup.setVisibility(View.GONE);
        holder.itemLayout.setOnClickListener(null);
        holder.iconView.setImageResource(R.drawable.ic_other_device_a);
        holder.nameView.setText(cn.calvito.lskj.utils.DeviceUtils.getDeviceDisplayName(context, info));
        if (info.getOnLine() == 1) {
            holder.statusView.setText(context.getText(R.string.online_txt3));
        } else {
            holder.statusView.setText(context.getText(R.string.offline_txt3));
        }
    }

    /**
     * The displayed name comes from the MAC passed in. The click handler instead reads the MAC
     * cached on the device when tapped; that value is null if the "xxxxxx" check skipped caching.
     */
    private void bindInfraredDevice(ApplianceHolder holder, final String mac, final DeviceInfo info) {
        String infraredName = YkSceneUtil.getSceneName(mac);
        holder.nameView.setText(infraredName);
        if (info.getOnLine() == 1) {
            holder.statusView.setText(context.getText(R.string.online_txt3));
        } else {
            holder.statusView.setText(context.getText(R.string.offline_txt3));
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String cachedMac = (String) info.getObject();
                String name = YkSceneUtil.getSceneName(cachedMac);
                List<SceneInfo2> listInfraredInfo = YkSceneUtil.getScenes(cachedMac);
                showSceneDialog(name, cachedMac, listInfraredInfo, info);
            }
        });
        holder.switchOneButton.setVisibility(View.VISIBLE);
        holder.switchTwoButton.setVisibility(View.VISIBLE);
        holder.switchThreeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the last dialog from showSceneDialog so that a second tap while it is open does not
     * stack another one.
     */
    public AlertDialog dialog;
    private InfraredSceneAdapter sceneAdapter;
    private SceneNumberAdapter listAdapter;

    /**
     * Runs only with the plugin present. An empty id from the plugin means the device cannot be
     * edited, so a toast is shown instead of the dialog. The neutral button opens the plugin's
     * info screen for the same MAC.
     */
    private void showInfraredScenes(String name, String mac, DeviceInfo info) {
        if (infraredIdNameMethod != null) {
            try {
                if (!((String) infraredIdNameMethod.invoke(null, mac)).equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(name);
                    try {
                        // Both buttons only dismiss the dialog. Rows in the list are handled by
                        // SceneNumberAdapter, so the builder gets no item listener.
                        List infraredScenes = (List) infraredSceneMethod.invoke(null, mac);
                        listAdapter = new SceneNumberAdapter(context, infraredScenes, info);
                        builder.setAdapter(listAdapter, null);
                        builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.base_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNeutralButton(R.string.setting_txt, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openInfraredInfo(context, mac);
                            }
                        });
                        builder.create().show();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil2.show("该红外离线,无法编辑");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh InfraredSceneAdapter and keeps it in sceneAdapter for refreshScenes. The
     * dialog is created and shown only if none is currently showing.
     */
    private void showSceneDialog(String name, String mac, List<SceneInfo2> scenes, DeviceInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(name);
        sceneAdapter = new InfraredSceneAdapter(context, mac, info);
        sceneAdapter.setScenes(scenes);
        builder.setAdapter(sceneAdapter, null);
        builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.base_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (dialog == null || !dialog.isShowing()) {
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Must only be called after showSceneDialog has set sceneAdapter. It reloads the scenes for
     * that adapter's MAC and redraws the open list.
     */
    public void refreshScenes() {
        List<SceneInfo2> list = YkSceneUtil.getScenes(sceneAdapter.mac);
        sceneAdapter.setScenes(list);
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Gets the plugin id for the MAC and starts the plugin's activity, found by name, with it as
     * the "id" extra. An empty id shows the offline toast. A missing activity class or a failing
     * invoke is caught and printed.
     */
    public void openInfraredInfo(Context context, String mac) {
        if (infraredIdNameMethod != null) {
            try {
                String id = (String) infraredIdNameMethod.invoke(null, mac);
                if (!id.equals("")) {
                    Intent intent = new Intent(context, Class.forName("cn.calvito.plugin.infrared.activity.infrared.InfraredInfoActivity"));
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                } else {
                    ToastUtil2.show("该红外离线,无法编辑");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives row positions from the swipe menu; the adapter closes the menu after each call.
     */
    public interface ApplianceActionListener {
        void onDelete(int position);

        void onRename(int position);
    }
}
