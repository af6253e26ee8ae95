/*
 * A GridView that, while a finger is down, asks a caller-supplied ancestor not to intercept touch
 * events, so that ancestor cannot take over the grid's gesture. Without a call to setmViewGroup it
 * behaves as a plain GridView.
 */
package cn.calvito.lskj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

public class MyGridView extends GridView {
    private ViewGroup parentGroup;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //当手指点击到子控件时，跟其父节点请求不拦截事件
        switch (event.getAction()) {
            // Set on down, so the ancestor cannot claim the gesture once the grid starts receiving
            // it.
            case MotionEvent.ACTION_DOWN:
                if (parentGroup != null) {
                    parentGroup.requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Released on up, which gives the ancestor back its usual interception for the next
            // gesture.
            case MotionEvent.ACTION_UP:
                if (parentGroup != null) {
                    parentGroup.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The group asked to stop intercepting; null turns the behaviour off.
     */
    public void setmViewGroup(ViewGroup parentGroup) {
        this.parentGroup = parentGroup;
    }
}
