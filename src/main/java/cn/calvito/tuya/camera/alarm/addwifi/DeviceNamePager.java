/*
 * Shows the last setup step: the new device's icon and name, a rename dialog opened from the edit
 * icon, and a finish button. The pager keeps no device state of its own. Renaming and finishing
 * are handed to the host SosAddWifiActivity, which also calls setName and setDeviceIcon once the
 * device is known, so the host must be that activity type.
 */
package cn.calvito.tuya.camera.alarm.addwifi;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvito.lskj_base.ColorRes2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.calvito.lskj_base.base.ContentBasePager;
import com.tuya.smart.android.common.utils.TuyaUtil;

public class DeviceNamePager extends ContentBasePager {
    private TextView nameText;
    private ImageView deviceIcon;
    private ImageView editIcon;

    public DeviceNamePager(Activity activity) {
        super(activity);
    }

    /**
     * Both setters need initView to have run first, because the views are only looked up there.
     */
    public void setDeviceIcon(int iconRes) {
        deviceIcon.setImageResource(iconRes);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_six, null);
        nameText = (TextView) mRootView.findViewById(ViewIds.name);
        deviceIcon = (ImageView) mRootView.findViewById(ViewIds.device_icon);
        editIcon = (ImageView) mRootView.findViewById(ViewIds.edit);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                dialog.setTitle("重命名");
                // The field starts with the current label text and the cursor after its last
                // character, so confirming without edits resubmits the same name.
                final EditText et = new EditText(mActivity.getBaseContext());
                et.setTextColor(mActivity.getResources().getColor(ColorRes2.base_txt333));
                // The left padding is 25dp and the bottom padding 8dp, each converted to pixels
                // for the screen density.
                et.setPadding(TuyaUtil.dip2px(mActivity.getBaseContext(),25), 0, 0, TuyaUtil.dip2px(mActivity.getBaseContext(),8));
                et.setText(nameText.getText());
                et.setSelection(nameText.getText().length());
                dialog.setView(et);
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label is not changed here: renameDevice rejects an empty trimmed
                        // name and only calls setName back after the cloud rename succeeds.
                        String newName = et.getText().toString().trim();
                        ((SosAddWifiActivity) mActivity).renameDevice(newName);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        mRootView.findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SosAddWifiActivity) mActivity).finishSetup();
            }
        });
        return mRootView;
    }
}
