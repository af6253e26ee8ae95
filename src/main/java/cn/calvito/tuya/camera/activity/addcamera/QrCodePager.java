/*
 * QR-code page of the add-camera flow. The host passes a string to showQrCode, which renders it
 * into the image view; initView must have run first so that the view exists. The underlined help
 * link opens a dialog with tips for getting the camera to read the code, and ok moves the host's
 * ViewPager to page index 4.
 */
package cn.calvito.tuya.camera.activity.addcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.tuya.camera.StringResources;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.activity.TuyaAddCameraActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.base.ContentBasePager;
import com.calvito.lskj_base.helper.QrCodeGenerator;

public class QrCodePager extends ContentBasePager {
    private ImageView qrCodeImage;
    private TextView helpText;

    public QrCodePager(Activity activity) {
        super(activity);
    }

    public void showQrCode(String content) {
        // Encodes at a fixed size of 300 by 300 and replaces any code shown before.
        Bitmap qrCodeBitmap = QrCodeGenerator.encodeQrCode(
                content,
                300,
                300, null);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_four, null);
        qrCodeImage = (ImageView) mRootView.findViewById(ViewIds.qrcode_img);
        helpText = (TextView) mRootView.findViewById(ViewIds.tuya_camera_help);
        // setFlags clears all other paint flags, so anti-aliasing is set again right after it.
        helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpText.getPaint().setAntiAlias(true);
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
                builder.title("为什么没有发出声音");
                // The tips ask the user to remove any lens film and to hold the code about 20-30cm
                // from the camera, trying other angles and distances if no prompt tone plays.
                builder.content("1.请确保摄像头无异物遮挡。如镜头上方有保护膜，请先撕掉保护膜再用二维码配网。\n" +
                        "2.请将App上的二维码对准摄像头，距离摄像头大约20-30cm。若摄像头没有发出提示音，请调整角度、距离，多试几次。");
                builder.positiveText(StringResources.base_dialog_ok);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        mRootView.findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TuyaAddCameraActivity) mActivity).viewPager.setCurrentItem(4);
            }
        });

        return mRootView;
    }
}
