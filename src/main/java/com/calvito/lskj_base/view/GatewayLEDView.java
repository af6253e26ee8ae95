package com.calvito.lskj_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gateway's indicator lamp drawn as a dot that blinks: lit and dark in turn, every refreshMs
 * (fast blinking by default), so the user can match it to the lamp on the device.
 */
public class GatewayLEDView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int refreshMs = 200;
    private boolean lit = true;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            lit = !lit;
            invalidate();
            postDelayed(this, refreshMs);
        }
    };

    public GatewayLEDView(Context context) {
        this(context, null);
    }

    public GatewayLEDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshMs(int refreshMs) {
        this.refreshMs = refreshMs;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(blink, refreshMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(lit ? Color.rgb(0x33, 0xCC, 0x33) : Color.DKGRAY);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
