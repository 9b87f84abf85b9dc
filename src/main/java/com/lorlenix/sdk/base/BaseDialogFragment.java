/*
 * Base class for the SDK's dialogs, which it makes full-screen. Subclasses inflate their layout
 * through getRootView, which keeps the root so that obtainView can find children later. The
 * lifecycle hooks then do the rest: onStart sets the window to full-screen and translucent,
 * onActivityCreated adapts the decor view once the activity exists, and onDestroy restores the
 * host window. show commits with state loss allowed, so a dialog can still be added after the host
 * has saved its state. setDialogAndroidP is a static helper that lets a dialog draw into the
 * display cutout on API 28 and above.
 */
package com.lorlenix.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.LogUtil;

public class BaseDialogFragment extends DialogFragment {

    Context mContext;
    View rootView;
    boolean mShownByMe;
    boolean mDismissed;

    /**设置android P的刘海屏适配*/
    public static void setDialogAndroidP(Dialog dialog) {
        // Below API 28 this does nothing, so the null-dialog log only appears on 28 and above.
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen insets, and SHORT_EDGES
        // allows drawing into the cutout on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialog.getWindow().setAttributes(attributes);
            }else {
                LogUtil.error("dialog全屏设置失败,dialog或window为空");
            }
        }

    }

    /**
     * Must run before obtainView, since it is what sets rootView, and it also sets mContext to the
     * host activity. attachToRoot is false, so the container only supplies layout params.
     */
    public View getRootView(ViewGroup container, int layoutResID) {
        mContext = getActivity();
        rootView = LayoutInflater.from(mContext).inflate(layoutResID, container, false);
        return rootView;
    }

    /**
     * Returns null if getRootView has not run yet. The cast to T is unchecked, so asking for the
     * wrong view type fails with a ClassCastException at the caller.
     */
    public <T extends View> T obtainView(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only when the fragment is shown as a dialog, and it expects getDialog() and its
        // window to be non-null at that point; otherwise these calls throw a NullPointerException.
        if (getShowsDialog()) {
            DensityUtil.adaptDecorView(getDialog().getWindow().getDecorView());
            DensityUtil.applyFullScreen(getDialog().getWindow().getDecorView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The fragment may already be detached at this point, so the code falls back to
        // WyMiddle.mainActivity; if neither exists, no window is restored.
        Activity activity=getActivity();
        Window window=null;
        if (activity!=null){
            window=activity.getWindow();
        }else {
            if (WyMiddle.mainActivity!=null){
                window=WyMiddle.mainActivity.getWindow();
            }
        }

        if (window != null)
            DensityUtil.restoreWindow(window);
    }




    /**
     * RequiresApi marks the LOLLIPOP floor because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS arrived in
     * API 21. The flags are added each time the fragment starts, and the null check covers a
     * fragment that is not showing as a dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void show(FragmentManager manager, final String tag) {
        // Both flags are set before the commit, even when the manager or the transaction is null
        // and nothing gets shown.
        mDismissed = false;
        mShownByMe = true;
        if (manager != null) {
            FragmentTransaction ft = manager.beginTransaction();
            if (ft != null) {
                ft.add(this, tag);
                // Unlike commit, commitAllowingStateLoss does not throw after onSaveInstanceState;
                // the added dialog may then be lost if the activity is later restored.
                ft.commitAllowingStateLoss();
            } else {
                LogUtil.debug("BaseDialogFragment show: ft is null");
            }
        } else {
            LogUtil.debug("BaseDialogFragment show: manager is null");
        }
    }
}
