/*
 * Shows one lock key, taken from TTLockSDKManger.curKey, with an unlock button and a grid of
 * management operations. initView finishes at once when there is no current key. Otherwise
 * onResume fills in the alias, wires the unlock button and builds the grid according to the key's
 * admin flag. If the lock's MAC is already connected, unlock sends the admin or user command
 * directly; if not, it records CLICK_UNLOCK and the MAC on the shared BLE session and connects.
 * The unlocking flag, the scan animation and delayed handler tasks together show the outcome:
 * success or a timed failure.
 */
package cn.calvito.ttlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.ttlock.DrawableResources;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.fingermanage.FingerManageActivity;
import cn.calvito.ttlock.activity.icmanage.IcCardManageActivity;
import cn.calvito.ttlock.activity.keymange.KeyManageActivity;
import cn.calvito.ttlock.activity.link.TTLockLinkActivity;
import cn.calvito.ttlock.activity.pwdmanage.PwdManageActivity;
import cn.calvito.ttlock.activity.sendkey.SendKeyActivity;
import cn.calvito.ttlock.activity.sendpwd.SendPwdActivity;
import cn.calvito.ttlock.activity.setting.SettingActivity;
import cn.calvito.ttlock.adapter.OperationAdapter;
import cn.calvito.ttlock.enumtype.Operation;
import cn.calvito.ttlock.enumtype.OperationType;
import cn.calvito.ttlock.prefs.UserPrefs;
import cn.calvito.ttlock.model.Key;

import java.util.ArrayList;
import java.util.List;

