/*
 * Draws a grey ring, a centred message and, only while an animator exists, a blue quarter arc
 * whose position follows angle. startAnimation sweeps angle from 0 to 360 every 1.2 seconds
 * without end, and each update triggers a redraw. stopAnimation drops the animator so the next
 * draw leaves the arc out. Detaching from the window also stops the animation.
 */
package cn.calvito.theme.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** A ring with a message in its centre; while animating, an arc turns around the ring. */
public class LeProcessView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String message = "";
    private float angle;
    private ValueAnimator animator;

    public LeProcessView(Context context) {
        this(context, null);
    }

    public LeProcessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width and text size are given in dp and multiplied by density; at a density of 2
        // the ring is 8 pixels wide.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
        invalidate();
    }

    public void startAnimation() {
        // Cancels any running animator first, so repeated calls never leave two animators
        // invalidating the view.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofFloat, so the animated value is a Float.
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws at once so the arc disappears without waiting for another change.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so without this it would keep invalidating a view that is
        // no longer shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square is inset by half the stroke so the stroke stays inside the view. For a
        // 200x100 view with an 8 px stroke: size is 100, left is 54, top is 4, and bounds run from
        // (54,4) to (146,96).
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(bounds, ringPaint);
        if (animator != null) {
            // Canvas angles start at three o'clock, so subtracting 90 puts angle 0 at twelve
            // o'clock; the arc always covers 90 degrees.
            canvas.drawArc(bounds, angle - 90, 90, false, arcPaint);
        }
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(message, getWidth() / 2f, y, textPaint);
    }
}
