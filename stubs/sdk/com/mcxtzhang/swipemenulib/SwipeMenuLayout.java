// Stand-in for SwipeDelMenuLayout (com.mcxtzhang, not served by any registry): a row whose first child is the
// content and whose other children are menu buttons, shown by a swipe to the left and hidden again by quickClose().
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends LinearLayout {
    private float downX;
    private boolean expanded;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showMenu(false);
    }

    /**
     * Shows the menu at once, unlike the library's smoothExpand, which animates the content
     * sliding aside.
     */
    public void smoothExpand() {
        showMenu(true);
    }

    public void quickClose() {
        showMenu(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Menu children are switched between VISIBLE and GONE here, rather than scrolled into view as
     * in the library.
     */
    private void showMenu(boolean show) {
        expanded = show;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 4f) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (dx < -getWidth() / 4f) {
                smoothExpand();
            } else if (dx > getWidth() / 4f) {
                quickClose();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
