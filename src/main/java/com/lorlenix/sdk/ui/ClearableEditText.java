/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when a touch is released over that icon. Every constructor calls init. init picks
 * the icon, which is the right compound drawable set on the view or else a bundled default, and
 * sizes it to 15dp square. It then registers a text watcher and a layout listener that switch the
 * icon through setClearIconVisible. onTouchEvent reads the right compound drawable to decide
 * whether a released touch counts as a tap on the icon.
 */
package com.lorlenix.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.lorlenix.sdk.utils.ResourceUtil;

@SuppressLint("AppCompatCustomView")
public class ClearableEditText extends EditText {

    /**
     * Each constructor stores this before calling init, because init needs it for the default
     * drawable lookup and for dpToPx.
     */
    private Context context;
    /**
     * 删除按钮的引用
     **/
    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * dp转px
     */
    private int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 15dp at density
        // 1.5 gives 22.5 + 0.5 = 23.0, which is 23px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 初始化
     */
    private void init() {
        //获取Et设置的x图标
        clearIcon = getCompoundDrawables()[2];
        //如果没有设置x图标，就设置默认x图标
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, ResourceUtil.getResourceId("wy_iv_et_clear", "drawable"));
        }

        // setCompoundDrawables draws a drawable only at the bounds it already has, so bounds must
        // be set here. The 15dp width also matches the hit area checked in onTouchEvent.
        clearIcon.setBounds(0, 0, dpToPx(15), dpToPx(15));

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断et是否获取光标了 获取到显示x 否则gone
                setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
            }
        });
        // Runs on every layout pass, so text set before the view gets focus still shows the icon;
        // it only ever turns the icon on, never off, and only when it is off, since setting the
        // icon lays the view out again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (!TextUtils.isEmpty(getText().toString().trim()) && getCompoundDrawables()[2] == null) {
                    setClearIconVisible(true);
                }
            }
        });
    }

    /**
     * 设置删除图片
     */
    private void setClearIconVisible(boolean visible) {
        //获取EditText的左上右下的图
        Drawable[] drawables = getCompoundDrawables();
        //如果visible为true就是删除图片否则null
        Drawable clearIcon = visible ? this.clearIcon : null;

        // Only the right slot changes. The left, top and bottom drawables are passed back as they
        // were, so they survive each toggle.
        setCompoundDrawables(drawables[0],
                drawables[1],
                clearIcon,
                drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            Drawable drawable = getCompoundDrawables()[2];
            //如果没有显示x图标则按默认处理
            if (drawable == null) {
                // With no right drawable showing, there is no icon to tap, so the event is handled
                // as a normal touch.
                return super.onTouchEvent(event);
            }
            //如果触摸的位置在EditText的删除区域X,则清空EditText内容
            if (event.getX() > getWidth() - getPaddingRight() - dpToPx(15) && (event.getX() < ((getWidth() - getPaddingRight())))) {
                // Setting empty text fires afterTextChanged, which hides the icon again. Returning
                // true then keeps the release from also reaching the default EditText handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


}
