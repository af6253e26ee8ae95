/*
 * Lets the user change a key's validity period, either permanent or a start and end time, and
 * sends the change to the server. bindData fills the toggle and the date labels from one key. A
 * click on a date label hides this dialog and opens a time picker; picking a time or closing the
 * picker shows the dialog again. startTime and endTime are shared by the pickers, the toggle and
 * saveDate, and hold epoch milliseconds with 0 meaning not set. saveDate checks them, sends the
 * request off the main thread, and on an errcode of 0 tells the OnDateSavedListener and closes.
 */
package cn.calvito.ttlock.activity.keymange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.KeyAllBean;
import cn.calvito.ttlock.model.TTlockNetRespon;
import cn.calvito.ttlock.time.DisplayUtils;
import cn.calvito.ttlock.time.TimeFormatter;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.calvito.lskj_base.helper.ToastUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The dialog is its own listener for the toggle, the picker's dismiss and the four clickable
 * views, so every callback works on the fields below.
 */
public class EditKeyDateDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, com.bigkoo.pickerview.listener.OnDismissListener, View.OnClickListener {

    ToggleButton permanentToggle;
    TextView startDateText;
    TextView endDateText;
    Button cancelButton;
    Button okButton;
    /**
     * Epoch milliseconds, with 0 meaning not picked. Start and end both 0 is what gets sent for a
     * permanent key.
     */
    long startTime;
    long endTime;
    /**
     * A new picker is built each time one opens, and only the latest is kept here.
     */
    private TimePickerView timePicker;
    private OnDateSavedListener listener;
    Context context;
    int keyId;
    /**
     * Captured once at construction, so the start picker's lower bound is when the dialog was
     * made, not when the picker opens.
     */
    private final Calendar nowCalendar;
    private final Calendar maxCalendar;


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            startDateText.setVisibility(View.GONE);
            endDateText.setVisibility(View.GONE);
            endTime =startTime= 0;
        } else {
            startDateText.setVisibility(View.VISIBLE);
            endDateText.setVisibility(View.VISIBLE);
            startDateText.setText(StringResources.tt_effect_txt_not_set);
            endDateText.setText(StringResources.tt_end_txt_not_set);
        }
    }

    public interface OnDateSavedListener {
        /**
         * user has save the date
         */
        void onDateSaved();
    }

    public EditKeyDateDialog(@NonNull Context context, int keyId) {
        super(context, StyleRes2.BaseCustomDialog);
        // initViews runs before context and keyId are assigned; it reaches the context only
        // through getContext(), so the order is harmless.
        initViews();
        this.context = context;
        this.keyId = keyId;
        nowCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so this is February 1 of the year twenty years ahead, at
        // the current time of day.
        maxCalendar.set(nowCalendar.get(Calendar.YEAR) + 20, 1, 1);
    }

    private void initViews() {
        this.setContentView(LayoutIds.dialog_edit_key_date);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The dialog is five sixths of the screen width; for example, 1080 px gives 900 px.
        params.width = (int) (5f * DisplayUtils.getScreenWidth(this.getContext()) / 6f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        permanentToggle = (ToggleButton) findViewById(ViewIds.toggle_btn_key);
        startDateText = (TextView) findViewById(ViewIds.tv_dialog_start_date);
        endDateText = (TextView) findViewById(ViewIds.tv_dialog_end_date);
        cancelButton = (Button) findViewById(ViewIds.btn_cancle);
        okButton = (Button) findViewById(ViewIds.btn_ok);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    public void showEndDatePicker() {
        // The dialog is hidden while the picker is up. It is shown again by the select callback,
        // or by onDismiss when the picker closes.
        this.dismiss();
        Calendar curCalendar = Calendar.getInstance();
        if (startTime != 0) {
            // The end picker opens 60 ms after the chosen start, and that value is also its lower
            // bound. With no start picked, it opens at the current time.
            curCalendar.setTime(new Date(startTime + 60));
        }
        // The picker shows year through minute with seconds hidden. On select it stores endTime,
        // writes the label and reopens this dialog.
        timePicker = new TimePickerView.Builder((Activity) context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endTime = date.getTime();
                endDateText.setText(context.getString(StringResources.tt_end) + TimeFormatter.formatDateTimeSeconds(endTime));
                EditKeyDateDialog.this.show();
            }
        })
                .setDate(curCalendar)
                .setRangDate(curCalendar, maxCalendar)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleSize(18)
                .setContentSize(16)
                .build();
        timePicker.setOnDismissListener(this);
        timePicker.show();
    }

    public void setOnSaveListener(EditKeyDateDialog.OnDateSavedListener listener) {
        this.listener = listener;
    }

    public void bindData(KeyAllBean.ListBean bean) {
        // Start and end both 0 marks a permanent key. A timed key gets the toggle unchecked and
        // disabled, so it cannot be made permanent here. Its dates are only shown and are not
        // copied into startTime and endTime.
        if (bean.getStartDate() == 0 && bean.getEndDate() == 0) {
            permanentToggle.setChecked(true);
            permanentToggle.setEnabled(true);
            startDateText.setVisibility(View.GONE);
            endDateText.setVisibility(View.GONE);
        } else {
            permanentToggle.setChecked(false);
            permanentToggle.setEnabled(false);
            startDateText.setVisibility(View.VISIBLE);
            endDateText.setVisibility(View.VISIBLE);
            startDateText.setText(TimeFormatter.formatDateTimeSeconds(bean.getStartDate()));
            endDateText.setText(TimeFormatter.formatDateTimeSeconds(bean.getEndDate()));
        }
        // The listener is attached after setChecked, so the initial state does not run
        // onCheckedChanged, which would clear the times or overwrite the labels with not-set text.
        permanentToggle.setOnCheckedChangeListener(this);
    }

    public void showStartDatePicker() {
        this.dismiss();
        // The start picker is bounded by nowCalendar and maxCalendar. On select it stores
        // startTime, labels it and reopens this dialog.
        timePicker = new TimePickerView.Builder((Activity) context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTime = date.getTime();
                startDateText.setText(context.getString(StringResources.tt_take_effect) + TimeFormatter.formatDateTimeSeconds(startTime));
                EditKeyDateDialog.this.show();
            }
        }).setRangDate(nowCalendar, maxCalendar).setType(new boolean[]{true, true, true, true, true, false}).setTitleSize(18).setContentSize(16).build();
        timePicker.setOnDismissListener(this);
        timePicker.show();
    }

    public void saveDate() {
        // A timed key needs both times picked, and end must not come before start; equal times
        // pass. Each failure shows a toast and leaves the dialog open.
        if (!permanentToggle.isChecked()) {
            if (startTime == 0) {
                ToastUtils.showToastRes(StringResources.tt_has_not_set_up);
                return;
            }
            if (endTime == 0) {
                ToastUtils.showToastRes(StringResources.tt_has_not_set_up);
                return;
            }
            if (endTime < startTime) {
                ToastUtils.showToastRes(StringResources.hint_error_time_plz_check);
                return;
            }
        } else {
            // A permanent key is sent to the server as start and end both 0.
            endTime = startTime = 0;
        }
        new AsyncTask<Integer, Void, String>() {
            @Override
            protected String doInBackground(Integer... integers) {
                // Runs on a background thread and reads the fields as they are when the task
                // executes.
                return FingerPrintApi.changeKeyPeriod(keyId, startTime, endTime);
            }

            @Override
            protected void onPostExecute(String s) {
                TTlockNetRespon response = new Gson().fromJson(s, TTlockNetRespon.class);
                // An errcode of 0 is success: the listener is told first, then the dialog closes.
                // Any other code shows the server's description and keeps the dialog open.
                if (response.getErrcode() == 0) {
                    if (listener != null) {
                        listener.onDateSaved();
                    }
                    EditKeyDateDialog.this.dismiss();
                } else {
                    ToastUtils.showToast(response.getDescription());
                }
            }
        }.execute();
    }

    @Override
    public void hide() {
        // hide is turned into dismiss, so the cancel button fully closes the dialog.
        this.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.tv_dialog_start_date) {
            showStartDatePicker();
        } else if (view.getId() == ViewIds.tv_dialog_end_date) {
            showEndDatePicker();
        } else if (view.getId() == ViewIds.btn_ok) {
            saveDate();
        } else if (view.getId() == ViewIds.btn_cancle) {
            hide();
        }

    }

    @Override
    public void onDismiss(Object o) {
        // Runs whenever a picker closes, chosen time or not, so cancelling a picker still brings
        // this dialog back.
        EditKeyDateDialog.this.show();
    }
}
