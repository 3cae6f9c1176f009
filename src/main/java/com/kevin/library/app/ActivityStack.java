/*
 * Keeps open activities in the order they were opened, to look up the newest and to close them
 * all. Every method locks the stack.
 */
package com.kevin.library.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的栈，BaseActivity在onCreate中压入、onDestroy中弹出
 */
public class ActivityStack {
    private final List<Activity> activities = new ArrayList<>();

    /**
     * The holder class creates the instance on the first getInstance call, and class loading makes
     * that thread-safe.
     */
    private static final class Holder {
        static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes by equality; an activity not in the list is ignored.
     */
    public synchronized void pop(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently pushed activity still open, or null.
     */
    public synchronized Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity, newest first; each pops itself in onDestroy.
     */
    public synchronized void finishAll() {
        // Iterates over a copy, so the list can change during the loop without breaking it.
        List<Activity> open = new ArrayList<>(activities);
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
