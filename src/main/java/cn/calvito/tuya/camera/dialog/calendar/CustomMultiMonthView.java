/*
 * Draws the cells of a month page for a multi-select calendar. Selected days get a circle, with
 * bars joining neighbouring selected days so a run reads as one band. Days with a scheme get an
 * outlined ring, and the day number is drawn in a paint chosen by the day's state. onPreviewHook
 * sets the shared radius that the draw hooks below read.
 */
package cn.calvito.tuya.camera.dialog.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MultiMonthView;

public class CustomMultiMonthView extends MultiMonthView {
    // 自定义点的半径
    private int mRadius;

    public CustomMultiMonthView(Context context) {
        super(context);
    }


    @Override
    protected void onPreviewHook() {
        // The integer division comes first: for a 100 by 83 cell, 83 / 5 = 16, times 2 gives 32,
        // about 0.4 of the shorter side.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // The stroke style makes scheme marks rings rather than filled discs.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // With both neighbours selected, a full-width bar of height 2 * mRadius links them and no
        // circle is needed. With only the previous day selected, a bar to the centre plus a circle
        // caps the end of the run.
        if (isSelectedPre) {
            if (isSelectedNext) {
                canvas.drawRect(x, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            } else {
                canvas.drawRect(x, cy - mRadius, cx, cy + mRadius, mSelectedPaint);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }
        } else {
            // For the first day of a run, a bar from the centre to the right edge joins the next
            // day; the circle is drawn in this branch whether or not the day is part of a run.
            if (isSelectedNext) {
                canvas.drawRect(cx, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            }
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        // Returns false for every selected day.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is an offset within the cell, so y is added to place the text in this row.
        int cx = x + mItemWidth / 2;
        float top = y + mTextBaseLine;
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        // Selected days use the selected paint. Otherwise today gets its own paint; a day that is
        // in the shown month, in range and not intercepted gets the current-month paint; anything
        // else gets the other-month paint. Scheme days differ only in using the scheme paint in
        // place of the current-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint :
                                    mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}
