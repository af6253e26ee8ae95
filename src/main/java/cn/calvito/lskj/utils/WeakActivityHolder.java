/*
 * Lazily creates one shared holder. Its finishActivity finishes the Activity held in the weak
 * reference, and does nothing when no reference is set or the Activity has already been
 * garbage-collected.
 */
package cn.calvito.lskj.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class WeakActivityHolder {

    private WeakReference<Activity> activityRef;
    public static WeakActivityHolder instance;
    private WeakActivityHolder(Context context) {
    }

    public static WeakActivityHolder getInstance(Context context) {
        if (instance == null) {
            instance = new WeakActivityHolder(context.getApplicationContext());
        }
        return instance;
    }

    public void  finishActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }

    }

    public void reset() {

    }
}
