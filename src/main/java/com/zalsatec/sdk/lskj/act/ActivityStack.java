/*
 * Keeps a process-wide stack of the activities passed to addActivity so they can all be closed at
 * once. The first add that supplies an Application registers lifecycle callbacks, and from then on
 * each destroyed activity is removed from the stack automatically. finishAll walks the stack from
 * the newest entry down, finishing and dropping each one.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private Stack<Activity> activities;
    private boolean callbacksRegistered;
    /**
     * Only the destroy hook does any work; the other callbacks are required by the interface and
     * left empty.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // After finishAll has already dropped an activity, this remove finds nothing
                    // and returns false, so both paths can run without conflict.
                    activities.remove(activity);
                }
            };

    public ActivityStack() {
        this.activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void finishAll() {
        int size = this.activities.size();
        // Going from the top index down keeps every lower index valid while entries are removed;
        // with three entries it visits indices 2, 1 and then 0.
        for (int i = size - 1; i >= 0; i--) {
            Activity activity = this.activities.get(i);
            activity.finish();
            activities.remove(activity);
        }
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            Application application = activity.getApplication();
            // The flag limits registration to one time, so later adds do not register the same
            // callbacks again; an activity without an Application is still stacked but registers
            // nothing.
            if (!callbacksRegistered && application != null) {
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                callbacksRegistered = true;
            }
            this.activities.add(activity);
        }
    }
}
