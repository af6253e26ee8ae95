/*
 * Shows the detail screen for one device, identified by the "device_id" intent extra, with its
 * name, a rename dialog, an info dialog, sharing and removal. onCreate creates an SDK device
 * handle and looks up the cached DeviceBean. If the bean is missing, the screen toasts and
 * finishes before any other listener is set. Rename and removal go through the device handle, or
 * through the share API for devices received from others, and a successful removal returns result
 * code 2 before finishing. The handle is assigned before the null check, so onDestroy can release
 * it even after the early exit.
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.tools.ToastUtil2;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.tuya.camera.activity.ShareListActivity;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class SosDetailedActivity extends AppCompatActivity {

    /**
     * Kept as a field because the info dialog copies it and the share and remove actions pass it
     * on.
     */
    private String deviceId;
    private ITuyaDevice device;
    private TextView nameView;
    /**
     * Read once here and used for the first name shown, the share-row visibility and the name in
     * the removal prompt. The info dialog and the removal confirm read the bean again from the
     * SDK.
     */
    private DeviceBean deviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.sos_act_detailed);

        // Closes the screen without setting a result, so the caller sees a cancel.
        findViewById(ViewIds.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deviceId = getIntent().getStringExtra("device_id");
        device = TuyaHomeSdk.newDeviceInstance(deviceId);
        nameView = findViewById(ViewIds.name);
        // Looks the id up in the SDK's local data; null means it is not known there, and the
        // screen has nothing to show.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean == null) {
            ToastUtil2.show("设备异常");
            finish();
            return;
        }
        nameView.setText(deviceBean.name);
        findViewById(ViewIds.name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SosDetailedActivity.this);
                builder.setTitle("重命名");
                // The input starts with the current label text, and the cursor is placed at its
                // end.
                final EditText nameInput = new EditText(getBaseContext());
                nameInput.setText(nameView.getText());
                nameInput.setTextColor(getResources().getColor(ColorRes2.base_txt333));
                // Left padding of 25dp and bottom padding of 8dp, converted to pixels for the
                // current screen density.
                nameInput.setPadding(TuyaUtil.dip2px(getBaseContext(), 25), 0, 0, TuyaUtil.dip2px(getBaseContext(), 8));
                nameInput.setSelection(nameView.getText().length());

                nameInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Caps the name at 10 characters: pasting 12 leaves the first 10, moves
                        // the cursor after them and shows a toast. The setText call re-enters this
                        // method with length 10, which fails the check, so it does not loop.
                        if (s.length() > 10) {
                            nameInput.setText(s.subSequence(0, 10));
                            nameInput.setSelection(10);
                            Toast.makeText(getBaseContext(),
                                    "名称长度最多10个字符", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                builder.setView(nameInput);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed before the check, so a name of only spaces counts as empty and
                        // nothing is sent. The dialog still closes in that case.
                        final String name = nameInput.getText().toString().trim();
                        if (name.length() == 0) {
                            ToastUtil2.show("请输入名称");
                        } else {
                            // The label changes only on success, using the captured name, so a
                            // failed rename leaves the old text in place.
                            device.renameDevice(name, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ToastUtil2.show("操作失败");
                                }

                                @Override
                                public void onSuccess() {
                                    nameView.setText(name);
                                }
                            });
                        }

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        findViewById(ViewIds.info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SosDetailedActivity.this);
                View view = View.inflate(getBaseContext(), TuyaResIds.dialog_device_info, null);
                // With the owner and IP rows hidden, the visible fields are device id, time zone
                // and Wi-Fi level.
                view.findViewById(ViewIds.owner_layout).setVisibility(View.GONE);
                view.findViewById(ViewIds.ip_layout).setVisibility(View.GONE);
                final TextView owner = view.findViewById(ViewIds.owner);
                final TextView ip = view.findViewById(ViewIds.ip);
                final TextView deviceIdTv = view.findViewById(ViewIds.device_id);
                final TextView timeZone = (TextView) view.findViewById(ViewIds.time_zone);
                final TextView wifiLevel = (TextView) view.findViewById(ViewIds.wifi_level);
                builder.setView(view);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("复制设备ID", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies the id held in the activity field, not the text shown in the
                        // dialog.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", deviceId);
                        clipboard.setPrimaryClip(clipData);
                        ToastUtil2.show("已复制设备ID到剪贴板");
                    }
                });

                // The dialog is shown before its fields are filled. The views are already
                // inflated, so the text set below still appears.
                builder.show();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                ip.setText("" + deviceBean.getDevId());
                deviceIdTv.setText("" + deviceBean.devId);
                timeZone.setText(deviceBean.getTimezoneId());

                // Strength arrives asynchronously and is shown with a dBm suffix, so "-52" becomes
                // "-52dBm". On error nothing is written and the field keeps its layout text.
                device.requestWifiSignal(new WifiSignalListener() {
                    @Override
                    public void onSignalValueFind(String strength) {
                        wifiLevel.setText(strength + "dBm");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });

            }
        });

        // Hides the share row for devices that came from a share. Its click listener is still
        // attached below, but a GONE view receives no taps.
        if (deviceBean.isShare) {
            findViewById(ViewIds.share_layout).setVisibility(View.GONE);
        }

        findViewById(ViewIds.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareListActivity gets the same "device_id" extra this screen was started with.
                Intent intent = new Intent(getBaseContext(), ShareListActivity.class);
                intent.putExtra("device_id", deviceId);
                startActivity(intent);
            }
        });

        findViewById(ViewIds.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SosDetailedActivity.this);
                builder.setTitle("移除");
                builder.setMessage("\n" + "是否要移除-" + deviceBean.name + " ?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-reads the bean at confirm time to pick the path. A received share is
                        // dropped through the share API, while an owned device is removed through
                        // the device handle, and both report success the same way.
                        if (TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId).isShare) {
                            TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(deviceId, new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    ToastUtil2.show("移除失败");
                                }

                                @Override
                                public void onSuccess() {
                                    ToastUtil2.show("移除成功");
                                    Intent intent = new Intent();
                                    // Result code 2 with an empty intent is set only after a
                                    // successful removal, so the caller can tell it apart from a
                                    // plain back press.
                                    setResult(2, intent);
                                    finish();
                                }
                            });
                        } else {
                            // Owned-device path; on failure the screen stays open and only a toast
                            // appears.
                            device.removeDevice(new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ToastUtil2.show("移除失败");
                                }


                                @Override
                                public void onSuccess() {
                                    ToastUtil2.show("移除成功");
                                    Intent intent = new Intent();
                                    setResult(2, intent);
                                    finish();
                                }
                            });
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with newDeviceInstance in onCreate; the handle is not used after this.
        device.onDestroy();
    }
}
