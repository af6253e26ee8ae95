/*
 * Edits the validity period of an existing fingerprint or IC card on the current lock. initView
 * fills the read-only details from whichever bean the intent carries and decides from its dates
 * whether the entry is permanent. onClick runs start and end pickers like the add screen. The save
 * button writes the chosen period into the bean and the shared bleSession, registers this activity
 * as the operation callback and connects to the lock. onOperationSuccess and onOperationFailed
 * react only to MODIFY_FR_PERIOD and MODIFY_IC_PERIOD.
 */
package cn.calvito.ttlock.activity.edit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.activity.BaseActivity;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.enumtype.Operation;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.time.TimeFormatter;
import cn.calvito.ttlock.model.FingerPrintAllBean;
import cn.calvito.ttlock.model.IcCardAllBean;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class TTEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * At most one of the two beans is expected; if both arrive, save takes the fingerprint branch
     * because it is checked first.
     */
    private FingerPrintAllBean.ListBean fingerPrintBean;
    private IcCardAllBean.ListBean icCardBean;
    private Calendar nowCalendar, startCalendar;
    private Calendar startMaxCalendar;
    private Calendar endMaxCalendar;

    /**
     * Epoch milliseconds; seeded with now and replaced by the bean's stored dates when the entry
     * has a period.
     */
    long startTime;
    long endTime;

    TextView userIdText;
    TextView nicknameText;
    TextView cardNumberText;
    TextView createDateText;
    SwitchCompat foreverSwitch;
    TextView startDateText;
    LinearLayout startDateLayout;
    TextView endDateText;
    LinearLayout endDateLayout;
    Button saveButton;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.tt_activity_edit;
    }

    @Override
    protected void initView() {
        setToolbarTitle(getIntent().getStringExtra("toolbar_title"));
        nicknameText = findView(ViewIds.tv_setting_lock_name);
        LinearLayout lLayoutName = findView(ViewIds.tt_llayout_name);
        userIdText = findView(ViewIds.tt_tv_userid);
        TextView cardNumberTitleText = findView(ViewIds.tt_tv_desc_name);
        cardNumberText = findView(ViewIds.tt_tv_desc);
        createDateText = findView(ViewIds.tt_tv_creat_date);
        foreverSwitch = findView(ViewIds.tt_sw_is_forever);
        startDateText = findView(ViewIds.tt_tv_start_date);
        startDateLayout = findView(ViewIds.tt_llayout_start_date);
        endDateText = findView(ViewIds.tt_tv_end_date);
        endDateLayout = findView(ViewIds.tt_llayout_end_date);
        saveButton = findView(ViewIds.tt_btn_save);

        nicknameText.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Unlike the add screen, only the two date rows are hidden here; no dividers.
        foreverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int visibility = isChecked ? View.GONE : View.VISIBLE;
                startDateLayout.setVisibility(visibility);
                endDateLayout.setVisibility(visibility);
            }
        });
        startTime = new Date().getTime();
        endTime = new Date().getTime();
        nowCalendar = Calendar.getInstance();
        startMaxCalendar = Calendar.getInstance();
        // The same bounds as the add screen: starts up to twenty years ahead, ends up to one year
        // after today until a start is picked.
        startMaxCalendar.set(nowCalendar.get(Calendar.YEAR) + 20,
                nowCalendar.get(Calendar.MONTH),
                nowCalendar.get(Calendar.DAY_OF_MONTH));
        startCalendar = Calendar.getInstance();
        endMaxCalendar = Calendar.getInstance();
        endMaxCalendar.set(nowCalendar.get(Calendar.YEAR) + 1,
                nowCalendar.get(Calendar.MONTH),
                nowCalendar.get(Calendar.DAY_OF_MONTH));
        // getSerializableExtra returns null when the key is absent, so the null check below
        // decides whether this is a fingerprint edit.
        fingerPrintBean = (FingerPrintAllBean.ListBean) getIntent().getSerializableExtra("finger_print_bean");
        if (fingerPrintBean != null) {
            nicknameText.setText(fingerPrintBean.getNickName() == null ? "" : fingerPrintBean.getNickName());
            userIdText.setText(fingerPrintBean.getUserId());
            createDateText.setText(TimeFormatter.formatDateTimeSeconds(fingerPrintBean.getCreateDate()));
            cardNumberText.setText(fingerPrintBean.getFingerprintNumber());
            // Start and end both 0 mean permanent: the switch is checked and the date rows show
            // now. For a timed entry the switch is disabled, so it cannot be made permanent here,
            // and startTime and endTime take the stored values so the pickers open at them and
            // save can resend them unchanged.
            if (fingerPrintBean.getStartDate() == 0 && fingerPrintBean.getEndDate() == 0) {
                foreverSwitch.setChecked(true);
                startDateText.setText(TimeFormatter.formatDateTimeShort(startTime));
                endDateText.setText(TimeFormatter.formatDateTimeShort(startTime));
            } else {
                foreverSwitch.setEnabled(false);
                startDateText.setText(TimeFormatter.formatDateTimeShort(fingerPrintBean.getStartDate()));
                endDateText.setText(TimeFormatter.formatDateTimeShort(fingerPrintBean.getEndDate()));
                endTime = fingerPrintBean.getEndDate();
                startTime = fingerPrintBean.getStartDate();
            }
        }
        icCardBean = (IcCardAllBean.ListBean) getIntent().getSerializableExtra("ic_card_bean");
        if (icCardBean != null) {

            // A card without a nickname shows an empty name.
            nicknameText.setText(icCardBean.getNickName() == null ? "" : (icCardBean.getNickName() == null ? "" : icCardBean.getNickName()));
            userIdText.setText(icCardBean.getUserId());
            createDateText.setText(TimeFormatter.formatDateTimeSeconds(icCardBean.getCreateDate()));
            cardNumberText.setText(icCardBean.getCardNumber());
            // The same permanent-or-timed decision as for a fingerprint above.
            if (icCardBean.getStartDate() == 0 && icCardBean.getEndDate() == 0) {
                foreverSwitch.setChecked(true);
                startDateText.setText(TimeFormatter.formatDateTimeShort(startTime));
                endDateText.setText(TimeFormatter.formatDateTimeShort(startTime));
            } else {
                foreverSwitch.setEnabled(false);
                startDateText.setText(TimeFormatter.formatDateTimeShort(icCardBean.getStartDate()));
                endDateText.setText(TimeFormatter.formatDateTimeShort(icCardBean.getEndDate()));
                endTime = icCardBean.getEndDate();
                startTime = icCardBean.getStartDate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the save button, so no picker is shown for it.
        TimePickerView.Builder builder = null;
        if (v.getId() == ViewIds.tt_llayout_name) {
        } else if (v.getId() == ViewIds.tt_llayout_start_date) {
            //开始时间选择
            Calendar selectedDate = Calendar.getInstance();
            // For a timed entry this opens at the stored start.
            selectedDate.setTime(new Date(startTime));
            builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    startTime = date.getTime();
                    startDateText.setText(TimeFormatter.formatDateTime(startTime));
                    // The end ceiling becomes one year after the picked start, as on the add
                    // screen.
                    startCalendar.setTime(date);
                    //结束日期最大值： 在开始时间基础上增加一年.
                    endMaxCalendar.set(startCalendar.get(Calendar.YEAR) + 1, startCalendar.get(Calendar.MONTH),
                            startCalendar.get(Calendar.DAY_OF_MONTH));
                }
            }).setDate(selectedDate).setRangDate(nowCalendar, startMaxCalendar)
                    .setType(new boolean[]{true, true, true, true, true, false});
        } else if (v.getId() == ViewIds.tt_llayout_end_date) {
            Calendar selectedDate = Calendar.getInstance();
            // The lower bound startCalendar stays at the activity's creation time until a start is
            // picked; it is not set from the bean's stored start.
            selectedDate.setTime(new Date(endTime));
            builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    endTime = date.getTime();
                    endDateText.setText(TimeFormatter.formatDateTime(endTime));
                }
            }).setDate(selectedDate).setRangDate(startCalendar, endMaxCalendar)
                    .setType(new boolean[]{true, true, true, true, true, false});
        } else if (v.getId() == ViewIds.tt_btn_save) {
            if (fingerPrintBean != null) {
                // The bean itself is updated before connect, so it holds the new period even if
                // the lock operation later fails. A timed period needs end strictly after start;
                // start 09:00 with end 09:00 shows an error and nothing is sent.
                if (foreverSwitch.isChecked()) {
                    fingerPrintBean.setEndDate(0L);
                    fingerPrintBean.setStartDate(0L);
                    TTLockSDKManger.getInstance().bleSession.setStartDate(0L);
                    TTLockSDKManger.getInstance().bleSession.setEndDate(0L);
                } else {
                    if (endTime <= startTime) {
                        showToast(getString(StringResources.hint_error_time_plz_check));
                        return;
                    }
                    fingerPrintBean.setEndDate(endTime);
                    fingerPrintBean.setStartDate(startTime);
                    TTLockSDKManger.getInstance().bleSession.setStartDate(startTime);
                    TTLockSDKManger.getInstance().bleSession.setEndDate(endTime);
                }
                // The nickname is taken from the bean, not from the screen, so it is sent back
                // unchanged.
                TTLockSDKManger.getInstance().bleSession.setNikename(fingerPrintBean.getNickName() == null ? "" : fingerPrintBean.getNickName());
                // Routes the lock result to onOperationSuccess and onOperationFailed in this
                // activity.
                TTLockSDKManger.getInstance().setOperationCallBack(this);
                TTLockSDKManger.getInstance().bleSession.setOperation(Operation.MODIFY_FR_PERIOD);
                TTLockSDKManger.getInstance().bleSession.setFingerPrintBean(fingerPrintBean);
            } else if (icCardBean != null) {
                if (foreverSwitch.isChecked()) {
                    icCardBean.setEndDate(0L);
                    icCardBean.setStartDate(0L);
                    TTLockSDKManger.getInstance().bleSession.setStartDate(0L);
                    TTLockSDKManger.getInstance().bleSession.setEndDate(0L);
                } else {
                    if (endTime <= startTime) {
                        showToast(getString(StringResources.hint_error_time_plz_check));
                        return;
                    }
                    icCardBean.setEndDate(endTime);
                    icCardBean.setStartDate(startTime);
                    TTLockSDKManger.getInstance().bleSession.setStartDate(startTime);
                    TTLockSDKManger.getInstance().bleSession.setEndDate(endTime);
                }
                TTLockSDKManger.getInstance().bleSession.setNikename(icCardBean.getNickName() == null ? "" : icCardBean.getNickName());
                TTLockSDKManger.getInstance().setOperationCallBack(this);
                TTLockSDKManger.getInstance().bleSession.setOperation(Operation.MODIFY_IC_PERIOD);
                TTLockSDKManger.getInstance().bleSession.setIcCardBean(icCardBean);
            }
            // The lock MAC comes from the SDK manager's current key, which must be set before
            // saving.
            showProgressDialog(getString(StringResources.hint_editing));
            TTLockSDKManger.getInstance().bleSession.setLockmac(TTLockSDKManger.getInstance().curKey.getLockMac());
            TTLockSDKManger.getInstance().mTTLockAPI.connect(TTLockSDKManger.getInstance().curKey.getLockMac());
        }
        if (builder != null) {
            // Unlike the add screen, the built picker is not kept in a field.
            builder.setTitleSize(18).setContentSize(16).build().show();
        }
    }

    /**
     * Only delegates; layout and views are set up through getLayoutResId and initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * For the matching operation the dialog is dismissed and the SDK's error text is appended to
     * the localized prefix; the screen stays open so the user can retry. Other operations are
     * ignored and leave the dialog up.
     */
    @Override
    public void onOperationFailed(Operation operation, String errorMsg) {
        if (operation.equals(Operation.MODIFY_FR_PERIOD)) {
            //指纹编辑失败
            dismissProgressDialog();
            if (fingerPrintBean == null) {
                return;
            }
            showToast(getString(StringResources.edit_fail) + errorMsg);
        } else if (operation.equals(Operation.MODIFY_IC_PERIOD)) {
            dismissProgressDialog();
            if (icCardBean == null) {
                return;
            }
            showToast(getString(StringResources.edit_fail) + errorMsg);
        }
    }

    /**
     * Reacts only when the finished operation matches the bean this screen holds, then reports
     * success and returns RESULT_OK. Unlike the add screen, super is not called.
     */
    @Override
    public void onOperationSuccess(Operation operation) {
        if (operation.equals(Operation.MODIFY_FR_PERIOD)) {
            //指纹编辑成功
            if (fingerPrintBean == null) {
                return;
            }
            showToast(getString(StringResources.edit_success));
            setResult(Activity.RESULT_OK);
            finish();
        } else if (operation.equals(Operation.MODIFY_IC_PERIOD)) {
            if (icCardBean == null) {
                return;
            }
            showToast(getString(StringResources.edit_success));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
