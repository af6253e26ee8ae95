/*
 * A process-wide singleton Observable. postStatus sets the changed flag first, because
 * Observable.notifyObservers does nothing unless that flag is set.
 */
package com.lorreno.demo.old;

import java.util.Observable;

/**
 * Shared observable that forwards status changes to its observers.
 */

public class LCobservable extends Observable {

    private static LCobservable mInstance;


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static LCobservable getInstance() {
        if (mInstance == null) {
            mInstance = new LCobservable();
        }
        return mInstance;
    }

    public void postStatus(Object object) {
        setChanged();
        notifyObservers(object);
    }

}
