/*
 * Lets the user pick a keyboard password kind and its time window, fetch a password for the
 * current lock from the server, display it, and share it as plain text. initView builds five
 * PwdKeyKind entries whose list order matches the kind spinner's positions, then wires the
 * spinners and clickable rows. The kind spinner's listener sets selectedPos and showTime; onClick
 * reads both to choose the picker style and the request parameters. The send button starts an
 * AsyncTask that calls FingerPrintApi.getKeyboardPwd off the main thread and passes its text to
 * handleResult on the main thread, which stores pwd and builds shareText for the share menu item.
 */
package cn.calvito.ttlock.activity.sendpwd;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.calvito.ttlock.ArrayIds;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.MenuIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.BaseActivity;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.PwdAllBean;
import cn.calvito.ttlock.time.PwdShareText;
import cn.calvito.ttlock.time.TimeFormatter;

import com.bigkoo.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built by handleResult from the last successful password and read when the share menu item is
     * chosen.
     */
    private String shareText;
    Spinner kindSpinner;
    LinearLayout loopLayout;
    TextView startDateText;
    LinearLayout startDateLayout;
    TextView endDateText;
    LinearLayout endDateLayout;
    TextView pwdText;
    TextView pwdTimeText;
    Button sendButton;
    TextView descText;
    TextView hintText;
    /**
     * Epoch milliseconds for the password window, set in initView and changed by the pickers; both
     * are sent with the request.
     */
    private long startTime;
    private long endTime;
    /**
     * True only while the kind at position 4 is selected; it switches both date rows and their
     * pickers to whole hours.
     */
    private boolean showTime;
    private TimePickerView pickerView;
    Spinner loopSpinner;
    /**
     * The start picker may range from the moment initView ran to 20 years later.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * Bounds for the end picker, one year wide; each full-date start pick moves them to begin at
     * the chosen start.
     */
    private Calendar endMinCalendar;
    private Calendar endMaxCalendar;
    private String[] loopTypes;
    /**
     * Position in loopSpinner; only the kind at position 4 adds it to the request type.
     */
    private int loopIndex;

    /**
     * List index equals spinner position, so selectedPos indexes straight into this list.
     */
    private List<PwdKeyKind> pwdKinds = new ArrayList<>();
    private int selectedPos = 0;
    /**
     * Written in doInBackground and read by handleResult, which runs from onPostExecute after the
     * background work ends.
     */
    private boolean failed;
    /**
     * Stays null until a request succeeds; the share menu refuses to share while it is null.
     */
    private String pwd;


    /**
     * On failure, result is the server's description or an empty string, appended to the error
     * toast. On success it stores the password and builds share text from a ListBean using the
     * same kind, start and end rules as the request, so the text matches what was asked for.
     */
    private void handleResult(String result) {
        if (failed) {
            showToast(getString(StringResources.hint_pwd_create_error) + result);
        } else {
            this.pwd = result;
            PwdKeyKind kind = pwdKinds.get(selectedPos);
            PwdAllBean.ListBean listBean = new PwdAllBean.ListBean();
            listBean.setKeyboardPwd(this.pwd);
            listBean.setKeyboardPwdType(kind.keyboardPwdType);
            // A zero start would give a meaningless share text, so the current time is used
            // instead.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            listBean.setStartDate(startTime);
            // Type 2 (the kind at position 0) has no end, so 0 is stored, just as onClick sends 0.
            listBean.setEndDate(kind.keyboardPwdType == 2 ? 0 : endTime);
            shareText = PwdShareText.buildShareText(listBean);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_send_pwd;
    }

    @Override
    protected void initView() {
        setToolbarTitle(getString(StringResources.send_pwd_txt));
        kindSpinner = (AppCompatSpinner) findView(ViewIds.tt_sp_pwd_kind);
        loopLayout = (LinearLayout) findView(ViewIds.tt_llayout_Loop);
        startDateText = (TextView) findView(ViewIds.tt_tv_send_key_start_date);
        startDateLayout = (LinearLayout) findView(ViewIds.tt_llayout_start_date);
        endDateText = (TextView) findView(ViewIds.tt_tv_send_key_end_date);
        endDateLayout = (LinearLayout) findView(ViewIds.tt_llayout_end_date);
        pwdText = (TextView) findView(ViewIds.tt_tv_send_pwd);
        sendButton = (Button) findView(ViewIds.tt_btn_send_pwd);
        pwdTimeText = (TextView) findView(ViewIds.tt_tv_send_pwd_time);
        descText = (TextView) findView(ViewIds.textView3);
        hintText = (TextView) findView(ViewIds.textView2);

        loopSpinner = (AppCompatSpinner) findView(ViewIds.tt_sp_send_Loop);

        loopLayout.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        loopTypes = getResources().getStringArray(ArrayIds.tt_loop_pwd_type);
        // Arguments are position, label, version, type, whether the end-date row shows, whether
        // the loop row shows, and the validity hint. Only positions 1 and 4 show an end date, and
        // only 4 shows the loop row.
        pwdKinds.add(new PwdKeyKind(0, getString(StringResources.permenant_txt), 4, 2, false, false, getString(StringResources.pwd_24_hour_txt)));
        pwdKinds.add(new PwdKeyKind(1, getString(StringResources.period_txt), 4, 3, true, false, getString(StringResources.pwd_24_hour_txt)));
        pwdKinds.add(new PwdKeyKind(2, getString(StringResources.once_txt), 4, 1, false, false, getString(StringResources.pwd_6_hour_txt)));
        pwdKinds.add(new PwdKeyKind(3, getString(StringResources.delete_pwd_txt), 4, 4, false, false, getString(StringResources.pwd_24_hour_txt)));
        pwdKinds.add(new PwdKeyKind(4, getString(StringResources.weekendrepetual_txt), 4, 5, true, true, getString(StringResources.pwd_24_hour_txt)));
        List<String> kindStr = new ArrayList<>();
        for (PwdKeyKind k : pwdKinds) {
            kindStr.add(k.name);
        }
        ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, kindStr);
        kindSpinner.setAdapter(kindAdapter);

        List<String> loopStr = new ArrayList<>();
        for (String loopType : loopTypes) {
            loopStr.add(loopType);
        }
        ArrayAdapter<String> loopAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loopStr);
        loopSpinner.setAdapter(loopAdapter);

        // Default window starts now and ends one hour later (3600 * 1000 = 3,600,000 ms).
        startTime = new Date().getTime();
        endTime = new Date().getTime() + 3600 * 1000;

        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        // set(year, month, day) keeps the current time of day, so the bound is exactly 20 years
        // ahead.
        maxCalendar.set(minCalendar.get(Calendar.YEAR) + 20, minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DAY_OF_MONTH));

        endMinCalendar = Calendar.getInstance();
        endMaxCalendar = Calendar.getInstance();
        // Built from minCalendar's date, so the first end picker may go up to one year from today.
        endMaxCalendar.set(minCalendar.get(Calendar.YEAR) + 1, minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DAY_OF_MONTH));


        startDateText.setText(TimeFormatter.formatDateTime(startTime));
        endDateText.setText(TimeFormatter.formatDateTime(startTime));

        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPos = position;
                PwdKeyKind kind = pwdKinds.get(position);
                loopLayout.setVisibility(kind.isShowLoop ? View.VISIBLE : View.GONE);
                startDateLayout.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(kind.isShowTime ? View.VISIBLE : View.GONE);
                pwdTimeText.setText(kind.time);
                // Kinds whose version and type are both -1 get the set-password texts; every other
                // kind gets the usage hints.
                if (kind.keyboardPwdVersion == -1 && kind.keyboardPwdType == -1) {
                    pwdTimeText.setText("");
                    sendButton.setText(StringResources.tt_set_pwd);
                    descText.setText(StringResources.tt_set_pwd_desc);
                    hintText.setText("");
                } else {
                    hintText.setText(StringResources.hint_pwd_use_in);
                    descText.setText(StringResources.hint_pwd_use_in_1);
                    sendButton.setText(StringResources.hint_pwd_use_in_2);
                }
                // For position 4 the rows show only the hour with minutes fixed at 00; a start at
                // 14:37 shows as "14:00". Only the display changes, and startTime and endTime keep
                // their minutes.
                showTime = position == 4;
                if (showTime) {
                    int startHours = new Date(startTime).getHours();
                    startDateText.setText(String.format("%02d:%02d", startHours, 0));
                    int endHours = new Date(endTime).getHours();
                    endDateText.setText(String.format("%02d:%02d", endHours, 0));
                } else {
                    startDateText.setText(TimeFormatter.formatDateTime(startTime));
                    endDateText.setText(TimeFormatter.formatDateTime(endTime));
                }

                showTime = position == 4;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only records the index; it is used when the request type is built.
        loopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loopIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tt_llayout_Loop) {
            // The whole loop row acts as a button that opens the loop spinner's list.
            loopSpinner.performClick();
        } else if (v.getId() == ViewIds.tt_llayout_start_date) {
            if (showTime) {
                // The setType flags are year, month, day, hour, minute, second, so this picker
                // shows hours only.
                pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        int h = date.getHours();
                        startDateText.setText(String.format("%02d:%02d", h, 0));
                        // The picked hour is placed on today's date with minutes 0; seconds and
                        // milliseconds stay from the current moment. Picking 9 at 15:20:33 gives
                        // today 09:00:33.
                        Date today = new Date();
                        today.setHours(h);
                        today.setMinutes(0);
                        startTime = today.getTime();
                    }
                }).setRangDate(minCalendar, maxCalendar)
                        .setType(new boolean[]{false, false, false, true, false, false})
                        .setTitleSize(18)
                        .setContentSize(16)
                        .build();
            } else {
                pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTime = date.getTime();
                        startDateText.setText(TimeFormatter.formatDateTime(startTime));
                        // A new start date becomes the lower bound for later end picks, with the
                        // upper bound one year after it; endTime itself is left unchanged.
                        endMinCalendar.setTime(date);
                        // set(year, month, day) keeps endMaxCalendar's earlier time of day and
                        // only moves its date.
                        endMaxCalendar.set(endMinCalendar.get(Calendar.YEAR) + 1, endMinCalendar.get(Calendar.MONTH), endMinCalendar.get(Calendar.DAY_OF_MONTH));
                    }
                }).setRangDate(minCalendar, maxCalendar)
                        .setType(new boolean[]{true, true, true, true, false, false})
                        .setTitleSize(18)
                        .setContentSize(16)
                        .build();
            }
            // Each click builds a new picker, so the bounds and mode in force at that moment
            // apply.
            pickerView.show();
        } else if (v.getId() == ViewIds.tt_llayout_end_date) {
            if (showTime) {
                pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Same today-plus-hour rule as the start picker, written to endTime.
                        int h = date.getHours();
                        endDateText.setText(String.format("%02d:%02d", h, 0));
                        Date today = new Date();
                        today.setHours(h);
                        today.setMinutes(0);
                        endTime = today.getTime();
                    }
                }).setRangDate(endMinCalendar, endMaxCalendar)
                        .setType(new boolean[]{false, false, false, true, false, false})
                        .setTitleSize(18)
                        .setContentSize(16)
                        .build();
            } else {
                // Full-date end picker, limited to endMinCalendar through endMaxCalendar.
                pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endTime = date.getTime();
                        endDateText.setText(TimeFormatter.formatDateTime(endTime));
                    }
                }).setRangDate(endMinCalendar, endMaxCalendar)
                        .setType(new boolean[]{true, true, true, true, false, false})
                        .setTitleSize(18)
                        .setContentSize(16)
                        .build();
            }
            pickerView.show();
        } else if (v.getId() == ViewIds.tt_btn_send_pwd) {
            // The kind and all values sent below are read from fields at click time.
            final PwdKeyKind kind = pwdKinds.get(selectedPos);
            if (selectedPos == 5) {
                showToast(getString(StringResources.tt_coming_soon));
                return;
            }
            // The permanent kind (type 2) is sent with end time 0.
            final long sendEndTime = kind.keyboardPwdType == 2 ? 0 : endTime;
            // The loop kind adds the loop index to its base type 5; loopIndex 2 sends type 7. All
            // other kinds send their base type.
            final int type = kind.keyboardPwdType + (selectedPos == 4 ? loopIndex : 0);
            // Positions 0, 2 and 3 skip the window check. For the others startTime must be
            // strictly earlier than endTime, so equal times are rejected.
            if (selectedPos != 3 && selectedPos != 2 && selectedPos != 0) {
                if (startTime >= endTime) {
                    showToast(getString(StringResources.hint_end_time_more_than_start));
                    return;
                }
            }

            // Locking both spinners keeps selectedPos and loopIndex as sent until handleResult
            // reads them; onPostExecute unlocks them.
            kindSpinner.setEnabled(false);
            loopSpinner.setEnabled(false);

            // Declared inline, so the task holds a reference to this activity until it finishes.
            new AsyncTask<Void, Integer, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String result = "";
                    // Reset on each run so one failure does not mark the next request as failed.
                    failed = false;
                    // Runs off the main thread. startTime is read as it stands when the task
                    // executes.
                    String response = FingerPrintApi.getKeyboardPwd(TTLockSDKManger.getInstance().curKey.getLockId(), 4, type, startTime, sendEndTime);
                    try {
                        // A missing keyboardPwd field marks the call as failed and reads
                        // description instead. If that field is also absent, getString throws and
                        // the catch below sets failed.
                        JSONObject jsonObject = new JSONObject(response);
                        String key = "keyboardPwd";
                        if (!jsonObject.has(key)) {
                            failed = true;
                            key = "description";
                        }
                        // If the JSON cannot be parsed, result stays empty and failed is set.
                        result = jsonObject.getString(key);
                    } catch (JSONException e) {
                        failed = true;
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    // Runs on the main thread; pwdText shows the string either way, so a server
                    // error text appears where the password would be.
                    handleResult(s);
                    pwdText.setText(s);
                    kindSpinner.setEnabled(true);
                    loopSpinner.setEnabled(true);
                }
            }.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share action to the toolbar.
        getMenuInflater().inflate(MenuIds.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.tt_share_menu) { // 添加share
            // After a later failed request, pwd and shareText keep the last successful values, so
            // sharing still offers the earlier password.
            if (pwd == null) {
                showToast(getString(StringResources.hint_can_not_shard_pwd));
                return super.onOptionsItemSelected(item);
            }
            // Plain-text intent carrying the text built in handleResult.
            Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setText(shareText)
                    .getIntent();
            // The chooser opens only if some app can take the intent; otherwise the tap does
            // nothing.
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(shareIntent, getString(StringResources.share_txt)));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Describes one entry of the kind spinner: how it is labelled, what type it sends, and which
     * rows and hint it shows.
     */
    public class PwdKeyKind {
        int pos;
        String name;
        /**
         * Every entry uses 4, and the request passes the literal 4 rather than this field.
         */
        int keyboardPwdVersion;
        /**
         * Base value sent as the request type; onClick adds loopIndex to it for the loop kind.
         */
        int keyboardPwdType;
        boolean isShowTime;
        boolean isShowLoop;
        /**
         * Validity hint copied into pwdTimeText when the kind is selected.
         */
        String time;

        public PwdKeyKind(int pos, String name, int keyboardPwdVersion, int keyboardPwdType, boolean isShowTime, boolean isShowLoop, String time) {
            this.pos = pos;
            this.name = name;
            this.keyboardPwdVersion = keyboardPwdVersion;
            this.keyboardPwdType = keyboardPwdType;
            this.isShowTime = isShowTime;
            this.isShowLoop = isShowLoop;
            this.time = time;
        }

        @Override
        public String toString() {
            return "PwdKeyKind{" +
                    "pos=" + pos +
                    ", name='" + name + '\'' +
                    ", keyboardPwdVersion=" + keyboardPwdVersion +
                    ", keyboardPwdType=" + keyboardPwdType +
                    ", isShowTime=" + isShowTime +
                    ", isShowLoop=" + isShowLoop +
                    ", time='" + time + '\'' +
                    '}';
        }
    }
}
