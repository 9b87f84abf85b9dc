package com.lorlenix.sdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Puts a screen into a container. addFragment and showFragment keep the screen below on the back
 * stack, so goBack returns to it; replace swaps it out.
 */
public class FragmentUtil {

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // add leaves the screen below attached and drawn underneath. showFragment's replace
        // detaches it until back brings it back.
        manager.beginTransaction().add(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public static void showFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public static void replace(FragmentManager manager, Fragment fragment, int containerId) {
        // With no back stack entry, goBack cannot return to the screen that was replaced.
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        replace(manager, fragment, containerId);
    }
}
