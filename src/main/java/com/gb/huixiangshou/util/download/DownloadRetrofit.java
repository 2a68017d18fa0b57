/*
 * Holds one lazily created Retrofit client and exposes downloadFile, which builds the DownloadApi
 * service and applies the shared scheduler transformer to the streamed response.
 */
package com.gb.huixiangshou.util.download;

import com.gb.huixiangshou.util.api.Constant;
import com.gb.huixiangshou.util.request.Transformer;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadRetrofit {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile DownloadRetrofit instance;

    private Retrofit mRetrofit;

    private DownloadRetrofit() {
        // No converter factory is added; Retrofit's built-in converter returns ResponseBody as-is,
        // which is all DownloadApi needs.
        mRetrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Constant.INSTANCE.getRELEASE_HOST())
                .build();
    }

    private static DownloadRetrofit getInstance() {
        if (DownloadRetrofit.instance == null) {
            synchronized (DownloadRetrofit.class) {
                if (DownloadRetrofit.instance == null) {
                    DownloadRetrofit.instance = new DownloadRetrofit();
                }
            }
        }
        return DownloadRetrofit.instance;
    }

    private Retrofit getRetrofit() {
        return mRetrofit;
    }

    public static Observable<ResponseBody> downloadFile(String fileUrl) {
        return DownloadRetrofit.getInstance()
                .getRetrofit()
                .create(DownloadApi.class)
                .downloadFile(fileUrl)
                .compose(Transformer.switchSchedulers());
    }
}
