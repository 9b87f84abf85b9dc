/*
 * Keeps at most one ProgressDialog in a singleton. show always dismisses the previous one first,
 * so a call with a null or finishing activity still clears the old spinner and leaves none
 * showing.
 */
package com.lorlenix.sdk.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

/**
 * The one spinner shown while a request runs; a new one replaces the last.
 */
public class LoadingDialog {

    private static final LoadingDialog instance = new LoadingDialog();
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        return instance;
    }

    public void show(Activity activity, String title, String message) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog is not showing, so one dismissed elsewhere is not kept.
            dialog = null;
        }
    }
}
