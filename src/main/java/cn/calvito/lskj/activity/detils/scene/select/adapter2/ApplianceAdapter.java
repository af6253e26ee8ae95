/*
 * Binds appliance rows in a scene-selection list and sorts each device by characters 2–3 of its
 * control string into a bath heater, a remote appliance ('02') or a generic device. Infrared
 * features come from a plugin class reached by reflection in the constructor. When that class or
 * its methods are missing, the method fields stay null, the infrared dialog and info screen do
 * nothing, and every '02' device takes the scene-button branch. An '02' row either opens a scene
 * list from the plugin, or shows three mode buttons that send control strings over the LAN plus an
 * icon that opens a dialog of scenes from YkSceneUtil. updateAllLightInfo refreshes that last
 * dialog's list, so it depends on showApplianceDialog having run.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.appliance.InfraredSceneAdapter;
import cn.calvito.lskj.activity.appliance.item.yuba.YuBaActivity;
import cn.calvito.lskj.activity.detils.scene.select.adapter.SceneNumberAdapter;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.tools.ToastUtil2;
import app.scene.SceneInfo2;

import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;
import com.zalsatec.sdk.lskj.scene.YkSceneUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Two layouts back the rows: getLayoutResId gives the header row and getItemCount gives the
 * per-device child row, and both results are used as layout ids by the inflate calls below.
 */
public class ApplianceAdapter extends BaseSelectAdapter {
    /**
     * Kept so showApplianceDialog can tell whether its dialog is still on screen and skip opening
     * a second one.
     */
    public AlertDialog dialog;
    private SceneNumberAdapter infraredAdapter;
    /**
     * Adapter from the most recent showApplianceDialog call; updateAllLightInfo reads its mac and
     * reloads its scenes, so it is null until the first such call.
     */
    private InfraredSceneAdapter applianceAdapter;
    //获取红外名字的反射方法
    private Method getInfraredNameMethod;
    //获取红外idname的反射方法
    private Method getInfraredIdNameMethod;
    //获取红外场景的反射方法
    private Method getInfraredSceneMethod;

    public ApplianceAdapter(Context context) {
        super(context);
        try {
            // The class is looked up by name at runtime. If it is absent, all three method fields
            // stay null; if one getMethod call fails, the fields looked up after it stay null.
            Class<?> utilsClass = Class.forName("cn.calvito.plugin.infrared.utils.InfraredExternalUtils");
            getInfraredNameMethod = utilsClass.getMethod("getInfraredNameByMac", String.class);
            getInfraredIdNameMethod = utilsClass.getMethod("getInfraredIdNameByMac", String.class);
            getInfraredSceneMethod = utilsClass.getMethod("getInfraredSceneByMac", String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    //显示红外设置弹框
    private void showInfraredDialog(final String name, final String infraredId, final DeviceInfo deviceInfo) {
        if (getInfraredIdNameMethod != null)
            try {
                // Passing null as the receiver requires these plugin methods to be static.
                String idName = (String) getInfraredIdNameMethod.invoke(null, infraredId);
                // An empty id name counts as the infrared being offline, so a toast appears
                // instead of the dialog; a null result throws here and is caught and printed by
                // the outer catch.
                if (!idName.equals("")) {
                    // 设置对话筐
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(name);
                    try {
                        // The raw List from the plugin backs the dialog's items through
                        // SceneNumberAdapter; setAdapter gets a null listener, so the dialog
                        // itself adds no item-tap handling.
                        List scenes = (List) getInfraredSceneMethod.invoke(null, infraredId);
                        infraredAdapter = new SceneNumberAdapter(context, scenes, deviceInfo);
                        builder.setAdapter(infraredAdapter, null);
                        builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();  //关闭dialog
                            }
                        });

                        // The neutral button opens the plugin's info screen for the same infrared
                        // id, and openInfraredInfo runs the same offline check again.
                        builder.setNeutralButton(R.string.setting_txt, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openInfraredInfo(context, infraredId);   //打开红外详情
                            }
                        });

                        builder.setPositiveButton(R.string.base_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();  //关闭dialog
                            }
                        });
                        // 显示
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

