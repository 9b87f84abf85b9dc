/*
 * Stand-in for the RetrofitUrlManager library, which is not served: it keeps the library's job of
 * swapping a request's base URL at run time. With a global domain set, every request of a client
 * built through with() goes to that scheme, host and port instead, its path kept.
 */
package com.lorlenix.me.jessyan.retrofiturlmanager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager instance = new RetrofitUrlManager();
    private volatile HttpUrl globalDomain;

    public static RetrofitUrlManager getInstance() {
        return instance;
    }

    /**
     * The base URL every request goes to, such as "http://127.0.0.1:8080"; null goes back to each
     * request's own.
     */
    public void setGlobalDomain(String url) {
        // Null clears the global domain here, unlike the library, which rejects null and clears
        // with removeGlobalDomain instead.
        globalDomain = url == null ? null : HttpUrl.get(url);
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl domain = globalDomain;
                if (domain == null) {
                    return chain.proceed(request);
                }
                HttpUrl url = request.url().newBuilder()
                        .scheme(domain.scheme())
                        .host(domain.host())
                        .port(domain.port())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
    }
}
