/*
 * Draws a horizontal battery icon centred in the view: a gray rounded body, a cap on its left, and
 * a fill bar that is green above 50 and red otherwise. The geometry uses fixed pixel units, with a
 * 60 by 30 body, and is built once in initPaints. setPower rebuilds only the fill rectangle. Its
 * left edge moves right as power drops, so the bar stays anchored at the right end of the body.
 * When the size is not EXACTLY, the view measures itself to the full screen.
 */
package com.calvito.lskj_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calvito.lskj_base.helper.DisplayUtil;

public class BatteryView extends View {
    private Paint outlinePaint, fillPaint;
    private float strokeWidth = 2;//绘图的笔触宽度
    private float bodyHeight = 30;//电池主体的高度
    private float bodyWidth = 60;//电池主体的宽度
    private float capWidth = 5;//电池正极的宽度
    private float capHeight = 15;//电池正极的高度
    private float padding = 1;//电池主体框和电池电量框的间距
    /**
     * With the defaults this is 30 - 2 - 2 = 26. It is computed once from the initial values, so
     * changing strokeWidth or padding later does not update it.
     */
    private float innerHeight = bodyHeight - strokeWidth - padding * 2;//色块显示区域的高度
    /**
     * With the defaults this is 60 - 2 - 2 = 56.
     */
    private float innerWidth = bodyWidth - strokeWidth - padding * 2;//色块显示区域的宽度

    //电池主体框的矩形框
    private RectF bodyRect;//矩形边框
    //电池正极(小头)的矩形框
    private RectF capRect;//矩形边框
    //电池电量的色块矩形框
    private RectF levelRect;//填充的矩形
    private int measuredWidth;//测量后的宽度
    private int measuredHeight;//测量后的高度
    private float power = 75;//电池电量

    public BatteryView(Context context) {
        super(context);
        initPaints();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    public void initPaints() {
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.GRAY);//灰色
        outlinePaint.setAntiAlias(true);//抗锯齿
        outlinePaint.setStyle(Paint.Style.STROKE);//仅仅画出边框
        outlinePaint.setStrokeWidth(strokeWidth);//画笔的宽度

        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);//用填充颜色来画一个矩形
        fillPaint.setStrokeWidth(strokeWidth);

        // The body spans x 5 to 60, leaving x 0 to 5 for the cap.
        bodyRect = new RectF(capWidth, 0, bodyWidth, bodyHeight);
        // The cap is centred vertically: (30 - 15) / 2 = 7.5, so it spans y 7.5 to 22.5.
        capRect = new RectF(0, (bodyHeight - capHeight) / 2, (capWidth), (bodyHeight - capHeight) / 2 + capHeight);

        // Power 75 gives left 5 + 1 + 1 + 51 * 0.25 = 19.75 and right 58. The bottom is 2 px above
        // the one setPower builds.
        levelRect = new RectF(capWidth + strokeWidth / 2 + padding+((innerWidth - capWidth)*((100-power)/100)), strokeWidth / 2 + padding, bodyWidth - padding * 2, strokeWidth / 2 + padding + innerHeight-2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();//保存画布原来的位置进栈
        // Centres the 60 by 30 icon, cap included. For example a 200 by 100 view shifts by (70,
        // 35).
        canvas.translate(measuredWidth / 2 - bodyWidth / 2, measuredHeight / 2 - bodyHeight / 2);//把画布移到中心点
        // A power of exactly 50 counts as low and draws red.
        if (power > 50) {
            fillPaint.setColor(Color.GREEN);
        } else {
            fillPaint.setColor(Color.RED);
        }
        canvas.drawRect(levelRect, fillPaint);
        //画电池主体和正极的圆角边框
        canvas.drawRoundRect(bodyRect, 2, 2, outlinePaint);
        canvas.drawRoundRect(capRect, 2, 2, outlinePaint);
        canvas.restore();//恢复画布
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED both take the full screen size rather than the size offered.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = (int) DisplayUtil.getScreenWidth(getContext());//屏幕的宽度
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = (int) DisplayUtil.getScreenHeight(getContext());//屏幕的高度
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Negative values clamp to 0. Values above 100 are kept, so 150 puts the left edge at 7 + 51 *
     * (-0.5) = -18.5, past the body.
     */
    public void setPower(float power) {
        this.power = power;
        if(this.power <0){//小于0为0
            this.power =0;
        }

        // The left edge is 7 + 51 * (100 - power) / 100 and the right edge is 58. Power 0 gives a
        // left edge of 58, an empty bar; power 100 gives 7, a full bar.
        levelRect = new RectF(capWidth + strokeWidth / 2 + padding+((innerWidth - capWidth)*((100-this.power)/100)), strokeWidth / 2 + padding, bodyWidth - padding * 2, strokeWidth / 2 + padding + innerHeight);
        invalidate();
    }
}
