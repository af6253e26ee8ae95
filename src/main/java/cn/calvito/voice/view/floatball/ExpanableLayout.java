/*
 * Clips a RelativeLayout to a pill-shaped tab that grows from its left or right edge as offset
 * increases. draw renders the layout and its children into an offscreen layer, paints a path over
 * it with a DST_OUT paint that erases every pixel the path covers, then composites the layer. The
 * side set through setOritation decides which end stays visible. setOffset changes how far the tab
 * reaches.
 */
package cn.calvito.voice.view.floatball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvito.lskj_base.helper.DisplayUtil;

public class ExpanableLayout extends RelativeLayout {
    public static int ORIENTATION_RIGHT = 0;
    public static int ORIENTATION_LEFT = 1;

    public ExpanableLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Field initializers run before the constructor body, so init converts these 8 dp defaults to
     * pixels.
     */
    private int horizontalInset = 8;
    private int verticalInset = 8;
    private void init(Context context, AttributeSet attrs) {
        horizontalInset = DisplayUtil.dpToPx(getContext(), horizontalInset);
        verticalInset = DisplayUtil.dpToPx(getContext(), verticalInset);
        cutPaint = new Paint();
        cutPaint.setAntiAlias(true);
        cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setAntiAlias(true);
    }

    private int orientation = ORIENTATION_RIGHT;
    private int offset = 0;
    private Path path = new Path();

    /**
     * These fields have no initializer, so the paints that init creates are not overwritten.
     */
    private Paint cutPaint;
    private Paint layerPaint;

    /**
     * Schedules a redraw for the next animation frame.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Does not invalidate, so the new side appears on the next draw.
     */
    public void setOritation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Erases everything left of a curve whose middle sits at x = width - offset and whose ends sit
     * half a height further right, leaving a tab with a rounded left end. With offset 0 the
     * curve's leftmost point lies on the right edge, so the whole view is erased.
     */
    private void drawRightTab(Canvas canvas) {
        int height = getHeight();
        path.reset();
        path.moveTo(0, height);
        path.lineTo(0, 0);
        path.lineTo(getWidth() - height / 2 - offset, 0);
        path.arcTo(new RectF(getWidth() - offset, 0, getWidth() - offset + height, height), -90, -180);
        path.close();
        canvas.drawPath(path, cutPaint);
    }

    /**
     * Mirror of drawRightTab: erases everything right of a curve that bulges to x = offset,
     * leaving a left-side tab whose rounded end reaches offset. With offset 0 the whole view is
     * erased.
     */
    private void drawLeftTab(Canvas canvas) {
        int height = getHeight();
        path.reset();
        path.moveTo(getWidth(), getHeight());
        path.lineTo(getWidth(), 0);
        path.lineTo(offset - height / 2, 0);
        path.arcTo(new RectF(offset - height, 0, offset, height), -90, 180);
        path.close();
        canvas.drawPath(path, cutPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF selfBounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // The offscreen layer keeps the DST_OUT erase on this view's own pixels. Drawn straight
        // onto the canvas, it would also clear whatever lies beneath.
        canvas.saveLayer(selfBounds, layerPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if (orientation == ORIENTATION_RIGHT) {
            drawRightTab(canvas);
        } else if (orientation == ORIENTATION_LEFT) {
            drawLeftTab(canvas);
        }
        canvas.restore();
    }
}
