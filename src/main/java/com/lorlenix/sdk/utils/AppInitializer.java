/*
 * Registers itself on the Application in init. From then on, it adds each created activity to
 * ActivityStack and removes each destroyed one; the other lifecycle callbacks do nothing.
 * Activities created before init runs are never added, so init has to run before the game's
 * activities are created.
 */
package com.lorlenix.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorlenix.sdk.ui.ActivityStack;

/**
 * Keeps ActivityStack in step with the game's activities, so screens and dialogs always find the
 * activity on top.
 */
public class AppInitializer implements Application.ActivityLifecycleCallbacks {

    public void init(Application application) {
        // Only activities created after this call reach onActivityCreated, and so only they enter
        // ActivityStack.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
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
}
