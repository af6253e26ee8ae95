/*
 * Shows the filter cartridges from SiteManager's filter data as a list with each row's name, code
 * and an animated progress bar, and a button that opens the filter-change activity for the host
 * only. reFreshUI builds a new FilterAdapter each time. While rows are bound, the adapter records
 * each row's progress bar, percent label and target value in three lists indexed by position. A
 * CountDownTimer reads those lists every 30 ms to step the bars up, and onFinish snaps every bar
 * to its exact target. With no filter data the list is emptied instead.
 */
package cn.calvito.moduls_device_obrorio.activity.home.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;

import cn.calvito.moduls_device_obrorio.activity.filter.WpFilterChangeActivity;
import cn.calvito.moduls_device_obrorio.bean.WpFilterInfoBean;
import cn.calvito.moduls_device_obrorio.bean.WpHomeInfoBean;
import cn.calvito.tools.ToastUtil2;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calvito.lskj_base.adapter.SimpleListAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.ContentBasePager;

import java.util.ArrayList;
import java.util.List;

public class FilterPager extends ContentBasePager {
    private ListView filterListView;
    private FilterAdapter adapter;
    /**
     * Kept so that each refresh can cancel the running animation before starting one over the new
     * adapter.
     */
    private CountDownTimer countDownTimer;

    public FilterPager(Activity activity) {
        super(activity);
    }

    public void showEmpty() {
        // The adapter is null until a refresh with data has happened. Both its items and its
        // recorded bars and values are cleared, so a timer still running loops over empty lists.
        if (adapter != null) {
            adapter.setItems(new ArrayList<>());
            adapter.clearItems();
        }
    }


    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, LayoutRes2.wp_pager_filiter, null);
        filterListView = (ListView) mRootView.findViewById(ViewIds.wp_ls_filter);
        mRootView.findViewById(ViewIds.wp_btn_change_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WpHomeInfoBean.DataBean dataBean = SiteManager.getInstance().getHome();
                // Nothing happens without home data. Only the host (is_host 1) may open the change
                // activity, with request code 300; anyone else gets a toast.
                if (dataBean != null) {
                    if (dataBean.getIs_host() == 1) {
                        mActivity.startActivityForResult(new Intent(mActivity, WpFilterChangeActivity.class), 300);
                    } else {
                        ToastUtil2.show("抱歉,您不是机主,无法执行该操作");
                    }
                }
            }
        });

        return mRootView;
    }

    @Override
    public void reFreshUI() {
        WpFilterInfoBean.DataBeanX wpFilterInfoBean = SiteManager.getInstance().getFilter();
        if (wpFilterInfoBean == null) {
            showEmpty();
            return;
        }
        // filterListView is used without a null check, so initView must have run before any
        // refresh.
        adapter = new FilterAdapter(mActivity, wpFilterInfoBean.getData());
        filterListView.setAdapter(adapter);
        // Cancelling stops the old timer from writing to bars of the replaced adapter; the new
        // timer reads the adapter field on each tick.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // animate every filter's progress bar up to its own value
        countDownTimer = new CountDownTimer(1030, 30) {
            // About 34 ticks fit into 1030 ms at 30 ms each, and each tick adds 3, so the counter
            // passes 100 near the end; steps above 100 are skipped.
            private int progress = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                progress += 3;
                if (progress <= 100) {
                    for (int i = 0; i < adapter.getProgressBars().size(); i++) {
                        // A bar follows the counter only while the counter is at or below its
                        // target: a target of 45 stops at 45, while a target of 50 stops at 48 and
                        // is completed by onFinish.
                        if (progress <= adapter.getProgressValues().get(i)) {
                            adapter.getProgressBars().get(i).setProgress(progress);
                            adapter.getPercentTextViews().get(i).setText(progress + "%");
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Sets every bar and label to its exact target, which covers targets that are not
                // a multiple of 3.
                for (int i = 0; i < adapter.getProgressBars().size(); i++) {
                    adapter.getProgressBars().get(i).setProgress(adapter.getProgressValues().get(i));
                    adapter.getPercentTextViews().get(i).setText(adapter.getProgressValues().get(i) + "%");
                }
            }
        };
        countDownTimer.start();
    }

    class FilterAdapter extends SimpleListAdapter<WpFilterInfoBean.DataBeanX.DataBean> {
        /**
         * These three lists run in parallel: index i in each belongs to the row at position i.
         */
        private List<Integer> progressValues = new ArrayList<>();
        private List<RoundCornerProgressBar> progressBars = new ArrayList<>();
        private List<TextView> percentTextViews = new ArrayList<>();

        public FilterAdapter(Context context, List<WpFilterInfoBean.DataBeanX.DataBean> items) {
            super(context, items, LayoutRes2.wp_item_filter);
        }

        @Override
        public void convert(ViewHolder holder, WpFilterInfoBean.DataBeanX.DataBean item) {
            holder.getTextView(ViewIds.tv_filter_name).setText(item.getFilter_name());
            holder.getTextView(ViewIds.tv_filter_code).setText("滤芯编号:" + item.getFilter_code());
        }

        @Override
        public void convertWithPosition(ViewHolder holder, WpFilterInfoBean.DataBeanX.DataBean item, int position) {
            // ArrayList.add(index, value) needs an index no larger than the current size, so rows
            // must be bound in ascending position starting from 0. The flow value is narrowed to
            // int so it can be compared with the timer's counter.
            progressValues.add(position, (int) item.getFlows_process());
            progressBars.add(position, (RoundCornerProgressBar) holder.getView(ViewIds.rcpb_filter));
            percentTextViews.add(position, holder.getTextView(ViewIds.tv_filter));
        }

        /**
         * Empties only the recorded bars, labels and values; showEmpty resets the adapter's items
         * separately.
         */
        public void clearItems() {
            progressValues.clear();
            percentTextViews.clear();
            progressBars.clear();
        }


        public List<RoundCornerProgressBar> getProgressBars() {
            return progressBars;
        }

        public List<TextView> getPercentTextViews() {
            return percentTextViews;
        }

        public List<Integer> getProgressValues() {
            return progressValues;
        }
    }
}
