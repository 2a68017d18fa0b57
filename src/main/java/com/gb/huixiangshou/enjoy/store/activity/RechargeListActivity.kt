// Store card recharge: lists the shop's recharge rules and (from a store) the member's cards there; a rule's button creates the recharge order and opens its payment.
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberCardInfoBean
import com.gb.huixiangshou.enjoy.bean.OrderSubmissionBean
import com.gb.huixiangshou.enjoy.bean.ShopDepositInfoBean
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import com.gb.huixiangshou.enjoy.store.adapter.CardlistAdapter
import com.gb.huixiangshou.enjoy.store.adapter.RechargeListAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_recharge_list.*

/**
 * Opened by StoreDetailsActivity (extras type "StoreDetailsActivity", shopid) and by
 * MyMembershipCardActivity (type "MyMembershipCardActivity", cardid, shopid). Payment goes through
 * OrderPaymentActivity's "cardno" mode.
 */
class RechargeListActivity : BaseActivity() {
    override fun viewId() = R.layout.activity_recharge_list

    // "MyMembershipCardActivity" takes the card-screen path. Any other value takes the store path,
    // which also loads the member's cards here.
    private var type = ""
    // Used in three places: it selects which rules to fetch, filters the member's cards, and is
    // sent with both the order and the payment screen.
    private var shopid = ""
    // The card to recharge: given by the card screen, or picked from the list here. Until one is
    // picked it is the member's online card of the shop ("V" + member number).
    private var cardid = ""
    // Both adapters are lazy. cardlistAdapter is only created on the store path, because only that
    // path touches it.
    private val rechargeListAdapter by lazy { RechargeListAdapter(R.layout.item_recharge_list) }
    private val cardlistAdapter by lazy { CardlistAdapter(R.layout.item_card_list) }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        FinishActivityListTwo.add(this)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "充值"
        type = intent.getStringExtra("type")
        shopid = intent.getStringExtra("shopid")
        rv_recharge_list.layoutManager = LinearLayoutManager(this)
        rv_recharge_list.adapter = rechargeListAdapter
        // Wired before any rules arrive, so every row the adapter later shows sends its own rule
        // to getDepositeCreateOrder.
        rechargeListAdapter.onRechargeClick = { getDepositeCreateOrder(it) }
        // On the card-screen path the card is already fixed. The card list stays hidden, and
        // getMemberCardInfo is never called.
        if (type == "MyMembershipCardActivity") {
            cardid = intent.getStringExtra("cardid")
            rv_recharge_list_card.visibility = View.GONE
        } else {
            cardid = "V" + getMS001()
            rv_recharge_list_card.layoutManager = LinearLayoutManager(this)
            rv_recharge_list_card.adapter = cardlistAdapter
            cardlistAdapter.recyclerView = rv_recharge_list_card
            // Each tap overwrites cardid, so the card tapped last is the one ordered and paid.
            // With no tap, the "V" default is sent.
            cardlistAdapter.setOnItemClick { cardid = it.cardid }
            getMemberCardInfo()
        }
        // Runs on both paths. On the store path it is the second request started, after the card
        // request.
        getShopDepositInfo()
    }

    /**
     * 获取商家充值规则
     */
    private fun getShopDepositInfo() {
        // The same dialog is handed to Transformer.switchSchedulers and to the observer.
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().also {
            // para1 carries the shop id that selects whose recharge rules come back.
            it.para1 = shopid
        }
        // Called once the payload is complete and before the request is built, the same order used
        // in the other two requests.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getShopDepositInfoBeanRequest("Coupon", "ShopDepositInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ShopDepositInfoBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // The subscription is kept in BaseActivity's disposableList, like the
                        // other two requests.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ShopDepositInfoBean>) {
                        LogUtil.d(it.toString())
                        // Code 0 means success. Any other code shows the server's message and
                        // leaves the rule list untouched.
                        if (it.code == 0) {
                            // Each rule row carries the MBR001 amount that getDepositeCreateOrder
                            // orders.
                            rechargeListAdapter.setDatas(it.data.lstShopDeposite)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

    /**
     * 获取会员在本店的会员卡（全部卡中取本店的）
     */
    private fun getMemberCardInfo() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().also {
            // para1 is the member number. With para2 "ALL" the request covers every card, and the
            // shop filter is applied here on the client.
            it.para1 = getMS001()
            it.para2 = "ALL"
        }
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getMemberCardInfoBeanRequest("Member", "MemberCardInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberCardInfoBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<MemberCardInfoBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // Only the first element's cardlist is read. For example, with cards
                            // for shops A and B and shopid A, only A's cards are listed. Empty
                            // data leaves the list empty and cardid at its "V" default.
                            if (it.data.isNotEmpty()) {
                                cardlistAdapter.setDatas(it.data.first().cardlist.filter { card -> card.ShopID == shopid })
                            }
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

    // The trailing comment shows the only value seen in the app (CandyRechargeActivity's candy
    // recharge); the code the backend expects for a store card recharge is not known.
    data class DepositeCreateOrder(
            var amount: Double = 0.0,
            var depositetype: String = "", // 05
            var memberno: String = "",
            var shopid: String = "",
            var cardno: String = "",
            var sourcefrom: String = "" // appshop
    )

    /**
     * 提交充值订单，再去支付
     */
    private fun getDepositeCreateOrder(rule: ShopDepositInfoBean.LstShopDepositeBean) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        /**
         * This request fills dataList, not basedata.
         */
        baseBean.dataList = DepositeCreateOrder().also {
            // The amount is the tapped rule's MBR001. For example, a rule of 100.0 orders 100.0
            // onto cardid.
            it.amount = rule.MBR001
            it.memberno = getMS001()
            it.shopid = shopid
            // cardid is read at tap time. It is the intent's card, the "V" default, or the card
            // picked last.
            it.cardno = cardid
            it.sourcefrom = "appshop"
        }
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getOrderSubmissionBeanRequest("Order", "DepositeCreateOrder", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<OrderSubmissionBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<OrderSubmissionBean>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // OrderPaymentActivity's "cardno" mode: billno "cardno", the card in
                            // "cardno", the amount as text.
                            val intent = Intent(this@RechargeListActivity, OrderPaymentActivity::class.java)
                            intent.putExtra("orderid", it.data.orderid)
                            intent.putExtra("billno", "cardno")
                            intent.putExtra("shopid", shopid)
                            // The same cardid sent with the order goes to payment, so both refer
                            // to one card.
                            intent.putExtra("cardno", cardid)
                            // This amount comes from the server's order reply, not from the rule.
                            intent.putExtra("amount", it.data.amount.toString())
                            // The screen is not finished here, so it stays under the payment
                            // screen.
                            startActivity(intent)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }
}
