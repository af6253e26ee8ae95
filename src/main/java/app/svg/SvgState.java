/*
 * Abstract shape state holding alpha, scale and intrinsic size; subclasses draw the content and
 * supply the copy SvgDrawable takes on mutate.
 */
package app.svg;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

public abstract class SvgState implements Cloneable{
    protected float alpha;
    protected float scale;
    protected int width;
    protected int height;

    abstract void drawContent(Canvas canvas, int width, int height, ColorFilter colorFilter, Rect bounds);

    public abstract SvgState copy();
}
