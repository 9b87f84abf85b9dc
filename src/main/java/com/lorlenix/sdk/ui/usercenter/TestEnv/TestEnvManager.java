/*
 * Shows a single full-screen TestFrameLy overlay over an activity's content FrameLayout.
 * attachActivity looks up android.R.id.content and hands it to setContainer. show builds the
 * overlay once with the given state string and adds it to the stored container. dismiss removes it
 * and clears the reference on the main thread, after which show builds a new overlay. Unlike the
 * ball manager, no activity is kept.
 */
package com.lorlenix.sdk.ui.usercenter.TestEnv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.widget.FrameLayout;

import com.lorlenix.sdk.utils.ResourceUtil;

public class TestEnvManager {

    /**
     * Created lazily by getInstance under the class lock; volatile so other threads see the
     * finished object.
     */
    private static volatile TestEnvManager instance;

    private FrameLayout container;
    /**
     * Non-null between show and dismiss. Later show calls return early while it exists, so a
     * different state string has no effect until dismiss.
     */
    private TestFrameLy frame;

    //通过单例调用testEnvManager
    public static TestEnvManager getInstance() {
        if (instance == null) {
            synchronized (TestEnvManager.class) {
                if (instance == null)
                    return instance = new TestEnvManager();
            }
        }
        return instance;
    }

    private TestEnvManager() {
    }

    //创建一个FrameLayout布局参数
    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    //创建一个看板
    private void createTestFrame(Context context, String test_state) {
        synchronized (this) {
            if (null != frame) {
                return;
            }
            // Built with the application context; the view's constructor inflates the layout and
            // applies test_state.
            frame = new TestFrameLy(context.getApplicationContext(), test_state);
            // The frame fills its parent. elevateView, further down, reads frame and so must run
            // after the assignment above.
            frame.setLayoutParams(createLayoutParams());
            //将透明颜色设置为背景
            frame.setBackgroundColor(Color.TRANSPARENT);
            //提高视图
            elevateView();
            //把view添加到容器里面去
            addToContainer(frame);
        }
    }

    /**
     * 把view添加到容器里面去
     *
     * @param view
     */
    private void addToContainer(TestFrameLy view) {
        // Without a container the frame is built but stays detached until setContainer adds it.
        if (null == container) {
            return;
        }
        container.addView(view);
    }

    /**
     * 找到页面的内容视图
     */
    private FrameLayout findContentView(Activity ac) {
        if (null == ac) {
            return null;
        }

        FrameLayout contentView;
        try {
            // Any exception is printed and null is returned, which setContainer then stores as the
            // container.
            contentView = ac.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            contentView = null;
        }
        return contentView;
    }

    //展示
    public TestEnvManager show(String test_state) {
        //创建一个看板
        createTestFrame(ResourceUtil.getContext(), test_state);
        return this;
    }

    //绑定活动
    public TestEnvManager attachActivity(Activity ac) {
        //把view添加到容器里面去
        setContainer(findContentView(ac));
        //返回testEnvManager
        return this;
    }

    //设置容器
    public TestEnvManager setContainer(FrameLayout frameLayout) {
        //判断frameLayout 和  frame 是否为空
        if (null != frameLayout && frame != null) {

            //判断父视图
            if (frame.getParent() == frameLayout) {
                // The frame is already a child of this layout, and adding it again would throw
                // IllegalStateException, so nothing changes.
                return this;
            }
            //从旧容器中移除
            if (null != container && frame.getParent() == container) {
                // Only the stored container is asked to remove the frame before it joins the new
                // layout.
                container.removeView(frame);
            }
            this.container = frameLayout;
            this.container.addView(frame);
            return this;
        }
        // With a null layout or no frame yet, only the reference is replaced; the next show adds
        // the frame here.
        this.container = frameLayout;
        return this;
    }

    /**
     * On the main thread the removal runs at once. From any other thread it is posted, so the
     * frame reference is cleared only later. Reset and removal need both a window attachment and a
     * known container, but the reference is cleared either way.
     */
    public TestEnvManager dismiss() {
        // 判断是否为主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (null != frame) {
                if (ViewCompat.isAttachedToWindow(frame)) {
                    if (container != null) {
                        frame.reset();
                        container.removeView(frame);
                    }
                }
                frame = null;
            }
        } else {
            //切换到主线程移除
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != frame) {
                        if (ViewCompat.isAttachedToWindow(frame)) {
                            if (container != null) {
                                frame.reset();
                                container.removeView(frame);
                            }
                        }
                        frame = null;
                    }
                }
            });
        }
        return this;
    }

    /**
     * 提高视图
     */
    public void elevateView() {
        ViewCompat.setElevation(frame, 1000);
    }
}
