/*
 * Lists sensor devices with a swipe menu for rename and delete, a pull-to-refresh that sends a LAN
 * query, and a tap that opens SensorDetailActivity by serial number. onCreate builds the views and
 * adapter, and device messages of command type 118 later reload the adapter from sceneDevices on
 * the UI thread. dispatchTouchEvent records the drag distance into pulledDown, and the refresh
 * handler checks that flag so a refresh starts only after a long enough pull. The swipe menu
 * stores the touched row in selectedDevice, which the rename dialog's OK handler then uses.
 */
package cn.calvito.lskj.activity.sensor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.activity.sensor.detail.SensorDetailActivity;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.StatusBarUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class SensorListActivity extends BaseWatchActivity {
    private SwipeMenuListView listView;
    private SensorAdapter adapter;
    private Dialog renameDialog;
    /**
     * Row chosen from the swipe menu; the rename dialog reads it when OK is pressed.
     */
    private DeviceInfo selectedDevice;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Set by dispatchTouchEvent on each move; true only while the drag is more than 200 px below
     * the touch-down point.
     */
    private boolean pulledDown;

    private void initViews() {
        final Toolbar toolbar = findViewById(R.id.base_toolbar);
        final TextView toolbarTitle = findViewById(R.id.base_toolbar_title_txt);
        listView = findViewById(R.id.activity_sensor_lv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText(R.string.sensor_txt);
        // The dialog is built once and reused, and each OK press reads the text field again.
        renameDialog = DialogFactory.createEditNameDialog(this, getString(R.string.rename_txt), getString(R.string.hint_input_device_name));
        renameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = renameDialog.findViewById(R.id.dialog_edit_name_edit);
                String name = editText.getText().toString();
                // Length is counted in bytes of the platform default charset, so multibyte
                // characters count more than one; with UTF-8, five CJK characters (15 bytes) pass
                // and six (18) are rejected.
                if (name.getBytes().length > 15) {
                    editText.requestFocus();
                    editText.setError(getString(R.string.hint_less_word));
                } else if (!AppHelper.hasNoSeparators(name)) {
                    editText.requestFocus();
                    editText.setError(getString(R.string.hint_rename_error));
                } else {
                    if (selectedDevice != null) {
                        // The name is stored with a leading "0" before it is sent over LAN, and
                        // the field is cleared only when a device was selected.
                        selectedDevice.setName("0" + name);
                        LanCommandSender.getInstance().sendName(selectedDevice);
                        editText.setText("");
                    }
                    // Valid input always dismisses the dialog, even when no device was selected.
                    renameDialog.dismiss();
                }
            }
        });

        refreshLayout = findViewById(R.id.ptr_app_sensor);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh needs both the list scrolled to its top and a drag longer than 200 px,
                // so short pulls at the top do not send a query.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header)&&pulledDown;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LanCommandSender.getInstance().sendQuery();
                // The spinner closes after 1.5 s whatever the reply; results arrive separately
                // through onDeviceMessage.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1500);

            }
        });

    }

    @Override
    public void onDeviceMessage(Object deviceValueInfo, int cmdType) {
        // Only command type 118 updates the list; other messages are ignored here.
        if (cmdType == 118) {
            // Adapter changes must run on the UI thread, so they are posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Creates the adapter if none exists yet; otherwise it swaps in the current
                    // sceneDevices list.
                    if (adapter == null) {
                        adapter = new SensorAdapter(SensorListActivity.this, SdkApplication.getInstance().sceneDevices);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setItems(SdkApplication.getInstance().sceneDevices);
                    }
                }
            });

        }
    }

    /**
     * Raw screen Y of the last ACTION_DOWN, used as the base for the pull distance.
     */
    int touchDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The activity sees each touch before its child views do, so pulledDown is already current
        // when the refresh layout calls checkCanDoRefresh.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 当手指拖动值大于200时，认为拉下
                if (ev.getRawY() - touchDownY > 200) {
                    pulledDown = true;
                } else {
                    pulledDown = false;
                }
                break;
        }
        // The event is always passed on; this method only observes it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_sensor);
        // initViews must run after setContentView because it looks up views, and before setAdapter
        // because it assigns listView.
        initViews();
        adapter = new SensorAdapter(this, SdkApplication.getInstance().sceneDevices);
        listView.setAdapter(adapter);
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "rename" item
                SwipeMenuItem renameItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                renameItem.setBackground(new ColorDrawable(getResources().getColor(R.color.yellow)));
                // set item width
                renameItem.setWidth(com.calvito.lskj_base.helper.DisplayUtil.dpToPx(getApplicationContext(), 90));
                // set item title
                renameItem.setTitle(getString(R.string.rename_txt));
                renameItem.setTitleSize(18);
                renameItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(renameItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(com.calvito.lskj_base.helper.DisplayUtil.dpToPx(getApplicationContext(), 90));
                // set item title
                deleteItem.setTitle(getString(R.string.delete_txt));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        // swipe to the left
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // Menu index follows the order the items were added in create: 0 is rename and 1 is
        // delete.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                selectedDevice = adapter.getItem(position);
                switch (index) {
                    case 0:
                        renameDialog.show();
                        break;
                    case 1:
                        // Delete sends the LAN command at once with no confirmation, and the row
                        // is not removed locally here.
                        LanCommandSender.getInstance().deleteDevice(selectedDevice);
                        break;
                }
                // Returning false lets the swipe list close the menu after the click.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's DeviceInfo is used through its DeviceValueInfo type, and only its
                // serial number is passed, under the key "DeviceSn" that SensorDetailActivity
                // reads.
                DeviceValueInfo info = adapter.getItem(position);
                Intent intent = new Intent(SensorListActivity.this, SensorDetailActivity.class);
                intent.putExtra("DeviceSn", info.getSn());
                startActivity(intent);
            }
        });
    }
}
