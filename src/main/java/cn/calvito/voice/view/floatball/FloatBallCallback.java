package cn.calvito.voice.view.floatball;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The host implements this to tell the float ball where to place its window layout and to receive
 * the filled layout.
 */
public interface FloatBallCallback {
    /**
     * 进行自定义时使用,用于计算新的layout父布局应该添加的offset位置
     * @return
     */
    int getOffset();

    /**
     * 获取当前window位置 int ExpanableLayout.ORIENTATION_RIGHT 或者ORIENTATION_LEFT
     * @return
     */
    int getOrientation();

    /**
     * 一般不需要使用
     * @param floatBall
     * @param extra
     */
    void onFloatBallAttached(FloatBall floatBall, Context extra);

    /**
     * window的layout被填充时触发
     * @param layout
     */
    void onLayoutAdded(RelativeLayout layout);
}
