/*
 * Lets the user name a new IC card or fingerprint for the current lock and give it either
 * permanent validity or a start/end window, then starts the lock operation through the shared SDK
 * manager. initView reads the kind from the intent, seeds both times with now and sets the picker
 * bounds. onClick opens pickers whose callbacks update startTime, endTime and the end-date
 * ceiling. The confirm button fills bleSession with nickname, dates, operation and lock MAC, then
 * calls connect. The result comes back through onOperationSuccess, which closes the screen with
 * RESULT_OK.
 */
package cn.calvito.ttlock.activity.add;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.activity.BaseActivity;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.enumtype.Operation;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.time.TimeFormatter;
import cn.calvito.ttlock.model.Key;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class AddIcOrFingerActivity extends BaseActivity implements View.OnClickListener {

    EditText nicknameEdit;
    SwitchCompat foreverSwitch;
    ImageView dividerView;
    LinearLayout startDateLayout;
    LinearLayout endDateLayout;
    TextView startTimeText;
    TextView endTimeText;

    /**
     * 0 means the intent carried no kind; 1 selects an IC card and 2 a fingerprint, both for the
     * toolbar title and for the operation sent on confirm.
     */
    private int operationType = 0;
    /**
     * Epoch milliseconds, seeded in initView with the current time and replaced only by the picker
     * callbacks.
     */
    private long startTime = 0L;
    private long endTime = 0L;

    private TimePickerView timePicker;

    /**
     * nowCalendar is the earliest start, startMaxCalendar the latest start, startCalendar the
     * earliest end (it follows the last chosen start), and endMaxCalendar the latest end.
     */
    private Calendar startCalendar, startMaxCalendar, endMaxCalendar, nowCalendar;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.tt_activity_add;
    }

    @Override
    protected void initView() {
        nicknameEdit = findView(ViewIds.tt_et_add_nickname);
        foreverSwitch = findView(ViewIds.tt_sw_is_forever);
        dividerView = findView(ViewIds.tt_iv_add_div_1);
        ImageView dividerView2 = findView(ViewIds.tt_iv_add_div_2);
        startDateLayout = findView(ViewIds.tt_llayout_start_date);
        endDateLayout = findView(ViewIds.tt_llayout_end_date);
        startTimeText = findView(ViewIds.tt_tv_start_time);
        endTimeText = findView(ViewIds.tt_tv_end_time);
        findView(ViewIds.tt_btn_config).setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        operationType = getIntent().getIntExtra("INPUT_KEY_TYPE", 0);
        // A missing extra defaults to 0; finish() does not return from this method, so the rest of
        // the setup below still runs.
        if (operationType == 0) {
            showToast(getString(StringResources.tt_error_add_hint));
            finish();
        }
        if (operationType == 1) {
            //添加ic卡
            setToolbarTitle(getString(StringResources.tt_add_ic_card));
        } else if (operationType == 2) {
            //添加指纹
            setToolbarTitle(getString(StringResources.tt_add_finger_print));
        }
        //默认为现在时间
        endTime = startTime = System.currentTimeMillis();
        // The initial text uses the short format, while the picker callbacks later use
        // formatDateTime.
        startTimeText.setText(TimeFormatter.formatDateTimeShort(startTime));
        endTimeText.setText(startTimeText.getText());
        nowCalendar = Calendar.getInstance();
        startMaxCalendar = Calendar.getInstance();
        // set(year, month, day) changes only the date fields and keeps the current time of day; on
        // the 10th of a month in year Y the latest start is the 10th of that month in Y+20.
        startMaxCalendar.set(nowCalendar.get(Calendar.YEAR) + 20,
                nowCalendar.get(Calendar.MONTH),
                nowCalendar.get(Calendar.DAY_OF_MONTH));
        startCalendar = Calendar.getInstance();
        endMaxCalendar = Calendar.getInstance();
        // Until a start is picked, the end may be at most one year after today.
        endMaxCalendar.set(nowCalendar.get(Calendar.YEAR) + 1,
                nowCalendar.get(Calendar.MONTH),
                nowCalendar.get(Calendar.DAY_OF_MONTH));
        // Registered before the setChecked call below, so that call can hide both date rows and
        // both dividers.
        foreverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int visibility = isChecked ? View.GONE : View.VISIBLE;
                startDateLayout.setVisibility(visibility);
                endDateLayout.setVisibility(visibility);
                dividerView.setVisibility(visibility);
                dividerView2.setVisibility(visibility);
            }
        });
        // Permanent validity is the default.
        foreverSwitch.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the confirm button, so no picker is shown for it.
        TimePickerView.Builder builder = null;
        if (v.getId() == ViewIds.tt_llayout_start_date) {
            //开始时间选择
            Calendar selectedDate = Calendar.getInstance();
            // The picker opens at the last chosen start, or at now if none was chosen yet.
            selectedDate.setTime(new Date(startTime));
            // The start may range from now to twenty years ahead; the type flags show year, month,
            // day, hour and minute and hide seconds.
            builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    startTime = date.getTime();
                    startTimeText.setText(TimeFormatter.formatDateTime(startTime));
                    // Moving the start also moves the end ceiling: a start on 5 March of year Y
                    // allows ends up to 5 March of Y+1, keeping the ceiling's previous time of
                    // day.
                    startCalendar.setTime(date);
                    //结束日期最大值： 在开始时间基础上增加一年.
                    endMaxCalendar.set(startCalendar.get(Calendar.YEAR) + 1, startCalendar.get(Calendar.MONTH),
                            startCalendar.get(Calendar.DAY_OF_MONTH));
                }
            }).setDate(selectedDate).setRangDate(nowCalendar, startMaxCalendar)
                    .setType(new boolean[]{true, true, true, true, true, false});
        } else if (v.getId() == ViewIds.tt_llayout_end_date) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(new Date(endTime));
            // The end is bounded below by the last chosen start, but its order against the start
            // is only checked on confirm.
            builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    endTime = date.getTime();
                    endTimeText.setText(TimeFormatter.formatDateTime(endTime));
                }
            }).setDate(selectedDate).setRangDate(startCalendar, endMaxCalendar)
                    .setType(new boolean[]{true, true, true, true, true, false});
        } else if (v.getId() == ViewIds.tt_btn_config) {
            // Permanent entries send 0 for both dates. Otherwise equal or reversed times are
            // rejected; if neither picker was used, both still hold the same moment from initView,
            // so confirm fails.
            long sendStart = startTime, sendEnd = endTime;
            if (foreverSwitch.isChecked()) {
                sendStart = sendEnd = 0;
            } else if (startTime >= endTime) {
                showToast(getString(StringResources.hint_end_time_more_than_start));
                return;
            }
            String nickName = nicknameEdit.getText().toString().trim();
            TTLockSDKManger.getInstance().bleSession.setNikename(nickName);
            TTLockSDKManger.getInstance().bleSession.setStartDate(sendStart);
            TTLockSDKManger.getInstance().bleSession.setEndDate(sendEnd);

            // A current key must already be set on the SDK manager; its lock MAC is the target.
            Key curKey = TTLockSDKManger.getInstance().curKey;
            // The dialog stays up until addSuccess dismisses it.
            showProgressDialog(getString(StringResources.connectting_plz_wait));
            // All session fields are set before connect, in the same order for both kinds.
            if (operationType == 1) {
                TTLockSDKManger.getInstance().bleSession.setOperation(Operation.ADD_IC_CARD);
                TTLockSDKManger.getInstance().bleSession.setLockmac(curKey.getLockMac());
                TTLockSDKManger.getInstance().mTTLockAPI.connect(curKey.getLockMac());
            } else if (operationType == 2) {
                TTLockSDKManger.getInstance().bleSession.setOperation(Operation.ADD_FINGER_PRINT);
                TTLockSDKManger.getInstance().bleSession.setLockmac(curKey.getLockMac());
                TTLockSDKManger.getInstance().mTTLockAPI.connect(curKey.getLockMac());
            }
        }
        if (builder != null) {
            // The built picker is kept in timePicker.
            timePicker = builder.setTitleSize(18).setContentSize(16).build();
            timePicker.show();
        }
    }

    /**
     * Dismisses the progress dialog, reports success, returns RESULT_OK to the caller and closes
     * the screen.
     */
    public void addSuccess() {
        dismissProgressDialog();
        showToast(getString(StringResources.tt_add_success));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * super runs first; only the two add operations close this screen.
     */
    @Override
    public void onOperationSuccess(Operation operation) {
        super.onOperationSuccess(operation);
        switch (operation) {
            case ADD_IC_CARD:
                addSuccess();
                break;
            case ADD_FINGER_PRINT:
                addSuccess();
                break;
        }
    }
}
