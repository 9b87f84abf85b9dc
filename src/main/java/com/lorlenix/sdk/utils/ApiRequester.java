/*
 * Sends the SDK's HTTP requests through a single lazily created Retrofit client, with most calls
 * following one path. The URL comes from an SdkConfig field or, when that is empty, from a
 * SharedPrefUtils key. The JSON is run through CryptoUtil.encrypt and sent as a JSON-typed body,
 * together with a second CryptoUtil.encrypt of those bytes. The request runs on the io scheduler
 * and its result is delivered on the Android main thread to the caller's Observer. When no URL
 * resolves, the call is skipped and the Observer is never notified. Only a toast or a log entry
 * records it.
 */
package com.lorlenix.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.ApiService;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequester {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * reference to an instance that is only partly constructed.
     */
    private static volatile ApiRequester instance;

    /**
     * Built once in the constructor from the Retrofit instance. Every request method below goes
     * through it.
     */
    private ApiService apiService;

    private Retrofit retrofit;

    /**
     * The list is public and mutable. baseUrl indexes into it only once, at class load, so changes
     * made later do not reach the Retrofit client.
     */
    public static List<String> baseUrls = new ArrayList(Arrays.asList("https://api.first.example/", "https://api.second.example/", "https://api.third.example/", "https://api.fourth.example/"));

    /**
     * The index is read from preferences when the class first initializes and then frozen. For
     * example, a stored "2" selects the third entry. A value that is not numeric, or an index of 4
     * or more, throws during class initialization, so no ApiRequester can be obtained.
     */
    public static final String baseUrl = baseUrls.get(Integer.parseInt(SharedPrefUtils.getInstance().getString("base_url_index", "0")));

    private ApiRequester() {

        // The builder passes through RetrofitUrlManager before it is built, so the client carries
        // that library's handling for each request.
        OkHttpClient okHttpClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .build();

        okHttpClient.newBuilder().readTimeout(8000, TimeUnit.MILLISECONDS);
        okHttpClient.newBuilder().writeTimeout(8000, TimeUnit.MILLISECONDS);
        okHttpClient.newBuilder().connectTimeout(8000, TimeUnit.MILLISECONDS);

        // On API level 19 and below, the client is rebuilt with TlsSocketFactory wrapping
        // trustManager. Hostname checks are handed to the platform's default HttpsURLConnection
        // verifier.
        if (Build.VERSION.SDK_INT <= 19) {
            // trustManager is already non-null here, even though it is declared further down.
            // Instance field initializers run before the constructor body.
            okHttpClient = okHttpClient.newBuilder().sslSocketFactory(new TlsSocketFactory(this.trustManager), this.trustManager).hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            }).build();
        }

        // Lenient parsing lets Gson accept slightly malformed JSON instead of failing the
        // conversion.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Responses are typed as ResponseBody by the callers, so Gson is used only for endpoints
        // in ApiService that declare other types. The RxJava2 adapter is what lets ApiService
        // methods return Observables, which the chains below depend on.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient.newBuilder().build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        this.apiService = retrofit.create(ApiService.class);
    }

    /**
     * Lazily creates the single shared instance. The first call runs the constructor and therefore
     * the class's static URL selection.
     */
    public static ApiRequester getInstance() {
        if (instance == null) {
            synchronized (ApiRequester.class) {
                // The second null check inside the lock keeps two threads that both passed the
                // outer check from each constructing an instance.
                if (instance == null) {
                    instance = new ApiRequester();
                }
            }
        }

        return instance;
    }


    // Falls back to the URL stored under the given preference key when none is configured.
    private String resolveUrl(String key, String url) {
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
                url = SharedPrefUtils.getInstance().getString(key);
            } else {
                // A missing or empty preference becomes "", so the result is empty rather than
                // null whenever nothing is configured.
                url = "";
            }
        }

        return url;
    }

    /**
     * Runs the common request path. On failure, RetryWithDelay resubscribes up to three times, one
     * second apart, before the error reaches cb.
     */
    public void accountRemove(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlAccountRemove", SdkConfig.baseUrlAccountRemove);

        // The body bytes are encrypted before the RequestBody is built. The same encrypted bytes
        // are encrypted again for the separate first argument.
        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.accountRemove(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            // Shows a toast only. cb receives no onError, so callers waiting on it are never
            // completed.
            ToastUtil.show("\u8D26\u53F7\u6CE8\u9500\u63A5\u53E3\u53C2\u6570\u5F02\u5E38" + ",url is null");
        }
    }

    /**
     * type must be a decimal integer string. parseInt throws NumberFormatException for null or
     * non-numeric input before any request is made.
     */
    public void login(String json, String type, Observer<ResponseBody> cb) {
        String url = "";
        switch (Integer.parseInt(type)) {
            case 3:
                url = resolveUrl("BaseUrlMobileLogin", SdkConfig.baseUrlMobileLogin);
                break;
            case 0:
                url = resolveUrl("BaseUrlGuestLogin", SdkConfig.baseUrlGuestLogin);
                break;
            case 6:
                url = resolveUrl("BaseUrlOneClickLogin", SdkConfig.baseUrlOneClickLogin);
                break;
            case 5:
                url = resolveUrl("BaseUrlWxLogin", SdkConfig.baseUrlWxLogin);
                break;
            case 1:
                url = resolveUrl("BaseUrlLogin", SdkConfig.baseUrlLogin);
                break;
            case 4:
                url = resolveUrl("BaseUrlTokenLogin", SdkConfig.baseUrlTokenLogin);
                if (TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(resolveUrl("BaseUrlLogin", SdkConfig.baseUrlLogin))) {
                        url = resolveUrl("BaseUrlLogin", SdkConfig.baseUrlLogin);
                    }
                }
                break;
            // Any other code, such as 2, leaves url as "". That leads to the toast below and no
            // request.
            default:
                break;
        }

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.login(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            // The message combines a localized resource string with a fixed English suffix. As
            // elsewhere, cb is not notified.
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_parameter_error", "string")) + "," + "msg:" + "login url is null");
        }
    }

    /**
     * An empty URL is only logged as a warning, with no toast shown.
     */
    public void adView(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlAdView", SdkConfig.baseUrlAdView);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.adView(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.logWarn("adView error");
        }
    }

    /**
     * Takes the URL straight from the caller, with no SdkConfig or preference fallback. A null or
     * empty url is only logged.
     */
    public void sendApList(String url, String json, Observer<ResponseBody> cb) {

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.sendAplist(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.logWarn("send apl error");
        }
    }

    /**
     * Same request path as accountRemove. An empty URL shows a localized toast.
     */
    public void bindPhone(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlBindPhone", SdkConfig.baseUrlBindPhone);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.bindPhone(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_bind_phone_parameter_error", "string")));
        }
    }

    /**
     * Same request path, posted to the boost URL. An empty URL is only logged.
     */
    public void boostSend(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlBoost", SdkConfig.baseUrlBoost);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.boostSend(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.logWarn("boostSend error");
        }
    }

    /**
     * Sends through the same ApiService.recoverPwd call as resetPassword. The two methods differ
     * only in their URL source and error text.
     */
    public void changePassword(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlChangePassword", SdkConfig.baseUrlChangePassword);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.recoverPwd(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_change_pwd_parameter_error", "string")));
        }
    }

    /**
     * The static WyMiddle.mIsCoinPay flag is read at each call to choose between the coin and
     * standard order-check endpoints. Neither branch has retryWhen, so the first network error
     * goes straight to cb.
     */
    public void checkOrder(String json, Observer<ResponseBody> cb) {
        if (WyMiddle.mIsCoinPay) {
            String url = resolveUrl("BaseUrlCoinOrderCheck", SdkConfig.baseUrlCoinOrderCheck);

            byte[] postData = CryptoUtil.encrypt(json);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
            if (!TextUtils.isEmpty(url)) {
                apiService.coinOrderCheck(url, CryptoUtil.encrypt(postData), reqBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cb);
            } else {
                ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_check_order_fail_parameter_error", "string")));
            }
        } else {
            String url = resolveUrl("BaseUrlCheckOrder", SdkConfig.baseUrlCheckOrder);

            byte[] postData = CryptoUtil.encrypt(json);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
            if (!TextUtils.isEmpty(url)) {
                apiService.checkOrderState(url, CryptoUtil.encrypt(postData), reqBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cb);
            } else {
                ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_check_order_fail_parameter_error", "string")));
            }
        }

    }

    /**
     * Chooses the coin or standard order endpoint by WyMiddle.mIsCoinPay at call time. In the coin
     * branch an empty URL is only logged, while the standard branch shows a toast.
     */
    public void createOrder(String json, Observer<ResponseBody> cb) {
        if (WyMiddle.mIsCoinPay) {
            String url = resolveUrl("BaseUrlCoinOrder", SdkConfig.baseUrlCoinOrder);

            byte[] postData = CryptoUtil.encrypt(json);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
            if (!TextUtils.isEmpty(url)) {
                apiService.coinOrder(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(cb);
            } else {
                LogUtil.logWarn("subscribe error");
            }
        } else {
            String url = resolveUrl("BaseUrlCreateOrder", SdkConfig.baseUrlCreateOrder);

            byte[] postData = CryptoUtil.encrypt(json);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
            if (!TextUtils.isEmpty(url)) {
                apiService.createOrder(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(cb);
            } else {
                ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_create_order_parameter_error", "string")));
            }
        }
    }

    /**
     * Unlike the other calls, the JSON is sent as-is without CryptoUtil, and no encrypted argument
     * is passed. The URL comes only from FusionUtil, with no preference fallback, and the request
     * is not retried.
     */
    public void serverNotifyCheckOrder(String jsonObject, Observer<ResponseBody> observer) {
        String url = FusionUtil.getInstance().serverNotifyUrl;

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        if (!TextUtils.isEmpty(url)) {
            apiService.serverNotifyCheckOrder(url, reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            ToastUtil.show("效验订单参数异常，请重启游戏");
        }
    }

    /**
     * Same request path as accountRemove, sent to the SMS code URL, with retries.
     */
    public void getVerificationCode(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlSmscode", SdkConfig.baseUrlSmscode);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.getVerificationCode(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_get_code_parameter_error", "string")));
        }
    }

    /**
     * Same request path. An empty URL is recorded with LogUtil.log instead of a warning or a
     * toast.
     */
    public void hwReport(String json, Observer<ResponseBody> cb) {

        String url = resolveUrl("BaseUrlHwReport", SdkConfig.baseUrlHwReport);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.hwReport(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.log("\u534E\u4E3A\u4E0A\u62A5\u6E20\u9053\u6765\u6E90\u63A5\u53E3\u53C2\u6570\u5F02\u5E38" + ",url is null");
        }
    }

    /**
     * Passes no per-call URL and makes no emptiness check, so it always issues the request. It
     * also has no retryWhen, so the first failure reaches cb.
     */
    public void init(String json, Observer<ResponseBody> cb) {

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        apiService.init(CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(cb);
    }

    /**
     * Same request path with retries. An empty URL is only logged as a warning.
     */
    public void openCloseApp(String json, Observer<ResponseBody> cb) {

        String url = resolveUrl("BaseUrlOpenCloseApp", SdkConfig.baseUrlOpenCloseApp);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.openCloseApp(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.logWarn("openClose error");
        }
    }

    /**
     * Chooses the coin or standard extra-order endpoint by WyMiddle.mIsCoinPay. Both branches show
     * the same toast when their URL is empty.
     */
    public void orderExtra(String json, Observer<ResponseBody> cb) {
        if (WyMiddle.mIsCoinPay) {
            String url = resolveUrl("BaseUrlCoinOrderExtra", SdkConfig.baseUrlCoinOrderExtra);

            byte[] postData = CryptoUtil.encrypt(json);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
            if (!TextUtils.isEmpty(url)) {
                apiService.coinOrderExtra(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(cb);
            } else {
                ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_order_extra_parameter_error", "string")));
            }
        } else {
            String url = resolveUrl("BaseUrlOrderExtra", SdkConfig.baseUrlOrderExtra);

            byte[] postData = CryptoUtil.encrypt(json);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
            if (!TextUtils.isEmpty(url)) {
                apiService.orderExtra(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryWithDelay())
                        .subscribe(cb);
            } else {
                ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_order_extra_parameter_error", "string")));
            }
        }
    }

    /**
     * Same request path with retries. An empty URL shows a localized toast.
     */
    public void realName(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlRealName", SdkConfig.baseUrlRealName);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.realName(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_real_name_fail_parameter_error", "string")));
        }
    }

    /**
     * Uses the same ApiService.recoverPwd call as changePassword, but resolves its own URL and
     * error text.
     */
    public void resetPassword(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlResetPassword", SdkConfig.baseUrlResetPassword);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.recoverPwd(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_reset_pwd_parameter_error", "string")));
        }
    }

    /**
     * The preference fallback key here is "wyRedirectUrl" rather than a BaseUrl-prefixed key. No
     * retryWhen is applied, so a single failure reaches cb.
     */
    public void redirectInit(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("wyRedirectUrl", SdkConfig.redirectUrl);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.redirectInit(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cb);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_init_parameter_error", "string")));
        }
    }

    /**
     * Same request path with retries. An empty URL shows a localized toast.
     */
    public void register(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlRegister", SdkConfig.baseUrlRegister);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.register(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_register_fail_parameter_error", "string")));
        }
    }

    /**
     * Same request path with retries. An empty URL is only logged as a warning.
     */
    public void sendRoleInfo(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlSendRoleInfo", SdkConfig.baseUrlSendRoleInfo);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.sendRoleInfo(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.logWarn("\u4E0A\u62A5\u89D2\u8272\u4FE1\u606F\u53C2\u6570\u5F02\u5E38");
        }
    }

    /**
     * Same request path with retries. An empty URL is only logged as a warning.
     */
    public void subscribe(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlSubscribe", SdkConfig.baseUrlSubscribe);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.subscribe(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.logWarn("subscribe error");
        }
    }

    /**
     * Same request path with retries. An empty URL is recorded with LogUtil.log.
     */
    public void testReport(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlTestReport", SdkConfig.baseUrlTestReport);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.testReport(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.log("\u6D4B\u8BD5\u65E5\u5FD7\u4E0A\u62A5\u53C2\u6570\u5F02\u5E38" + ",url is null");
        }
    }

    /**
     * Same request path with retries. An empty URL is recorded with LogUtil.log.
     */
    public void vivoReport(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlVivoReport", SdkConfig.baseUrlVivoReport);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.vivoReport(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            LogUtil.log("vivo\u4E0A\u62A5\u6E20\u9053\u6765\u6E90\u63A5\u53E3\u53C2\u6570\u5F02\u5E38" + ",url is null");
        }
    }

    /**
     * Same request path with retries. An empty URL shows a localized toast.
     */
    public void wxBind(String json, Observer<ResponseBody> cb) {
        String url = resolveUrl("BaseUrlWxBind", SdkConfig.baseUrlWxBind);

        byte[] postData = CryptoUtil.encrypt(json);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        if (!TextUtils.isEmpty(url)) {
            apiService.wxBind(url, CryptoUtil.encrypt(postData), reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay())
                    .subscribe(cb);
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_wx_bind_fail_parameter_error", "string")));
        }
    }

    /**
     * Used only by the API-19-and-below branch of the constructor, through TlsSocketFactory. Each
     * check is forwarded to the platform trust manager.
     */
    final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // systemTrustManager() is looked up again on every check, so a new TrustManagerFactory
            // is created for each certificate chain.
            systemTrustManager().checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            systemTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    // Platform default trust manager that the checks above delegate to.
    private static X509TrustManager systemTrustManager() throws CertificateException {
        // Initializing the factory with a null KeyStore makes JSSE load the platform's default
        // trust store. The first X509TrustManager it offers is the one returned.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or keystore failures are rethrown as CertificateException, so the
            // handshake fails instead of continuing with no trust check.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509TrustManager. The caller's certificate check
        // then fails.
        throw new CertificateException("No default X509TrustManager");
    }
}
