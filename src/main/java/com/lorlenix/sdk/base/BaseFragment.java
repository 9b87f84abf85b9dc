/*
 * Base class for the SDK's in-activity screens. Once the view exists, it wires an optional back
 * button to pop the back stack and fills an optional customer-service line from SdkConfig. While
 * the fragment is resumed, it listens for global layouts to notice the soft keyboard closing and
 * then calls onKeyboardHidden, which subclasses override. Helpers hide, show or pop the fragment,
 * and onTouch swallows every touch event it receives.
 */
package com.lorlenix.sdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.sdk.utils.ResourceUtil;

public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Bottom of the visible window frame at the last layout; 0 means no reading has been taken
     * yet, so the first layout never counts as the keyboard closing.
     */
    private int previousLayoutBottom = 0;
    private int currentLayoutBottom = 0;
    /**
     * Made with the no-argument constructor when the fragment is created, so it posts to the
     * looper of the thread that constructed the fragment.
     */
    protected Handler handler = new Handler();
    public ImageView backImageView;

    public TextView customerServicePhoneView;



    public void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Skips a fragment that is already hidden; commitAllowingStateLoss lets the hide run even
     * after state has been saved.
     */
    public void hideFragment() {
        if (!isHidden()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The ids are looked up by resource name, so a layout without them simply yields null and
        // the blocks below skip that view.
        backImageView = getView().findViewById(ResourceUtil.getResourceId("wy_back_iv", "id"));
        customerServicePhoneView = getView().findViewById(ResourceUtil.getResourceId("wy_customer_service_phone_tv", "id"));

        if (backImageView != null) {
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        }

        if (customerServicePhoneView != null){
            // A null or empty phone blanks the view; otherwise the phone is formatted into the
            // wy_customer_service_phone string.
            if (TextUtils.isEmpty(SdkConfig.customerServicePhone)){
                customerServicePhoneView.setText("");
            }else {
                String text= ResourceUtil.formatString(ResourceUtil.getResourceId("wy_customer_service_phone","string"),new Object[]{SdkConfig.customerServicePhone});
                customerServicePhoneView.setText(text);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = (Activity) context;
    }

    @Override
    public void onGlobalLayout() {
        // The visible frame's bottom grows back when the soft keyboard closes.
        Rect r = new Rect();
        getView().getWindowVisibleDisplayFrame(r);
        currentLayoutBottom = r.bottom;
        // Example: a bottom of 1100 while the keyboard is up, then 1920 after it closes, gives
        // 1920 > 1100 and fires onKeyboardHidden; a shrinking bottom fires nothing.
        if (previousLayoutBottom != 0) {
            if (currentLayoutBottom > previousLayoutBottom) {
                onKeyboardHidden();
            }
        }
        // previousLayoutBottom is kept across onPause, so after a resume the first layout is
        // compared with the last reading from before the pause.
        previousLayoutBottom = currentLayoutBottom;
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    protected void onKeyboardHidden() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
        // deprecated name. This removal pairs with the add in onResume, so each resume registers
        // the listener once.
        if (Build.VERSION.SDK_INT < 16) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event on a view this listener is set on, which stops
        // touches from reaching views beneath it.
        return true;
    }

        public void showFragment() {
            if (isHidden()) {
                getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
            }
        }
}
