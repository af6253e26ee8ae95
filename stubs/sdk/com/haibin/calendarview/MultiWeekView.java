// Stand-in for com.haibin.calendarview (CalendarView library): a week row in multi-select mode.
package com.haibin.calendarview;

import android.content.Context;

public abstract class MultiWeekView extends BaseView {
    public MultiWeekView(Context context) {
        super(context);
    }

    @Override
    int rows() {
        return 1;
    }
}
