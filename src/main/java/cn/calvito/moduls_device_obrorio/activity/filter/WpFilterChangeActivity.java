/*
 * Lets the user enter replacement codes for five fixed filter slots and submit them together to
 * the server. A code is typed into an input dialog or read from a camera capture screen. The scan
 * path saves the row in selectedIndex before launching, and onActivityResult later writes the
 * scanned text into that row. Submitting needs every code filled and a cached home record from
 * SiteManager. It then calls WpApi.updateFilter with the five codes in list order, and a server
 * code of 1 returns RESULT_OK to the caller and closes the screen.
 */
package cn.calvito.moduls_device_obrorio.activity.filter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpHomeInfoBean;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.tools.ToastUtil2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.adapter.SimpleListAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class WpFilterChangeActivity extends BaseAppCompatActivity {

    private ListView filterList;
    private FilterAdapter filterAdapter;
    /**
     * Position of the row whose scan button was last pressed; it is -1 until then and is checked
     * against the list size before onActivityResult uses it.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.wp_activity_filter_change;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("更换滤芯");
        filterList = (ListView) mRootView.findViewById(ViewIds.wp_lv_filter);
        Button btnChange = (Button) mRootView.findViewById(ViewIds.wp_btn_change);
        // Order matters here: the submit handler passes items 0 to 4 by position to
        // WpApi.updateFilter, so changing the order or the count of these entries changes that
        // call.
        List<FilterItem> list = new ArrayList<>();
        list.add(new FilterItem("PPF"));
        list.add(new FilterItem("UDF"));
        list.add(new FilterItem("CTO"));
        list.add(new FilterItem("RO"));
        list.add(new FilterItem("T33"));
        filterAdapter = new FilterAdapter(this, list);
        filterList.setAdapter(filterAdapter);

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterAdapter != null) {
                    List<FilterItem> items = filterAdapter.getItems();
                    // Any row still holding the empty default code stops the submit with a toast,
                    // and nothing is sent.
                    for (FilterItem item : items) {
                        if (TextUtils.isEmpty(item.getCode())) {
                            ToastUtil2.show("请输入所有滤芯编码");
                            return;
                        }
                    }
                    // The home record supplies the id sent with the request; without it the screen
                    // cannot submit, so it closes.
                    WpHomeInfoBean.DataBean dataBean = SiteManager.getInstance().getHome();
                    if (dataBean == null) {
                        ToastUtil2.show("数据缺失,请重启App再试");
                        finish();
                        return;
                    }
                    // Both callbacks below dismiss this dialog, so every request outcome must
                    // reach dismissDialog.
                    loadingDialog.show();
                    WpApi.updateFilter(SiteManager.getInstance().getToken(), items.get(0).code, items.get(1).code, items.get(2).code, items.get(3).code,
                            items.get(4).code, dataBean.getId() + "", SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                                @Override
                                public void onError(AppException e) {
                                    ToastUtil2.show(e.getMessage());
                                    dismissDialog();
                                }

                                @Override
                                public void onSuccess(WpResponBean wpResponBean) {
                                    dismissDialog();
                                    // Only code 1 counts as success and returns RESULT_OK. The
                                    // server message is toasted in every case, so on failure the
                                    // screen stays open with the entered codes kept.
                                    if (wpResponBean.getCode() == 1) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                    ToastUtil2.show(wpResponBean.getMsg());
                                }
                            });
                }

            }
        });

    }


    /**
     * One filter slot: a fixed display name plus the code the user enters. The code starts as an
     * empty string, so the adapter and the submit check can test it without null handling.
     */
    class FilterItem {
        private String code = "";
        private String name;

        public FilterItem(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        // Items are considered equal when their names hash the same
        @Override
        public boolean equals(Object obj) {
            // The scan handler's indexOf relies on this, so two rows with the same name would both
            // resolve to the first one.
            return hashCode() == obj.hashCode();
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    class FilterAdapter extends SimpleListAdapter<FilterItem> {

        public FilterAdapter(Context context, List<FilterItem> items) {
            super(context, items, LayoutRes2.wp_item_filter_change);
        }

        @Override
        public void convert(ViewHolder holder, final FilterItem item) {
            holder.getTextView(ViewIds.tv_filter_name).setText(item.getName());
            TextView tv_code = (TextView) holder.getView(ViewIds.tv_filter_code);
            // An empty code shows a prompt text instead, so the code cell is never blank.
            tv_code.setText(item.getCode().equals("") ? "请输入滤芯编码" : item.getCode());
            tv_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(WpFilterChangeActivity.this);
                    dialog.title(item.getName() + "的编码");
                    // The current code pre-fills the input, and the false argument disallows empty
                    // input, so confirming stores a non-empty string before the list redraws.
                    dialog.input("请输入编码", item.getCode(), false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            item.setCode(input.toString());
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });
            holder.getView(ViewIds.iv_filter_sao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil2.show("扫一扫 " + item.getName());
                    // Saved before the scanner starts because the result arrives later in
                    // onActivityResult, which has no other way to tell which row it belongs to.
                    getActivity().selectedIndex = getItems().indexOf(item);
                    Intent intent;
                    // Runtime camera permission is requested only from Android 6.0 up; below that,
                    // or when the permission is already granted, the scanner starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!AndPermission.hasPermissions(WpFilterChangeActivity.this, Manifest.permission.CAMERA)) {
                            AndPermission.with(WpFilterChangeActivity.this)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            Intent intent = new Intent(WpFilterChangeActivity.this, CaptureActivity.class);
                                            // Request code 1000 must match the check in
                                            // onActivityResult.
                                            startActivityForResult(intent, 1000);
                                        }
                                    })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            ToastUtil2.show("权限被拒绝,无法扫描添加");
                                        }
                                    })
                                    .start();
                            // Returning here leaves the launch to the granted callback, so the
                            // scanner is not started before permission is given.
                            return;
                        } else {
                            intent = new Intent(WpFilterChangeActivity.this, CaptureActivity.class);
                        }
                    } else {
                        intent = new Intent(WpFilterChangeActivity.this, CaptureActivity.class);
                    }
                    startActivityForResult(intent, 1000);

                }
            });
        }

        /**
         * Gives the anonymous listeners a named way to reach the outer activity's selectedIndex
         * field.
         */
        final WpFilterChangeActivity getActivity() {
            return WpFilterChangeActivity.this;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only a result_type of 1 is read as a scan value; any other type leaves the row
                // unchanged.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (filterAdapter != null) {
                        // This bounds check also covers the initial -1, for example a result that
                        // arrives before any scan button was pressed.
                        if (selectedIndex >= 0 && selectedIndex < filterAdapter.getItems().size()) {
                            FilterItem filterItem = filterAdapter.getItems().get(selectedIndex);
                            filterItem.setCode(result);
                            filterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        // The base class still receives every result, including those with other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
