/*
 * Each skin call reads the stored theme object from SharedPrefUtils under THEME_KEY and styles one
 * view by its type. The theme is read on every call, so a theme saved later takes effect on the
 * next call. The last two helpers are separate: one drops rapid second taps on a view, the other
 * disables a button and runs a one-second countdown on its text.
 */
package com.lorlenix.sdk.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinTheme;

/**
 * Applies the skin theme from the init config: its colour to buttons and icons, its font colour
 * to text, and its background colour to layouts. Without a theme, views keep their own look.
 * applySkin is the one rule; the other names are the same call under the names the callers use.
 */
public class ViewUtil {

    /**
     * Key under which the theme object is saved and read; whatever writes the theme must use the
     * same key.
     */
    public static final String THEME_KEY = "wyTheme";

    public static void applySkin(View view) {
        ResultInitSkinTheme theme = SharedPrefUtils.getInstance().getObject(THEME_KEY, ResultInitSkinTheme.class);
        if (theme == null || view == null) {
            return;
        }
        // Button is tested before TextView because a Button is also a TextView; swapped, buttons
        // would get the font colour instead of a tinted background.
        if (view instanceof Button) {
            tint(view.getBackground(), theme.getColor());
        } else if (view instanceof TextView) {
            if (theme.getFont() != null && !TextUtils.isEmpty(theme.getFont().getColor())) {
                ((TextView) view).setTextColor(ResourceUtil.parseColor(theme.getFont().getColor()));
            }
        } else if (view instanceof ImageView) {
            if (!TextUtils.isEmpty(theme.getColor())) {
                ((ImageView) view).setColorFilter(ResourceUtil.parseColor(theme.getColor()));
            }
        } else if (theme.getBackground() != null) {
            // Other views take the theme background colour: a tint when they already have a
            // drawable, otherwise a plain background colour.
            if (view.getBackground() != null) {
                tint(view.getBackground(), theme.getBackground().getColor());
            } else if (!TextUtils.isEmpty(theme.getBackground().getColor())) {
                view.setBackgroundColor(ResourceUtil.parseColor(theme.getBackground().getColor()));
            }
        }
    }

    private static void tint(Drawable drawable, String color) {
        if (drawable != null && !TextUtils.isEmpty(color)) {
            // mutate gives this view its own drawable state, so the filter does not spread to
            // other views sharing the same resource; SRC_IN keeps the drawable's shape and
            // replaces its colours.
            drawable.mutate().setColorFilter(ResourceUtil.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void applyTextSkin(View view) {
        applySkin(view);
    }

    public static void applyButtonStyle(View view) {
        applySkin(view);
    }

    public static void applyLayoutStyle(View view) {
        applySkin(view);
    }

    public static void styleButton(View view) {
        applySkin(view);
    }

    public static void styleLayout(View view) {
        applySkin(view);
    }

    public static void styleRoot(View view) {
        applySkin(view);
    }

    public static void styleView(View view) {
        applySkin(view);
    }

    public static void setup(View view) {
        applySkin(view);
    }

    public static void adaptButton(View view) {
        applySkin(view);
    }

    public static void adaptLayout(View view) {
        applySkin(view);
    }

    public static void adaptSize(View view) {
        applySkin(view);
    }

    public static void adaptView(View view) {
        applySkin(view);
    }

    /**
     * A second tap within half a second of the last one is swallowed.
     */
    public static void preventDoubleClick(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // Each view gets its own listener and so its own time of the last release; it starts
            // at 0, so the first tap passes.
            private long lastUpTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                long now = SystemClock.uptimeMillis();
                boolean tooSoon = now - lastUpTime < 500;
                // The time is updated even for a swallowed tap, so taps every 300 ms keep being
                // swallowed after the first.
                lastUpTime = now;
                // Returning true consumes the ACTION_UP, so the view never sees the release and
                // its click does not fire; other actions pass through.
                return tooSoon;
            }
        });
    }

    /**
     * The SMS code button counts down the seconds before a new code can be asked for.
     */
    public static void startCountDown(final Button button, int seconds) {
        button.setEnabled(false);
        new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 999 ms left shows as 59.
                button.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(ResourceUtil.getString(ResourceUtil.getId("wy_re_send_verification_code", "string")));
            }
        }.start();
    }
}
