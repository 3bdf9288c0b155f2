/* Stand-in for com.leibown.base.http.RetrofitManager (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.leibown.base.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit (OkHttp + Gson + RxJava2) on the base URL. The Application sets the base URL
 * with {@link #init(String)}; when it has not, the app's string resource "base_url" is read
 * through Utils' context.
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();
    private static volatile String baseUrl;

    private Retrofit retrofit;

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /** Sets the base URL of every service (a host root ending in "/"). */
    public static synchronized void init(String url) {
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
        INSTANCE.retrofit = null;
    }

    public static String getBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            Context context = Utils.getContext();
            if (context != null) {
                int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
                if (id != 0) {
                    init(context.getString(id));
                }
            }
        }
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalStateException("RetrofitManager.init(baseUrl) was not called");
        }
        return baseUrl;
    }

    private synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(HttpManager.getInstance().getInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }
}