public class LockActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    CardView cardView;
    TextView aliasText;
    ImageView unlockButton;
    ImageView scanBackground;
    LinearLayout scanTopLayout;
    GridView operationGrid;
    private Key curKey;
    /**
     * True from a button press until success or the failure timer clears it. It blocks repeated
     * presses and decides whether dismissProgressDialog arms the failure display.
     */
    private boolean unlocking;
    private RotateAnimation scanAnimation;
    private OperationAdapter operationAdapter;
    private List<OperationType> operations;
    private String uid;

    /**
     * isAdmin is the key's admin flag. Admins get the full grid; other users get only Settings.
     */
    private void setupOperations(boolean isAdmin) {
        this.operations = new ArrayList();
        if (isAdmin) {
            this.operations.add(new OperationType(null, DrawableResources.ic_send_key, StringResources.operation_send_key));
            this.operations.add(new OperationType(null, DrawableResources.ic_send_pwd, StringResources.operation_send_pwd));
            this.operations.add(new OperationType(null, DrawableResources.ic_operator_key_manage, StringResources.operation_manage_key));
            this.operations.add(new OperationType(null, DrawableResources.ic_pwd_manage, StringResources.operation_manage_pwd));
            this.operations.add(new OperationType(null, DrawableResources.tt_finger_128px, StringResources.operation_finger));
            this.operations.add(new OperationType(null, DrawableResources.tt_ic_128px, StringResources.operation_ic_card));
            // The link operation is added only when the app's package name contains "jbl".
            if (getBaseContext().getPackageName().contains("jbl")) {
                this.operations.add(new OperationType(null, DrawableResources.tt_link_or_128px, StringResources.operation_link));
            }
            // Only the log entry carries an Operation; the other entries use null, so onItemClick
            // tells them apart by text resource.
            this.operations.add(new OperationType(Operation.GET_OPERATE_LOG, DrawableResources.ic_operation_log, StringResources.operation_log));
            this.operations.add(new OperationType(null, DrawableResources.ic_setting_bule_128px, StringResources.operation_setting));
        } else {
            this.operations.add(new OperationType(null, DrawableResources.ic_setting_bule_128px, StringResources.operation_setting));
        }
        // Runs on every onResume, so the list and adapter are rebuilt each time the screen comes
        // back.
        this.operationAdapter = new OperationAdapter(this, this.operations);
        this.operationGrid.setAdapter(this.operationAdapter);
        this.operationGrid.setOnItemClickListener(this);
    }

    private void initData() {
        // Takes the manager's current key when one is set; otherwise keeps the key read in
        // initView.
        if (TTLockSDKManger.getInstance().curKey != null) {
            this.curKey = TTLockSDKManger.getInstance().curKey;
        }
        // The stored uid is later parsed with Integer.valueOf, so it must be a decimal integer
        // string.
        this.uid = UserPrefs.getString(this, UserPrefs.KEY_UID);
        this.aliasText.setText(this.curKey.getLockAlias());
        this.unlockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!LockActivity.this.unlocking) {
                    // Clears any earlier delayed tasks, such as the button reset or a pending
                    // failure check, before arming a new timer.
                    LockActivity.this.handler.removeCallbacksAndMessages(null);
                    // Five seconds after the press, this calls the overridden
                    // dismissProgressDialog. If unlocking is still true, that schedules the
                    // failure display 1.5 seconds later, so an unanswered unlock shows as failed
                    // about 6.5 seconds after the press.
                    LockActivity.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            LockActivity.this.dismissProgressDialog();
                        }
                    }, 5000);
                    LockActivity.this.scanTopLayout.setVisibility(View.VISIBLE);
                    LockActivity.this.scanBackground.startAnimation(LockActivity.this.scanAnimation);
                    LockActivity.this.cardView.setCardBackgroundColor(LockActivity.this.getResources().getColor(ColorRes2.colorPrimary));
                    LockActivity.this.unlocking = true;
                    // When already connected to this MAC, the command is sent at once. Admin keys
                    // pass the admin password and the current time; user keys pass the key's start
                    // and end dates instead.
                    if (TTLockSDKManger.getInstance().mTTLockAPI.isConnected(LockActivity.this.curKey.getLockMac())) {
                        if (LockActivity.this.curKey.isAdmin()) {
                            TTLockSDKManger.getInstance().mTTLockAPI.unlockByAdministrator(null, Integer.valueOf(LockActivity.this.uid), LockActivity.this.curKey.getLockVersion(), LockActivity.this.curKey.getAdminPs(), LockActivity.this.curKey.getUnlockKey(), LockActivity.this.curKey.getLockFlagPos(), System.currentTimeMillis(), LockActivity.this.curKey.getAesKeystr(), LockActivity.this.curKey.getTimezoneRawOffset());
                            return;
                        }
                        TTLockSDKManger.getInstance().mTTLockAPI.unlockByUser(null, Integer.valueOf(LockActivity.this.uid), LockActivity.this.curKey.getLockVersion(), LockActivity.this.curKey.getStartDate(), LockActivity.this.curKey.getEndDate(), LockActivity.this.curKey.getUnlockKey(), LockActivity.this.curKey.getLockFlagPos(), LockActivity.this.curKey.getAesKeystr(), LockActivity.this.curKey.getTimezoneRawOffset());
                        return;
                    }
                    // When not connected, the operation and MAC are stored on the shared session
                    // and only a connect is started; no unlock command is sent from this branch.
                    TTLockSDKManger.getInstance().bleSession.setOperation(Operation.CLICK_UNLOCK);
                    TTLockSDKManger.getInstance().bleSession.setLockmac(LockActivity.this.curKey.getLockMac());
                    TTLockSDKManger.getInstance().mTTLockAPI.connect(LockActivity.this.curKey.getLockMac());
                }
            }
        });
    }

    protected int getLayoutResId() {
        return LayoutIds.activity_lock;
    }

    protected void initView() {
        resetToolbarTitle();
        this.cardView = (CardView) findView(ViewIds.card_view_lock);
        this.aliasText = (TextView) findView(ViewIds.tv_key_name);
        this.unlockButton = (ImageView) findView(ViewIds.iv_unlock);
        this.scanTopLayout = (LinearLayout) findView(ViewIds.llayout_scan_top);
        this.scanBackground = (ImageView) findView(ViewIds.iv_lock_scan_bg);
        this.operationGrid = (GridView) findView(ViewIds.gv_key_operation);
        this.curKey = TTLockSDKManger.getInstance().curKey;
        if (this.curKey == null) {
            finish();
            return;
        }
        // One full turn about the view's centre every 800 ms, repeated 4000 times (about 53
        // minutes), unless success or failure clears it first.
        this.scanAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.scanAnimation.setDuration(800);
        this.scanAnimation.setRepeatCount(4000);
        this.scanAnimation.setRepeatMode(Animation.RESTART);
        this.scanAnimation.setInterpolator(new LinearInterpolator());
        this.scanAnimation.setFillAfter(false);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 100 is the settings screen. A RESULT_OK from it is passed on to this screen's
        // caller, and this screen then closes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Items are routed by text resource id, because most of them have a null operation; an unknown
     * id does nothing. Settings is started for a result so that onActivityResult can close this
     * screen.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        OperationType item = this.operationAdapter.getItem(position);
        if (item.getTextRes() == StringResources.operation_send_key) {
            intent = new Intent(this, SendKeyActivity.class);
        } else if (item.getTextRes() == StringResources.operation_send_pwd) {
            intent = new Intent(this, SendPwdActivity.class);
        } else if (item.getTextRes() == StringResources.operation_manage_key) {
            intent = new Intent(this, KeyManageActivity.class);
        } else if (item.getTextRes() == StringResources.operation_manage_pwd) {
            intent = new Intent(this, PwdManageActivity.class);
        } else if (item.getTextRes() == StringResources.operation_log) {
            intent = new Intent(this, OperatLogActivity.class);
        } else if (item.getTextRes() == StringResources.operation_ic_card) {
            intent = new Intent(this, IcCardManageActivity.class);
        } else if (item.getTextRes() == StringResources.operation_finger) {
            intent = new Intent(this, FingerManageActivity.class);
        } else if (item.getTextRes() == StringResources.operation_link) {
            // The link screen needs a current gateway on the SDK application; without one, a toast
            // is shown and nothing opens.
            if (SdkApplication.getInstance().currentGateway == null) {
                showToast(getString(StringResources.tt_not_connect_gateway));
                return;
            }
            intent = new Intent(this, TTLockLinkActivity.class);
        } else if (item.getTextRes() == StringResources.operation_setting) {
            startActivityForResult(new Intent(this, SettingActivity.class), 100);
            return;
        } else {
            return;
        }
        startActivity(intent);
    }

    public void onOperationSuccess(Operation operation) {
        // Runs on the UI thread because it touches views. For UNLOCK it cancels the timers and
        // clears unlocking before calling dismissProgressDialog, so no failure check is armed.
        // Other operations only dismiss the dialog.
        runOnUiThread(operation == Operation.UNLOCK ? new Runnable() {
            public void run() {
                LockActivity.this.handler.removeCallbacksAndMessages(null);
                LockActivity.this.scanTopLayout.setVisibility(View.INVISIBLE);
                LockActivity.this.unlocking = false;
                LockActivity.this.showToast(LockActivity.this.getString(StringResources.tt_open_door_success));
                LockActivity.this.scanBackground.clearAnimation();
                LockActivity.this.dismissProgressDialog();
                // The button stays disabled for five seconds; the delayed task below then restores
                // the locked icon and makes it clickable again.
                LockActivity.this.unlockButton.setClickable(false);
                LockActivity.this.unlockButton.setImageResource(DrawableResources.ic_lock_unlocked_white);
                LockActivity.this.cardView.setCardBackgroundColor(LockActivity.this.getResources().getColor(ColorRes2.colorPrimary));
                LockActivity.this.handler.postDelayed(new Runnable() {
                    public void run() {
                        LockActivity.this.unlocking = false;
                        LockActivity.this.unlockButton.setClickable(true);
                        LockActivity.this.unlockButton.setImageResource(DrawableResources.ic_lock_unlock);
                    }
                }, 5000);
            }
        } : new Runnable() {
            public void run() {
                LockActivity.this.dismissProgressDialog();
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // initView calls finish when there is no key, but onResume still runs afterwards, so this
        // guard keeps initData from using a null key.
        if (this.curKey == null) {
            return;
        }
        initData();
        setupOperations(this.curKey.isAdmin());
    }

    // While an unlock is pending, report failure if no success has arrived shortly after.
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        // The 1500 ms task checks the flag again when it runs, so a success that arrives in
        // between suppresses the failure display.
        if (this.unlocking) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    if (LockActivity.this.unlocking) {
                        LockActivity.this.unlocking = false;
                        LockActivity.this.showToast(LockActivity.this.getString(StringResources.tt_unlock_fail));
                        LockActivity.this.scanBackground.clearAnimation();
                        LockActivity.this.scanTopLayout.setVisibility(View.INVISIBLE);
                        LockActivity.this.cardView.setCardBackgroundColor(LockActivity.this.getResources().getColor(ColorRes2.lock_fail));
                    }
                }
            }, 1500);
        }
    }
}
