/*
 * Retrofit service that fetches a file by absolute URL; @Streaming keeps the body unbuffered so
 * large files can be read piece by piece.
 */
package com.gb.huixiangshou.util.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    /**
     * @param fileUrl 下载文件的地址
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

}
