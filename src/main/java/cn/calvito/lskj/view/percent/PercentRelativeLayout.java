/*
 * A RelativeLayout whose children may size themselves as a percentage of the parent, using the
 * support library's PercentLayoutHelper. generateLayoutParams gives every inflated child
 * percentage info parsed from its attributes. onMeasure has the helper rewrite child sizes from
 * the parent's measure specs before measuring. onLayout then puts the original sizes back, so the
 * next pass starts again from the declared values.
 */
package cn.calvito.lskj.view.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Implementation of RelativeLayout that supports percentage based dimensions.
 */
public class PercentRelativeLayout extends RelativeLayout {
    private final PercentLayoutHelper layoutHelper = new PercentLayoutHelper(this);

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning the nested LayoutParams is what lets the helper find percentage info on children
     * inflated from XML.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutHelper.restoreOriginalParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes must be converted before super measures. The second measure runs only when the
        // helper reports that it changed children that measured too small for their content.
        layoutHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Extended {@link RelativeLayout.LayoutParams} with percentage based attributes processing.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentLayoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,int widthAttr, int heightAttr) {
            // Lets a child omit layout_width or layout_height when it gives a percentage instead,
            // where the inherited reader would reject the missing attribute.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
