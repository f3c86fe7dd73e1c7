/*
 * Keeps a process-wide list of activities registered by addActivity and finishes them one at a
 * time, by class, or all at once; appExit then ends the process.
 */
package com.obbevex.oa.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities, for finishing some or all of them.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Safe to call again for an activity already removed or finishing.
     */
    public void finishActivity(Activity activity) {
        // Removing first clears the entry even when the activity is already finishing; a null
        // argument only attempts the removal.
        activities.remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from the list, which would otherwise
        // throw ConcurrentModificationException. The match is by exact class, so subclasses stay
        // open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }

    public void appExit(Context context) {
        finishAllActivity();
        // Activities are only asked to finish before the process is killed, so their onDestroy may
        // not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
