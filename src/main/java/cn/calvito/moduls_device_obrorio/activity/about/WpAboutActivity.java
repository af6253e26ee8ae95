/*
 * Shows contact details. initView binds four text views and then, when a login token is stored,
 * fetches the contact record for the current site. The record is written into those views while a
 * loading dialog is shown.
 */
package cn.calvito.moduls_device_obrorio.activity.about;

import android.text.TextUtils;
import android.widget.TextView;

import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpConcatusBean;

import com.calvito.lskj_base.base.BaseAppCompatActivity;

/**
 * 联系我们
 */

public class WpAboutActivity extends BaseAppCompatActivity {
    private TextView nameView;
    private TextView noView;
    private TextView phoneView;
    private TextView addressView;

    /**
     * Does nothing, not even showing the dialog, when no token is stored, so the views keep their
     * layout contents.
     */
    private void loadCompanyInfo() {
        if (!TextUtils.isEmpty(SiteManager.getInstance().getToken())) {
            loadingDialog.show();
            WpApi.getContactUs(SiteManager.getInstance().getToken(), SiteManager.siteCode, new JsonCallback<WpConcatusBean>() {
                @Override
                public void onSuccess(WpConcatusBean wpConcatusBean) {
                    // Only a code of 1 fills the views; any other code, or an error, just closes
                    // the dialog.
                    if (wpConcatusBean.getCode() == 1) {
                        nameView.setText(wpConcatusBean.getData().getUsername());
                        // Concatenating with an empty string hands setText a string whatever type
                        // getServer_no returns.
                        noView.setText(wpConcatusBean.getData().getServer_no() + "");
                        phoneView.setText(wpConcatusBean.getData().getCompanytel());
                        addressView.setText(wpConcatusBean.getData().getCompanyaddress());
                    }
                    dismissDialog();
                }


                @Override
                public void onError(AppException e) {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.wp_activity_about;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("联系我们");
        nameView = mRootView.findViewById(ViewIds.tv_about_name);
        noView = mRootView.findViewById(ViewIds.tv_about_no);
        phoneView = mRootView.findViewById(ViewIds.tv_about_phone);
        addressView = mRootView.findViewById(ViewIds.tv_about_address);

        // Runs after the views are found, because the response callback writes into them.
        loadCompanyInfo();
    }
}
