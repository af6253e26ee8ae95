/*
 * Holds the time-setting screen's TimePicker and ListView and prepares a bottom-anchored dialog in
 * which weekdays are toggled for a custom repeat. attachContext sets the order: the base class
 * attaches first, two views are looked up through findCachedView, the weekday dialog is built with
 * its WeekDayAdapter, and then the picker and list are stored in public fields. The dialog, its
 * list and its adapter are fields shared by the builder method and its click handlers.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

public class SetTimeActivity2 extends BaseView {
    public TimePicker timePicker;
    public ListView timeListView;
    /**
     * Uses the context field from BaseView, so it runs from attachContext after
     * super.attachContext. The dialog is as wide as the screen width DisplayUtil reports in dp,
     * and 480 tall. Cancel only dismisses, which leaves the adapter's day selections as they are.
     */
    private void showCustomTimeDialog() {
        Context context = this.context;
        dialog = DialogFactory.createGravityDialog(context, R.layout.dialog_area_list,
                Gravity.BOTTOM, (int) DisplayUtil.getScreenWidthDp(context), 480);
        areaListView = dialog.findViewById(R.id.dialog_area_listView);
        TextView customTitle = dialog.findViewById(R.id.item_dialog_area_title_txt);
        customTitle.setText(context.getString(R.string.set_time_custom));
        adapter = new WeekDayAdapter(context);
        areaListView.setAdapter(adapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row position is passed straight through as the weekday index to toggle. Each
                // tap flips that day.
                adapter.toggleDay(position);
            }
        });
        dialog.findViewById(R.id.dialog_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
        public Dialog dialog;
        public ListView areaListView;
        public WeekDayAdapter adapter;
        @Override
    public void attachContext (Context context){
        super.attachContext(context);
        findCachedView(R.id.set_time_tp);
        findCachedView(R.id.set_time_lv);
        showCustomTimeDialog();
        timePicker = (android.widget.TimePicker) findView(R.id.set_time_tp);
        timeListView = (android.widget.ListView) findView(R.id.set_time_lv);
    }
    @Override
    public int getLayoutId () {
        return R.layout.activity_set_time2;
    }
}
