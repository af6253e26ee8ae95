/*
 * Draws a rectangular color picker: a horizontal hue gradient covered by a vertical fade to white,
 * a border, and a circular thumb. onMeasure settles the size and calls setup, which builds the
 * shaders and paints that onDraw and onTouchEvent depend on. onTouchEvent stores the raw touch
 * position, turns it into a color with interpolateColor, which repeats the drawn gradients in
 * code, and reports that color to a ColorListener. onDraw clamps the same position into the thumb.
 * selectedColor is the state shared by touch handling, drawing and setSelectColor.
 */
package cn.calvito.lskj.activity.device_control.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    LinearGradient hueShader;
    LinearGradient whiteShader;
    Paint fillPaint;
    private Paint selectPaint;
    private Paint borderPaint;
    private Paint linePaint;
    /**
     * Touch position relative to the view, left unclamped, so it can lie outside the picker while
     * a drag goes on.
     */
    float touchX, touchY;
    float thumbX = 0, thumbY = 0;
    /**
     * True only when the current gesture began inside the picker. It gates color updates and
     * enlarges the thumb.
     */
    private boolean dragging;
    /**
     * Hue stops shared by hueShader and interpolateColor, so the computed color matches the drawn
     * one.
     */
    private int[] gradientColors;
    private int offsetX, offsetY, viewWidth, viewHeight;
    private int selectedColor = 0xFF00FF00;//初始化为绿色
    private ColorListener colorListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Blends one 0-255 channel: fraction 0 gives c0 and 1 gives c1. For example, 255 to 0 at 0.5
     * gives 255 + round(-127.5) = 128.
     */
    private int lerpChannel(int c0, int c1, float currentPercent) {
        return c0 + Math.round(currentPercent * (c1 - c0));
    }

    /**
     * 在给定宽高的矩形内插值计算给定坐标的颜色
     *
     * @param colors 所有颜色
     * @param x      坐标x
     * @param y      坐标y
     * @return 对应颜色
     */
    private int interpolateColor(final int[] colors, float x, float y) {
        // The x fraction picks a segment between adjacent stops. With 7 stops, x at a quarter of
        // the width gives 0.25*6 = 1.5, which blends stops 1 and 2 (0xFFFF00FF, 0xFF0000FF)
        // halfway to 0xFF8000FF. The y fraction then blends toward white (-1 is 0xFFFFFFFF).
        float xPercent = x / viewWidth;
        float yPercent = y / viewHeight;
        int argb;
        int result = -1;
        if (xPercent <= 0) {
            argb = colors[0];
        } else if (xPercent >= 1) {
            argb = colors[colors.length - 1];
        } else {
            float scaledPercent = xPercent * (colors.length - 1);
            int outRectIndex = (int) scaledPercent;
            xPercent = scaledPercent - outRectIndex;
            int c0 = colors[outRectIndex];
            int c1 = colors[outRectIndex + 1];
            int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), xPercent);
            int red = lerpChannel(Color.red(c0), Color.red(c1), xPercent);
            int green = lerpChannel(Color.green(c0), Color.green(c1), xPercent);
            int blue = lerpChannel(Color.blue(c0), Color.blue(c1), xPercent);
            argb = Color.argb(a, red, green, blue);
        }
        if (yPercent <= 0) {
            // At or above the top edge the hue is returned unblended. Below the bottom edge result
            // keeps -1, which is opaque white.
            result = argb;
        } else if (yPercent >= 1) {

        } else {
            int argb1 = argb;
            int argb2 = -1;

            float p = yPercent;

            int a = lerpChannel(Color.alpha(argb1), Color.alpha(argb2), p);
            int red = lerpChannel(Color.red(argb1), Color.red(argb2), p);
            int green = lerpChannel(Color.green(argb1), Color.green(argb2), p);
            int blue = lerpChannel(Color.blue(argb1), Color.blue(argb2), p);

            // A channel under 60 is zeroed when another channel is above 225, so faint tints near
            // the top snap back to the pure hue. Pure red at y fraction 0.1 blends to (255,26,26),
            // and then green and blue both drop to 0.
            if (red < 60 && (green > 225 || blue > 225)) {
                red = 0;
            }
            if (green < 60 && (red > 225 || blue > 225)) {
                green = 0;
            }
            if (blue < 60 && (red > 225 || green > 225)) {
                blue = 0;
            }
            result = Color.argb(a, red, green, blue);
        }
        return result;
    }


    /**
     * 确保选择器在矩形内
     */
    private void clampThumb() {
        // Each axis is clamped on its own, so a touch at (-10, viewHeight+5) puts the thumb in the
        // bottom-left corner.
        thumbY = touchY;
        thumbX = touchX;

        if (touchX > viewWidth) {
            thumbX = viewWidth;
        }
        if (touchX < 0) {
            thumbX = 0;
        }
        if (touchY > viewHeight) {
            thumbY = viewHeight;
        }
        if (touchY < 0) {
            thumbY = 0;
        }
    }


    /**
     * 初始化一些变量
     *
     * @param w 新宽
     * @param h 新高
     */
    private void setup(int w, int h) {
        // Runs on every measure pass and rebuilds the shaders and paints for the current size.
        // whiteShader runs from 0x808080, whose alpha byte is zero and so transparent, to opaque
        // white down the height.
        viewWidth = w;
        viewHeight = h;
        offsetX = 0;
        offsetY = 0;
        setMinimumHeight(h);
        setMinimumWidth(w);
        setBackgroundColor(0x808080);
        // Red sits at both ends so the hue range closes on itself. interpolateColor needs at least
        // two entries here.
        gradientColors = new int[]{
                0xFFFF0000,// R
                0xFFFF00FF,// RB
                0xFF0000FF,// B
                0xFF00FFFF,// BG
                0xFF00FF00,// G
                0xFFFFFF00,// RG
                0xFFFF0000,// R
        };

        hueShader = new LinearGradient(0, 0, w, 0, gradientColors, null, Shader.TileMode.MIRROR);

        whiteShader = new LinearGradient(0, 0, 0, h, 0x808080, 0xffffffff, Shader.TileMode.MIRROR);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(selectedColor);
        selectPaint.setStrokeWidth(4);
        selectPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setStrokeWidth(2);
        //选择框画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#72A1D1"));
        linePaint.setStrokeWidth(4);
    }

    private boolean isInside(float x, float y) {
        return x <= viewWidth && x >= 0 && y <= viewHeight && y >= 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks ancestors not to intercept, so a scrolling parent cannot take over a drag on the
        // picker.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each border line is pushed out by half its stroke width, so the frame sits just outside
        // the area that holds the gradient and thumb.
        float halfLineWidth = linePaint.getStrokeWidth() / 2;
        //左上到右上
        canvas.drawLine(0 - halfLineWidth, 0 - halfLineWidth, 0 + viewWidth + halfLineWidth
                , 0 - halfLineWidth, linePaint);
        //左下到右下
        canvas.drawLine(0 - halfLineWidth, 0 + viewHeight + halfLineWidth
                , 0 + viewWidth + halfLineWidth, 0 + viewHeight + halfLineWidth, linePaint);
        //左上到左下
        canvas.drawLine(0 - halfLineWidth, 0 - halfLineWidth, 0 - halfLineWidth,
                0 + viewHeight + halfLineWidth, linePaint);
        //右上到右下
        canvas.drawLine(0 + viewWidth + halfLineWidth, 0 - halfLineWidth, 0 + viewWidth + halfLineWidth
                , 0 + viewHeight + halfLineWidth, linePaint);
        super.onDraw(canvas);
        // draw color pickers hue
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setColor(selectedColor);

        fillPaint.setShader(hueShader);
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);

        fillPaint.setShader(whiteShader);
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);

        // draw thumb
        clampThumb();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(selectedColor);

        // The thumb is a colored ring between two white rings: radius 50 with rings at 48 and 52
        // while dragging, and 20 with 18 and 22 otherwise.
        if (dragging) {
            canvas.drawCircle(thumbX, thumbY, 48, borderPaint);
            canvas.drawCircle(thumbX, thumbY, 52, borderPaint);
            canvas.drawCircle(thumbX, thumbY, 50, selectPaint);
        } else {
            canvas.drawCircle(thumbX, thumbY, 18, borderPaint);
            canvas.drawCircle(thumbX, thumbY, 22, borderPaint);
            canvas.drawCircle(thumbX, thumbY, 20, selectPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY uses the given size, AT_MOST takes the smaller of the given size and the padding
        // sum, and UNSPECIFIED keeps the padding sum. The results become viewWidth and viewHeight
        // before setup runs.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chooseWidth = getPaddingLeft() + getPaddingRight();
        int chooseHeight = getPaddingTop() + getPaddingBottom();

        // Width
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                chooseWidth = Math.min(widthSize, chooseWidth);
                break;
            case MeasureSpec.EXACTLY:
                chooseWidth = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        viewWidth = chooseWidth;

        // Height
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                chooseHeight = Math.min(heightSize, chooseHeight);
                break;
            case MeasureSpec.EXACTLY:
                chooseHeight = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        viewHeight = chooseHeight;
        setMinimumHeight(viewHeight);
        setMinimumWidth(viewWidth);
        setup(viewWidth, viewHeight);
        super.onMeasure(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX() - offsetX;
        touchY = event.getY() - offsetY;
        switch (event.getAction()) {
            // ACTION_DOWN has no break and falls into ACTION_MOVE, so a first touch inside the
            // picker already picks a color. A down outside leaves dragging false for the whole
            // gesture, though start and stop are still reported.
            case MotionEvent.ACTION_DOWN:
                dragging = isInside(touchX, touchY);
                if (colorListener != null) {
                    colorListener.start();
                }
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // A point outside the view still maps to a color: x past an edge takes the end
                    // stop, y above the top gives the plain hue, and y below the bottom gives
                    // white.
                    selectedColor = interpolateColor(gradientColors, touchX, touchY);
                    selectPaint.setColor(selectedColor);

                    if (colorListener != null) {
                        colorListener.onColorChanged(selectedColor);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                }
                if (colorListener != null) {
                    colorListener.stop();
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 设置点击颜色监听器
     *
     * @param colorListener 监听器
     */
    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * 设置选择的颜色
     *
     * @param selectedColor 选中的颜色
     */
    public void setSelectColor(int selectedColor) {
        // selectPaint is created in setup, so this needs at least one measure pass first.
        this.selectedColor = selectedColor;
        this.selectPaint.setColor(this.selectedColor);
        invalidate();
    }

    /**
     * start is called on each ACTION_DOWN and stop on each up or cancel. onColorChanged is called
     * on every down or move of a drag that began inside.
     */
    public interface ColorListener {
        void start();

        void onColorChanged(int color);

        void stop();
    }
}
