/*
 * Holds a draggable ball inside a full-size FrameLayout. A touch listener tells taps from drags by
 * the touch slop, moves the ball by translation, and on release either snaps it sideways or
 * performs a click. Two statics tie the class together: current, the last ball built, supplies the
 * activity for the user centre, and sidebar holds the centre that was opened. Opening the centre
 * sets InitUtil.isShowCenterBall false and hides the ball through WyMiddle; closeCenter sets the
 * flag back and shows the ball.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * The floating ball over the game: it can be dragged, snaps to the nearer side when let go, and a
 * tap opens the user centre. A red dot marks a notification until the centre is opened. The
 * static calls act on the ball shown now and on the user centre it opened.
 */
public class CenterMagnetView extends FrameLayout {

    private static CenterMagnetView current;
    private static UserCenterSidebarFrameLayout sidebar;

    private final Activity activity;
    private final FrameLayout ballLayout;
    private final View redDotView;
    private final int touchSlop;
    private String notificationType = "";
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;

    public CenterMagnetView(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        // The newest ball becomes current. release clears it only while this ball is still
        // current, so an older ball cannot clear a newer one.
        current = this;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int ballSize = DensityUtil.dp2px(48);
        ballLayout = new FrameLayout(context);
        ImageView ballView = new ImageView(context);
        ballView.setImageResource(ResourceUtil.getId("wy_iv_user_center", "drawable"));
        ballLayout.addView(ballView, new LayoutParams(ballSize, ballSize));
        int dotSize = DensityUtil.dp2px(10);
        redDotView = new View(context);
        redDotView.setBackgroundResource(ResourceUtil.getId("wy_shape_red_dot", "drawable"));
        redDotView.setVisibility(GONE);
        ballLayout.addView(redDotView, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        LayoutParams params = new LayoutParams(ballSize, ballSize, Gravity.TOP | Gravity.START);
        // Starts at the left edge, a third of the way down the screen; drags move it by
        // translation, not by these margins.
        params.topMargin = DensityUtil.getScreenHeight() / 3;
        addView(ballLayout, params);
        ballLayout.setOnTouchListener(new BallTouchListener());
        ballLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending type is read and cleared before opening, so the centre opens the
                // notified page once and a later tap passes an empty page.
                String page = notificationType;
                notificationType = "";
                redDotView.setVisibility(GONE);
                openCenter("", page);
            }
        });
    }

    private class BallTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                // Returning true on down makes this listener receive the move and up events that
                // follow.
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = v.getTranslationX();
                    downY = v.getTranslationY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Dragging starts once the finger passes the touch slop on either axis, then
                    // stays on. With a slop of 8 px, a 5 px move leaves the ball still, and a 12
                    // px move shifts it 12 px from where it started.
                    if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        dragging = true;
                        v.setTranslationX(downX + dx);
                        v.setTranslationY(downY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        snapToSide(v);
                    } else {
                        // An up without a drag becomes a click, which runs the click listener set
                        // in the constructor.
                        v.performClick();
                    }
                    return true;
                // Other actions, such as cancel, return false, so a cancelled drag leaves the ball
                // where it is without snapping.
                default:
                    return false;
            }
        }
    }

    /**
     * Moves the ball to the left or right side, whichever its centre is nearer.
     */
    private void snapToSide(View ball) {
        // The target is a translation that puts the ball's left edge at 0 or its right edge at the
        // parent's width. In a parent 1080 wide, a ball 144 wide at left 0 with translation 700
        // has its centre at 772, past 540, so it animates to 936. The vertical position is kept.
        float centre = ball.getLeft() + ball.getTranslationX() + ball.getWidth() / 2f;
        float target = centre < getWidth() / 2f ? -ball.getLeft() : getWidth() - ball.getWidth() - ball.getLeft();
        ball.animate().translationX(target).setDuration(200).start();
    }

    public void setNotificationImWithRedView(String type, String message) {
        // A null type becomes empty; the dot stays until the ball is tapped.
        notificationType = TextUtils.isEmpty(type) ? "" : type;
        redDotView.setVisibility(VISIBLE);
    }

    public void release() {
        if (current == this) {
            current = null;
        }
    }

    private static Activity hostActivity() {
        return current != null && current.activity != null ? current.activity : WyMiddle.mainActivity;
    }

    public static void openSidebar(String url, String openPage) {
        openCenter(url, openPage);
    }

    /**
     * Opens the user centre on the given page, or its own page for an empty url; the ball hides
     * while the centre is open.
     */
    public static void openCenter(String url, String openPage) {
        // An empty url leaves any earlier pendingUrl in place; openPage is always stored, with
        // null stored as empty.
        if (!TextUtils.isEmpty(url)) {
            UserCenterSidebarFrameLayout.pendingUrl = url;
        }
        UserCenterSidebarFrameLayout.pendingOpenPage = openPage == null ? "" : openPage;
        // A centre that is already added is shown again and refreshed; otherwise a new one from
        // getInstance is shown on the host activity.
        if (sidebar != null && sidebar.isAdded()) {
            sidebar.setLayoutVisible(true);
            sidebar.refreshWebView();
        } else {
            sidebar = UserCenterSidebarFrameLayout.getInstance();
            sidebar.showSidebar(hostActivity());
        }
        InitUtil.isShowCenterBall = false;
        WyMiddle.hideCenterBall();
    }

    public static void closeCenter() {
        if (sidebar != null) {
            sidebar.onRemove();
            sidebar = null;
        }
        InitUtil.isShowCenterBall = true;
        WyMiddle.showCenterBall();
    }

    public static void hideSidebar() {
        if (sidebar != null && sidebar.isAdded()) {
            sidebar.setLayoutVisible(false);
        }
    }

    /**
     * Hides the ball without changing InitUtil.isShowCenterBall, unlike openCenter.
     */
    public static void hide() {
        WyMiddle.hideCenterBall();
    }

    public static void refresh() {
        if (sidebar != null && sidebar.isAdded()) {
            sidebar.refreshWebView();
        }
    }

    public static void onAppBackground() {
        if (sidebar != null) {
            closeCenter();
        }
    }
}
