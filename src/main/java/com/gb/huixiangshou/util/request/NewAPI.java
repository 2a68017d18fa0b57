/*
 * Declares a Retrofit service in which every method sends an HTTP POST to the relative path
 * api/{module}/{method}, filling both segments from the caller's strings and sending a
 * BaseRequestBean as the body. The server action is chosen only by those two strings, so the
 * methods differ only in the response type they ask the converter to build. All but one of them
 * wrap that type in a BaseResultBean envelope: a single bean, a String, or an ArrayList of beans.
 * getResponseBodyRequest instead hands back the raw body. Each method returns an RxJava 2
 * Observable that makes the request when subscribed, emits one result and completes, or reports
 * the failure through onError.
 */
package com.gb.huixiangshou.util.request;

import com.gb.huixiangshou.enjoy.bean.AppUserLoginByWxBean;
import com.gb.huixiangshou.enjoy.bean.ChooseExChangerBean;
import com.gb.huixiangshou.enjoy.bean.CollectingPointsBean;
import com.gb.huixiangshou.enjoy.bean.ExChangeChatMsgDataBean;
import com.gb.huixiangshou.enjoy.bean.ExChangeGoodsDataBean;
import com.gb.huixiangshou.enjoy.bean.GetGoodsBean;
import com.gb.huixiangshou.enjoy.bean.GiftOrderBean;
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean;
import com.gb.huixiangshou.enjoy.bean.GoodsPosterBean;
import com.gb.huixiangshou.enjoy.bean.GoodsSpecListBean;
import com.gb.huixiangshou.enjoy.bean.GuessChatMsgDataBean;
import com.gb.huixiangshou.enjoy.bean.GuessJoinDataBean;
import com.gb.huixiangshou.enjoy.bean.GuessLotteryDataBean;
import com.gb.huixiangshou.enjoy.bean.GuessingGoodsBean;
import com.gb.huixiangshou.enjoy.bean.LstKDBean;
import com.gb.huixiangshou.enjoy.bean.MallBean;
import com.gb.huixiangshou.enjoy.bean.MallOrderListBean;
import com.gb.huixiangshou.enjoy.bean.MemberAgentDetailInfoBean;
import com.gb.huixiangshou.enjoy.bean.MemberAgentInfoBean;
import com.gb.huixiangshou.enjoy.bean.MemberAwardDetailInfoBean;
import com.gb.huixiangshou.enjoy.bean.MemberCardInfoBean;
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean;
import com.gb.huixiangshou.enjoy.bean.MemberNoGiveCashRecordsBean;
import com.gb.huixiangshou.enjoy.bean.MemberPhotoListBean;
import com.gb.huixiangshou.enjoy.bean.MemberRecordsBean;
import com.gb.huixiangshou.enjoy.bean.MyAgentBean;
import com.gb.huixiangshou.enjoy.bean.MyCardBean;
import com.gb.huixiangshou.enjoy.bean.MyCollectionBean;
import com.gb.huixiangshou.enjoy.bean.MyGroupBean;
import com.gb.huixiangshou.enjoy.bean.MySharesBean;
import com.gb.huixiangshou.enjoy.bean.NewAddressBean;
import com.gb.huixiangshou.enjoy.bean.NoticeBean;
import com.gb.huixiangshou.enjoy.bean.OrderDetailsBean;
import com.gb.huixiangshou.enjoy.bean.OrderSubmissionBean;
import com.gb.huixiangshou.enjoy.bean.PlatformAmountBean;
import com.gb.huixiangshou.enjoy.bean.ProductBean;
import com.gb.huixiangshou.enjoy.bean.ProductDetailsSBean;
import com.gb.huixiangshou.enjoy.bean.QuizRecordBean;
import com.gb.huixiangshou.enjoy.bean.RegisteredMerchantBean;
import com.gb.huixiangshou.enjoy.bean.RoomStateBean;
import com.gb.huixiangshou.enjoy.bean.ScoreBean;
import com.gb.huixiangshou.enjoy.bean.ShopBusinessDataBean;
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean;
import com.gb.huixiangshou.enjoy.bean.ShopDepositInfoBean;
import com.gb.huixiangshou.enjoy.bean.ShopEvaluationBean;
import com.gb.huixiangshou.enjoy.bean.ShopPhotoBean;
import com.gb.huixiangshou.enjoy.bean.ShoppingCartNewBean;
import com.gb.huixiangshou.enjoy.bean.SilverKeyBean;
import com.gb.huixiangshou.enjoy.bean.StoreDetailsBean;
import com.gb.huixiangshou.enjoy.bean.StoreShopBean;
import com.gb.huixiangshou.enjoy.bean.TouristDetailBean;
import com.gb.huixiangshou.enjoy.bean.TouristListBean;
import com.gb.huixiangshou.enjoy.bean.VersionBean;
import com.gb.huixiangshou.enjoy.bean.WaitLotteryBean;
import com.gb.huixiangshou.model.ADInfoBean;
import com.gb.huixiangshou.model.ApplyWithdrawalBean;
import com.gb.huixiangshou.model.BaseRequestBean;
import com.gb.huixiangshou.model.BaseResultBean;
import com.gb.huixiangshou.model.CommissionAccountBean;
import com.gb.huixiangshou.model.CouponManageBean;
import com.gb.huixiangshou.model.DispatchGoldSettingBean;
import com.gb.huixiangshou.model.MemberStatisticsBean;
import com.gb.huixiangshou.model.MoneyAccountBean;
import com.gb.huixiangshou.model.MultipleRequisitionsBean;
import com.gb.huixiangshou.model.PaymentModeBean;
import com.gb.huixiangshou.model.ProductListBean;
import com.gb.huixiangshou.model.RFQListBean;
import com.gb.huixiangshou.model.RFQSingBean;
import com.gb.huixiangshou.model.ReceiptBean;
import com.gb.huixiangshou.model.RequisitionsBean;
import com.gb.huixiangshou.model.ShareListNewBean;
import com.gb.huixiangshou.model.ShopBillDetailBean;
import com.gb.huixiangshou.model.ShopBillListBean;
import com.gb.huixiangshou.model.ShopInfo;
import com.gb.huixiangshou.model.ShopPartnerBean;
import com.gb.huixiangshou.model.ShoppingCartBean;
import com.gb.huixiangshou.model.SupplierListBean;
import com.gb.huixiangshou.model.WithdrawalsRecordBean;
import com.gb.huixiangshou.supplychain.activity.AddRequisitionActivity;
import com.gb.huixiangshou.supplychain.activity.NewSupplierActivity;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NewAPI {
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MySharesBean>>> getMySharesBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Has the same parameters and response type as getExChangeSendMsgRequest and getStringRequest,
     * so only the name differs. Whatever endpoint the two strings select, the data field is read
     * as a String.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<String>> getPayOrderInfoRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Bypasses the converter and the envelope, so the subscriber receives the raw OkHttp
     * ResponseBody. The subscriber owns that body and must read it or close it to release the
     * connection. A non-2xx status still arrives as an HttpException in onError rather than as a
     * body.
     */
    @POST("api/{module}/{method}")
    Observable<ResponseBody> getResponseBodyRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * If the converter cannot turn the reply's data field into a String, the conversion failure
     * goes to onError and nothing is emitted.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<String>> getExChangeSendMsgRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The data must be something the converter can map to a list, because it is decoded into an
     * ArrayList of ShopClassifyListBean. A payload with a different shape fails conversion instead
     * of producing a partial result.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShopClassifyListBean>>> getShopClassifyListBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The data is mapped straight onto one AppUserLoginByWxBean, so callers read its fields
     * directly with no list to index.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<AppUserLoginByWxBean>> getAppUserLoginByWxBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Each emission carries the whole SilverKeyBean list from one response, because the Observable
     * emits at most one value before it completes.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<SilverKeyBean>>> getSilverKeyBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The Observable is cold, so every subscription repeats the POST. Sharing one
     * MemberRecordsBean result among several observers is up to the caller, who must cache or
     * share it.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MemberRecordsBean>>> getMemberRecordsBeanBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * StoreDetailsBean comes back inside an ArrayList here, so a caller that wants one store takes
     * it from the list and must cope with the list being empty.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<StoreDetailsBean>>> getStoreDetailsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Disposing the subscription before the reply arrives cancels the underlying OkHttp call, and
     * after that no WaitLotteryBean list or error is delivered.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<WaitLotteryBean>>> getWaitLotteryBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * RoomStateBean is read once per subscription. To refresh it the caller must subscribe again,
     * because the Observable completes after its single emission.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<RoomStateBean>> getRoomStateBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Order details come back as an ArrayList of OrderDetailsBean rather than as one object, so
     * callers index into the list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<OrderDetailsBean>>> getOrderDetailsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Suits any endpoint whose data is text or is not needed: the module and method strings alone
     * decide which server action runs, and the envelope is still decoded.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<String>> getStringRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ProductBean from the enjoy.bean package is a separate class from ProductListBean and
     * ProductDetailsSBean, and each of those has its own method further down.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ProductBean>>> getProductBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Retrofit converts the response on the thread that performed the call, so ScoreBean decoding
     * finishes before any observeOn switch that the caller adds.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ScoreBean>>> getScoreBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Returns a list of TouristListBean, while getTouristDetailBeanRequest further down returns
     * one TouristDetailBean.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<TouristListBean>>> getTouristListBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Returns a ChooseExChangerBean list. The other ExChange-named methods each have a different
     * shape: goods as a list, chat data as one object, and a sent message as a String.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ChooseExChangerBean>>> getChooseExChangerBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * WithdrawalsRecordBean comes from the model package rather than enjoy.bean, so edits to that
     * class change how this response is decoded.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<WithdrawalsRecordBean>>> getWithdrawalsRecordBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * An HTTP error status produces an HttpException and a network failure produces an
     * IOException. Both reach the subscriber through onError instead of a NoticeBean list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<NoticeBean>>> getNoticeBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<PlatformAmountBean>>> getPlatformAmountBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The data is one ShopDepositInfoBean, not a list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ShopDepositInfoBean>> getShopDepositInfoBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * PaymentModeBean is imported from the model package and decoded as a list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<PaymentModeBean>>> getPaymentModeBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The method's name and its declared type do not match, but Retrofit ignores the name: the
     * declared type means one LstKDBean is decoded, not a list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<LstKDBean>> getKdOrderTracesBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ADInfoBean is another model-package type decoded as a list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ADInfoBean>>> getADInfoBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The path holds only module and method, so any filter values for GoodsListByConditionBean
     * must travel inside the BaseRequestBean body.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GoodsListByConditionBean>>> getGoodsListByConditionBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MallBean>>> getMallBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The name lacks the Bean suffix, but the method still returns an ArrayList of
     * GoodsSpecListBean.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GoodsSpecListBean>>> getGoodsSpecListRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ExChangeGoodsDataBean>>> getExChangeGoodsDataBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ExChangeChatMsgDataBean is decoded as one object, while the Guess chat method further down
     * returns a list of GuessChatMsgDataBean.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ExChangeChatMsgDataBean>> getExChangeChatMsgDataBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GoodsPosterBean>>> getGoodsPosterBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);


    /**
     * The element class is itself named GetGoodsBean, which is why the name repeats Get.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GetGoodsBean>>> getGetGoodsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<NewAddressBean>>> getNewAddressBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);


    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GiftOrderBean>>> getGiftOrderBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The four Guess-named methods from here on (goods, join data, lottery data and chat messages)
     * each decode into a list of their own bean.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GuessingGoodsBean>>> getGuessingGoodsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GuessJoinDataBean>>> getGuessJoinDataBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GuessLotteryDataBean>>> getGuessLotteryDataBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<GuessChatMsgDataBean>>> getGuessChatMsgDataBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * RegisteredMerchantBean is decoded as one object.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<RegisteredMerchantBean>> getRegisteredMerchantBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * MemberInfoBean is also a single object, so its fields are read directly from the envelope's
     * data.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<MemberInfoBean>> getMemberInfoBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ShopInfo is the only bean type here without a Bean suffix. It comes from the model package
     * and is read as one object.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ShopInfo>> getShopInfoRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ShopPhotoBean and the MemberPhotoListBean returned two methods below are separate classes,
     * and both come back as lists.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShopPhotoBean>>> getShopPhotoBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ProductListBean is imported from the model package, so it is a different class from
     * ProductBean in enjoy.bean.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ProductListBean>>> getProductListBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MemberPhotoListBean>>> getMemberPhotoListBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ProductDetailsSBean>>> getProductDetailsSBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ShoppingCartBean is from the model package. getShoppingCartNewBeanRequest further down
     * decodes into the separate ShoppingCartNewBean from enjoy.bean.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShoppingCartBean>>> getShoppingCartBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Returns the MallOrderListBean list, while the next method decodes one OrderSubmissionBean.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MallOrderListBean>>> getMallOrderListBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<OrderSubmissionBean>> getOrderSubmissionBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * A 204 or 205 reply has no body to convert, and RxJava 2 cannot emit null, so such a reply
     * reaches the caller as an error rather than as an empty VersionBean envelope.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<VersionBean>> getVersionBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MemberCardInfoBean>>> getMemberCardInfoBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MemberNoGiveCashRecordsBean>>> getMemberNoGiveCashRecordsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * DispatchGoldSettingBean, from the model package, comes back as a list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<DispatchGoldSettingBean>>> getDispatchGoldSettingBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * StoreShopBean is a list type here, just as StoreDetailsBean is.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<StoreShopBean>>> getStoreShopBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MyCollectionBean>>> getMyCollectionBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * CollectingPointsBean is decoded as one object, unlike the list-returning methods around it.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<CollectingPointsBean>> getCollectingPointsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MemberStatisticsBean>>> getMemberStatisticsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MyCardBean>>> getMyCardBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MyGroupBean>>> getMyGroupBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MyAgentBean>>> getMyAgentBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * MemberAgentInfoBean and MemberAgentDetailInfoBean are separate classes, each with its own
     * method, and both are decoded as lists.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MemberAgentInfoBean>>> getMemberAgentInfoBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ApplyWithdrawalBean comes from the model package and, like WithdrawalsRecordBean, is decoded
     * as a list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ApplyWithdrawalBean>>> getApplyWithdrawalBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MemberAgentDetailInfoBean>>> getMemberAgentDetailInfoBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MemberAwardDetailInfoBean>>> getMemberAwardDetailInfoBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Returns one TouristDetailBean, the single-object counterpart to the TouristListBean list
     * further up.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<TouristDetailBean>> getTouristDetailBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShopBusinessDataBean>>> getShopBusinessDataBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShopPartnerBean>>> getShopPartnerBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ShopBillListBean and the ShopBillDetailBean returned by the next method are both decoded as
     * lists, so bill details also arrive in an ArrayList.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShopBillListBean>>> getShopBillListBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShopBillDetailBean>>> getShopBillDetailBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShopEvaluationBean>>> getShopEvaluationBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<QuizRecordBean>>> getQuizRecordBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * ShoppingCartNewBean comes from enjoy.bean, not from the model package that supplies
     * ShoppingCartBean.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShoppingCartNewBean>>> getShoppingCartNewBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<SupplierListBean>>> getSupplierListBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * The element type is a nested class of NewSupplierActivity, so this interface compiles only
     * with that activity class present. Moving or renaming the bean changes this signature.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<NewSupplierActivity.NewSupplierBean>>> getNewSupplierBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ShareListNewBean>>> getShareListNewBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<CouponManageBean>>> getCouponManageBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<ReceiptBean>>> getReceiptBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * As with the supplier method above, the element type is a class nested inside an activity,
     * here AddRequisitionActivity.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<AddRequisitionActivity.AddRequisitionBean>>> getAddRequisitionBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * RequisitionsBean and the MultipleRequisitionsBean further down are separate model classes,
     * and each is decoded as a list.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<RequisitionsBean>>> getRequisitionsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MoneyAccountBean>>> getMoneyAccountBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * RFQListBean and the RFQSingBean at the end are separate model classes, and both come back as
     * lists.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<RFQListBean>>> getRFQListBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<MultipleRequisitionsBean>>> getMultipleRequisitionsBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * CommissionAccountBean and MoneyAccountBean are separate model types, each decoded as a list
     * by its own method.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<CommissionAccountBean>>> getCommissionAccountBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

    /**
     * Like every method in this interface, it only fixes the response type. The endpoint is
     * whatever the module and method strings name.
     */
    @POST("api/{module}/{method}")
    Observable<BaseResultBean<ArrayList<RFQSingBean>>> getRFQSingBeanRequest(@Path("module") String module, @Path("method") String method, @Body BaseRequestBean requestBean);

}
