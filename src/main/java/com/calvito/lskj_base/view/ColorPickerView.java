/*
 * Lets the user pick a color by touching a rectangle painted with a horizontal hue gradient under
 * a vertical overlay that fades toward white. onMeasure sizes the view and calls setup, which
 * builds the gradients and paints, so it must run before any draw or setSelectColor call. A press
 * inside the area starts a selection. While it lasts, each down and move samples colorAt, which
 * computes the color at a point from the same hue stops blended toward white by height, and
 * reports it through ColorListener, with start and stop around the gesture. setSelectColorByColor
 * searches the other way, scanning points for a close match to place the selector.
 */
package com.calvito.lskj_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvito.lskj_base.helper.DisplayUtil;

public class ColorPickerView extends View {
    private int selectedColor = Color.GREEN;
    private int[] colors;
    Paint fillPaint;
    private Paint selectorPaint;
    private Paint linePaint;
    private Paint borderPaint;
    /**
     * Keeps onMeasured to the first measure pass, even though setup reruns on every pass.
     */
    private boolean measureNotified;
    private int viewWidth;
    private int viewHeight;
    /**
     * The selector position is a copy of the touch point clamped into the area by updateSelector.
     */
    float selectorX = 0;
    float selectorY = 0;
    /**
     * setup always resets these to 0. They are subtracted from raw touch coordinates.
     */
    private int offsetX, offsetY;
    LinearGradient shadeGradient;
    LinearGradient hueGradient;

    /**
     * The touch position in area coordinates; it may lie outside the area.
     */
    float touchX;
    float touchY;

    /**
     * True only while a gesture that began inside the area is in progress. It also enlarges the
     * selector drawing.
     */
    private boolean selecting;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private int dpToPx(int dp) {
        return DisplayUtil.dpToPx(getContext(), (float) dp);

    }

    /**
     * Rounds to the nearest value; for example lerp(0, 255, 0.5) = round(127.5) = 128.
     */
    private int lerp(int a, int b, float pos) {
        return a + Math.round(pos * (b - a));
    }

    /**
     * Seven hue stops form six segments across the width. For example x at 25% gives pos 1.5,
     * index 1 and fraction 0.5, which is halfway from MAGENTA to BLUE: red 255 + round(-127.5) =
     * 128, green 0, blue 255. A y at half height then moves each channel halfway toward 255.
     */
    private int colorAt(int[] colors, float x, float y) {
        float pos;
        int a;
        pos = x / (float) viewWidth;
        if (pos <= 0.0) {
            a = colors[0];
        } else if (pos >= 1.0) {
            a = colors[colors.length - 1];
        } else {
            // pos is below 1 here, so index is at most 5 and index + 1 stays within the array.
            pos = pos * (float) (colors.length - 1);
            int index = (int) pos;
            pos -= index;
            int c0 = colors[index];
            int c1 = colors[index + 1];
            a = lerp(Color.alpha(c0), Color.alpha(c1), pos);
            int r = lerp(Color.red(c0), Color.red(c1), pos);
            int g = lerp(Color.green(c0), Color.green(c1), pos);
            int b = lerp(Color.blue(c0), Color.blue(c1), pos);
            a = Color.argb(a, r, g, b);
        }
        // 纵向由当前颜色向白色过渡
        pos = y / (float) viewHeight;
        // The top row keeps the hue unchanged, and the bottom row or below is pure white. Above
        // the top or past either side, the nearest end value is used.
        if (pos <= 0.0) {
            return a;
        } else if (pos >= 1.0) {
            a = Color.WHITE;
        } else {
            int c0 = a;
            int c1 = Color.WHITE;
            a = lerp(Color.alpha(c0), Color.alpha(c1), pos);
            int r = lerp(Color.red(c0), Color.red(c1), pos);
            int g = lerp(Color.green(c0), Color.green(c1), pos);
            int b = lerp(Color.blue(c0), Color.blue(c1), pos);
            a = Color.argb(a, r, g, b);
        }
        return a;
    }
    /**
     * Called from onDraw, so a drag outside the area draws the selector on the nearest edge.
     */
    private void updateSelector() {
        selectorX = touchX;
        selectorY = touchY;
        if (touchX > viewWidth) {
            selectorX = (float) viewWidth;
        }
        if (touchX < 0.0f) {
            selectorX = 0;
        }
        if (touchY > viewHeight) {
            selectorY = (float) viewHeight;
        }
        if (touchY < 0.0f) {
            selectorY = 0;
        }
    }

