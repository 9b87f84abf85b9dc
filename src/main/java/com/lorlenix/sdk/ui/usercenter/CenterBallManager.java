/*
 * Keeps one floating ball view and places it over an activity's content area. attachActivity
 * stores the activity and looks up its android.R.id.content FrameLayout as the container. show
 * builds the view once and adds it there, and setContainer moves an existing ball into a new
 * container. Calling attachActivity before show puts the ball in the container when it is built;
 * calling it afterwards moves the ball. hide removes and drops the view on the main thread, so the
 * next show rebuilds it.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.ResourceUtil;

//中心球管理
public class CenterBallManager implements CenterBallApi {

    /**
     * Set lazily by getInstance; volatile so the double-checked null test sees a fully built
     * manager.
     */
    private static volatile CenterBallManager instance;

    /**
     * Passed to each newly built ball. Every attachActivity call replaces it, with null if null
     * was passed.
     */
    private Activity activity;

    /**
     * The view the ball is added to. While it is null, a newly built ball is created but not added
     * anywhere.
     */
    private FrameLayout container;
    private CenterMagnetView magnetView;

    //创建单例
    public static CenterBallManager getInstance() {
        // The unsynchronized check skips the lock once the singleton exists. The second check
        // inside the lock stops two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (CenterBallManager.class) {
                if (instance == null)
                    return instance = new CenterBallManager();
            }
        }
        return instance;
    }

    private CenterBallManager() {
    }

    //创建一个FrameLayout布局参数
    private FrameLayout.LayoutParams createLayoutParams() {

        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 创建CenterBall
     */
    private void createCenterBall(Context context) {
        //当在多线程操作以下操作的时候
        synchronized (this) {
            //如果中心球已存在
            if (null != magnetView) {
                //标记中心球为显示
                InitUtil.isShowCenterBall = true;
                //显示中心球
                WyMiddle.showCenterBall();
                // An existing ball is neither rebuilt nor re-added; the code above only raises the
                // shown flag and defers to WyMiddle.showCenterBall.
                return;
            }

            //初始化中心球
            magnetView = new CenterMagnetView(context.getApplicationContext(), this.activity);
            //设置布局参数
            magnetView.setLayoutParams(createLayoutParams());

            //设置透明背景
            magnetView.setBackgroundColor(Color.TRANSPARENT);
            // elevateView reads magnetView, so it must run after the assignment above. Elevation
            // 1000 draws the ball above sibling views that have a lower elevation.
            elevateView();

            //把view添加到容器里面去
            addToContainer(magnetView);
        }
    }

    /**
     * 把view添加到容器里面去
     *
     * @param view
     */
    private void addToContainer(CenterMagnetView view) {
        // A ball built before any container is set stays detached until setContainer or
        // attachActivity supplies one.
        if (null == container) {
            return;
        }
        FrameLayout frameLayout = container;
        frameLayout.addView(view);

    }

    //查找页面上的内容视图
    private FrameLayout findContentView(Activity ac) {
        if (null == ac) {
            return null;
        }
        FrameLayout contentView = null;
        try {
            // The cast assumes the content root is a FrameLayout. Any exception is printed and
            // null is returned, which setContainer then stores as the container.
            contentView = (FrameLayout) ac.getWindow().getDecorView().findViewById(android.R.id.content);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    /**
     * 创建或显示中心球
     *
     * @return
     */
    public CenterBallManager show() {
        //创建一个中心球
        createCenterBall(ResourceUtil.getContext());
        //返回此对象
        return this;
    }

    //绑定Activity
    public CenterBallManager attachActivity(Activity ac) {
        // The activity is stored only for balls built later; a ball that already exists keeps the
        // activity it was built with.
        activity = ac;
        //查找页面上的view,然后将view添加到容器里面去
        setContainer(findContentView(ac));
        return this;
    }

    //设置容器
    public CenterBallManager setContainer(FrameLayout frameLayout) {
        // Only an existing ball is moved. With a null layout or no ball yet, only the reference is
        // stored, and creation adds the ball later.
        if (null != frameLayout && this.magnetView != null) {

            // Attaching to the same parent again returns early, because adding a view that already
            // has a parent throws IllegalStateException.
            if (this.magnetView.getParent() == frameLayout) {
                return this;
            }

            // The ball is detached from whatever parent it has, not only from the stored
            // container, before the add below.
            if (this.magnetView.getParent() != null) {
                ((ViewGroup) this.magnetView.getParent()).removeView(this.magnetView);
            }
            this.container = frameLayout;
            container.addView(this.magnetView);
            return this;
        }
        this.container = frameLayout;
        return this;
    }

    /**
     * 中间球显示隐藏
     *
     * @param flag
     */
    public CenterBallManager setVisible(boolean flag) {
        // GONE also takes the ball out of layout. Before the ball exists the call does nothing.
        if (magnetView != null) {
            magnetView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    //设置 红点通知
    public void setRedDotNotification(String redType ,String redMessage) {
        magnetView.setNotificationImWithRedView(redType,redMessage);
    }

    /**
     * Shows the red dot of a notification; nothing happens before the ball exists.
     */
    public void showNotification(String type, String message) {
        if (magnetView != null) {
            setRedDotNotification(type, message);
        }
    }

    public CenterBallManager hide() {
        // The removal is posted to the main thread, so it runs after this method has returned.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view is released and removed only when it is attached to a window and a
                // container is known. In every case the reference is cleared, so the next show
                // builds a fresh ball.
                if (null != magnetView) {
                    //视图看是否绑定到窗口。
                    if (ViewCompat.isAttachedToWindow(magnetView)) {
                        if (container != null) {
                            magnetView.release();
                            container.removeView(magnetView);
                        }
                    }
                    magnetView = null;
                }
            }
        });

        return this;
    }

    /**
     * 提高视图
     */
    public void elevateView() {
        ViewCompat.setElevation(magnetView, 1000);
    }
}
