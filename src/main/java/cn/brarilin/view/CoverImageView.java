/*
 * An ImageView that tints its drawable with a cover color only while drawing: the filter is
 * applied just before the superclass paints and cleared right after. The color comes from the
 * cover_color attribute or from setCoverColor, and 0 means no tint.
 */
package cn.brarilin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.resource.ImageResources;

public class CoverImageView extends ImageView {
    private int coverColor = 0;

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, ImageResources.cImg, defStyleAttr, 0);
        // A missing attribute falls back to 0, so the view draws untinted; the TypedArray must be
        // recycled after this read.
        coverColor = typedArray.getColor(ImageResources.cImg_cover_color,0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // SRC_ATOP paints the color only over the drawable's existing pixels and keeps its
        // transparency.
        if (coverColor!=0 && getDrawable() != null)getDrawable().setColorFilter(coverColor, PorterDuff.Mode.SRC_ATOP);
        super.onDraw(canvas);
        if (getDrawable() != null) getDrawable().clearColorFilter();
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
        // invalidate schedules a redraw so the new color shows without waiting for another change.
        invalidate();
    }
}
