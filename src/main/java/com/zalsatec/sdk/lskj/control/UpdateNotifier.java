/*
 * Keeps a single AirStatusListener and forwards objects to it through notifyUpdate, which does
 * nothing while no listener is set.
 */
package com.zalsatec.sdk.lskj.control;

import app.res2.listener.AirStatusListener;

/**
 *
 *向监听者通知更新
 */
public class UpdateNotifier {



    private AirStatusListener listener;
    public void setListener(AirStatusListener listener){
        this.listener=listener;
    }
    void notifyUpdate(Object object){
        if(listener!=null){
            listener.update(object);
        }
    }



}
