/*
 * Keeps the list in step with SdkApplication.instance.curtainDevices. A SwitchListAdapter is
 * rebuilt in onCreate through updateList, in onRestart, and on device events of type 9 or 889, and
 * deviceListener also switches between the empty view and the refresh layout. Deletes and
 * pull-down queries go out through LanCommandSender and change nothing locally; the list changes
 * only when a later event triggers a rebuild. dispatchTouchEvent records the vertical drag, so a
 * pull-to-refresh starts only after a long enough downward move. An EventBus observer closes the
 * screen on gateway disconnect, and finish and onDestroy detach both observers.
 */
package cn.calvito.lskj.activity.add.switch_on.ui.nopower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.dialog.wait.DeviceMenuDialog;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.activity.name.lookup.DeviceNameLookup;
import cn.calvito.lskj.activity.switchlist.adapter.SwitchListAdapter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.tools.StatusBarUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Observable;
import java.util.Observer;

/**
 * Lists SdkApplication's curtainDevices. A row can be swiped to delete it, pulling down sends a
 * query, and tapping a row opens the screen for its switch number.
 */
public class SwitchListActivity extends Activity implements View.OnClickListener, Observer {


    private SwipeMenuListView listView;
    private SwitchListAdapter adapter;
    private LinearLayout emptyView;
    private ImageView helpButton;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Set by dispatchTouchEvent on each move and read by checkCanDoRefresh. It is true only while
     * the finger is more than 200 px below the point where it went down.
     */
    private boolean pullDown;
    /**
     * Raw screen Y, in pixels, of the last ACTION_DOWN. It is the origin for the pullDown test.
     */
    int touchDownY;

