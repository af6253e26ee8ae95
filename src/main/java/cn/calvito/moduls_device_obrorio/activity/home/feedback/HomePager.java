/*
 * Drives the home tab for one water machine. It shows readings from SiteManager's home data and
 * lets the host toggle power and washing. initView looks up the views, builds one reusable
 * progress dialog and attaches click handlers to the power and wash icons. reFreshUI copies the
 * current home data into the views, or resets them to placeholders when there is none. Each toggle
 * sends the opposite of the current state through WpApi.switchController; on a success code it
 * stores the new flag on the home data and redraws. The dialog is shown before each request and
 * dismissed on both success and error.
 */
package cn.calvito.moduls_device_obrorio.activity.home.feedback;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.Logger2;
import com.calvito.lskj_base.ColorRes2;
import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpControlBean;
import cn.calvito.moduls_device_obrorio.bean.WpHomeInfoBean;
import cn.calvito.tools.ToastUtil2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.base.ContentBasePager;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;

public class HomePager extends ContentBasePager {

    private TextView stateText;
    private TextView tdsText;
    private TextView pureLevelText;
    private TextView ppmText;
    private CircularFillableLoaders purifierLoader;
    private ImageView powerIcon;
    private ImageView washIcon;
    /**
     * Built once in initView and reused for every control request; dismissLoading closes it.
     */
    private MaterialDialog loadingDialog;

    public HomePager(Activity activity) {
        super(activity);
    }


