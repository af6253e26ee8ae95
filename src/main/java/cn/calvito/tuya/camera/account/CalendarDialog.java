/*
 * A centered dialog that shows a month calendar and reports which month is on screen and which
 * marked day the user taps. Every day tap is intercepted. onCalendarInterceptClick passes the date
 * to the DateSelectListener only when that day carries a scheme, and addSchemes is what adds
 * schemes. The shown year and month come from the calendar's year and month change callbacks.
 * These keep the header label in step and report each newly shown month through onMonthShown,
 * which setListener also calls at once. The arrow buttons scroll the calendar one month back or
 * forward.
 */
package cn.calvito.tuya.camera.account;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvito.lskj_base.ColorRes2;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.calvito.lskj_base.helper.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarDialog extends Dialog implements CalendarView.OnCalendarInterceptListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    private TextView dateLabel;

    private CalendarView calendarView;

    private Map<String, Calendar> schemes;

    private Context context;

    private DateSelectListener listener;

    /**
     * The month currently on screen. initViews seeds it from the calendar's current date, and the
     * change callbacks keep it updated.
     */
    private int year;
    private int month;

    public CalendarDialog(Context context) {
        super(context, StyleRes2.BaseCustomDialog);
        this.context = context;
        initViews();
    }

    /**
     * Builds a day entry that carries the given color and one empty Scheme, so it can be passed to
     * setSchemeDate as a marked day.
     */
    private Calendar buildScheme(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        com.haibin.calendarview.Calendar.Scheme scheme = new Calendar.Scheme();
        calendar.addScheme(scheme);
        return calendar;
    }

    private void initViews() {
        View view = View.inflate(context, TuyaResIds.dialog_camera_calendar, null);
        setContentView(view);
        calendarView = view.findViewById(ViewIds.calendarView);
        ImageView lastMonthView = view.findViewById(ViewIds.iv_last_month);
        dateLabel = view.findViewById(ViewIds.tv_date);
        ImageView nextMonthView = view.findViewById(ViewIds.iv_next_month);
        // Multi-select mode is used together with the intercept listener set below, which claims
        // every tap, so taps reach onCalendarInterceptClick.
        calendarView.setSelectMultiMode();

        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);

        lastMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre(true);
            }
        });

        nextMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext(true);
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes 80% of the screen width, so a 1080 px wide screen gives 864 px after
        // truncation to int.
        params.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);

        // These are read after the views exist, so the first label and the first onMonthShown
        // report the month shown initially.
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();

        calendarView.setOnCalendarInterceptListener(this);
        // Multi-select events are all ignored, because day taps are handled through the intercept
        // path.
        calendarView.setOnCalendarMultiSelectListener(new CalendarView.OnCalendarMultiSelectListener() {
            @Override
            public void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize) {

            }

            @Override
            public void onMultiSelectOutOfSize(Calendar calendar, int maxSize) {

            }

            @Override
            public void onCalendarMultiSelectOutOfRange(Calendar calendar) {

            }
        });

        updateDateLabel();
    }

    private void updateDateLabel() {
        // The month is not zero-padded, so month 3 is shown as 3, not 03.
        dateLabel.setText(String.format("%d年%d月", year, month));
    }

    /**
     * Marks accumulate across calls because the map is never cleared. A day that repeats replaces
     * the earlier entry under the same toString key. Day strings go through Integer.parseInt, so
     * "07" becomes 7 and a non-numeric day throws NumberFormatException. The first buildScheme
     * result is used only to get the key, and a second equal entry is stored. The whole map is
     * handed to the calendar on every call.
     */
    public void addSchemes(int year, int month, List<String> days) {
        if (schemes == null)
            schemes = new HashMap<>();

        for (String day : days) {
            int d = Integer.parseInt(day);
            int color = context.getResources().getColor(ColorRes2.colorPrimary);

            Calendar calendar = buildScheme(year, month, d, color);
            schemes.put(calendar.toString(), buildScheme(year, month, d, color));
        }

        calendarView.setSchemeDate(schemes);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
        // The listener is told the current month as soon as it is set, so the caller can load
        // marks for the month already on screen.
        if (listener != null)
            listener.onMonthShown(year, month);
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning true for every day sends all taps to onCalendarInterceptClick.
        return true;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        // Taps on days without a scheme are ignored.
        if (calendar.hasScheme()) {
            if (listener != null)
                listener.onDaySelected(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        this.year = year;
        this.month = month;
        updateDateLabel();
        if (listener != null) listener.onMonthShown(this.year, this.month);
    }

    @Override
    public void onYearChange(int year) {
        // A year change keeps the current month, so only the year part of the label changes.
        this.year = year;
        updateDateLabel();
        if (listener != null) listener.onMonthShown(this.year, this.month);
    }

    public interface DateSelectListener {
        void onMonthShown(int year, int month);

        void onDaySelected(int year, int month, int day);
    }
}
