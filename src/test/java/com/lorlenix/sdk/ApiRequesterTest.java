/*
 * Completes init, builds one login body, then calls ApiRequester directly with a recording
 * observer. The stub server's request log shows which endpoint each call reached, and toasts show
 * which calls were refused. A separate test compares Base64Codec with the JDK encoder.
 */
package com.lorlenix.sdk;

import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.Base64Codec;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * How ApiRequester picks an endpoint: the SdkConfig field before the key init stored, token login
 * falling back to plain login, and nothing sent without an address.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest extends SdkTestBase {

    /**
     * Each answer's data is appended here, so the test can wait on its length or count what it
     * holds.
     */
    private final StringBuilder answers = new StringBuilder();

    private WyObserver<ResponseBody> observer() {
        return new WyObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                answers.append(getData());
            }
        };
    }

    private String lastRecord() {
        return server.records().get(server.records().size() - 1);
    }

    @Test
    public void endpointRules() {
        startGame();
        awaitReceived("init success");
        String body = RequestBuilder.getInstance().buildLoginParams("", "", "nobody", "", "1", "", "", "", "", "", null);

        // Setting the SdkConfig field points register at the stub's BaseUrlLogin path, and the
        // record's prefix shows that field was used.
        SdkConfig.baseUrlRegister = server.url() + "/api/BaseUrlLogin";
        ApiRequester.getInstance().register(body, observer());
        await(() -> answers.length() > 0);
        assertTrue(lastRecord().startsWith("BaseUrlLogin: "));
        assertTrue(answers.toString().contains("账号不存在"));

        SharedPrefUtils.getInstance().deleteData("BaseUrlTokenLogin");
        int requests = server.records().size();
        // With the stored token-login address deleted, login type 4 goes to the plain login
        // address instead.
        ApiRequester.getInstance().login(body, "4", observer());
        await(() -> server.records().size() > requests);
        assertTrue(lastRecord().startsWith("BaseUrlLogin: "));

        SharedPrefUtils.getInstance().deleteData("BaseUrlRealName");
        ApiRequester.getInstance().realName(body, observer());
        // Refusals are toasted synchronously, so each toast is checked right after its call.
        assertEquals("实名认证参数异常", ShadowToast.getTextOfLatestToast());
        ApiRequester.getInstance().login(body, "2", observer());
        assertEquals("登录参数异常,msg:login url is null", ShadowToast.getTextOfLatestToast());
        // Three pieces mean status occurs twice, from the register and token-login answers; the
        // log grew by one, so neither refused call reached the server.
        await(() -> answers.toString().split("status").length == 3);
        assertEquals(requests + 1, server.records().size());
    }

    @Test
    public void base64PadsItsLastGroup() {
        for (String text : new String[]{"a", "ab", "abc"}) {
            String encoded = Base64Codec.encode(text.getBytes());
            // Inputs of 1, 2 and 3 bytes need two, one and no padding characters, covering each
            // length of the last group.
            assertEquals(java.util.Base64.getEncoder().encodeToString(text.getBytes()), encoded);
            assertEquals(text, new String(Base64Codec.decode(encoded)));
        }
    }
}
