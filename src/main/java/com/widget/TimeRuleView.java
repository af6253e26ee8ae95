/*
 * Time and pixels convert through one factor: the seconds in view at the current scale divided by
 * the view width. Drawing places each part relative to the centre line with that factor. Touch
 * moves turn finger travel into seconds with the same factor.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Time ruler over one day (seconds 0..86399): recorded parts are drawn as bars, a drag moves the
 * current time under the centre line and reports it; switchScale steps through the zoom levels.
 */
public class TimeRuleView extends View {
    /** Seconds shown per screen width for each scale index. */
    private static final int[] SECONDS_PER_WIDTH = {600, 1200, 1800, 3600, 7200, 10800, 14400, 21600, 43200};

    /**
     * One recorded span in seconds of the day, drawn from startTime to endTime relative to the
     * current time.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;

        public TimePart(int startTime, int endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(int newTimeValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TimePart> timePartList = new ArrayList<>();
    private OnTimeChangedListener listener;
    /**
     * Index into SECONDS_PER_WIDTH; it starts at 8, the widest view of 43200 seconds per width.
     */
    private int mPerTextCountIndex = 8;
    private int currentTime;
    /**
     * X of the last touch point already turned into time.
     */
    private float lastX;

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public void setTimePartList(List<TimePart> list) {
        timePartList = list == null ? new ArrayList<>() : list;
        invalidate();
    }

    public void setCurrentTime(int time) {
        // Clamped to the day; for example, -5 becomes 0 and 90000 becomes 86399.
        currentTime = Math.max(0, Math.min(86399, time));
        invalidate();
    }

    public int getmPerTextCountIndex() {
        return mPerTextCountIndex;
    }

    /** Steps the zoom: whole view, then closer, then closest, then back. */
    public void switchScale() {
        // Only indices 8, 7 and 0 are used, cycling 8 to 7 to 0 to 8, which is 43200, 21600 and
        // 600 seconds per width. Any other index also goes to 8.
        mPerTextCountIndex = mPerTextCountIndex == 8 ? 7 : mPerTextCountIndex == 7 ? 0 : 8;
        invalidate();
    }

    private float secondsPerPixel() {
        // Width is floored at 1, so a view not yet laid out does not divide by zero. For example,
        // index 8 on a 1080-pixel view gives 40 seconds per pixel.
        return SECONDS_PER_WIDTH[mPerTextCountIndex] / (float) Math.max(1, getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging right gives a positive delta and moves time back, so earlier parts slide
            // toward the centre. At 40 seconds per pixel, a 10.5 px move gives 420 s.
            int delta = (int) ((event.getX() - lastX) * secondsPerPixel());
            setCurrentTime(currentTime - delta);
            // Advances lastX only by the pixels that delta's whole seconds cover, so the truncated
            // fraction carries over. At 0.5 seconds per pixel, a 3 px move gives delta 1 and moves
            // lastX by 2 px.
            lastX += delta / secondsPerPixel();
            // The listener hears every move, even when clamping left the time unchanged.
            if (listener != null) listener.onTimeChanged(currentTime);
        }
        // Always claims the event so the later moves of the same gesture arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float spp = secondsPerPixel();
        paint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        for (TimePart tp : timePartList) {
            // A part's left edge lies (start - current) / spp pixels from the centre. At 40
            // seconds per pixel, a part starting 400 s after the current time begins 10 px right
            // of the line.
            canvas.drawRect(centre + (tp.startTime - currentTime) / spp, 0, centre + (tp.endTime - currentTime) / spp, getHeight(), paint);
        }
        // The centre line is drawn last so it stays on top of the bars.
        paint.setColor(Color.RED);
        canvas.drawLine(centre, 0, centre, getHeight(), paint);
    }
}
