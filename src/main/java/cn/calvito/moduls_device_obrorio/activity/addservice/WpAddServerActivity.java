/*
 * Collects five fields for registering a device, some of them pre-filled, and sends them to
 * WpApi.addService along with the session token and the site code. The name and MAC number come
 * from the starting intent's "name" and "addMacNo" extras, and the host name comes from the stored
 * LOGIN_NAME preference. The click handler checks all five fields before any request is made. A
 * reply with code 1 returns RESULT_OK and closes the screen.
 */
package cn.calvito.moduls_device_obrorio.activity.addservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;

import com.calvito.lskj_base.base.BaseAppCompatActivity;

public class WpAddServerActivity extends BaseAppCompatActivity {

    private Button addButton;
    private EditText serverNoInput, macNoInput, nameInput, hostNameInput, addressInput;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.wp_activity_add_server;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("添加设备");
        String etName = getIntent().getStringExtra("name");
        String etMacNo = getIntent().getStringExtra("addMacNo");
        String loginName = PrefsHelper.getInstance().getString("LOGIN_NAME");

        serverNoInput = findViewById(ViewIds.wp_et_input_server_no);
        macNoInput = findViewById(ViewIds.wp_et_mac_no);
        nameInput = findViewById(ViewIds.wp_et_name);
        hostNameInput = findViewById(ViewIds.wp_et_hostname);
        addressInput = findViewById(ViewIds.wp_et_address);
        // Each pre-fill is skipped when its source is null, and setSelection puts the cursor after
        // the inserted text so typing continues at the end.
        if (etName != null) {
            nameInput.setText(etName);
            nameInput.setSelection(etName.length());
        }
        if (etMacNo != null) {
            macNoInput.setText(etMacNo);
            macNoInput.setSelection(etMacNo.length());
        }
        if (loginName != null) {
            hostNameInput.setText(loginName);
            hostNameInput.setSelection(loginName.length());
        }

        addButton = findViewById(ViewIds.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serverNo = serverNoInput.getText().toString();
                String macNo = macNoInput.getText().toString();
                String name = nameInput.getText().toString();
                String hostName = hostNameInput.getText().toString();
                String address = addressInput.getText().toString();
                // All five fields are required, but TextUtils.isEmpty only rejects zero-length
                // text, so input made only of spaces passes and is sent.
                if (TextUtils.isEmpty(serverNo) || TextUtils.isEmpty(macNo) || TextUtils.isEmpty(name) || TextUtils.isEmpty(hostName) || TextUtils.isEmpty(address)) {
                    ToastUtil2.showToast("请按要求输入");
                    return;
                }

                // The token is read from SiteManager at click time, so a token that changed after
                // the screen opened is the one sent.
                WpApi.addService(SiteManager.getInstance().getToken(), serverNo, macNo, name, hostName, address, SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                    @Override
                    public void onError(AppException e) {
                        ToastUtil2.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(WpResponBean response) {
                        // Only code 1 counts as added: the caller gets RESULT_OK and the screen
                        // closes, while any other code keeps the form open with its input intact.
                        if (response.getCode() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        // The server's message is shown for both outcomes, whereas a transport
                        // error shows the exception's own message instead.
                        ToastUtil2.showToast(response.getMsg());
                    }
                });
            }
        });
    }
}
