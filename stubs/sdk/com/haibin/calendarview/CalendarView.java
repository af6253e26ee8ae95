// Stand-in for com.haibin.calendarview (CalendarView library): shows one month through the month
// view class the layout names (attribute month_view), with marked days and month paging.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Marked days replace the plain day whose toString key matches, and a tap toggles the day in an
 * unbounded selection.
 */
public class CalendarView extends FrameLayout {
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarMultiSelectListener {
        void onCalendarMultiSelectOutOfRange(Calendar calendar);

        void onMultiSelectOutOfSize(Calendar calendar, int maxSize);

        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);
    }

    OnCalendarInterceptListener interceptListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private OnCalendarMultiSelectListener multiSelectListener;
    private Map<String, Calendar> schemes = new HashMap<>();
    private final Map<String, Calendar> selected = new HashMap<>();
    private final int curYear, curMonth;
    private int year, month;
    private BaseView monthView;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = year = now.get(java.util.Calendar.YEAR);
        curMonth = month = now.get(java.util.Calendar.MONTH) + 1;
        String cls = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "month_view");
        if (cls != null) {
            try {
                monthView = (BaseView) Class.forName(cls).getConstructor(Context.class).newInstance(context);
                monthView.owner = this;
                addView(monthView);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        fill();
    }

    private void fill() {
        if (monthView == null) return;
        monthView.days.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(year, month - 1, 1);
        for (int i = 1; i < c.get(java.util.Calendar.DAY_OF_WEEK); i++) monthView.days.add(null);
        for (int d = 1; d <= c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            Calendar day = new Calendar();
            day.setYear(year);
            day.setMonth(month);
            day.setDay(d);
            Calendar scheme = schemes.get(day.toString());
            monthView.days.add(scheme != null ? scheme : day);
        }
        monthView.invalidate();
    }

    void dayClicked(Calendar calendar) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (selected.remove(calendar.toString()) == null) selected.put(calendar.toString(), calendar);
        // maxSize is always Integer.MAX_VALUE, and the out-of-range and out-of-size callbacks are
        // never called here, whereas the library enforces its configured selection size limits.
        if (multiSelectListener != null) multiSelectListener.onCalendarMultiSelect(calendar, selected.size(), Integer.MAX_VALUE);
    }

    public void setSelectMultiMode() {
        selected.clear();
    }

    /**
     * The smooth argument is ignored here and below, and the month changes at once, whereas the
     * library animates the scroll when smooth is true.
     */
    public void scrollToPre(boolean smooth) {
        move(-1);
    }

    public void scrollToNext(boolean smooth) {
        move(1);
    }

    private void move(int step) {
        int oldYear = year;
        month += step;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        fill();
        if (year != oldYear && yearListener != null) yearListener.onYearChange(year);
        if (monthListener != null) monthListener.onMonthChange(year, month);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        fill();
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) {
        interceptListener = l;
    }

    public void setOnYearChangeListener(OnYearChangeListener l) {
        yearListener = l;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener l) {
        monthListener = l;
    }

    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener l) {
        multiSelectListener = l;
    }
}
