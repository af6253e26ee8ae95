/*
 * A ViewPager whose swipe paging can be switched off: while the flag is false it neither
 * intercepts nor consumes touches, which leaves them to its pages.
 */
package cn.calvito.lskj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    /**
     * Starts false, so swiping stays off until setScanScroll(true) is called.
     */
    private boolean scanScrollEnabled = false;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scanScrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scanScrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }

}
