package com.lorlenix.sdk;

import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestBase {

    @Test
    public void initFillsConfigAndOpensFirstLogin() {
        startGame();
        awaitReceived("init");
        assertEquals("init success: 初始化成功", game.received.get(0));
        assertEquals("1001", SdkConfig.copyrightText);
        assertEquals(server.url() + "/api/BaseUrlLogin", SharedPrefUtils.getInstance().getString("BaseUrlLogin"));
        await(() -> loginScreen() instanceof FirstLoginFragment);
        assertTrue(server.records().get(0).startsWith("init: "));
    }
}
