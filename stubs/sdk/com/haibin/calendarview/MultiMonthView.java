// Stand-in for com.haibin.calendarview (CalendarView library): a month page in multi-select mode.
package com.haibin.calendarview;

import android.content.Context;

public abstract class MultiMonthView extends BaseView {
    public MultiMonthView(Context context) {
        super(context);
    }

    @Override
    int rows() {
        return 6;
    }
}
