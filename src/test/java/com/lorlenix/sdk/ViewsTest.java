package com.lorlenix.sdk;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.sdk.ui.ClearableEditText;
import com.lorlenix.sdk.ui.CustomMyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The SDK's own views find their layout and art by name: the two-button dialog of the notification
 * prompt, and the edit field whose clear icon empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void dialogButtonsAndClearIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder tapped = new StringBuilder();
        CustomMyDialog dialog = new CustomMyDialog(2, activity, "温馨提示", "开启通知", v -> tapped.append("confirm"), null, null, "确定", "取消", "");
        dialog.show();
        View third = dialog.findViewById(SdkTestBase.id("wy_my_dialog_button3_tx"));
        assertEquals(View.GONE, third.getVisibility());
        TextView cancel = dialog.findViewById(SdkTestBase.id("wy_my_dialog_button2_tx"));
        assertEquals("取消", cancel.getText().toString());
        dialog.findViewById(SdkTestBase.id("wy_my_dialog_button1_tx")).performClick();
        assertEquals("confirm", tapped.toString());
        cancel.performClick();
        assertFalse(dialog.isShowing());

        ClearableEditText edit = new ClearableEditText(activity);
        activity.setContentView(edit);
        edit.setText("player01");
        ShadowLooper.idleMainLooper();
        assertNotNull(edit.getCompoundDrawables()[2]);
        long now = SystemClock.uptimeMillis();
        float x = edit.getWidth() - edit.getPaddingRight() - 2;
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, edit.getHeight() / 2f, 0));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }
}
