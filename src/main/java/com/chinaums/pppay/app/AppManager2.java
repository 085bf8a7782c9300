/*
 * Tracks opened activities in one shared list: addActivity appends to it on the single instance,
 * and finishAll closes them together.
 */
package com.chinaums.pppay.app;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 插件已打开界面的管理
 */
public final class AppManager2 {

    private static final AppManager2 instance = new AppManager2();
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    public static AppManager2 getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied so finished screens are neither held nor finished again.
        activities.clear();
    }
}
