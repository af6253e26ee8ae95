/*
 * Lets the user change which code is bound to each key of a switch and sends the result over the
 * LAN. The DeviceInfo arrives as the "deviceInfo" intent extra, its first two control characters
 * become deviceCode, and keyList holds one entry per key. Tapping a row opens a DeviceSelector
 * whose callback overwrites that entry and sets modified; the finish button sends deviceCode
 * followed by every entry and clears modified. finish() is overridden so that while modified is
 * set it shows a save-or-discard dialog instead of closing. The activity also observes EventBus
 * and leaves when the gateway disconnects.
 */
package cn.calvito.lskj.activity.add.switch_on.ui.key_86;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.activity.name.lookup.DeviceNameLookup;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.dialog.RenameDialog;
import com.calvito.lskj_base.dialog.DeviceSelector;
import com.calvito.lskj_base.ui.listener.PairListener;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Edits the key bindings of an 86-type switch.
 */
public class SwitchwKey86Activity extends BaseWatchActivity implements View.OnClickListener, Observer {

    /**
     * Holds one entry per key, in order: loadDevice replaces the list, the selector callback edits
     * it in place, and the save step concatenates it in this order.
     */
    private List<String> keyList = new ArrayList<>();
    private KeyListAdapter keyAdapter;
    private DeviceInfo deviceInfo;
    private TextView titleView;
    private View finishView;
    private DeviceSelector keyLearner;
    private String deviceCode;
    private AlertDialog confirmDialog;
    private RenameDialog nameDialog;
    /**
     * Set when a key code changes and cleared by saving, discarding or a disconnect; while it is
     * true, finish() shows the confirmation dialog instead of closing.
     */
    private boolean modified;
    private ListView keyListView;
    /**
     * Holds the row tapped last; keyEditCallback writes to this index, so it must be set before
     * the selector opens.
     */
    private int selectedIndex;
    private PairListener keyEditCallback = new PairListener() {
        @Override
        public void accept(String code, String name) {
            // Only a changed code marks the screen modified. A null entry is always replaced.
            if (keyList.get(selectedIndex) == null || !keyList.get(selectedIndex).equals(code)) {
                modified = true;
                keyList.set(selectedIndex, code);
                // Passing the whole list again makes the adapter resolve the names again and
                // redraw.
                keyAdapter.setKeys(keyList);
            }
        }
    };
    private RenameDialog.RenameCallback nameCallback = new RenameDialog.RenameCallback() {
        @Override
        public void onRename(String name) {
            titleView.setText(name);
            // The stored name gets a leading "0" before it is sent, while the title shows the name
            // as typed.
            deviceInfo.setName("0" + name);
            LanCommandSender.getInstance().sendName(deviceInfo);
        }
    };

    private void loadDevice() {
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        // Needs a control string of at least two hex characters; localCode keeps only the low
        // nibble, so "3A" gives deviceCode "3A" and localCode 0x0A.
        deviceCode = deviceInfo.getControlStr32().substring(0, 2);
        byte localCode = (byte) (Integer.valueOf(deviceCode, 16) & 0x0f);
        titleView.setText(DeviceUtils.getDisplayName(deviceInfo));
        keyList = DeviceNameLookup.getControlStrings(deviceInfo, localCode);
        keyAdapter = new KeyListAdapter(getBaseContext());
        keyAdapter.setKeys(keyList);
        keyListView.setAdapter(keyAdapter);
    }

    private void bindViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        TextView descriptionView = (TextView) findViewById(R.id.tv_description);
        keyListView = (ListView) findViewById(R.id.lv_keys);
        finishView = findViewById(R.id.ll_switch_edit_finish);
        finishView.setOnClickListener(this);
    }

    private void showUnsavedDialog() {

        // The dialog is built once and reused; a second request while it is showing returns, so no
        // duplicate appears.
        Dialog dialog = confirmDialog;
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.hint_title);
            builder.setMessage(R.string.hint_link_change_is_save);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Clearing modified first lets the following finish() take the real closing
                    // branch instead of reopening this dialog.
                    modified = false;
                    finish();
                }
            });
            builder.setPositiveButton(R.string.base_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming runs the same save path as the finish button, which sends the
                    // keys and then closes.
                    SwitchwKey86Activity.this.onClick(finishView);
                }
            });
            confirmDialog = builder.create();
        } else {
            if (dialog.isShowing()) {
                return;
            }
        }
        confirmDialog.show();
    }


    @Override
    public void onDeviceMessage(Object obj, int sCommand) {
        // Refreshes the selector's list for these four command codes only, and only while a
        // selector and its dialog exist.
        if (sCommand == 1
                || sCommand == 896
                || sCommand == 117
                || sCommand == 200) {
            if (keyLearner != null) {
                if (keyLearner.mDialog != null) {
                    keyLearner.refreshList();
                }
            }
        }
    }

    @Override
    public void finish() {
        if (modified) {
            showUnsavedDialog();
        } else {
            // The observer added in onCreate is removed only here, when the screen actually
            // closes.
            EventBus.getInstance().deleteObserver(this);
            super.finish();
        }
        return;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The explicit finish() goes through the overridden check, so unsaved edits raise the
        // dialog.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_switch_edit_finish:
                // The payload is deviceCode followed by each key entry in list order, so
                // deviceCode "3A" with entries "01" and "02" gives "3A0102".
                StringBuffer sb = new StringBuffer();
                sb.append(deviceCode);
                for (String str : keyList) {
                    sb.append(str);
                }
                LanCommandSender.getInstance().setBrightness(deviceInfo, sb.toString());
                // Cleared before finish() so the screen closes without the unsaved-changes dialog.
                modified = false;
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_title:
                // Ignores the tap while a rename dialog is already open.
                if (nameDialog != null && nameDialog.isShowing()) {
                    return;
                }
                nameDialog = new RenameDialog(SwitchwKey86Activity.this, DeviceUtils.getDisplayName(deviceInfo), nameCallback);
                nameDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(SwitchwKey86Activity.this,
                R.color.colorPrimaryDark);
        setContentView(R.layout.activity_switchw_key_86_new);
        EventBus.getInstance().addObserver(this);
        // bindViews must run before loadDevice, which writes to titleView and keyListView.
        bindViews();
        loadDevice();
        // When the display name is "?", the rename dialog opens at once with an empty field.
        if ("?".equals(DeviceUtils.getDisplayName(deviceInfo))) {
            nameDialog = new RenameDialog(this, "", nameCallback);
            nameDialog.show();
        }
        keyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // A new selector is created for each tap and kept in keyLearner so onDeviceMessage
                // can refresh its list.
                keyLearner = new DeviceSelector(SwitchwKey86Activity.this, keyEditCallback);
                keyLearner.show();
            }
        });
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof NameEvent) {
            // Only the "gatewayinfo_disconnect" name event is acted on; other arguments and names
            // are ignored.
            if (((NameEvent) arg).name
                    .equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                // Cleared so that finish() closes at once instead of asking to save.
                modified = false;
                finish();
            }
        }
    }
}
