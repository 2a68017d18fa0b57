/*
 * Shows the details of one shop bill, found by the bill number passed in the launching intent.
 * initViews reads that number, starts getShopBillList and wires the RecyclerView. getShopBillList
 * sends a signed request with the shop id and bill number. On a result with code 0 it hands the
 * first returned bill to setView. setView fills the amount, date, payment and number fields and
 * the goods list, and chooses whether and how to show the discount or points row from the bill's
 * payment entries.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.OrderDetailsNewAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PayRecordInfo
import com.gb.huixiangshou.model.ShopBillDetailBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_pay_details.*

class PayDetailsActivity : BaseActivity() {

    private val company: String by lazy { getPrefer(this).getString("company", "") }
    // Read lazily on first access, which is when getShopBillList builds its request; it is an
    // empty string if the preference is missing.
    private val shopId: String by lazy { getPrefer(this).getString("shopid", "") }
    // Nothing in this class assigns info, so setView's SB036 check reads whatever this new
    // PayRecordInfo holds.
    var info: PayRecordInfo = PayRecordInfo()
    // Shown as the row amount only in setView's single-payment, non-Scores branch.
    var integral:String = ""
    // Bill number from the intent extra of the same name, sent to the server as para2.
    var SB002: String = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "买单详情"
        head_navigation.onClick { finish() }
        // Must be set before getShopBillList runs, because that method copies it into the request.
        SB002 = intent.getStringExtra("SB002")
        getShopBillList()


        //买单详情数据
        pay_details_rv.layoutManager = LinearLayoutManager(this)
        // First access of the lazy adapter, so the adapter is created here.
        pay_details_rv.adapter = adapter
        // Hidden until setView decides from the payment entries whether the discount row applies.
        pay_details_integral_lin.visibility = View.GONE //起初为不可见

    }

    private val adapter: OrderDetailsNewAdapter by lazy {
        OrderDetailsNewAdapter(R.layout.item_orde_details)
    }

    override fun viewId(): Int {
        return R.layout.activity_pay_details
    }

    fun setView(data: ShopBillDetailBean) {
        adapter.setDatas(data.goodsdetail)
        pay_details_money.text = "${data.SB023}"
        pay_details_sum_money.text = "${data.ShopAmount}"
        var date: String
        date = data.CREATE_DATE
        // CREATE_DATE must contain a '.', and everything from it on is cut, so "12:30:45.0"
        // becomes "12:30:45".
        val i = data.CREATE_DATE.indexOf(".")
        date = date.substring(0, i)

        pay_details_date.text = date
        pay_details_mode.text = data.Payment
        pay_details_number.text = data.SB002
        pay_details_total_money.text = "${data.SB023}"

        // With several payment entries only the first is inspected, and its PC004 picks the label:
        // FullCut, Coupon or Scores.
        if (data.paydetail.size > 1) {
            var paydetail = data.paydetail.first()
            if (paydetail.PC004 == "FullCut") {
                pay_details_integral_lin.visibility = View.VISIBLE
                pay_details_integral_view.visibility = View.VISIBLE
                pay_details_integrals.text = "满减抵扣" + paydetail.PC008
                pay_details_integral.text = "-" + paydetail.PC008
            } else if (paydetail.PC004 == "Coupon") {
                pay_details_integral_lin.visibility = View.VISIBLE
                pay_details_integral_view.visibility = View.VISIBLE
                pay_details_integrals.text = "卡券抵扣" + paydetail.PC008
                pay_details_integral.text = "-" + paydetail.PC008
            } else if (paydetail.PC004 == "Scores") {
                // A Scores entry of exactly 0.0 means no points were used, so the row stays
                // hidden.
                if (paydetail.PC008 == 0.00) {
                    pay_details_integral_lin.visibility = View.GONE
                    pay_details_integral_view.visibility = View.GONE
                } else {
                    pay_details_integral_lin.visibility = View.VISIBLE
                    pay_details_integral_view.visibility = View.VISIBLE
                    // The label shows ten points per unit of money, and the amount shows 0.9 of
                    // the value, so PC008 = 5.0 gives "50.0积分抵扣5.0元" and "+4.5".
                    pay_details_integrals.text = "${10.0 * paydetail.PC008}积分抵扣" + paydetail.PC008 + "元"
                    pay_details_integral.text = "+" + paydetail.PC008 * 0.9
                }
            }
        } else {
            // paydetail must not be empty here, since first() needs at least one entry.
            var paydetail = data.paydetail.first()
            if (paydetail.PC004 == "Scores") {
                if (paydetail.PC008 == 0.00) {
                    pay_details_integral_lin.visibility = View.GONE
                    pay_details_integral_view.visibility = View.GONE
                } else { //加积分
                    pay_details_integral_lin.visibility = View.VISIBLE
                    pay_details_integral_view.visibility = View.VISIBLE
                    pay_details_integrals.text = "${10.0 * paydetail.PC008}积分抵扣" + paydetail.PC008 + "元"
                    pay_details_integral.text = "+" + paydetail.PC008 * 0.9
                }
            } else {
                // This compares strings, so only the exact text "0.00" hides the row.
                if (info.getSB036() == "0.00") {
                    pay_details_integral_lin.visibility = View.GONE
                    pay_details_integral_view.visibility = View.GONE
                } else if (info.getSB036() != "0.00") {
                    pay_details_integral_lin.visibility = View.VISIBLE
                    pay_details_integral_view.visibility = View.VISIBLE
                    pay_details_integral.text = integral
                }
            }
        }
    }

    private fun getShopBillList() {
        val dialog = createLoadingDialog(this)
        var baseBean = BaseRequestBean<String>()
        var baseData = BaseData()
        baseData.para1 = shopId
        baseData.para2 = SB002
        baseBean.basedata = baseData
        // getSign runs after basedata is filled, so the bean it sees already holds para1 and
        // para2.
        getSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewRetrofitUtil.getApi().getShopBillDetailBeanRequest("Shop", "ShopBillDetail", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShopBillDetailBean>>>(this, dialog) {
                    override fun onError(errorMsg: String) {
                        shortToast(this@PayDetailsActivity, errorMsg)
                    }
                    override fun getDisposable(d: Disposable) {
                        // Each subscription is kept in disposableList, so it can be disposed along
                        // with the others held there.
                        disposableList.add(d)
                    }
                    override fun onSuccess(result: BaseResultBean<ArrayList<ShopBillDetailBean>>) {
                        LogUtil.d(result.toString())
                        // Code 0 is success; only the first bill in the returned list is
                        // displayed, and it must not be empty. Any other code shows the server
                        // message as a toast.
                        if (result.code == 0) {
                            setView(result.data.first())
                        } else {

                            shortToast(this@PayDetailsActivity, result.message)
                        }
                    }

                })
    }
}
