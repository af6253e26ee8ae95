/*
 * Draws up to five expanding concentric stroke rings around the view's centre, fading them as they
 * approach the horizontal half-width. onMeasure sets the size and creates the paint and ring
 * spacing that onDraw depends on, so animating must not be true before a measure pass. Rings are
 * drawn only while animating is true. A message with what equal to 1 on the handler requests a
 * redraw. Once waveRadius minus five ring gaps exceeds centerX, the animation stops and the radius
 * resets to zero.
 */
package cn.calvito.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.calvito.lskj_base.helper.DisplayUtil;

public class WaveBgView extends View {
    private Paint paint;
    private int waveColor = 0xff12b7f5;
    private float centerX;
    private float centerY;
    private int ringGap;
    private int centerYInt;
    private int viewWidth;
    private int viewHeight;
    private int waveCount = 5;
    private boolean animating;
    private int waveRadius = 0;

    public WaveBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Only messages with what equal to 1 call invalidate. All other messages are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            }
        }
    };


    @Override
    protected void onDraw(Canvas canvas) {
        if (animating) {
            for (int i = 0; i < waveCount; i++) {
                // Ring i trails the lead ring by i gaps, and rings whose radius is not yet
                // positive are skipped. Alpha falls linearly from 100 at the centre to 0 at
                // centerX. For example, with centerX 540 a ring of radius 270 gets alpha 50. Past
                // centerX the value turns negative and is clamped to 0.
                if (waveRadius - ringGap * i > 0) {
                    int alpha = (int) (((centerX - (waveRadius - ringGap * i)) /
                            centerX) * 100);
                    paint.setAlpha(alpha < 0 ? 0 : alpha);
                    canvas.drawCircle(centerX, centerY, waveRadius - ringGap * i, paint);

                }
            }
            // The check subtracts five gaps, one more than the last drawn ring uses, so it fires
            // one gap after that ring has passed centerX.
            if (waveRadius - waveCount * ringGap > centerX) {
                paint.setAlpha(100);
                animating = false;
                waveRadius = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            // Without an exact size, the view takes the full screen width (and likewise the full
            // screen height below).
            viewWidth = (int)DisplayUtil.getScreenWidth(getContext());
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            viewHeight = (int)DisplayUtil.getScreenHeight(getContext());
        }
        // viewWidth / 2 is integer division, so an odd width drops the half pixel before the
        // result becomes a float.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        centerYInt = (int) centerY;
        // Ring spacing is a fifth of half the height. For example, a 1000-pixel tall view has
        // centerY 500 and ringGap 100.
        ringGap = centerYInt / 5;
        paint = new Paint();
        paint.setColor(waveColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
        setMeasuredDimension(viewWidth, viewHeight);

    }


}
