/*
 * Lists nearby Bluetooth locks and starts adding the tapped one as its admin. A broadcast receiver
 * registered in setupViews passes scanned devices into the adapter. Tapping a lock that is in
 * setting mode puts ADD_ADMIN on the shared BLE session and connects. The SDK manager then reports
 * back through this activity, which is both its add-admin callback and its operation callback. On
 * success the screen returns RESULT_OK, and finish clears the add-admin callback.
 */
package cn.calvito.ttlock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.MenuIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.add.AddHelpActivity;
import cn.calvito.ttlock.adapter.DeviceAdapter;
import cn.calvito.ttlock.callback.AddAmindCallBack;
import cn.calvito.ttlock.enumtype.Operation;

import com.calvito.lskj_base.helper.ToastUtils;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class FoundDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener, AddAmindCallBack {
    private List<ExtendedBluetoothDevice> devices;
    private DeviceAdapter adapter;
    private ListView listView;
    private LinearLayout guideLayout;
    /**
     * Only the device action is handled: each such broadcast carries one ExtendedBluetoothDevice
     * under the "DEVICE" extra, which is handed to the adapter's addOrUpdateDevice.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.ttlock.ACTION_BLE_DEVICE")) {
                adapter.addOrUpdateDevice((ExtendedBluetoothDevice) intent.getExtras().getParcelable("DEVICE"));
            }
        }
    };

    private IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.ttlock.ACTION_BLE_DEVICE");
        // The disconnect action is registered as well, but onReceive takes no action for it.
        intentFilter.addAction("com.example.ttlock.ACTION_BLE_DISCONNECTED");
        return intentFilter;
    }

    private void setupViews() {
        this.devices = new ArrayList();
        this.listView = (ListView) findView(ViewIds.list);
        this.guideLayout = (LinearLayout) findView(ViewIds.llayout_ttock_first_guide);
        findViewById(ViewIds.btn_add_lock_net_step).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FoundDeviceActivity.this.guideLayout.setVisibility(View.GONE);
            }
        });
        this.adapter = new DeviceAdapter(this, this.devices);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Paired with unregisterReceiver in onDestroy, so scan broadcasts reach the list for the
        // whole life of the screen.
        registerReceiver(this.deviceReceiver, createIntentFilter());
    }

    protected int getLayoutResId() {
        return LayoutIds.activity_found_device;
    }

    protected void initView() {
        resetToolbarTitle();
        setupViews();
        TTLockSDKManger.getInstance().setAddAmindCallBack(this);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_add_lock, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.action_add_lock_help) {
            startActivity(new Intent(this, AddHelpActivity.class));
        }
        // Falls through to BaseActivity even for the help item, so the home button still finishes
        // the screen.
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.deviceReceiver);
    }

    public void finish() {
        // Detaching the callback stops the manager from reporting add results to a closing screen.
        TTLockSDKManger.getInstance().setAddAmindCallBack(null);
        super.finish();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only a lock in setting mode can accept a new admin. The operation is stored on the
        // shared session before connecting, and the dialog stays up until a failure, addSuccess or
        // an operation callback dismisses it.
        if (this.adapter.getItem(position).isSettingMode()) {
            TTLockSDKManger.getInstance().bleSession.setOperation(Operation.ADD_ADMIN);
            TTLockSDKManger.getInstance().mTTLockAPI.connect(this.adapter.getItem(position));
            showProgressDialog(getString(StringResources.plz_wait));
            return;
        }
        ToastUtils.showToast(getString(StringResources.hint_add_lock_not_settingmode));
    }

    public void onResume() {
        super.onResume();
        TTLockSDKManger.getInstance().setOperationCallBack(this);
    }

    public void addFailed(String err) {
        dismissProgressDialog();
        showToast(err);
    }

    public void addSuccess() {
        dismissProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    public void onOperationSuccess(Operation operation) {
        // The base call dismisses the dialog; for ADD_ADMIN, addSuccess then also closes the
        // screen with RESULT_OK.
        super.onOperationSuccess(operation);
        if (operation == Operation.ADD_ADMIN) {
            addSuccess();
        }
    }
}
