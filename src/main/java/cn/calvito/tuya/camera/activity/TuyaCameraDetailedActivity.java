/*
 * Shows the settings page for one camera, whose id arrives as the "device_id" intent extra. From
 * it the user can rename the camera, view and copy its id, open the sharing, base-function, alert
 * and SD-card screens, or remove the camera. onCreate reads the cached DeviceBean from the Tuya
 * SDK data instance and closes the page with a toast when none exists. The ITuyaDevice created
 * there serves rename, the Wi-Fi signal query and plain removal, and onDestroy releases it. The
 * level label is recomputed from cached data points on creation and on every resume.
 */
package cn.calvito.tuya.camera.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvito.tools.ToastUtil2;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaCameraDetailedActivity extends Activity {

    /**
     * Set once in onCreate from the intent; every SDK lookup and every child screen launched from
     * here receives this same id.
     */
    private String deviceId;
    /**
     * Created from deviceId in onCreate before the bean check and released in onDestroy, so it
     * exists even when the page closes early.
     */
    private ITuyaDevice device;

    private TextView nameView;
    private TextView levelView;

    /**
     * Reads a fresh bean from the SDK cache instead of keeping one, so it reflects data points
     * changed while the page was hidden. If the boolean at key "134" is true, the integer at key
     * "106" picks the label: 0 gives 低, 1 gives 中 and 2 gives 高, while any other number leaves the
     * previous text in place. A false flag gives 关闭. Both keys must be present, because the
     * unboxing cast and toString need non-null values.
     */
    private void updateLevelText() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        boolean openMotion = (boolean) deviceBean.dps.get("134");
        if (openMotion) {
            int level = Integer.valueOf(deviceBean.dps.get("106").toString());
            if (level == 0) {
                levelView.setText("低");
            } else if (level == 1) {
                levelView.setText("中");
            } else if (level == 2) {
                levelView.setText("高");
            }
        } else {
            levelView.setText("关闭");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_tuya_camera_detailed);
        deviceId = getIntent().getStringExtra("device_id");
        device = TuyaHomeSdk.newDeviceInstance(deviceId);

        nameView = findViewById(ViewIds.name);
        levelView = findViewById(ViewIds.level);


        // Checked before any view is filled: a device missing from the SDK cache closes the page
        // at once, and the return keeps every listener below from being attached.
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean == null) {
            ToastUtil2.show("设备异常");
            finish();
            return;
        }

        nameView.setText(deviceBean.name);
        updateLevelText();

        findViewById(ViewIds.back).setOnClickListener(view -> finish());
        findViewById(ViewIds.name_layout).setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(TuyaCameraDetailedActivity.this);
            alert.setTitle("重命名");
            // The field starts with the current name and the cursor at its end, so the user edits
            // the name rather than retyping it.
            final EditText editText = new EditText(getBaseContext());
            editText.setText(nameView.getText());
            editText.setTextColor(getResources().getColor(ColorRes2.base_txt333));
            editText.setPadding(TuyaUtil.dip2px(getBaseContext(), 25), 0, 0,
                    TuyaUtil.dip2px(getBaseContext(), 8));
            editText.setSelection(nameView.getText().length());
            alert.setView(editText);
            alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Input that is empty after trimming only gets a toast and sends no request;
                    // the dialog still closes, as standard AlertDialog buttons do.
                    final String newName = editText.getText().toString().trim();
                    if (newName.length() == 0) {
                        ToastUtil2.show("请输入名称");

                    } else {
                        device.renameDevice(newName, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil2.show("操作失败");
                            }

                            @Override
                            public void onSuccess() {
                                // The label changes only after the SDK confirms the rename; on
                                // error it keeps the old name.
                                nameView.setText(newName);
                            }
                        });
                    }
                }
            });
            alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();


        });
        // A device received through sharing hides the share row; its click listener below is still
        // attached, but the row cannot be tapped while gone.
        if (deviceBean.isShare) {
            findViewById(ViewIds.share_layout).setVisibility(View.GONE);
        }
        findViewById(ViewIds.share_layout).setOnClickListener(view -> {
            Intent intent = new Intent(getBaseContext(), ShareListActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
        });
        findViewById(ViewIds.info_layout).setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(TuyaCameraDetailedActivity.this);
            // The info layout is shared with other device types; here the owner and IP rows are
            // hidden, and only the id, time zone and Wi-Fi fields are meant to be seen.
            View infoView = View.inflate(getBaseContext(), TuyaResIds.dialog_device_info, null);
            infoView.findViewById(ViewIds.owner_layout).setVisibility(View.GONE);
            infoView.findViewById(ViewIds.ip_layout).setVisibility(View.GONE);


            TextView ownerView = infoView.findViewById(ViewIds.owner);
            TextView ipView = infoView.findViewById(ViewIds.ip);
            TextView deviceIdView = infoView.findViewById(ViewIds.device_id);
            TextView timeZoneView = infoView.findViewById(ViewIds.time_zone);
            TextView wifiLevelView = infoView.findViewById(ViewIds.wifi_level);
            alert.setView(infoView);
            alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            // The negative button copies the device id to the clipboard, and the dialog then
            // closes like any button.
            alert.setNegativeButton("复制设备ID", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", deviceId);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil2.show("已复制设备ID到剪贴板");


                }
            });
            // The dialog is shown first and its fields are filled afterwards from a fresh cache
            // lookup. The Wi-Fi percentage arrives later through the SDK callback, and on error
            // that field keeps its layout default.
            alert.show();
            DeviceBean latestBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            ipView.setText("" + latestBean.getDevId());
            deviceIdView.setText("" + latestBean.devId);
            timeZoneView.setText(latestBean.getTimezoneId());
            device.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String signal) {
                    wifiLevelView.setText(signal + "%");
                }

                @Override
                public void onError(String code, String error) {

                }
            });
        });
        findViewById(ViewIds.base_layout).setOnClickListener(view -> {
            Intent intent = new Intent(getBaseContext(), TuyaCameraBaseFunctionActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
        });
        findViewById(ViewIds.alert_layout).setOnClickListener(view -> {
            Intent intent = new Intent(getBaseContext(), TuyaAlertActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
        });

        findViewById(ViewIds.sd_card_layout).setOnClickListener(view -> {
            Intent intent = new Intent(getBaseContext(), TuyaSdcardActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
        });
        findViewById(ViewIds.delete).setOnClickListener(v -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(TuyaCameraDetailedActivity.this);
            alert.setTitle("移除");
            alert.setMessage("是否要移除此摄像头？");
            alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    //已分享的设备使用removeReceivedDevShare接口
                    if (TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId).isShare) {
                        // isShare is read from a fresh cache lookup at confirm time, not from the
                        // bean read in onCreate. On success either branch sets result code 2 with
                        // an empty Intent and closes the page; on failure only a toast appears and
                        // the page stays open.
                        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(deviceId, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil2.show("移除失败");
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil2.show("移除成功");
                                Intent data = new Intent();
                                setResult(2, data);
                                finish();
                            }
                        });
                    } else {
                        //正常设备使用removeDevice接口
                        device.removeDevice(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil2.show("移除失败");
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil2.show("移除成功");
                                Intent data = new Intent();
                                setResult(2, data);
                                finish();
                            }
                        });
                    }
                }
            });
            alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the label picks up any change to the cached
        // data points made while another screen was on top.
        updateLevelText();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK device handle made in onCreate; this also runs after the early finish
        // for a missing bean, since the handle already exists then.
        device.onDestroy();
    }

}