    /**
     * Runs on every measure pass and replaces the gradients and paints each time. The hue stops
     * begin and end on RED, so both edges of the area match.
     */
    private void setup(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        offsetX = 0;
        offsetY = 0;
        setMinimumHeight(height);
        setMinimumWidth(width);
        setBackgroundColor(0x808080);
        colors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
        hueGradient = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.MIRROR);
        // The start color has zero alpha, so the overlay runs from transparent at the top to
        // opaque white at the bottom.
        shadeGradient = new LinearGradient(0, 0, 0, height, 0x808080, Color.WHITE, Shader.TileMode.MIRROR);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectorPaint.setColor(selectedColor);
        selectorPaint.setStrokeWidth((float) dpToPx(3));
        selectorPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#33000000"));
        borderPaint.setStrokeWidth((float) dpToPx(2));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#72A1D1"));
        linePaint.setStrokeWidth((float) dpToPx(2));
    }

    /**
     * Edges count as inside, so x = viewWidth or y = 0 still starts a selection.
     */
    private boolean isInside(float x, float y) {

        if (x <= viewWidth && x >= 0 && y <= viewHeight && y >= 0) {

            return true;

        } else {

            return false;

        }
    }

    @Override
    public boolean dispatchTouchEvent(  MotionEvent event) {


        // Asked on each event so that parents such as scroll containers do not take over the drag
        // before it reaches onTouchEvent.
        getParent().requestDisallowInterceptTouchEvent(true);


        return super.dispatchTouchEvent(event);

    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Shifting each frame line by half its stroke places its inner edge on the border of the
        // area.
        float halfWidth = linePaint.getStrokeWidth() / 2;

        canvas.drawLine(-halfWidth, -halfWidth, halfWidth + viewWidth, -halfWidth, linePaint);

        canvas.drawLine(-halfWidth, halfWidth + viewHeight, halfWidth + viewWidth, halfWidth + viewHeight, linePaint);

        canvas.drawLine(-halfWidth, -halfWidth, -halfWidth, halfWidth + viewHeight, linePaint);

        canvas.drawLine(halfWidth + viewWidth, -halfWidth, halfWidth + viewWidth, halfWidth + viewHeight, linePaint);

        super.onDraw(canvas);
        selectorPaint.setStyle(Paint.Style.FILL);
        selectorPaint.setColor(selectedColor);
        fillPaint.setShader(hueGradient);

        // Hue first, then the white overlay on top, so brightness rises toward the bottom as
        // colorAt assumes.
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        fillPaint.setShader(shadeGradient);
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        // Clamped before drawing, so the circles are never centred outside the area.
        updateSelector();
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setColor(selectedColor);
        // While selecting, 38 and 42 dp border rings surround a 40 dp ring in the selected color.
        // When idle the rings are 10, 14 and 12 dp.
        if (selecting) {

            canvas.drawCircle(selectorX, selectorY, (float) dpToPx(38), borderPaint);
            canvas.drawCircle(selectorX, selectorY, (float) dpToPx(42), borderPaint);
            canvas.drawCircle(selectorX, selectorY,  dpToPx(40), selectorPaint);
        } else {

            canvas.drawCircle(selectorX, selectorY, (float) dpToPx(10), borderPaint);
            canvas.drawCircle(selectorX, selectorY, (float) dpToPx(14), borderPaint);
            canvas.drawCircle(selectorX, selectorY,  dpToPx(12), selectorPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width and height come from padding alone unless the mode is EXACTLY. For example AT_MOST
        // 500 with 16 px padding on each side gives min(500, 32) = 32.
        int minW = getPaddingLeft() + getPaddingRight();

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                viewWidth = Math.min(widthSize, minW);
                break;
            case MeasureSpec.UNSPECIFIED:
                viewWidth = minW;
                break;
            case MeasureSpec.EXACTLY:
                viewWidth = widthSize;
                break;
        }

        int desiredHeight = getPaddingTop() + getPaddingBottom();
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                viewHeight = Math.min(heightSize, desiredHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                viewHeight = desiredHeight;
                break;
            case MeasureSpec.EXACTLY:
                viewHeight = heightSize;
                break;
        }

        setMinimumHeight(viewHeight);
        setMinimumWidth(viewWidth);
        // Must follow the size calculation, because setup builds the gradients from viewWidth and
        // viewHeight.
        setup(viewWidth, viewHeight);
        if (measureListener != null && !this.measureNotified) {
            this.measureNotified = true;
            measureListener.onMeasured();
        }

        super.onMeasure(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // offsetX and offsetY are 0 after setup, so these are the view's own coordinates.
        touchX = event.getX() - (float) offsetX;
        touchY = event.getY() - (float) offsetY;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Only a press inside the area starts a selection. A press outside still calls
                // start, and its moves only redraw.
                selecting = isInside(touchX, touchY);
                if (colorListener != null) {
                    colorListener.start();
                }
                // 按下时同样按移动处理取色

            case MotionEvent.ACTION_MOVE:
                if (this.selecting) {
                    // Points outside the area are not clamped here. colorAt returns an end stop
                    // past either side, the plain hue above the top, and white below the bottom.
                    this.selectedColor = colorAt(this.colors, touchX, touchY);
                    this.selectorPaint.setColor(this.selectedColor);
                    if (this.colorListener != null) {
                        this.colorListener.onColorChanged(this.selectedColor);
                    }
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                if (this.selecting) {
                    this.selecting = false;
                }
                // stop runs on every up, even when the gesture began outside the area.
                if (colorListener != null) {
                    colorListener.stop();
                }
                invalidate();
                break;

        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private ColorListener colorListener;
    private MeasureListener measureListener;

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setMeasureListener(ColorPickerView.MeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    /**
     * Changes only the selector color, not its position. selectorPaint exists only after setup, so
     * call this after the first measure.
     */
    public void setSelectColor(int color) {
        this.selectedColor = color;
        this.selectorPaint.setColor(selectedColor);
        invalidate();
    }


    /**
     * Scans rows top to bottom and columns left to right and takes the first sample whose red,
     * green and blue each differ from the target by less than 3; alpha is ignored. With no match,
     * the color and position stay as they were. This costs up to width × height colorAt calls, for
     * example 600 × 400 = 240,000.
     */
    public void setSelectColorByColor(int color) {
        boolean found = false;

        for (int height = 0; height < this.viewHeight; ++height) {
            // found stops only this inner loop; after a match the remaining rows are passed
            // without sampling.
            for (int width = 0; width < this.viewWidth && !found; ++width) {
                int candidate = colorAt(this.colors, (float) width, (float) height);
                if (Math.abs(Color.red(color) - Color.red(candidate)) < 3
                        && Math.abs(Color.green(color) - Color.green(candidate)) < 3
                        && Math.abs(Color.blue(color) - Color.blue(candidate)) < 3) {
                    this.selectedColor = candidate;
                    this.selectorX = (float) width;
                    this.selectorY = (float) height;
                    // The touch fields are set as well, because onDraw recomputes the selector
                    // position from them.
                    this.touchX = this.selectorX;
                    this.touchY = this.selectorY;
                    found = true;
                }
            }
        }
        invalidate();


    }

    /**
     * start and stop bracket each touch gesture. onColorChanged fires for each down or move while
     * selecting and passes the full ARGB value.
     */
    public interface ColorListener {
        void start();

        void stop();

        void onColorChanged(int pickedColor);
    }

    /**
     * Called once, after the first measure has run setup, when the area size is known.
     */
    public interface MeasureListener {
        void onMeasured();
    }


}
