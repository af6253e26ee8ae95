/*
 * A GridView that reports the start, end and cancellation of the touch gestures it receives to an
 * optional listener. Scrolling and item handling stay with the standard GridView.
 */
package cn.calvito.lskj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGirdView extends GridView {
    private TouchEventListener touchListener;

    public MyGirdView(Context context) {
        super(context);
    }

    public MyGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Matched against the raw action, so moves and pointer-specific actions fall through
        // without a callback.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onDown();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onCancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onUp();
                }
                break;
        }
        // The callbacks run before the default handling and never change its return value.
        return super.onTouchEvent(ev);
    }

    public void setMyGirdViewTouchEvent(TouchEventListener listener) {
        touchListener = listener;
    }

    /**
     * Registered through setMyGirdViewTouchEvent; with no listener set, all three callbacks are
     * skipped.
     */
    public interface TouchEventListener {
        void onUp();
        void onDown();
        void onCancel();
    }
}
