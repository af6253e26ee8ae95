/*
 * Chooses which camera module to open from the home screen. Both modules are optional: onCreate
 * looks up their entry activities by class name, shows a row for each one found, and opens the
 * module at once when only one is present. openLechengCamera and openTuyaCamera each start their
 * module's activity and then finish this screen. A checkbox stores the "home_tuya_camera"
 * preference only while the overlay permission is held, and the OverlayPermissionHelper listener
 * warns the user and clears that preference.
 */
package cn.calvito.lskj.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.StatusBarUtils;
import cn.calvito.tools.ToastUtil2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.util.permission.OverlayPermissionHelper;
import com.mnclighting.smart.R;

public class CameraListActivity extends Activity {

    private boolean tuyaAvailable = false;
    private boolean lechengAvailable = false;
    private Class lechengClass;
    private Class tuyaClass;
    private View lechengCameraLayout;
    private View tuyaCameraLayout;
    private CheckBox tuyaCheckBox;

    private OverlayPermissionHelper cameraAuthHelper;

    /**
     * Starts the module only when the SDK holds a non-null, non-empty current key; otherwise a
     * toast is shown. The screen finishes in every case, including when the class lookup failed
     * and nothing opens.
     */
    private void openLechengCamera() {
        if (SdkApplication.instance.getCurrentKey() != null && !SdkApplication.instance.getCurrentKey().equals("")) {
            if (lechengClass != null) {
                startActivity(new Intent(getBaseContext(), lechengClass));
            }
        } else {
            ToastUtil2.show("未登录,无法查看摄像头V1");
        }
        finish();
    }

    private void openTuyaCamera() {
        startActivity(new Intent(getBaseContext(), tuyaClass));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        // the camera modules are optional and looked up by reflection
        try {
            // A failed lookup only marks the module unavailable, and the rest of onCreate still
            // runs.
            lechengClass = Class.forName("com.lorreno.demo.old.ManageDeviceListActivity");
            lechengAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            lechengAvailable = false;
        }

        cameraAuthHelper = new OverlayPermissionHelper();
        // onResult shows an apology dialog and resets the stored preference to false, so the Tuya
        // option is off after this callback.
        cameraAuthHelper.setResultListener(new OverlayPermissionHelper.ResultListener() {

            @Override
            public void onResult() {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(CameraListActivity.this);
                builder.title(R.string.app_sorry);
                builder.content(R.string.app_cant_go_setting);
                builder.positiveText(R.string.i_konw);
                builder.show();
                PrefsHelper.getInstance().put("home_tuya_camera", false);
            }
        });
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lechengCameraLayout = findViewById(R.id.lecheng_camera_layout);
        tuyaCameraLayout = findViewById(R.id.tuya_camera_layout);


        tuyaCheckBox = findViewById(R.id.cb_select_tuya);
        try {
            tuyaClass = Class.forName("cn.calvito.tuya.camera.activity.TuyaCameraListActivity");
            tuyaAvailable = true;
            boolean showTuya = PrefsHelper.getInstance().getBoolean("home_tuya_camera");
            Logger2.logDebug("home_tuya_camera = " + showTuya);
            tuyaCheckBox.setChecked(showTuya);
            tuyaCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box ends up checked only when the user checked it and the overlay
                    // permission is already held. Without the permission, a request is started and
                    // false is stored, so the user must tap again after granting it. Unchecking
                    // always stores false.
                    boolean finalChecked = false;
                    if (tuyaCheckBox.isChecked()) {
                        if (cameraAuthHelper.hasOverlayPermission(CameraListActivity.this)) {
                            finalChecked = true;
                            PrefsHelper.getInstance().put("home_tuya_camera", true);
                        } else {
                            cameraAuthHelper.requestOverlayPermission(CameraListActivity.this);
                            PrefsHelper.getInstance().put("home_tuya_camera", false);
                        }
                    } else {
                        PrefsHelper.getInstance().put("home_tuya_camera", false);
                    }
                    // Setting the state here overrides the toggle the click just made, so the box
                    // matches what was stored.
                    tuyaCheckBox.setChecked(finalChecked);
                }
            });


            PrefsHelper.getInstance().getBoolean("tuya_camera_show_other");
            if (tuyaAvailable) {
                tuyaCameraLayout.setVisibility(View.VISIBLE);
            } else {
                tuyaCameraLayout.setVisibility(View.GONE);
            }

            if (lechengAvailable) {
                lechengCameraLayout.setVisibility(View.VISIBLE);
            } else {
                lechengCameraLayout.setVisibility(View.GONE);
            }

            // With both modules present the user picks a row. With Tuya alone, the preference is
            // switched on and its list opens straight away, finishing this screen.
            if (tuyaAvailable && lechengAvailable) {
                // 都存在 UI进行选择，不自动跳转
            } else if (tuyaAvailable) {
                //涂鸦自动跳转，跳转后直接打开涂鸦
                PrefsHelper.getInstance().put("home_tuya_camera", true);
                openTuyaCamera();
            } else {
                //乐橙自动跳转
                openLechengCamera();
            }
            // Row clicks are still wired after an automatic open, because finish does not stop the
            // rest of onCreate from running.
            lechengCameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLechengCamera();
                }
            });
            tuyaCameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTuyaCamera();
                }
            });


        } catch (ClassNotFoundException e) {
            // Without the Tuya module, the checkbox and row listeners are never set up and the
            // Lecheng path is tried directly.
            e.printStackTrace();
            tuyaAvailable = false;

            openLechengCamera();
        }
    }
}
