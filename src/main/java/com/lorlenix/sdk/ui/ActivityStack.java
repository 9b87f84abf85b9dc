/*
 * Keeps a process-wide stack of activities so that code can fetch the topmost one, finish all of
 * them, or restart the app. The stack is static and is created lazily by the first addActivity
 * call, with the last element treated as the top. restartApp finishes every tracked activity, asks
 * ActivityManager to restart the package, and exits the process, logging any exception instead.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.lorlenix.sdk.utils.LogUtil;

import java.util.Stack;

public class ActivityStack {

    private ActivityStack() {
    }

    private static ActivityStack instance = null;

    /**
     * 获取ActivityStack管理类实例
     *
     * @return ActivityStack
     */
    public static ActivityStack getInstance() {
        // Lazily created on first call without locking; since the stack field is static, every
        // instance sees the same activities.
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Null until the first addActivity; the last element is the top, so removeActivity called
     * before any add would dereference null.
     */
    private static Stack<Activity> activityStack;


    /**
     * 获取堆栈中最上面的Activity
     */
    public Activity getTopActivity() {
        if (activityStack != null && !activityStack.isEmpty() && activityStack.lastElement() != null) {
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Removing first moves an activity already present to the top rather than storing it
        // twice, e.g. [A, B] plus A becomes [B, A].
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
        activityStack.add(activity);
    }


    /**
     * 关闭所有Activity并重启应用
     */
    public void restartApp(Context context) {
        try {
            finishAllActivities();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            LogUtil.error("" + e);
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        if (activityStack != null) {
            // Finishes activities from bottom to top; the stack keeps its entries after this loop.
            int maxNum = activityStack.size();
            for (int i = 0; i < maxNum; i++) {
                if (activityStack.get(i) != null) {
                    activityStack.get(i).finish();
                }
            }
        }
    }

    /**
     * 移除Activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }


}
