/*
 * While the animating flag is set, draws up to five concentric stroked circles around the view's
 * center, each fading as its radius grows. onMeasure sets the size, center, ring spacing and the
 * paint that onDraw uses, so drawing relies on a measure pass having run first. Once waveRadius
 * minus five spacings passes half the width, onDraw stops the animation and resets the radius to
 * 0.
 */
package cn.calvito.lskj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.calvito.lskj_base.helper.DisplayUtil;

public class WaveBgView extends View {
    private int waveColor = 0xFF12B7F5;
    private int circleCount = 5;
    private int viewWidth, viewHeight;
    private Paint paint;
    private float centerX, centerY;
    private boolean animating;
    /**
     * Gap between neighbouring rings: one fifth of half the view height.
     */
    private int ringSpacing;
    private int halfHeight;
    // 默认追击半径，从0开始
    private int waveRadius = 0;

    public WaveBgView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    invalidate();
                }
            }
        };
    }

    public WaveBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    invalidate();
                }
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animating) {
            for (int i = 0; i < circleCount; i++) {
                // Ring i sits i spacings inside waveRadius and is skipped until its radius is
                // positive. Alpha falls linearly from 100 at the center to 0 at radius centerX.
                // For example, centerX 540, spacing 100 and waveRadius 300 give radii 300, 200,
                // 100 with alpha 44, 62, 81.
                if (waveRadius - i * ringSpacing > 0) {
                    int alpha = (int) (((centerX - (waveRadius - i * ringSpacing)) / centerX) * 100);
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    paint.setAlpha(alpha);
                    canvas.drawCircle(centerX, centerY, waveRadius - i * ringSpacing, paint);
                }
            }
            // Ends once a ring five spacings inside waveRadius would lie beyond half the width,
            // and restores alpha 100 for the next run.
            if (waveRadius - ringSpacing * circleCount > centerX) {
                paint.setAlpha(100);
                animating = false;
                waveRadius=0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any non-exact spec falls back to the screen size for that dimension.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = (int) DisplayUtil.getScreenWidth(getContext());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = (int) DisplayUtil.getScreenHeight(getContext());
        }

        viewWidth = widthSize;
        viewHeight = heightSize;
        // The integer division happens before the float conversion, so an odd width of 1081 gives
        // centerX 540.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        halfHeight = (int) centerY;
        ringSpacing = halfHeight / 5;

        paint = new Paint();
        paint.setColor(waveColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);

        setMeasuredDimension(viewWidth, viewHeight);
    }

}
