package cn.calvito.lskj.base.adapter;

import android.view.View;

/**
 * 首页某种设备类别的item
 */
public interface IDeviceType {

    /**
     * item的布局id
     */
    int getViewLayoutId();

    /**
     * 布局inflate之后绑定控件
     */
    void initViewHolder(View inflaterView);

    /**
     * 刷新item的数据
     */
    void notifyDataChange();
}
