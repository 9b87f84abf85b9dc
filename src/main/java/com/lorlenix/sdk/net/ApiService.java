/*
 * Declares the Retrofit calls the SDK makes, all POSTs whose raw ResponseBody comes back through
 * an RxJava Observable for the caller to parse. Every call but init takes its full address from a
 * @Url argument, which replaces the Retrofit base URL. init instead posts to the fixed path
 * ResourceUtil.configUrl, resolved against that base URL. Every call except serverNotifyCheckOrder
 * sends a signature in the sign header.
 */
package com.lorlenix.sdk.net;

import com.lorlenix.sdk.utils.ResourceUtil;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The game server's endpoints. Each takes the full endpoint URL from the init config, the
 * signature of the encrypted body and the body; init has its own path under the base URL.
 */
public interface ApiService {

    /**
     * Header name used by every signed call, so renaming it renames the header on all of them at
     * once.
     */
    String SIGN = "sign";

    /**
     * An annotation value must be a compile-time constant, so ResourceUtil.configUrl has to remain
     * a constant String for this to compile.
     */
    @POST(ResourceUtil.configUrl)
    Observable<ResponseBody> init(@Header(SIGN) String sign, @Body RequestBody body);

    /**
     * The only call that sends no sign header; it needs just the target URL and the body.
     */
    @POST
    Observable<ResponseBody> serverNotifyCheckOrder(@Url String url, @Body RequestBody body);

    /**
     * From here on every call has the same shape: url replaces the base URL, sign goes out
     * unchanged as the header, and body is posted as given. The caller must compute the signature
     * before calling, because nothing here derives it.
     */
    @POST
    Observable<ResponseBody> accountRemove(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> login(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> adView(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendAplist(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> bindPhone(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> boostSend(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> recoverPwd(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrderCheck(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> checkOrderState(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrder(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> createOrder(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> getVerificationCode(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> hwReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> openCloseApp(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrderExtra(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> orderExtra(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> realName(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> redirectInit(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> register(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> subscribe(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> testReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> vivoReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> wxBind(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);
}
