/*
 * Checks that CoverImageView tints its image with the cover_color attribute and leaves the image
 * as it is without it. Each test renders an 8x8 white bitmap into an 8x8 canvas and reads the
 * centre pixel. Native graphics mode makes draw write real pixels that getPixel can read.
 */
package cn.brarilin.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverImageViewTest {

    private int centreColour(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoverImageView view = new CoverImageView(activity, attrs);
        Bitmap white = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), white));
        // Exact 8x8 measure and layout make the view cover the same area as the output bitmap;
        // without them the view would have zero size and draw nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 8, 8);
        Bitmap out = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // (4,4) is the centre pixel, away from every edge.
        return out.getPixel(4, 4);
    }

    @Test
    public void coverColourFromStyleableTintsTheImage() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cover_color, "#FF0000").build();
        // Opaque red over white leaves pure red at the centre.
        assertEquals(Color.RED, centreColour(attrs));
    }

    @Test
    public void withoutCoverColourTheImageIsDrawnAsIs() {
        assertEquals(Color.WHITE, centreColour(Robolectric.buildAttributeSet().build()));
    }
}
