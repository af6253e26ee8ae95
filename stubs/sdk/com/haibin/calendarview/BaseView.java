// Stand-in for com.haibin.calendarview (CalendarView library): draws a grid of days through the
// subclass hooks and sends taps to the CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays days out seven per row, with nulls as blank cells, and maps a tap back to its cell.
 */
public abstract class BaseView extends View {
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    protected Paint mSchemePaint = paint(Color.rgb(0x4c, 0xaf, 0x50));
    protected Paint mSelectedPaint = paint(Color.rgb(0x4c, 0xaf, 0x50));
    protected Paint mSelectTextPaint = paint(Color.WHITE);
    protected Paint mCurDayTextPaint = paint(Color.RED);
    protected Paint mSchemeTextPaint = paint(Color.BLACK);
    protected Paint mCurMonthTextPaint = paint(Color.DKGRAY);
    protected Paint mOtherMonthTextPaint = paint(Color.LTGRAY);
    CalendarView owner;
    final List<Calendar> days = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(32);
        return p;
    }

    abstract int rows();

    protected abstract void onPreviewHook();

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * Always true here, while the library checks the day against the calendar's set min and max
     * range.
     */
    protected boolean isInRange(Calendar calendar) {
        return true;
    }

    protected boolean onCalendarIntercept(Calendar calendar) {
        return owner != null && owner.interceptListener != null && owner.interceptListener.onCalendarIntercept(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, w / 7 * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = Math.max(1, getHeight() / rows());
        mTextBaseLine = mItemHeight / 2f + 10;
        onPreviewHook();
        for (int i = 0; i < days.size(); i++) {
            Calendar c = days.get(i);
            if (c == null) continue;
            int x = i % 7 * mItemWidth, y = i / 7 * mItemHeight;
            if (c.hasScheme()) onDrawScheme(canvas, c, x, y, false);
            // isSelected is always false and onDrawSelected is never called, so selected days draw
            // like the rest, whereas the library calls onDrawSelected for selected days.
            onDrawText(canvas, c, x, y, c.hasScheme(), false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int i = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (i >= 0 && i < days.size() && days.get(i) != null && owner != null) owner.dayClicked(days.get(i));
        }
        return true;
    }
}
