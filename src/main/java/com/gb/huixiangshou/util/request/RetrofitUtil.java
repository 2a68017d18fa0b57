/*
 * Builds one shared Retrofit client on first use and exposes static helpers that call the API
 * interface and return RxJava 2 Observables. The private constructor sets up OkHttp with 10-second
 * read and connect timeouts and a body-level logger. It then points Retrofit at the release host
 * plus "/webservice/" and uses XMLConverterFactory for responses. Every public helper goes through
 * getApi, which lazily creates the singleton, and composes the call with
 * Transformer.switchSchedulers, passing the AlertDialog along in the overloads that take one.
 */
package com.gb.huixiangshou.util.request;

import android.support.v7.app.AlertDialog;

import com.gb.huixiangshou.util.LogUtil;
import com.gb.huixiangshou.util.api.Constant;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtil {

    /**
     * Volatile so that a thread seeing a non-null reference in the unlocked check of getInstance
     * also sees a fully built retrofit field.
     */
    private static volatile RetrofitUtil instance;
    private Retrofit retrofit;

    private RetrofitUtil() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        //设置超时
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);


        //增加log
        HttpLoggingInterceptor interceptorLog = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.v("==RetrofitUtil", message);
            }
        });
        // BODY level logs request and response lines, headers and full bodies, each line going to
        // LogUtil.v under the ==RetrofitUtil tag.
        interceptorLog.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptorLog);

        OkHttpClient okHttpClient = builder.build();

        //创建Retrofit
        retrofit = new Retrofit.Builder().baseUrl(Constant.INSTANCE.getRELEASE_HOST() + "/webservice/")
                .client(okHttpClient)
                .addConverterFactory(XMLConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a client.
     */
    private static RetrofitUtil getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                if (instance == null) {
                    instance = new RetrofitUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Retrofit.create returns a new proxy on each call, so every helper gets a fresh API
     * implementation backed by the same client.
     */
    private static API getApi() {
        return getInstance().retrofit.create(API.class);
    }

    /**
     * Fixes the first argument of API.service to "bacservice"; the systemcommservice and
     * payservice helpers differ only in that string.
     */
    public static Observable bacservice(String ServiceName, Map<String, String> param) {
        return getApi().service("bacservice", ServiceName, param).compose(Transformer.switchSchedulers());
    }

    public static Observable bacservice(String ServiceName, Map<String, String> param, AlertDialog dialog) {
        return getApi().service("bacservice", ServiceName, param).compose(Transformer.switchSchedulers(dialog));
    }

    public static Observable systemcommservice(String ServiceName, Map<String, String> param) {
        return getApi().service("systemcommservice", ServiceName, param).compose(Transformer.switchSchedulers());
    }

    public static Observable systemcommservice(String ServiceName, Map<String, String> param, AlertDialog dialog) {
        return getApi().service("systemcommservice", ServiceName, param).compose(Transformer.switchSchedulers(dialog));
    }

    public static Observable payservice(String ServiceName, Map<String, String> param) {
        return getApi().service("payservice", ServiceName, param).compose(Transformer.switchSchedulers());
    }

    public static Observable payservice(String ServiceName, Map<String, String> param, AlertDialog dialog) {
        return getApi().service("payservice", ServiceName, param).compose(Transformer.switchSchedulers(dialog));
    }

    public static Observable generateImage(String version, String UserID, Map<String, String> param) {
        return getApi().generateImage(version, UserID, param).compose(Transformer.switchSchedulers());
    }
}
