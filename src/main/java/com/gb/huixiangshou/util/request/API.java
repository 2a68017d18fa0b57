/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that callers
 * subscribe to with one of the observers in this package. Two endpoints reach ASMX web services by
 * putting a service and method name into the path and sending form fields. The rest are GET calls
 * under api/ whose responses come back either as BaseResultBean wrappers or as a raw ResponseBody
 * for binary data.
 */
package com.gb.huixiangshou.util.request;

import com.gb.huixiangshou.enjoy.bean.AddressBean;
import com.gb.huixiangshou.enjoy.bean.CarouselMapBean;
import com.gb.huixiangshou.model.BaseResultBean;
import com.gb.huixiangshou.model.ShopLoginBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime, so each method needs a Retrofit annotation, and
 * the return type decides whether the body is converted or left raw.
 */
public interface API {

    /**
     * Generic form POST: with service "Shop" and method "List" the relative URL becomes
     * Shop.asmx/List, and each map entry becomes a url-encoded form field. The body comes back as
     * a String, which CommonObserver can deliver as is or parse with Gson.
     */
    @FormUrlEncoded
    @POST("{service}.asmx/{method}")
    Observable<String> service(@Path(value = "service") String service, @Path(value = "method") String method, @FieldMap Map<String, String> map);

    /**
     * Returns an unconverted ResponseBody, so the caller reads the QR code bytes itself; data,
     * icourl and base64string go out as query parameters.
     */
    @GET("api/Sys/QrCode")
    Observable<ResponseBody> getQrCode(@Query("data") String data, @Query("icourl") String icourl, @Query("base64string") String base64string);

    // 获取生成图片
    @FormUrlEncoded
    @POST("{service}.asmx/{method}")
    Observable<ResponseBody> generateImage(@Path(value = "service") String service, @Path(value = "method") String method, @FieldMap Map<String, String> map);

    // 获取发送验证码
    @GET("api/Sys/SendMobileCode")
    Observable<BaseResultBean<String>> getSendMobileCode(@Query("mobile") String mobile, @Query("sendcodetype") String sendcodetype, @Query("roletype") String roletype, @Query("codelenth") String codelenth, @Query("savedata") String savedata);

    // 登录接口
    @GET("api/Login/ShopLogin")
    Observable<BaseResultBean<ShopLoginBean>> getShopLogin(@Query("appid") String appid, @Query("mobile") String mobile, @Query("password") String password);

    // 获取广告（首页不选择区域）
    @GET("api/Login/StartAD")
    Observable<BaseResultBean<List<CarouselMapBean>>> getStartAD(@Query("imgtype") String imgtype, @Query("shopid") String shopid);

    // 获取广告（首页选择区域）
    @GET("api/Login/StartAD")
    Observable<BaseResultBean<List<CarouselMapBean>>> getStartADS(@Query("imgtype") String imgtype, @Query("shopid") String shopid, @Query("classify") String classify);

    // 获取区域接口（获取所有省份）
    @GET("api/Sys/GetProviceInfo")
    Observable<BaseResultBean<List<AddressBean>>> getGetProviceInfo();

    // 获取区域接口（获取城市）
    @GET("api/Sys/GetCityInfo")
    Observable<BaseResultBean<List<AddressBean>>> getGetCityInfo(@Query("provCode") String provCode, @Query("cityName") String cityName);

    // 获取区域接口（获取区县）
    @GET("api/Sys/GetTownInfo")
    Observable<BaseResultBean<List<AddressBean>>> getGetTownInfo(@Query("cityCode") String cityCode);

    // 获取区域接口 （获取商圈）
    @GET("api/Sys/GetCircleInfo")
    Observable<BaseResultBean<List<AddressBean>>> getGetCircleInfo(@Query("cityCode") String cityCode, @Query("townCode") String townCode, @Query("circlename") String circlename);

}
