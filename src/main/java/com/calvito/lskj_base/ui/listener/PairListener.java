package com.calvito.lskj_base.ui.listener;

/**
 * 配对监听接口;
 * 
 *
 */
public interface PairListener {
    
    /**
     * 回调编号与名称;
     * @param Num  Sn
     * @param name 设备名称
     */
    void accept(String Num, String name);
}
