package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for delegate views: createView builds the root that getRootView returns, and
 * attachContext supplies the context the view uses.
 */
public interface LifecycleView {
    /**
     * 创建view
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     */
    void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * @return view
     */
    View getRootView();

    /**
     * 关联上下文
     *
     * @param context 上下文
     */
    void attachContext(Context context);
}
