/*
 * Builds a transparent full-screen FrameLayout that holds one horizontal bar: a marquee text with
 * a close icon beside it. get makes a fresh, unattached instance. add sets the text, scrolling,
 * close icon, tap action, size and top or bottom placement from String arguments, then attaches
 * the view to an activity's content view if it has no parent; remove detaches it. Whether the view
 * is showing is read only from getParent(), so add and remove can be called again and again on one
 * instance.
 */
package com.lorlenix.sdk.subscribe.Marquee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.ActivityStack;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * A line of scrolling text over the top, or with orientation "1" the bottom, of the game.
 */
public class MarqueeFrameView extends FrameLayout {

    private final LinearLayout barLayout;
    private final MarqueTextView textView;
    private final ImageView closeView;

    /**
     * Private, so instances come only from get(); the bar is built once here, and add only changes
     * its contents and layout params.
     */
    private MarqueeFrameView(Context context) {
        super(context);
        barLayout = new LinearLayout(context);
        barLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 0x99000000 is black at alpha 0x99, about 60% opaque, so the game shows through the bar.
        barLayout.setBackgroundColor(0x99000000);
        int padding = DensityUtil.dp2px(6);
        barLayout.setPadding(padding, padding, padding, padding);
        textView = new MarqueTextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setTextColor(Color.WHITE);
        // Width 0 with weight 1 gives the text all the width the close icon leaves, a fixed width
        // within which the marquee can scroll.
        barLayout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        int closeSize = DensityUtil.dp2px(20);
        closeView = new ImageView(context);
        closeView.setImageResource(ResourceUtil.getId("wy_iv_close", "drawable"));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only detaches the view, so a later add call reattaches this same
                // instance.
                remove();
            }
        });
        barLayout.addView(closeView, new LinearLayout.LayoutParams(closeSize, closeSize));
        // The bar sits in this FrameLayout, so its params are FrameLayout.LayoutParams; add casts
        // them back to that type to set gravity.
        addView(barLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each call builds a new, unattached view on the context ResourceUtil supplies.
     */
    public static MarqueeFrameView get() {
        return new MarqueeFrameView(ResourceUtil.getContext());
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, "", "12dp" or "1.5", so each of
     * those falls back to otherwise. For example, intOr("3", -1) is 3 and intOr(null, -1) is -1.
     */
    private static int intOr(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * Non-numbers, zero and negatives all count as absent: dpOr("0", WRAP_CONTENT) and dpOr("abc",
     * WRAP_CONTENT) give WRAP_CONTENT, while dpOr("40", x) gives 40 dp converted to pixels.
     */
    private static int dpOr(String dp, int otherwise) {
        int value = intOr(dp, 0);
        return value > 0 ? DensityUtil.dp2px(value) : otherwise;
    }

    /**
     * Status "0" takes the text away. Text already running stays unless isUpdate. repeatedTimes
     * bounds the scrolling (none: for ever); the player may close it when allowClose is "1" and
     * it is not forced; panoramaType "1" spans the whole width, else panoramaWidth and
     * panoramaHeight in dp give the size; a tel makes a tap call it.
     */
    public MarqueeFrameView add(Context context, String panoramaStatus, String forcedFlag, String repeatedTimes, String orientation,
                                String allowClose, String panoramaWidth, String panoramaHeight, String panoramaType,
                                boolean isUpdate, String videoContent, final String tel) {
        // Checked first, so status "0" hides the text even when every other argument is empty or
        // not a number.
        if ("0".equals(panoramaStatus)) {
            remove();
            return this;
        }
        // An attached view keeps its current text and layout unless isUpdate is true, and the
        // caller still gets this instance back.
        if (getParent() != null && !isUpdate) {
            return this;
        }
        textView.setText(videoContent);
        // TextView treats a repeat limit of -1 as endless, so a missing or non-numeric count
        // scrolls forever, while "3" scrolls three times.
        textView.setMarqueeRepeatLimit(intOr(repeatedTimes, -1));
        // A marquee TextView scrolls only while it is selected or focused; without this call the
        // text would stand still, cut off with an ellipsis.
        textView.setSelected(true);
        // For example, allowClose "1" with forcedFlag "0" shows the icon, while forcedFlag "1" or
        // any allowClose other than "1" hides it; GONE hands its width to the text.
        closeView.setVisibility("1".equals(allowClose) && !"1".equals(forcedFlag) ? VISIBLE : GONE);
        // Passing null when tel is empty clears a listener left by an earlier add, so an update
        // can turn tap-to-call off again.
        textView.setOnClickListener(TextUtils.isEmpty(tel) ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.callPhone(tel);
            }
        });
        // These are the params the constructor gave the bar, so the previous width and height are
        // overwritten, never merged.
        LayoutParams barParams = (LayoutParams) barLayout.getLayoutParams();
        // panoramaType "1" wins over any panoramaWidth. Otherwise panoramaWidth "300" gives 300 dp
        // in pixels, and an empty or zero value falls back to full width.
        barParams.width = "1".equals(panoramaType) ? LayoutParams.MATCH_PARENT : dpOr(panoramaWidth, LayoutParams.MATCH_PARENT);
        // Height has no full-screen case: a missing or non-positive value makes the bar only as
        // tall as its text and padding.
        barParams.height = dpOr(panoramaHeight, LayoutParams.WRAP_CONTENT);
        // Any orientation other than "1", null included, puts the bar at the top. It is always
        // centred horizontally, which shows when the bar is narrower than the screen.
        barParams.gravity = ("1".equals(orientation) ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;
        barLayout.setLayoutParams(barParams);
        // Only a parentless view is attached, because addView throws for a view that already has a
        // parent; an update of a showing view therefore skips this block.
        if (getParent() == null) {
            // The host is the passed context if it is an activity, else the top of ActivityStack,
            // else WyMiddle.mainActivity.
            Activity host = context instanceof Activity ? (Activity) context : ActivityStack.getInstance().getTopActivity();
            if (host == null) {
                host = WyMiddle.mainActivity;
            }
            // With no activity at all, the view is configured but stays detached, and getParent()
            // remains null for the next call.
            if (host != null) {
                ((ViewGroup) host.findViewById(android.R.id.content)).addView(this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        return this;
    }

    /**
     * Does nothing when the view has no parent, so it can run repeatedly, for example for status
     * "0" on a view never shown.
     */
    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
