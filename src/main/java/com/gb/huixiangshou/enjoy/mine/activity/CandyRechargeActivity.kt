/*
 * Candy recharge screen: the user picks a preset amount from a three-column grid or types one,
 * then submits a deposit order and is sent to the payment screen with the returned order data. The
 * preset selection and the typed amount exclude each other: clicking a preset clears the text, and
 * typing non-empty text clears every preset. getJson builds the order body from whichever one is
 * active, and getDepositeCreateOrder posts it. Member info, including the balance label, is
 * requested again each time the activity restarts.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.CandyRechargeBean
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.bean.OrderSubmissionBean
import com.gb.huixiangshou.enjoy.mine.adapter.CandyRechargeAdapter
import com.gb.huixiangshou.enjoy.quiz.activity.QuizPaymentActivity
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.setTwoDecimalPlaces
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_candy_recharge.*

/**
 * 糖果充值
 */

class CandyRechargeActivity : BaseNewActivity() {

    private val adapter by lazy { CandyRechargeAdapter(R.layout.item_candy_recharge) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_candy_recharge)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "糖果充值"

        // Three columns, so the six presets below fill two rows.
        rv_candy_recharge.layoutManager = GridLayoutManager(this, 3)
        rv_candy_recharge.adapter = adapter
        adapter.recyclerView = rv_candy_recharge
        val list = arrayListOf(
                CandyRechargeBean("100"),
                CandyRechargeBean("200"),
                CandyRechargeBean("500"),
                CandyRechargeBean("1000"),
                CandyRechargeBean("2000"),
                CandyRechargeBean("3000")
        )
        adapter.setDatas(list)
        // Clearing the text here fires onTextChanged with an empty string, which leaves the
        // just-clicked preset selected because that listener only acts on non-empty text.
        adapter.setOnItemClick { _ ->
            edt_candy_recharge_price.setText("")
            adapter.notifyDataSetChanged()
        }

        edt_candy_recharge_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only non-empty input resets the presets: selectPosition goes to -1, every bean
                // is unselected, and the list is pushed back to the adapter. Deleting the text
                // back to empty therefore never touches the grid.
                if (s.toString().isNotEmpty()) {
                    adapter.selectPosition = -1
                    for (bean in list) {
                        bean.isSelected = false
                    }
                    adapter.setDatas(list)
                    adapter.notifyDataSetChanged()
                }

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        edt_candy_recharge_price.setTwoDecimalPlaces()

        btn_candy_recharge_cz.setOnClickListener {
            if (adapter.getSelect().isEmpty() && edt_candy_recharge_price.text.toString().toDoubleOrNull() == null) {
                shortToast("请选择或输入充值金额")
                return@setOnClickListener
            }
            getDepositeCreateOrder()
        }

        tv_candy_recharge_czfwxy.setOnClickListener {
            val intent = Intent(this, CopyrightStatementActivity::class.java)
            intent.putExtra("type", "CandyRechargeActivity")
            startActivity(intent)
        }

    }

    // The member info is refetched whenever the activity comes back from being stopped, for
    // example after the user returns from another screen, so the balance label is refreshed.
    override fun onRestart() {
        super.onRestart()
        getMemberInfo()
    }


    /**
     * 根据 memberno 获取用户信息
     */
    private fun getMemberInfo() {
        // The same dialog goes to both the scheduler transformer and the observer, which are given
        // it to show and dismiss around the request.
        val loadingDialog = createLoadingDialog()
        val baseBean: BaseRequestBean<*> = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001()
        baseBean.basedata = baseData
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Each subscription is kept in disposableList alongside the other requests
                        // of this activity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(it.toString())
                        // Code 0 is the success case; any other code shows the server message and
                        // leaves the balance label unchanged.
                        if (it.code == 0) {
                            tv_candy_recharge_availablewhitescores.text = "￥${it.data.whitescores}"
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }


    // Request body for the deposit order, assigned to dataList of the signed request. The trailing
    // comments show sample values.
    data class DepositeCreateOrder(
            var amount: Double = 0.0, // 108.9
            var depositetype: String = "", // 05
            var memberno: String = "",
            var shopid: String = "", //MShop
            var cardno: String = "",
            var sourcefrom: String = "" // appshop
    )

    // A selected preset wins over typed text. A preset "500" gives amount 500.0; with no preset,
    // typed "12.5" gives 12.5. cardno is "V" prefixed to the same value used as memberno.
    private fun getJson(): DepositeCreateOrder {
        val baseData = DepositeCreateOrder()
        if (adapter.getSelect().isNotEmpty()) {
            val bean  = adapter.getSelect().first() as CandyRechargeBean
            baseData.amount = bean.price.toDouble()
        } else{
            baseData.amount = edt_candy_recharge_price.text.toString().toDouble()
        }

        baseData.depositetype = "05"
        baseData.memberno = getMS001()
        baseData.shopid = "MShop"
        baseData.cardno = "V" + getMS001()
        baseData.sourcefrom = "appshop"
        return baseData
    }

    /**
     * 提交充值订单
     */
    private fun getDepositeCreateOrder() {
        val loadingDialog = createLoadingDialog()
        val baseBean: BaseRequestBean<*> = BaseRequestBean<Any>()
        baseBean.dataList = getJson()
        // Signing happens after dataList is set, so the signature is computed over the filled
        // order body.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi().getOrderSubmissionBeanRequest("Order", "DepositeCreateOrder", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<OrderSubmissionBean>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<OrderSubmissionBean>) {
                        LogUtil.d(it.toString())
                        // On success the payment screen receives the order id, bill number, shop
                        // id and amount, with orderid and amount converted to strings. The "type"
                        // extra is set to "CandyRechargeActivity".
                        if (it.code == 0) {
                            val intent = Intent(this@CandyRechargeActivity, QuizPaymentActivity::class.java)
                            intent.putExtra("type", "CandyRechargeActivity")
                            intent.putExtra("orderid", it.data.orderid.toString())
                            intent.putExtra("billno", it.data.billno)
                            intent.putExtra("shopid", it.data.shopid)
                            intent.putExtra("amount", it.data.amount.toString())
                            startActivity(intent)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }


}
