/*
 * Checks three SDK views on a bare Robolectric activity, with no SDK start-up: the notification
 * dialog's buttons, the clear icon of the edit field, and the reuse of pay-method rows. Views and
 * ids are found by resource name through SdkTestBase.id and ResourceUtil, so a renamed resource
 * breaks the lookup and not the logic. The three parts share only the activity.
 */
package com.lorlenix.sdk;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenix.sdk.ui.ClearableEditText;
import com.lorlenix.sdk.ui.CustomMyDialog;
import com.lorlenix.sdk.user.order.local.MyAdapter;
import com.lorlenix.sdk.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The SDK's own views find their layout and art by name: the two-button dialog of the notification
 * prompt, the edit field whose clear icon empties it, and the pay-method rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void dialogButtonsAndClearIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder tapped = new StringBuilder();
        // Built with 2 as its first argument and an empty third label, the dialog hides its third
        // button. Only the first button is given a listener, yet the second one still dismisses
        // the dialog, as the checks below show.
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
        // Running the main looper lets layout and the text change settle, so the width is known
        // and the clear icon has been set as the right drawable.
        ShadowLooper.idleMainLooper();
        assertNotNull(edit.getCompoundDrawables()[2]);
        long now = SystemClock.uptimeMillis();
        // x lies 2 pixels inside the right padding, within the clear icon; an ACTION_UP there
        // empties the text, and the empty text then drops the icon.
        float x = edit.getWidth() - edit.getPaddingRight() - 2;
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, edit.getHeight() / 2f, 0));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);

        // A row reused for a method whose note has one part keeps none of the last method's parts.
        List<Map<String, Object>> rows = new ArrayList<>();
        // The first row fills all three note parts and the second only the first, so a reused view
        // would show "5元" and "限时" if nulls were skipped.
        for (String[] note : new String[][]{{"立减", "5元", "限时"}, {"推荐", null, null}}) {
            Map<String, Object> row = new HashMap<>();
            row.put("wy_pay_info_type_extend1", note[0]);
            row.put("wy_pay_info_type_extend2", note[1]);
            row.put("wy_pay_info_type_extend3", note[2]);
            rows.add(row);
        }
        MyAdapter adapter = new MyAdapter(rows, activity, ResourceUtil.getId("wy_pay_list_item", "layout"));
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        // getView hands back the passed-in view for row 1, and the null parts are shown as empty
        // text, not as row 0's values.
        assertEquals(row, adapter.getView(1, row, list));
        assertEquals("推荐", ((TextView) row.findViewById(SdkTestBase.id("wy_pay_info_type_extend1"))).getText().toString());
        assertEquals("", ((TextView) row.findViewById(SdkTestBase.id("wy_pay_info_type_extend2"))).getText().toString());
        assertEquals("", ((TextView) row.findViewById(SdkTestBase.id("wy_pay_info_type_extend3"))).getText().toString());
    }
}