    /**
     * Used when there is no home data: the text fields get placeholder text, the reading shows 0,
     * and both icons get the base_txt999 tint that reFreshUI also uses for an off state.
     */
    public void resetView() {
        stateText.setText("未获取");
        tdsText.setText("未获取");
        pureLevelText.setText("未获取");
        ppmText.setText("0");
        powerIcon.setColorFilter(mActivity.getResources().getColor(ColorRes2.base_txt999));
        washIcon.setColorFilter(mActivity.getResources().getColor(ColorRes2.base_txt999));
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, LayoutRes2.wp_pager_home, null);
        purifierLoader = (CircularFillableLoaders) mRootView.findViewById(ViewIds.wp_home_cfl);
        ppmText = (TextView) mRootView.findViewById(ViewIds.wp_tv_ppm);
        stateText = (TextView) mRootView.findViewById(ViewIds.wp_tv_state);
        tdsText = (TextView) mRootView.findViewById(ViewIds.wp_tv_tds);
        pureLevelText = (TextView) mRootView.findViewById(ViewIds.wp_tv_pure_level);
        TextView powerText = (TextView) mRootView.findViewById(ViewIds.wp_tv_power);
        TextView washText = (TextView) mRootView.findViewById(ViewIds.wp_tv_wash);
        powerIcon = (ImageView) mRootView.findViewById(ViewIds.wp_iv_power_icon);
        washIcon = (ImageView) mRootView.findViewById(ViewIds.wp_iv_wash_icon);
        // progress(true, 0) makes an indeterminate spinner, so the dialog shows no percentage
        // while a request runs.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
        builder.progress(true, 0);
        builder.content("控制中,请稍候...");
        loadingDialog = builder.build();
        powerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home data is read when the icon is clicked, so the toggle acts on whatever
                // SiteManager holds at that moment. It is final so the callbacks can update it.
                final WpHomeInfoBean.DataBean dataBean = SiteManager.getInstance().getHome();
                if (dataBean == null) {
                    ToastUtil2.show("未获取到智能水机信息");
                    return;
                }
                // Only the host (is_host 1) may control the machine; anyone else gets a toast and
                // no request is sent.
                if (dataBean.getIs_host() == 1) {
                    loadingDialog.show();
                    // Power requests pass 1 as the fourth argument and the wanted state as the
                    // fifth: 0 when the machine is currently open, 1 when it is closed.
                    if (dataBean.getIs_open() == 1) {
                        WpApi.switchController(SiteManager.getInstance().getToken(), dataBean.getMacno(), "switch_controlle", "1", "0", new JsonCallback<WpControlBean>() {
                            @Override
                            public void onError(AppException e) {
                                // Errors are only logged, with no toast, and is_open keeps its old
                                // value.
                                Logger2.logDebug("[controlWp 2]" + e.getMessage());
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(WpControlBean wpControlBean) {
                                Logger2.logDebug("[controlWp 1]" + wpControlBean);
                                // Only code 1 changes the flag. is_open is set locally without
                                // asking the machine again, and reFreshUI then redraws from
                                // SiteManager's home data.
                                if (wpControlBean.getCode() == 1) {
                                    dataBean.setIs_open(0);
                                    reFreshUI();
                                } else {
                                    ToastUtil2.show("操作失败:" + wpControlBean.getMsg());
                                }
                                // Runs for both outcomes, so the dialog closes after either kind
                                // of reply.
                                dismissLoading();
                            }
                        });
                    } else {
                        WpApi.switchController(SiteManager.getInstance().getToken(), dataBean.getMacno(), "switch_controlle", "1", "1", new JsonCallback<WpControlBean>() {
                            @Override
                            public void onError(AppException e) {
                                Logger2.logDebug("[controlWp 2]" + e.getMessage());
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(WpControlBean wpControlBean) {
                                Logger2.logDebug("[controlWp 1]" + wpControlBean);
                                if (wpControlBean.getCode() == 1) {
                                    // Mirror of the branch above: a machine that was closed is
                                    // recorded as open once the reply carries code 1.
                                    dataBean.setIs_open(1);
                                    reFreshUI();
                                } else {
                                    ToastUtil2.show("操作失败:" + wpControlBean.getMsg());
                                }
                                dismissLoading();
                            }
                        });
                    }
                } else {
                    ToastUtil2.show("抱歉,您不是机主,无法操作");
                }
            }
        });
        washIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WpHomeInfoBean.DataBean dataBean = SiteManager.getInstance().getHome();
                if (dataBean == null) {
                    ToastUtil2.show("未获取到智能水机信息");
                    return;
                }
                if (dataBean.getIs_host() == 1) {
                    loadingDialog.show();
                    // Washing follows the same pattern with 2 as the fourth argument: it sends 0
                    // when washing is on and 1 when it is off.
                    if (dataBean.getIs_wash() == 1) {
                        WpApi.switchController(SiteManager.getInstance().getToken(), dataBean.getMacno(), "switch_controlle", "2", "0", new JsonCallback<WpControlBean>() {
                            @Override
                            public void onError(AppException e) {
                                Logger2.logDebug("[controlWp 2]" + e.getMessage());
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(WpControlBean wpControlBean) {
                                Logger2.logDebug("[controlWp 1]" + wpControlBean);
                                if (wpControlBean.getCode() == 1) {
                                    // On code 1 the local is_wash takes the requested value, and
                                    // reFreshUI retints the wash icon.
                                    dataBean.setIs_wash(0);
                                    reFreshUI();
                                } else {
                                    ToastUtil2.show("操作失败:" + wpControlBean.getMsg());
                                }
                                dismissLoading();
                            }
                        });
                    } else {
                        WpApi.switchController(SiteManager.getInstance().getToken(), dataBean.getMacno(), "switch_controlle", "2", "1", new JsonCallback<WpControlBean>() {
                            @Override
                            public void onError(AppException e) {
                                // As for power, a failed wash request is logged only and the
                                // dialog closes.
                                Logger2.logDebug("[controlWp 2]" + e.getMessage());
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(WpControlBean wpControlBean) {
                                Logger2.logDebug("[controlWp 1]" + wpControlBean);
                                if (wpControlBean.getCode() == 1) {
                                    dataBean.setIs_wash(1);
                                    reFreshUI();
                                } else {
                                    ToastUtil2.show("操作失败:" + wpControlBean.getMsg());
                                }
                                dismissLoading();
                            }
                        });
                    }
                } else {
                    ToastUtil2.show("抱歉,您不是机主,无法操作");
                }
            }
        });
        return mRootView;
    }

    @Override
    public void reFreshUI() {
        Logger2.logDebug("[WpHomePager reFreshUI]");
        // The view fields are used without null checks, so initView must have run before this is
        // called.
        final WpHomeInfoBean.DataBean dataBean = SiteManager.getInstance().getHome();
        if (dataBean == null) {
            resetView();
            return;
        }
        // ppmText shows pure as typed; this reading and the loader below come from the same field.
        ppmText.setText("" + dataBean.getPure());
        // The loader gets the complement of pure: pure 30 shows 30 in ppmText and sets the
        // loader's progress to 70.
        purifierLoader.setProgress(100 - dataBean.getPure());
        // is_open 1 selects the on label and a colorPrimary tint for the power icon; any other
        // value is treated as off.
        stateText.setText(dataBean.getIs_open() == 1 ? "开机" : "关机");
        tdsText.setText("" + dataBean.getRaw());
        pureLevelText.setText(dataBean.getLevel());
        powerIcon.setColorFilter(mActivity.getResources().getColor(dataBean.getIs_open() == 1 ? ColorRes2.colorPrimary : ColorRes2.base_txt999));
        // is_wash is read the same way, with colorPrimary for 1 and base_txt999 otherwise.
        washIcon.setColorFilter(mActivity.getResources().getColor(dataBean.getIs_wash() == 1 ? ColorRes2.colorPrimary : ColorRes2.base_txt999));
    }


    /**
     * Checks isShowing, so calling it when the dialog is already closed has no effect.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
