/*
 * Collects a target account and an optional validity window, then asks the server to grant that
 * account a key to the current lock. initView sets the defaults (start now, end one hour later,
 * permanent on) and wires the pickers, the permanent switch and the send button. The two pickers
 * write startTime and endTime, which sendKey validates and copies into sendStartTime and
 * sendEndTime before SendKeyTask runs the request in the background. A successful send returns
 * RESULT_OK and closes the screen; a contact returned to onActivityResult fills the account field
 * with that contact's phone number.
 */
package cn.calvito.ttlock.activity.sendkey;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.BaseActivity;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.time.TimeFormatter;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * describe: send key
 */
public class SendKeyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    EditText phoneEdit;
    SwitchCompat foreverSwitch;
    TextView startDateText;
    LinearLayout startDateLayout;
    TextView endDateText;
    LinearLayout endDateLayout;
    Button sendButton;
    ImageView selectAccountIcon;
    private Calendar minDate;
    private Calendar maxDate;
    private TimePickerView timePicker;
    private String targetAccount;
    /**
     * Picker-backed window in epoch milliseconds, mirrored in the two date texts; used only when
     * the permanent switch is off.
     */
    long startTime = 0;
    long endTime = 0;
    /**
     * Values actually sent, frozen by sendKey before the task starts; both 0 mean a permanent key.
     */
    private long sendStartTime;
    private long sendEndTime;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_send_key;
    }

    @Override
    protected void initView() {
        setToolbarTitle(getString(StringResources.send_key_txt));
        phoneEdit = (EditText) findView(ViewIds.et_send_key_phone);
        foreverSwitch = (SwitchCompat) findView(ViewIds.toggle_btn_send_key);
        startDateText = (TextView) findView(ViewIds.tv_send_key_start_date);
        startDateLayout = (LinearLayout) findView(ViewIds.llayout_start_date);
        endDateText = (TextView) findView(ViewIds.tv_send_key_end_date);
        endDateLayout = (LinearLayout) findView(ViewIds.llayout_end_date);
        sendButton = (Button) findView(ViewIds.btn_send_key);
        selectAccountIcon = (ImageView) findView(ViewIds.iv_select_account);
        selectAccountIcon.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        startTime = System.currentTimeMillis();
        // The default window is one hour: 3600 * 1000 = 3,600,000 ms after now.
        endTime = startTime + 3600 * 1000;


        foreverSwitch.setOnCheckedChangeListener(this);
        minDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 February twenty years ahead, keeping the
        // current time of day; it caps both pickers.
        maxDate.set(minDate.get(Calendar.YEAR) + 20, 1, 1);
        startDateText.setText(TimeFormatter.formatDateTimeSeconds(startTime));
        endDateText.setText(TimeFormatter.formatDateTimeSeconds(endTime));

        // The listener is attached first, so switching on here runs onCheckedChanged when the
        // state changes and hides the date rows, making a permanent key the default.
        foreverSwitch.setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the contact pick; the first row of the returned contact URI is read,
        // and its phone number is put in the field with the cursor at its end (position 0 if no
        // number was found).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);
            cursor.moveToFirst();
            String phone = readContactPhone(cursor);
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
            cursor.close();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int visibility = View.VISIBLE;
        // Checked means permanent, so the start and end rows are hidden; the stored times are kept
        // and reappear when the switch is turned off.
        if (isChecked) {
            visibility = View.GONE;
        }
        startDateLayout.setVisibility(visibility);
        endDateLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.iv_select_account) {
            pickContact();
        } else if (v.getId() == ViewIds.llayout_start_date) {
            showStartDatePicker();
        } else if (v.getId() == ViewIds.llayout_end_date) {
            showEndDatePicker();
        } else if (v.getId() == ViewIds.btn_send_key) {
            sendKey();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void pickContact() {

    }


    public void showEndDatePicker() {
        // The picker opens at the current start time and uses it as the lower bound of its range;
        // the last flag turns off the seconds column.
        Calendar startDateCalendar = Calendar.getInstance();
        startDateCalendar.setTime(new Date(startTime));
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endTime = date.getTime();
                endDateText.setText(TimeFormatter.formatDateTimeSeconds(endTime));
            }
        })
                .setDate(startDateCalendar)
                .setRangDate(startDateCalendar, maxDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleSize(18)
                .setContentSize(16)
                .build();
        timePicker.show();
    }

    /**
     * 授权给用户
     */
    public void sendKey() {
        targetAccount = phoneEdit.getText().toString().trim();
        //去掉所有非字母，数字的符号
        targetAccount = targetAccount.replaceAll("[^0-9a-zA-Z]", "");
        if (TextUtils.isEmpty(targetAccount)) {
            showToast(getString(StringResources.tt_hint_input_target_account));
            return;
        }
        if (foreverSwitch.isChecked()) {
            sendStartTime = 0;
            sendEndTime = 0;
        } else {
            // Requires start strictly before end, so equal times are rejected too; moving start
            // after end in its picker is only caught here.
            if (startTime == endTime || startTime > endTime) {
                showToast(getString(StringResources.hint_error_time_plz_check));
                return;
            }
            sendStartTime = startTime;
            sendEndTime = endTime;
        }
        showProgressDialog(getString(StringResources.sending_txt));
        new SendKeyTask().execute();
    }

    class SendKeyTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return FingerPrintApi.sendKey(TTLockSDKManger.getInstance().curKey.getLockId(), targetAccount, sendStartTime, sendEndTime);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();
            // Success is detected by the substring none error message; any other reply is appended
            // to the failure toast.
            if (result.contains("none error message")) {
                showToast(getString(StringResources.send_success));
                // RESULT_OK tells the calling screen that a key was sent before this one finishes.
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(getString(StringResources.send_fail) + result);
            }
        }
    }

    public void showStartDatePicker() {
        // Start may be picked from the moment this screen was set up up to maxDate; changing it
        // does not move endTime, which is why sendKey checks the pair.
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTime = date.getTime();
                startDateText.setText(TimeFormatter.formatDateTimeSeconds(startTime));
            }
        })
                .setRangDate(minDate, maxDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleSize(18)
                .setContentSize(16)
                .build();
        timePicker.show();
    }

    private String readContactPhone(Cursor cursor) {
        String phoneResult = "";
        // 取得联系人ID
        String contactId;
        Cursor phoneCursor;
        // The contact row's has_phone_number decides whether the phone table is queried; without a
        // number an empty string is returned.
        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex("has_phone_number"));
        if (hasPhoneNumber > 0) {
            contactId = cursor.getString(cursor.getColumnIndex("_id"));
            phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phoneCursor.moveToFirst()) {
                // Each row overwrites phoneResult, so when a contact has several numbers the last
                // one returned is used.
                for (; !phoneCursor.isAfterLast(); phoneCursor.moveToNext()) {
                    int index = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phoneCursor.getInt(typeindex);
                    phoneResult = phoneCursor.getString(index);
                }
                if (!phoneCursor.isClosed()) {
                    phoneCursor.close();
                }
            }
        }
        return phoneResult;
    }
}
