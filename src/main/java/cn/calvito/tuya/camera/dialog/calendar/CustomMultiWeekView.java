/*
 * Week-row counterpart of CustomMultiMonthView, with the same hooks and shapes. Here the base
 * class passes only x, since a week view is one row, so every vertical position is measured from
 * the top of the view. onPreviewHook sets the radius and ring style, onDrawSelected draws circles
 * and joining bars for selected runs, onDrawScheme outlines scheme days, and onDrawText picks the
 * text paint by state.
 */
package cn.calvito.tuya.camera.dialog.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MultiWeekView;

public class CustomMultiWeekView extends MultiWeekView {
    // 自定义点的半径
    private int mRadius;

    public CustomMultiWeekView(Context context) {
        super(context);
    }


    @Override
    protected void onPreviewHook() {
        // For an 80 wide by 90 high cell, 80 / 5 = 16, times 2 gives a radius of 32.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        final int cx = x + mItemWidth / 2;
        // There is no y term, unlike the month view, because the week view is a single row.
        final int cy = mItemHeight / 2;
        // Same joining rules as the month view: a middle day gets a full-width bar, the last day
        // of a run a half bar and a circle, the first day a right-hand half bar and a circle, and
        // a lone day just a circle.
        if (isSelectedPre) {
            if (isSelectedNext) {
                canvas.drawRect(x, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            } else {
                canvas.drawRect(x, cy - mRadius, cx, cy + mRadius, mSelectedPaint);
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }
        } else {
            if (isSelectedNext) {
                canvas.drawRect(cx, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            }
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        // The ring is centred in the cell and uses the stroke style set in onPreviewHook.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSchemePaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The baseline is used as it is, since the row starts at the top of the view.
        final float mTextBaseLine = this.mTextBaseLine;
        int cx = x + mItemWidth / 2;
        float top = mTextBaseLine;
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        // Paint order is selected, then today, then in-month, in range and not intercepted, else
        // other-month. Scheme days use the scheme paint in place of the current-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, mSelectTextPaint);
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