    //显示通用设置弹框
    private void showApplianceDialog(final String name, String yk, List<SceneInfo2> list, DeviceInfo deviceInfo) {
        // 设置对话筐
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(name);
        applianceAdapter = new InfraredSceneAdapter(context, yk, deviceInfo);
        applianceAdapter.setScenes(list);
        builder.setAdapter(applianceAdapter, null);
        builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();  //关闭dialog
            }
        });
        builder.setPositiveButton(R.string.base_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();  //关闭dialog
            }
        });
        // 显示
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = builder.create();
            this.dialog.show();
        }
    }

    @Override
    public View getAllItemView(View convertView, int position) {
        // convertView is ignored, so the header row is inflated anew on every call.
        View view = View.inflate(context, getLayoutResId(), null);
        TextView name = (TextView) view.findViewById(R.id.item_devices_name_txt);
        name.setText(R.string.appliance_txt);
        return view;
    }

    /**
     * Binds one device row. Rows are recycled through the holder, so each branch must reset every
     * visibility, text and listener it touches, or values from the previous device would stay
     * visible.
     */
    @Override
    public View getDeviceItemView(View convertView, final DeviceInfo deviceInfo, boolean lastRow) {
        ApplianceHolder holder;
        View view;
        // On first use the child layout is inflated and its views are cached in a holder stored as
        // the view's tag; later calls reuse them.
        if (convertView == null) {
            holder = new ApplianceHolder();
            view = View.inflate(context, getItemCount(), null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.rl_to_control_list);
            holder.lineImage = (ImageView) view.findViewById(R.id.item_switch_line_img);
            LinearLayout bg_llayout = (LinearLayout) view.findViewById(R.id.itme_devcies_icon_llayout);
            holder.icon = (ImageView) view.findViewById(R.id.item_devcies_icon_img);
            holder.name = (TextView) view.findViewById(R.id.item_devcies_name_txt);
            holder.status = (TextView) view.findViewById(R.id.item_devcies_status);
            holder.switchGroup = (RadioGroup) view.findViewById(R.id.select_yk);
            holder.switchOne = (RadioButton) view.findViewById(R.id.iv_switch_one);
            holder.switchTwo = (RadioButton) view.findViewById(R.id.iv_switch_two);
            holder.switchThree = (RadioButton) view.findViewById(R.id.iv_switch_three);

            view.setTag(holder);
        } else {
            holder = (ApplianceHolder) convertView.getTag();
            view = convertView;
        }
        // Drops any checked-change listener before the setChecked calls below so they cannot fire
        // it; the mode buttons use click listeners, which programmatic checks do not trigger.
        holder.switchGroup.setOnCheckedChangeListener(null);
        // A control string under four characters carries no kind and falls to the generic branch
        // at the end.
        if (deviceInfo.getControlStr32().length() >= 4) {
            String startWithKey = deviceInfo.getControlStr32().substring(2, 4);
            if (startWithKey.equals("01") || startWithKey.equals("03")) {
                //浴霸
                if (deviceInfo.getStatus().equals("02")) {
                    holder.icon.setImageResource(R.drawable.ic_yuba_a);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_yuba_b);
                }
                holder.switchGroup.setVisibility(View.GONE);
                holder.name.setText(DeviceUtils.getDeviceDisplayName(context, deviceInfo));
                holder.status.setVisibility(View.GONE);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler reads the control string again at tap time, so the string's
                        // value then decides whether the heater screen opens.
                        if (deviceInfo.getControlStr32().length() >= 4) {
                            String startWithKey = deviceInfo.getControlStr32().substring(2, 4);
                            if (startWithKey.equals("01") || startWithKey.equals("03")) {
                                Intent intent = new Intent(context, YuBaActivity.class);
                                intent.putExtra("application", deviceInfo);
                                context.startActivity(intent);
                            }
                        }
                    }
                });


                // Cleared so a recycled row does not keep an icon listener left from an '02'
                // device.
                holder.icon.setOnClickListener(null);
            } else if (startWithKey.equals("02")) {
                //用友康，万能红外
                holder.icon.setImageResource(R.drawable.ic_other_device_a);
                holder.status.setVisibility(View.VISIBLE);
                holder.switchGroup.setVisibility(View.VISIBLE);
                // Characters 4–5 hold the current mode: '01', '02' and '03' check the matching
                // button, and anything else clears the group. The mode buttons write these same
                // positions, so '020202…' checks the second button.
                String modKey = deviceInfo.getControlStr32().substring(4, 6);
                if (modKey.equals("01")) {
                    holder.switchOne.setChecked(true);
                } else if (modKey.equals("02")) {
                    holder.switchTwo.setChecked(true);
                } else if (modKey.equals("03")) {
                    holder.switchThree.setChecked(true);
                } else {
                    holder.switchGroup.clearCheck();
                }
                //优先使用已记录的遥控mac，否则从控制串中截取
                String yk;
                if (deviceInfo.getObject() != null) {
                    yk = (String) deviceInfo.getObject();
                } else {
                    // Characters 12–23 are taken as the remote's mac. Only a value without
                    // 'xxxxxx' (in any letter case) is cached on the device, so a placeholder
                    // value is cut from the string again on every bind.
                    yk = deviceInfo.getControlStr32().substring(12, 24);
                    if (!yk.toLowerCase().contains("xxxxxx")) {
                        deviceInfo.setObject(yk);
                    }
                }
                // Any failure in the reflective calls or name handling is printed, and the row
                // keeps whatever was bound before that point.
                try {
                    {
                        // If the plugin returns the mac itself as the name, it has no name for
                        // this device. In that case the other branch is taken unless the device
                        // name starts with "0". Without the plugin, the other branch is taken.
                        String infraredName = getInfraredNameMethod != null ? (String) getInfraredNameMethod.invoke(null, yk) : yk;
                        boolean isGenAppliance = getInfraredNameMethod != null && deviceInfo.getName().substring(0, 1).equals("0");
                        if (!infraredName.equals(yk) || isGenAppliance) {
                            //万能红外场景布置

                            holder.icon.setOnClickListener(null);
                            holder.switchOne.setVisibility(View.GONE);
                            holder.switchTwo.setVisibility(View.GONE);
                            holder.switchThree.setVisibility(View.GONE);
                            // A named plugin device without the '0' prefix shows the plugin name.
                            // If that name differs from the display name, it is written back over
                            // the LAN with a '0' prefix, e.g. 'TV' becomes '0TV', and the next
                            // bind then takes the display-name path.
                            if (!isGenAppliance) {
                                holder.name.setText("" + infraredName);
                                if (!infraredName.equals(yk)) {//避免进入重命名
                                    if (!infraredName.equals(app.device.DeviceUtils.getDisplayName(deviceInfo))) {
                                        deviceInfo.setName("0" + infraredName);
                                        LanCommandSender.getInstance().sendName(deviceInfo);
                                    }
                                }
                            } else {
                                holder.name.setText(app.device.DeviceUtils.getDisplayName(deviceInfo));
                            }
                            holder.icon.setOnClickListener(null);
                            // A getOnLine() value of 1 counts as online; any other value shows the
                            // offline text after the mac.
                            if (deviceInfo.getOnLine() == 1) {
                                holder.status.setText(yk + "\n[万能红外] " + context.getText(R.string.online_txt3));
                            } else {
                                holder.status.setText(yk + "\n[万能红外] " + context.getText(R.string.offline_txt3));
                            }
                            holder.layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog uses this bind's yk, whether it was cached or
                                    // freshly cut from the control string.
                                    showInfraredDialog(deviceInfo.getShowName(), yk, deviceInfo);
                                }
                            });
                        } else {
                            //宇康
                            holder.switchOne.setVisibility(View.VISIBLE);
                            holder.switchTwo.setVisibility(View.VISIBLE);
                            holder.switchThree.setVisibility(View.VISIBLE);
                            String sceneName = YkSceneUtil.getSceneName(yk);
                            holder.name.setText(sceneName);
                            // Clearing the row click keeps a recycled row from opening the
                            // infrared dialog; in this branch only the icon opens a dialog.
                            holder.layout.setOnClickListener(null);
                            if (deviceInfo.getOnLine() == 1) {
                                holder.status.setText(context.getText(R.string.online_txt3));
                            } else {
                                holder.status.setText(context.getText(R.string.offline_txt3));
                            }
                            if (deviceInfo.getControlStr32().substring(2, 4).equals("02")) {
                                holder.icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the mac cached on the device at tap time, not the
                                        // value bound above.
                                        String yk = (String) deviceInfo.getObject();
                                        String name = YkSceneUtil.getSceneName(yk);
                                        List<SceneInfo2> list = YkSceneUtil.getScenes(yk);
                                        showApplianceDialog(name, yk, list, deviceInfo);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //其他设备
                holder.icon.setImageResource(R.drawable.ic_other_device_a);
                // Generic devices hide the status and mode buttons and clear both listeners, for
                // the same recycling reason.
                holder.switchGroup.setVisibility(View.GONE);
                holder.name.setText(DeviceUtils.getDeviceDisplayName(context, deviceInfo));
                holder.status.setVisibility(View.GONE);
                holder.layout.setOnClickListener(null);
                holder.icon.setOnClickListener(null);
            }
        } else {
            //其他设备
            holder.icon.setImageResource(R.drawable.ic_other_device_a);
            holder.switchGroup.setVisibility(View.GONE);
            holder.name.setText(DeviceUtils.getDeviceDisplayName(context, deviceInfo));
            holder.status.setVisibility(View.GONE);
            holder.layout.setOnClickListener(null);
            holder.icon.setOnClickListener(null);
        }

        // The three mode buttons are rebound on every call for every kind. Each sends '0202', its
        // mode digits and makePlaceholder(26) through setBrightness, so the mode later read at
        // characters 4–5 matches the button tapped.
        holder.switchOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().setBrightness(deviceInfo, "0202" + "01" + app.device.DeviceUtils.makePlaceholder(26));
            }
        });
        holder.switchTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().setBrightness(deviceInfo, "0202" + "02" + app.device.DeviceUtils.makePlaceholder(26));
            }
        });
        holder.switchThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().setBrightness(deviceInfo, "0202" + "03" + app.device.DeviceUtils.makePlaceholder(26));
            }
        });

        // The last row gets a 20 dp bottom margin on its divider; every other row resets it to
        // zero, because a recycled view may still carry that margin.
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) holder.lineImage.getLayoutParams();
        if (lastRow) {
            lineParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(context, 20.0F));
        } else {
            lineParams.setMargins(0, 0, 0, 0);
        }
        holder.lineImage.setLayoutParams(lineParams);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_appliance_parent;
    }

    /**
     * 打开红外详情
     *
     * @param context
     * @param ykId
     */
    public void openInfraredInfo(Context context, String ykId) {

        // Opens the plugin's info activity, also loaded by class name, with the id name as the
        // 'id' extra. Without the plugin method this does nothing; an empty id name shows the
        // offline toast, and a missing activity class is printed.
        if (getInfraredIdNameMethod != null)
            try {
                String idName = (String) getInfraredIdNameMethod.invoke(null, ykId);
                if (!idName.equals("")) {
                    Class<?> activityClass = Class.forName("cn.calvito.plugin.infrared.activity.infrared.InfraredInfoActivity");
                    Intent intent = new Intent(context, activityClass);
                    intent.putExtra("id", idName);
                    context.startActivity(intent);
                } else {
                    ToastUtil2.show("该红外离线,无法编辑");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public int getItemCount() {
        return R.layout.item_appliance_child;
    }

    //更新当前通用信息
    public void updateAllLightInfo() {
        // Must run only after showApplianceDialog has created applianceAdapter; it reloads scenes
        // for that adapter's mac and redraws the list.
        List<SceneInfo2> list = YkSceneUtil.getScenes(applianceAdapter.mac);
        applianceAdapter.setScenes(list);
        applianceAdapter.notifyDataSetChanged();
    }

    /**
     * Views of one child row, cached as the row's tag so recycled rows skip findViewById.
     */
    static class ApplianceHolder {
        RadioGroup switchGroup;
        RadioButton switchOne;
        RadioButton switchTwo;
        RadioButton switchThree;
        TextView name;
        TextView status;
        ImageView icon;
        ImageView lineImage;
        RelativeLayout layout;
    }
}
