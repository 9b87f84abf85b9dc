package com.lorlenix.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lorlenix.sdk.utils.DensityUtil;

/**
 * The SDK's own activities: no title, and the same immersive window as the game.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before super.onCreate and any content is set, or the
        // window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DensityUtil.setImmersiveWindow(getWindow());
    }
}
