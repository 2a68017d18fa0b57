/*
 * Follows the same lazy singleton pattern as RetrofitUtil, but this client decodes responses with
 * Gson and uses RELEASE_HOST_NEW as the base URL with no path suffix. The constructor sets
 * 10-second read and connect timeouts and a body-level logger tagged ==RetrofitUtilGet. Each
 * public static helper forwards its arguments unchanged to the matching API method on a proxy from
 * getApi. It then composes the result with Transformer.switchSchedulers, handing over the
 * AlertDialog where an overload takes one. Besides the service wrappers, it has one-to-one
 * wrappers such as getShopLogin, getStartAD and getQrCode.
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
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtilGet {

    /**
     * Volatile for the same reason as in RetrofitUtil: the unlocked read in getInstance must not
     * see a partly constructed object.
     */
    private static volatile RetrofitUtilGet instance;
    private Retrofit retrofit;

    private RetrofitUtilGet() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        //设置超时
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);

        //增加log
        HttpLoggingInterceptor interceptorLog = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.v("==RetrofitUtilGet", message);
            }
        });
        // Full-body logging writes every request and response body through LogUtil.v.
        interceptorLog.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptorLog);

        // Retrofit requires the base URL to end with "/", so RELEASE_HOST_NEW must end with one or
        // building the Retrofit below throws IllegalArgumentException.
        OkHttpClient okHttpClient = builder.build();

        //创建Retrofit
        retrofit = new Retrofit.Builder().baseUrl(Constant.INSTANCE.getRELEASE_HOST_NEW())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Double-checked locking; the first caller of any helper pays for building the OkHttp client
     * and Retrofit, and later callers skip the lock.
     */
    private static RetrofitUtilGet getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtilGet.class) {
                if (instance == null) {
                    instance = new RetrofitUtilGet();
                }
            }
        }
        return instance;
    }

    /**
     * Each call makes a new API proxy, but all proxies share the singleton's OkHttp client, Gson
     * converter and RxJava 2 adapter.
     */
    private static API getApi() {
        return getInstance().retrofit.create(API.class);
    }

    /**
     * Same call as RetrofitUtil.bacservice, but the reply is parsed by Gson into the type declared
     * on API.service instead of by the XML converter.
     */
    public static Observable bacservice(String ServiceName, Map<String, String> param) {
        return getApi().service("bacservice", ServiceName, param).compose(Transformer.switchSchedulers());
    }

    /**
     * The dialog is only handed to Transformer.switchSchedulers; this class neither shows nor
     * dismisses it.
     */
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

    /**
     * Same request as the three-argument generateImage, differing only in passing the dialog to
     * Transformer.
     */
    public static Observable generateImage(String version, String UserID, Map<String, String> param, AlertDialog dialog) {
        return getApi().generateImage(version, UserID, param).compose(Transformer.switchSchedulers(dialog));
    }

    public static Observable getShopLogin(String pmshopid, String name, String pwd) {
        return getApi().getShopLogin(pmshopid, name, pwd).compose(Transformer.switchSchedulers());
    }

    //获取短信验证码
    public static Observable getSendMobileCode(String pmshopid, String appuserid, String mobile, String smstpye, String sign) {
        return getApi().getSendMobileCode(pmshopid, appuserid, mobile, smstpye, sign).compose(Transformer.switchSchedulers());
    }

    public static Observable getStartAD(String sign, String pmshopid) {
        return getApi().getStartAD(sign, pmshopid).compose(Transformer.switchSchedulers());
    }

    /**
     * Maps to a separate API method from getStartAD and takes a mobile in addition to sign and
     * pmshopid.
     */
    public static Observable getStartADS(String sign, String pmshopid, String mobile) {
        return getApi().getStartADS(sign, pmshopid, mobile).compose(Transformer.switchSchedulers());
    }

    //获取省级信息
    public static Observable getGetProviceInfo() {
        // Takes no arguments; the city, town and circle lookups below each pass their ids straight
        // to API.
        return getApi().getGetProviceInfo().compose(Transformer.switchSchedulers());
    }

    //获取市级信息
    public static Observable getGetCityInfo(String pmshopid, String provid) {
        return getApi().getGetCityInfo(pmshopid, provid).compose(Transformer.switchSchedulers());
    }

    //获取区级信息
    public static Observable getGetTownInfo(String cityid) {
        return getApi().getGetTownInfo(cityid).compose(Transformer.switchSchedulers());
    }

    //获取商圈信息
    public static Observable getGetCircleInfo(String pmshopid, String coltye, String townid) {
        return getApi().getGetCircleInfo(pmshopid, coltye, townid).compose(Transformer.switchSchedulers());
    }

    /**
     * Reuses API.service with a caller-chosen first argument, so names other than the fixed ones
     * above can be called; pmshopid fills the second parameter, the one the other wrappers call
     * ServiceName.
     */
    public static Observable baseRequest(String url, String pmshopid, Map<String, String> param) {
        return getApi().service(url, pmshopid, param).compose(Transformer.switchSchedulers());
    }

    /**
     * timestamp is passed as a string formatted by the caller; no clock value is read here.
     */
    public static Observable getQrCode(String pmshopid, String userid, String timestamp) {
        return getApi().getQrCode(pmshopid, userid, timestamp).compose(Transformer.switchSchedulers());
    }
}
