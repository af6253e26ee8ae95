/*
 * Shows the site's devices in a pull-to-refresh list, fetched ten at a time through
 * WpApi.getDeviceList, and lets each row rename, connect, share or delete its device. Each page is
 * merged into the shared devices list, which updateList hands to a lazily built DeviceListAdapter.
 * The pageNo and noMoreData fields track paging, and reloadDevices resets both before asking for
 * page 1 again. Every request carries the token from SiteManager, and row actions patch the
 * adapter's items in place after the server answers. Connecting a device returns RESULT_OK and
 * closes the screen, and createShareDialog builds a QR code dialog for a device's terminal code.
 */
package cn.calvito.moduls_device_obrorio.activity.devices;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;
import com.calvito.lskj_base.ColorRes2;
import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import com.calvito.lskj_base.StyleRes2;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpDeviceListBean;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.tools.ToastUtil2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.adapter.SimpleListAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.QrCodeGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WpDeviceListActivity extends BaseAppCompatActivity {

    private SmartRefreshLayout refreshLayout;

    private ListView deviceListView;
    private DeviceListAdapter adapter;
    /**
     * Stays null until the first successful page; updateList does nothing while it is null, so no
     * adapter exists before then.
     */
    private List<WpDeviceListBean.DataBean> devices;

    /**
     * Paging values are kept as strings and passed to WpApi as they are; pageNo holds the last
     * page that loaded successfully, starting at "1".
     */
    private String pageSize = "10";
    private String pageNo = "1";
    // set once a page comes back with fewer than 10 entries
    private boolean noMoreData = false;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.wp_activity_device_list;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("设备列表");
        refreshLayout = mRootView.findViewById(ViewIds.refreshLayout);
        deviceListView = mRootView.findViewById(ViewIds.wp_lv_devices);

        // Only this first load shows the loading dialog; pull-to-refresh and load-more rely on the
        // refresh layout's own indicators.
        loadDevices(pageNo, pageSize, true);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes through reloadDevices so the list and paging start over, instead of
                // merging page 1 into the rows already shown.
                reloadDevices(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once a short page has set noMoreData, load-more is answered locally, and
                // finishLoadMore ends the layout's loading state.
                if (noMoreData) {
                    ToastUtil2.showToast("没有更多的数据了");
                    refreshLayout.finishLoadMore();
                } else {
                    // The next page is requested, and the page number moves forward only once it loads.
                    loadDevices("" + (Integer.valueOf(pageNo) + 1), pageSize, false);
                }
            }
        });
    }

    /**
     * showLoading decides whether the loading dialog is shown. With no token the method only ends the refresh
     * and load-more and returns, and no request or callback follows.
     */
    private void loadDevices(final String pageNo, String pageSize, boolean showLoading) {
        if (TextUtils.isEmpty(SiteManager.getInstance().getToken())) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            return;
        }

        if (showLoading) {
            loadingDialog.show();
        }

        // The pageNo parameter shadows the field. The field is overwritten only when the server
        // answers with code 1, so a failed or rejected request leaves it unchanged and the next
        // load-more asks for the same page again.
        WpApi.getDeviceList(SiteManager.getInstance().getToken(), pageNo, pageSize, SiteManager.siteCode, new JsonCallback<WpDeviceListBean>() {
            @Override
            public void onError(AppException e) {
                Logger2.logDebug("[getDevicesList]" + e.getMessage());
                dismissDialog();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(WpDeviceListBean wpDeviceListBean) {
                Logger2.logDebug("[getDevicesList]" + wpDeviceListBean.getMsg());
                // Example: page 1 returns 10 entries and page 2 returns 4. After page 2, pageNo is
                // "2" and noMoreData is true, so further load-more only shows the no-more-data
                // toast until a refresh resets the flag.
                if (wpDeviceListBean.getCode() == 1) {
                    WpDeviceListActivity.this.pageNo = pageNo;
                    // The check compares against the literal 10 rather than the pageSize field.
                    if (wpDeviceListBean.getData().size() < 10) {
                        noMoreData = true;
                    }
                    if (devices == null) {
                        devices = new ArrayList<>();
                    }
                    // Merging uses indexOf, so an entry the list already holds by equals is
                    // replaced in its slot rather than appended again; which entries count as
                    // equal is decided by DataBean.
                    for (WpDeviceListBean.DataBean bean : wpDeviceListBean.getData()) {
                        int index = devices.indexOf(bean);
                        if (index != -1) {
                            devices.set(index, bean);
                        } else
                            devices.add(bean);
                    }
                    updateList();
                    dismissDialog();
                } else {
                    dismissDialog();
                    ToastUtil2.showToast(wpDeviceListBean.getMsg());
                }
                // Both indicators are ended on every outcome, since the same callback serves the
                // first load, refresh and load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void reloadDevices(boolean showLoading) {
        if (devices != null) {
            // The rows are emptied on screen before the request is sent, so a reload that fails
            // leaves an empty list.
            devices.clear();
        }
        updateList();
        pageNo = "1";
        noMoreData = false;
        loadDevices(pageNo, pageSize, showLoading);
    }

    private void updateList() {
        if (devices != null) {
            // The adapter is created once, from the first non-null list; later calls hand it the
            // devices list again through setItems.
            if (adapter == null) {
                adapter = new DeviceListAdapter(this, devices);
                deviceListView.setAdapter(adapter);
            } else {
                adapter.setItems(devices);
            }
        }
    }

    /**
     * Binds one device per row and wires its four actions. Each listener captures the row's item,
     * and the rename and delete handlers change that object or the adapter's items directly.
     */
    class DeviceListAdapter extends SimpleListAdapter<WpDeviceListBean.DataBean> {
        public DeviceListAdapter(Context context, List<WpDeviceListBean.DataBean> ds) {
            super(context, ds, LayoutRes2.wp_item_wp_device);
        }

        @Override
        public void convert(ViewHolder holder, final WpDeviceListBean.DataBean item) {
            holder.getTextView(ViewIds.wp_tv_device_name).setText(item.getTitle());
            holder.getTextView(ViewIds.wp_tv_device_server).setText("服务商号: " + item.getServer_no());
            holder.getTextView(ViewIds.wp_tv_device_id).setText("设备编号: " + item.getTerminal_code());
            holder.getTextView(ViewIds.wp_tv_device_time).setText("时间: " + item.getCtime());

            // A network_status of 1 means online and is drawn in colorPrimary; any other value
            // shows offline in base_txt999.
            holder.getTextView(ViewIds.wp_tv_device_online).setText((item.getNetwork_status() == 1) ? "[在线] " : "[离线] ");
            holder.getTextView(ViewIds.wp_tv_device_online).setTextColor((item.getNetwork_status() == 1) ? getResources().getColor(ColorRes2.colorPrimary) : getResources().getColor(ColorRes2.base_txt999));

            // An is_show value of 1 marks the connected device. The same flag later decides
            // whether connect is allowed and whether a delete clears the site's home and filter.
            holder.getTextView(ViewIds.wp_tv_device_connect).setText((item.getIs_show() == 1) ? "已连接" : "未连接");
            holder.getTextView(ViewIds.wp_tv_device_connect).setTextColor((item.getIs_show() == 1) ? getResources().getColor(ColorRes2.colorPrimary) : getResources().getColor(ColorRes2.base_txt999));

            //修改设备名称
            holder.getTextView(ViewIds.wp_tv_device_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(WpDeviceListActivity.this);
                    // The input accepts names of 1 to 10 characters and is pre-filled with the
                    // current title.
                    dialog.inputRange(1, 10);
                    dialog.title("重命名");
                    dialog.input("请输入名称", item.getTitle(), new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            WpApi.editDevice(SiteManager.getInstance().getToken(), "" + item.getId(), input.toString(), new JsonCallback<WpResponBean>() {
                                @Override
                                public void onError(AppException e) {
                                    Logger2.logDebug("[WpServerApi.renameDevice 2]" + e.getMessage());
                                    ToastUtil2.showToast("重命名失败");
                                }

                                @Override
                                public void onSuccess(WpResponBean wpResponBean) {
                                    Logger2.logDebug("[WpServerApi.renameDevice 1]");
                                    // On success, the title is changed on the item object itself
                                    // and the adapter is redrawn; the server is not asked for the
                                    // list again.
                                    if (wpResponBean.getCode() == 1) {
                                        //修改名称
                                        item.setTitle(input.toString());
                                        int index = adapter.getItems().indexOf(item);
                                        if (index != -1) {
                                            adapter.getItems().set(index, item);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil2.showToast(wpResponBean.getMsg());
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
            //连接设备
            holder.getTextView(ViewIds.wp_tv_device_connect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connect is refused locally for a device that is already connected or
                    // offline, so saveTerminal is sent only for an online device that is not
                    // connected.
                    if (item.getIs_show() == 1) {
                        ToastUtil2.showToast("当前已连接");
                    } else {
                        if (item.getNetwork_status() == 1) {
                            WpApi.saveTerminal(SiteManager.getInstance().getToken(), "" + item.getId(), SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                                @Override
                                public void onError(AppException e) {
                                    Logger2.logDebug("[WpServerApi.changeDevice 2]" + e.getMessage());
                                    ToastUtil2.showToast("连接失败");
                                }

                                @Override
                                public void onSuccess(WpResponBean wpResponBean) {
                                    Logger2.logDebug("[WpServerApi.changeDevice 1]");
                                    if (wpResponBean.getCode() == 1) {
                                        //切换成功
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        ToastUtil2.showToast(wpResponBean.getMsg());
                                    }
                                }
                            });
                        } else {
                            ToastUtil2.showToast("设备离线,无法连接");
                        }
                    }
                }
            });
            //分享设备
            holder.getView(ViewIds.wp_tv_device_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The QR code encodes the terminal code, and the title is set as the dialog's
                    // name text.
                    createShareDialog(WpDeviceListActivity.this, item.getTitle(), item.getTerminal_code()).show();
                }
            });
            //删除设备
            holder.getView(ViewIds.wp_tv_device_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialog.Builder deleteDialog = new MaterialDialog.Builder(WpDeviceListActivity.this);
                    deleteDialog.title("提示");
                    deleteDialog.content("确定删除该设备?");
                    deleteDialog.positiveText("确定");
                    deleteDialog.negativeText("取消");
                    deleteDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The confirmation dialog is closed before the delete request starts.
                            dialog.dismiss();
                            WpApi.deleteTerminal(SiteManager.getInstance().getToken(), "" + item.getId(), new JsonCallback<WpResponBean>() {
                                @Override
                                public void onError(AppException e) {
                                    Logger2.logDebug("[WpServerApi.delDevice 2]" + e.getMessage());
                                    ToastUtil2.showToast("删除失败");
                                }

                                @Override
                                public void onSuccess(WpResponBean wpResponBean) {
                                    // On code 1 the item is removed from the adapter's list.
                                    // Removing the connected device (is_show 1) also sets
                                    // SiteManager's home and filter to null. The server's message
                                    // is shown whatever the code.
                                    if (wpResponBean.getCode() == 1) {
                                        adapter.getItems().remove(item);
                                        adapter.notifyDataSetChanged();
                                        if (item.getIs_show() == 1) {
                                            SiteManager.getInstance().setHome(null);
                                            SiteManager.getInstance().setFilter(null);
                                        }
                                    }
                                    ToastUtil2.showToast(wpResponBean.getMsg());
                                }
                            });
                        }
                    });
                    deleteDialog.show();
                }
            });
        }

        @Override
        public void convertWithPosition(ViewHolder holder, WpDeviceListBean.DataBean item, int position) {
            super.convertWithPosition(holder, item, position);
            // Rows are numbered from 1: position + 1 is added before the string concatenation, so
            // position 0 shows "1" and not "01".
            holder.getTextView(ViewIds.tv_no).setText(position + 1 + "");
        }
    }

    /**
     * Static, so it needs only a Context; the dialog is returned unshown for the caller to show.
     */
    public static Dialog createShareDialog(Context context, String deviceName, String content) {
        View customView = View.inflate(context, LayoutRes2.wp_dialog_share,
                null);
        final Dialog option = new Dialog(context, StyleRes2.CustomDialog);
        option.setContentView(customView);
        WindowManager.LayoutParams lp = option.getWindow().getAttributes();
        // The dialog is 80% of the screen width, and its height wraps the content; on a
        // 1080-pixel-wide screen that is 864 pixels.
        lp.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        option.getWindow().setAttributes(lp);
        option.getWindow().setGravity(Gravity.CENTER);

        ImageView iv_feedback = option.findViewById(ViewIds.iv_feedback);
        TextView textView = option.findViewById(ViewIds.tv_device_name);
        textView.setText(deviceName);
        try {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The square QR bitmap is 86% of the display width, truncated to int: a width of 1080
            // pixels gives 928 (from 928.8).
            int qrSize = (int) (width * 0.86);
            Bitmap bitmap = QrCodeGenerator.encodeQrCode(content, qrSize,
                    qrSize, null);
            iv_feedback.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return option;
    }
}