    /**
     * This listener is added on every resume and removed in finish or onDestroy, so it also
     * receives events while the screen is stopped.
     */
    public ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object data, int type) {
            // Type 1000 only shows the offline hint. The list stays as it is, apart from the
            // visibility update below.
            if (type == 1000) {
                Toast.makeText(SwitchListActivity.this, R.string.gateway_offline_hint, Toast.LENGTH_LONG).show();
            }
            // Types 9 and 889 rebuild the adapter from the current curtainDevices.
            if (type == 9 || type == 889) {
                // Built here with the application context, while updateList uses the activity. The
                // delete listener set in updateList stays on listView and reads the adapter field,
                // so it sees this new adapter.
                adapter = new SwitchListAdapter(getApplicationContext());
                adapter.setDevices(SdkApplication.instance.curtainDevices);
                listView.setAdapter(adapter);
            }

            // Runs for every event type. It toggles refreshLayout, as updateList does.
            if (SdkApplication.instance.curtainDevices.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Builds the adapter and sets the empty view from curtainDevices. It also installs the delete
     * handler.
     */
    private void updateList() {

        // Same visibility rule as in deviceListener. With an empty list the refresh layout is
        // hidden, so pull-down cannot send a query until a device appears.
        if (SdkApplication.instance.curtainDevices.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        adapter = new SwitchListAdapter(this);
        adapter.setDevices(SdkApplication.instance.curtainDevices);
        listView.setAdapter(adapter);

        // The menu built in initViews has one item, so index 0 is the only case; any other index
        // does nothing.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        DeviceInfo deviceInfo = adapter.getItem(position);
                        // Nothing is removed locally. The row disappears only after a later
                        // rebuild from curtainDevices.
                        LanCommandSender.getInstance().deleteDevice(deviceInfo);
                        break;
                }
                return false;
            }
        });

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_switch_list);
        // initViews must run first, because updateList uses emptyView, refreshLayout and listView,
        // which are null until initViews finds them.
        initViews();
        updateList();
        EventBus.getInstance().addObserver(this);
    }


    @Override
    protected void onRestart() {
        // Rebuilds the adapter when the user comes back from another screen, but does not update
        // the empty view; that happens only in updateList or on the next device event.
        adapter = new SwitchListAdapter(getApplication());
        adapter.setDevices(SdkApplication.instance.curtainDevices);
        listView.setAdapter(adapter);
        super.onRestart();
    }

    private void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_app_switch);
        findViewById(R.id.tv_return).setOnClickListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.lv_switch_list);
        emptyView = (LinearLayout) findViewById(R.id.ll_switch_list_no);
        findViewById(R.id.ll_switch_list_add).setOnClickListener(this);

        helpButton = (ImageView) findViewById(R.id.iv_help);
        helpButton.setOnClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens DeviceMenuDialog for the pressed device and returns true, so
                // the press is consumed and no item click follows.
                DeviceMenuDialog dialog = new DeviceMenuDialog(SwitchListActivity.this, adapter.getItem(position));
                dialog.show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceInfo deviceInfo = adapter.getItem(position);
                Intent intent;
                // Same mapping as in AddSwitchActivity for "01", "02", "03" and "82". Any other
                // number is parsed as hex and tested against bits 4-6.
                if (deviceInfo.getSwitchDeviceInfo().getSwitchNum().equals("02")) {
                    intent = new Intent(SwitchListActivity.this, SwitchwTwoTypeActivity.class);
                } else if (deviceInfo.getSwitchDeviceInfo().getSwitchNum().equals("82")) {
                    intent = new Intent(SwitchListActivity.this, SwitchThreeTypeActivity.class);
                } else if (deviceInfo.getSwitchDeviceInfo().getSwitchNum().equals("03")) {
                    intent = new Intent(SwitchListActivity.this, SwitchwTwo_AC_TypeActivity.class);
                } else if (deviceInfo.getSwitchDeviceInfo().getSwitchNum().equals("01")) {
                    intent = new Intent(SwitchListActivity.this, SwitchwOneTypeActivity.class);
                } else {
                    // For example, "81" is 129, and 129 & 0b1110000 is 0, so it gets the too-old
                    // hint here, while AddSwitchActivity shows a coming-soon hint for it. "20" is
                    // 32, the mask keeps 32, so it opens the editor. Non-hex text makes
                    // Integer.valueOf throw.
                    int byteType = Integer.valueOf(deviceInfo.getSwitchDeviceInfo().getSwitchNum(), 16);
                    // any of bits 4-6 set: opened in the dedicated editor
                    if ((byte) (byteType & 0b1110000) != 0) {
                        DeviceNameLookup.openKey86Editor(deviceInfo, SwitchListActivity.this);
                    } else {
                        Toast.makeText(SwitchListActivity.this, getString(R.string.hint_too_old_plz_delete), Toast
                                .LENGTH_LONG).show();
                    }
                    // Returns so that the Intent, still unassigned on this path, is never used.
                    return;
                }
                intent.putExtra("deviceInfo", deviceInfo);
                startActivity(intent);
            }
        });

        // Each row gets a single delete item, which is index 0 in the listener set in updateList.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DisplayUtil.dpToPx(getApplicationContext(), 90));
                // set item title
                deleteItem.setTitle(getString(R.string.delete_txt));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        // Only a left swipe opens the menu.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh needs both the list scrolled to its top and the current drag to be
                // more than 200 px down. Shorter downward drags scroll the list instead.
                return (PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header)) && pullDown;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Only sends the query. Any new devices arrive later through deviceListener, which
                // rebuilds the list on type 9 or 889.
                LanCommandSender.getInstance().sendQuery();
                // The spinner is closed after 1500 ms whether or not a reply has come. The Handler
                // is bound to the thread running onRefreshBegin and posts back to it.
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is recorded before the event is passed on, so pullDown is current when the
        // refresh layout calls checkCanDoRefresh. For example, down at Y 300 and a move to 550
        // gives 250, so pullDown is true; a move to 450 gives 150, so it is false.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                pullDown = ev.getRawY() - touchDownY > 200;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        // Paired with removal in finish and onDestroy, not in onStop.
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        super.onResume();
    }

    @Override
    public void finish() {
        EventBus.getInstance().deleteObserver(this);
        // Removing both observers here stops events from reaching a finishing screen. onDestroy
        // repeats this for destruction without finish.
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // intent stays null only on paths that return before startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_switch_list_add:
                intent = new Intent(this, AddSwitchActivity.class);
                break;
            case R.id.tv_return:
                finish();
                return;
            case R.id.iv_help:
                intent = new Intent(this, HelpActivity.class);
                // The help screen gets a page address with the country code from AppHelper
                // appended as its language parameter.
                intent.putExtra("URL", "http://help-server.example/native/app/help/PassiveSwitch.php?language=" +
                        AppHelper.getCountryCode());
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NameEvent) {
            NameEvent event = (NameEvent) arg;
            // A gateway disconnect closes the list, and finish detaches both observers.
            if (event.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }

}
