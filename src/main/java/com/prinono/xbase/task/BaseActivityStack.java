/*
 * A process-wide list of activities that callers register and unregister, so that
 * finishAllActivity can close every registered one at once. A single eager instance holds the
 * list.
 */
package com.prinono.xbase.task;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, so that all of them can be closed at once.
 */
public class BaseActivityStack {

    private static final BaseActivityStack instance = new BaseActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static BaseActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are kept, and remove drops only the first match, so an activity added twice
        // must be removed twice.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // The loop runs over a copy, so a removeActivity call made during it cannot disturb the
        // iteration. Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops every reference, even for activities that have not yet been destroyed.
        activities.clear();
    }
}
