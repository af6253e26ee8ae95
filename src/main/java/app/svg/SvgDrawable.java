/*
 * Draws a shape held by an SvgState and keeps size, scale, alpha, tint and mirroring in an
 * SvgConstantState that drawables created through newDrawable share until one of them calls
 * mutate. Tint becomes a PorterDuffColorFilter for the current drawable state and is rebuilt when
 * that state changes; an explicit color filter replaces it at draw time. draw computes the pixel
 * size produced by the canvas transform and passes it, with a zero-origin copy of the bounds, to
 * the shape.
 */
package app.svg;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

public class SvgDrawable extends Drawable {

    private static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    /**
     * Scratch objects reused by every draw call so that drawing allocates nothing; each call
     * overwrites them.
     */
    private final float[] matrixValues = new float[9];
    private final Matrix matrix = new Matrix();
    private final Rect bounds = new Rect();

    private SvgConstantState state;
    private ColorFilter colorFilter;
    private PorterDuffColorFilter tintFilter;
    private boolean mutated;


    public SvgDrawable(SvgConstantState state) {
        this.state = state;
        tintFilter = createTintFilter(state.tintList, state.tintMode);
    }

    private PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        // Takes the color for the current drawable state, or transparent when the list has no
        // match. For example, a list made by setTint from one color yields that color with the
        // stored mode, which is SRC_IN by default.
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    private boolean shouldMirror() {
        // Below API 23 layout direction is never checked, and the flag alone decides from API 17
        // up; from API 23 a right-to-left layout is also required.
        if (Build.VERSION.SDK_INT < 23) {
            return isAutoMirrored() && Build.VERSION.SDK_INT >= 17;
        }
        return isAutoMirrored() && Build.VERSION.SDK_INT >= 23 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public float getScale() {
        return state.shape.scale;
    }

    public void setScale(float scale) {
        if (getScale() == scale) {
            return;
        }
        state.shape.scale = scale;

        invalidateSelf();
    }

    public void setHeight(int height) {
        if (getIntrinsicHeight() == height) {
            return;
        }
        state.shape.height = height;
        // Resizing resets the bounds to start at 0,0 with the new intrinsic size, which discards
        // any earlier offset.
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        invalidateSelf();
    }

    public void setWidth(int width) {
        if (getIntrinsicWidth() == width) {
            return;
        }
        state.shape.width = width;
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        copyBounds(bounds);
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }

        final ColorFilter colorFilter = (this.colorFilter == null ? tintFilter : this.colorFilter);
        canvas.getMatrix(matrix);
        matrix.getValues(matrixValues);

        // Only scale magnitudes are used; under any skew, such as a rotation, both factors fall
        // back to 1 and the bounds size is used as it is.
        float canvasScaleX = Math.abs(matrixValues[Matrix.MSCALE_X]);
        float canvasScaleY = Math.abs(matrixValues[Matrix.MSCALE_Y]);
        final float canvasSkewX = Math.abs(matrixValues[Matrix.MSKEW_X]);
        final float canvasSkewY = Math.abs(matrixValues[Matrix.MSKEW_Y]);
        if (canvasSkewX != 0 || canvasSkewY != 0) {
            canvasScaleX = 1.0f;
            canvasScaleY = 1.0f;
        }

        // Pixel size after canvas scaling, truncated. Bounds of 48 by 48 on a canvas scaled by 2
        // give 96 by 96, while a scale of 0.01 gives 0, so nothing is drawn.
        final int canvasWidth = (int) (bounds.width() * canvasScaleX);
        final int canvasHeight = (int) (bounds.height() * canvasScaleY);
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }

        final int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // After the move to the bounds' origin, the flip pivots on the bounds' width, so the
        // mirrored shape still lands inside the bounds.
        if (shouldMirror()) {
            canvas.translate(bounds.width(), 0);
            canvas.scale(-1, 1);
        }
        // Only the local copy moves to 0,0 to match the translated canvas; the drawable's own
        // bounds are left as they were.
        bounds.offsetTo(0, 0);

        state.shape.drawContent(canvas, canvasWidth, canvasHeight, colorFilter, bounds);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getAlpha() {
        // Alpha is stored as a fraction of 255 and truncated on the way back; for example, 0.5
        // gives 127.
        return (int) (state.shape.alpha * 0xFF);
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | state.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        // Refreshes the shared state's configuration mask before handing the state out.
        state.changingConfigurations = getChangingConfigurations();
        return state;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.shape.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return state.shape.width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isAutoMirrored() {
        return state.autoMirrored;
    }

    @Override
    public boolean isStateful() {
        if (super.isStateful()) {
            return true;
        }

        final SvgConstantState state = this.state;
        final ColorStateList tintList = state != null ? state.tintList : null;
        return tintList != null && tintList.isStateful();
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Copies the state at most once per drawable; the copy gets a copied shape but reuses the
        // same tint list object.
        if (!mutated && super.mutate() == this) {
            state = new SvgConstantState(state);
            mutated = true;
        }
        return this;
    }

    @Override
    protected boolean onStateChange(final int[] state) {
        // The parameter hides the field, hence this.state; returning true reports that the
        // drawable's appearance changed.
        if (this.state.tintList != null && this.state.tintMode != null) {
            tintFilter = createTintFilter(this.state.tintList, this.state.tintMode);
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        if (getAlpha() == alpha) {
            return;
        }
        state.shape.alpha = alpha / 255f;

        invalidateSelf();
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        this.state.autoMirrored = mirrored;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // A null filter makes the next draw fall back to the tint filter.
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTint(int tint) {
        setTintList(ColorStateList.valueOf(tint));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // Compared by reference, so an equal but distinct list still rebuilds the filter; null
        // clears the tint.
        if (state.tintList != tint) {
            state.tintList = tint;
            tintFilter = createTintFilter(tint, state.tintMode);
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        if (state.tintMode != tintMode) {
            state.tintMode = tintMode;
            tintFilter = createTintFilter(state.tintList, tintMode);
            invalidateSelf();
        }
    }

    public static class SvgConstantState extends ConstantState {
        private SvgState shape;

        int changingConfigurations;
        ColorStateList tintList = null;
        PorterDuff.Mode tintMode = DEFAULT_TINT_MODE;
        private boolean autoMirrored;

        /**
         * A null orig leaves every field at its default, shape included.
         */
        private SvgConstantState(SvgConstantState orig) {
            if (orig != null) {
                shape = orig.shape.copy();
                changingConfigurations = orig.changingConfigurations;
                tintList = orig.tintList;
                tintMode = orig.tintMode;
                autoMirrored = orig.autoMirrored;
            }
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new SvgDrawable(this);
        }
    }
}
