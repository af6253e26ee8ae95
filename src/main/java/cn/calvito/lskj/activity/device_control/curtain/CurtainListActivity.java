/*
 * Lists curtain devices, taken sorted from SdkApplication.instance.groupDevices, in a left-swipe
 * menu list inside a pull-to-refresh frame. Tapping a row opens CurtainActivity for that device.
 * The swipe menu offers rename and delete; the menu click first stores the device in
 * selectedDevice, which the rename dialog's OK handler later reads. The list is rebuilt on
 * onResume and whenever device message 117 arrives, and pulling down sends a LAN query. The add
 * dialog turns the current gateway on when shown and off when dismissed. The screen closes itself
 * when EventBus reports a gateway disconnect.
 */
package cn.calvito.lskj.activity.device_control.curtain;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.tools.StatusBarUtils;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Observable;
import java.util.Observer;

public class CurtainListActivity extends BaseWatchActivity implements AdapterView.OnItemClickListener, Observer {
    /**
     * 设备列表
     */
    private SwipeMenuListView listView;
    /**
     * 窗帘适配器
     */
    private CurtainAdapter adapter;
    /**
     * 重命名对话框
     */
    private Dialog renameDialog;
    /**
     * 添加窗帘对话框
     */
    private Dialog addDialog;

    private TextView addCurtainView;

    /**
     * Null until the first swipe-menu click, which is why the rename handler checks it before use.
     */
    private DeviceInfo selectedDevice;

    /**
     * Raw Y of the last finger-down, set in dispatchTouchEvent. canRefresh is true only while the
     * finger has moved more than 200 px below that point, and checkCanDoRefresh requires it.
     */
    int touchDownY;
    private boolean canRefresh;
    private PtrClassicFrameLayout ptrFrame;

    private void initViews() {
        //标题
        TextView title = (TextView) findViewById(R.id.tv_heard_title);
        listView = (SwipeMenuListView) findViewById(R.id.lv_curtain_list);
        addCurtainView = (TextView) findViewById(R.id.tv_add_curtain);
        listView.setOnItemClickListener(this);
        title.setText(R.string.curtain_txt);
        //返回按钮
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /************* 创建侧滑菜单 *************************/
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 创建一个菜单项
                SwipeMenuItem item;
                item = new SwipeMenuItem(getApplicationContext());
                // 设置背景
                item.setBackground(new ColorDrawable(getResources().getColor(R.color.yellow)));
                item.setWidth(DisplayUtil.dpToPx(getApplicationContext(), 90.0F));
                item.setTitle(getString(R.string.rename_txt));
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                // 添加到菜单列表
                menu.addMenuItem(item);
                item = new SwipeMenuItem(getApplicationContext());
                // 设置一个背景
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item.setWidth(DisplayUtil.dpToPx(getApplicationContext(), 90.0F));
                item.setTitle(getString(R.string.delete_txt));
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                // 添加到菜单列表
                menu.addMenuItem(item);
            }
        };
        listView.setMenuCreator(menuCreator);
        //侧滑
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        adapter = new CurtainAdapter(this, DeviceSorter.sortDevices(SdkApplication.instance.groupDevices));
        listView.setAdapter(adapter);
        // Created once and reused. The OK button is wired here, so the dialog's EditText keeps its
        // text between showings unless a rename succeeds.
        renameDialog = DialogFactory.createEditNameDialog(this, getString(R.string.rename_txt), getString(R.string.hint_input_device_name));
        renameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = (EditText) renameDialog.findViewById(R.id.dialog_edit_name_edit);
                String text = editText.getText().toString();
                // The limit counts bytes in the platform default charset, not characters, so
                // multi-byte characters use it up faster than ASCII.
                if (text.getBytes().length > 15) {
                    editText.requestFocus();
                    editText.setError(getApplication().getString(R.string.hint_less_word));
                } else if (!AppHelper.hasNoSeparators(text)) {
                    editText.requestFocus();
                    editText.setError(getApplication().getString(R.string.hint_rename_error));
                } else {
                    if (selectedDevice != null) {
                        // The stored device object is changed in place with a "0" prefix on the
                        // name, and then sent.
                        selectedDevice.setName("0" + text);
                        LanCommandSender.getInstance().sendName(selectedDevice);
                        // The input is cleared only when a rename is sent; if selectedDevice is
                        // null the dialog still closes with the text left in place.
                        editText.setText("");
                    }
                    renameDialog.dismiss();
                }
            }
        });
        //菜单条目的点击事件
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
                // Stored before the switch so the rename dialog, shown asynchronously, knows which
                // device to act on.
                selectedDevice = adapter.getItem(position);
                switch (index) {
                    case 0://重命名
                        renameDialog.show();
                        break;
                    case 1://删除
                        // Only sends the delete request. This handler leaves the list alone; it
                        // changes only when onDeviceMessage receives 117 or the screen resumes.
                        LanCommandSender.getInstance().deleteDevice(selectedDevice);

                        break;
                }
                return false;
            }
        });
        addDialog = DialogFactory.createCurtainAddDialog(this);
        // Runs however the dialog closes, so turnOff always follows the turnOn
        // call made when the dialog was shown.
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
            }
        });
        addCurtainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.show();
                LanCommandSender.getInstance().turnOn(SdkApplication.instance.currentGateway);
            }
        });
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_app_curtain);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list is scrolled to its top and the current drag is
                // longer than 200 px.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header) && canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LanCommandSender.getInstance().sendQuery();
                // The spinner is closed after 1500 ms whether or not the query is answered. Any
                // new data reaches the list through onDeviceMessage, not through this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onDeviceMessage(Object device, int code) {
        // 117: 设备列表刷新
        if (code == 117) {
            // A new adapter is built over a freshly sorted list instead of notifying the old one,
            // so the rows match the current groupDevices.
            adapter = new CurtainAdapter(this, DeviceSorter.sortDevices(SdkApplication.instance.groupDevices));
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Checked again on every move event, so dragging back within 200 px of the down
                // point turns refresh off again.
                canRefresh = ev.getRawY() - touchDownY > 200.0F;
                break;
        }
        // The event is always passed on, so the list and refresh frame still get every touch; this
        // override only watches.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        //取消通知
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_curtain_list);
        // Views are built before the observer is added, so an event can never reach update before
        // listView and adapter exist.
        initViews();
        //通知
        EventBus.getInstance().addObserver(this);
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A position past the adapter's rows gets no action, since getItem does no bounds check.
        if (adapter != null && position < adapter.getCount()) {
            DeviceInfo info = adapter.getItem(position);
            Intent curtainIntent = new Intent(this, CurtainActivity.class);
            // The whole DeviceInfo goes in the Intent under "CurtainInfo", so it must be a type
            // putExtra accepts.
            curtainIntent.putExtra("CurtainInfo", info);
            startActivity(curtainIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code-117 path is reused so the list is rebuilt each time the screen comes back,
        // showing renames or deletes that finished while it was hidden.
        onDeviceMessage(null, 117);
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof NameEvent) {
            NameEvent nameEvent = (NameEvent) o;
            //断开连接了
            if (nameEvent.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
