/*
 * Naming page of the add-camera flow. It shows the device name the host sets through setName, lets
 * the user edit it in a dialog that passes the trimmed result to the host's renameDevice, and
 * calls the host's openCameraActivity when ok is pressed. The label exists only after initView, so
 * setName must come after it.
 */
package cn.calvito.tuya.camera.activity.addcamera;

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
import cn.calvito.tuya.camera.activity.TuyaAddCameraActivity;

import com.calvito.lskj_base.base.ContentBasePager;
import com.tuya.smart.android.common.utils.TuyaUtil;

public class CameraNamePager extends ContentBasePager {
    private TextView nameText;
    private ImageView editButton;

    public CameraNamePager(Activity activity) {
        super(activity);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_six, null);
        nameText = (TextView) mRootView.findViewById(ViewIds.name);
        editButton = (ImageView) mRootView.findViewById(ViewIds.edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("重命名");
                // The field starts with the current label text and the cursor at its end, so the
                // user edits in place.
                final EditText editText = new EditText(mActivity.getBaseContext());
                editText.setTextColor(mActivity.getResources().getColor(ColorRes2.base_txt333));
                // Left padding of 25dp and bottom padding of 8dp, converted to pixels for the
                // screen density.
                editText.setPadding(TuyaUtil.dip2px(mActivity.getBaseContext(), 25), 0, 0,
                        TuyaUtil.dip2px(mActivity.getBaseContext(), 8));
                editText.setText(nameText.getText());
                editText.setSelection(nameText.getText().length());
                builder.setView(editText);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only surrounding whitespace is removed, and an empty result is still
                        // passed on; this dialog does not change the label here.
                        String newName = editText.getText().toString().trim();
                        ((TuyaAddCameraActivity) mActivity).renameDevice(newName);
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

        // Finishing the flow is left entirely to the host activity.
        mRootView.findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TuyaAddCameraActivity) mActivity).openCameraActivity();
            }
        });
        return mRootView;
    }
}
