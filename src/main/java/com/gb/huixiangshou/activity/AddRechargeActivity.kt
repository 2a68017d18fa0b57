/*
 * Runs a form for adding or editing a shop recharge rule. The intent's "type" extra picks the
 * mode, and in edit mode the fields are prefilled from a bean passed as "data". When the button is
 * pressed, the amount fields are checked, a ShopDepositOperationBean is built from them and sent
 * as the ShopDepositOperation request. initViews must run first, because it sets type and
 * lstShopDepositeBean, which getJson and getShopDepositOperation read later. A result code of 0
 * shows a success toast and closes the screen; any other code or an error shows the message
 * instead.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getModel
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopDepositInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ShopPartnerBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.gb.huixiangshou.util.ui.setTwoDecimalPlaces

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_add_recharge.*

class AddRechargeActivity : BaseActivity() {
    // Set only on the non-"Add" path. getJson dereferences it with !! when type is "Edit", so an
    // edit submission depends on "data" having been loaded.
    var lstShopDepositeBean: ShopDepositInfoBean.LstShopDepositeBean? = null
    // "Add" selects the add title. Any other value takes the edit branch and loads "data", but
    // only the exact value "Edit" adds score checks and score fields to the request.
    var type = ""
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        type = intent.getStringExtra("type")
        if (type == "Add") {
            head_title.text = "新增充值规则"
        } else {
            head_title.text = "编辑充值规则"
            lstShopDepositeBean = getModel<ShopDepositInfoBean.LstShopDepositeBean>("data", this)
            setView()
        }
        // The score rows are shown only when the shop id equals "MShop". Whether those fields are
        // checked and sent depends on type, not on this visibility.
        if (getShopid(this) == "MShop") {
            lin_add_recharge_redscores.visibility = View.VISIBLE
            lin_add_recharge_whitescores.visibility = View.VISIBLE
        } else {
            lin_add_recharge_redscores.visibility = View.GONE
            lin_add_recharge_whitescores.visibility = View.GONE
        }
        edt_add_recharge_cash.setTwoDecimalPlaces()
        edt_add_recharge_MBR001.setTwoDecimalPlaces()
        edt_add_recharge_MBR002.setTwoDecimalPlaces()
        edt_add_recharge_redscores.setTwoDecimalPlaces()
        edt_add_recharge_whitescores.setTwoDecimalPlaces()
        btn_add_recharge.setOnClickListener {
            if (edt_add_recharge_cash.text.toString().toDoubleOrNull() == null
                    || edt_add_recharge_MBR001.text.toString().toDoubleOrNull() == null
                    || edt_add_recharge_MBR002.text.toString().toDoubleOrNull() == null
                    || (type == "Edit" && (edt_add_recharge_redscores.text.toString().toDoubleOrNull() == null
                    || edt_add_recharge_whitescores.text.toString().toDoubleOrNull() == null))) {
                shortToast(this@AddRechargeActivity, "请输入金额")
                return@setOnClickListener
            }
            getShopDepositOperation()
        }
    }

    private fun setView() {
        // Requires lstShopDepositeBean to be non-null, which the edit branch of initViews has just
        // set. Each value is written into its field through a string template.
        lstShopDepositeBean!!.let {
            edt_add_recharge_cash.setText("${it.cash}")
            edt_add_recharge_MBR001.setText("${it.MBR001}")
            edt_add_recharge_MBR002.setText("${it.MBR002}")
            edt_add_recharge_redscores.setText("${it.redscores}")
            edt_add_recharge_whitescores.setText("${it.whitescores}")
        }

    }

    // Builds the request body. COMPANY is always "GB01". In "Add" mode, redscores, whitescores and
    // MBR000 keep their null defaults. In "Edit" mode, MBR000 is copied from the loaded bean.
    private fun getJson(): ShopDepositOperationBean {
        val shopPartnerDetailBean = ShopDepositOperationBean()
        shopPartnerDetailBean.SHOPID = getShopid(this)
        shopPartnerDetailBean.COMPANY = "GB01"
        shopPartnerDetailBean.cash = edt_add_recharge_cash.text.toString().toDouble()
        shopPartnerDetailBean.MBR001 = edt_add_recharge_MBR001.text.toString().toDouble()
        shopPartnerDetailBean.MBR002 = edt_add_recharge_MBR002.text.toString().toDouble()
        if (type == "Edit") {
            shopPartnerDetailBean.redscores = edt_add_recharge_redscores.text.toString().toDouble()
            shopPartnerDetailBean.whitescores = edt_add_recharge_whitescores.text.toString().toDouble()
            shopPartnerDetailBean.MBR000 = lstShopDepositeBean!!.MBR000
        }
        return shopPartnerDetailBean
    }

    // Wraps the body in a BaseRequestBean whose basedata.para1 carries the mode string. It then
    // calls getSign and sends the request with the "Coupon" and "ShopDepositOperation" arguments.
    private fun getShopDepositOperation() {
        val loadingDialog = createLoadingDialog(this)
        val baseRequestBean = BaseRequestBean<ShopDepositOperationBean>()
        val baseData = BaseData()
        baseData.para1 = type
        baseRequestBean.basedata = baseData
        baseRequestBean.dataList = getJson()
        // Called after basedata and dataList are both set, so it works on the finished request.
        getSign(baseRequestBean)
        LogUtil.d("==baseBean$baseRequestBean")
        val request = NewRetrofitUtil.getApi()
        var observable = request.getShopPartnerBeanRequest("Coupon", "ShopDepositOperation", baseRequestBean)
        // The same loading dialog is passed to both the scheduler transformer and the observer.
        observable.compose(Transformer.switchSchedulers(loadingDialog)).subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<ShopPartnerBean>>>(this, loadingDialog) {
            override fun onSuccess(it: BaseResultBean<ArrayList<ShopPartnerBean>>) {
                LogUtil.d("$it")
                // Code 0 counts as success: the toast names the mode, and finish returns to the
                // previous screen.
                if (it.code == 0) {
                    val s = if (type == "Add") {
                        "新增成功"
                    } else {
                        "编辑成功"
                    }
                    shortToast(this@AddRechargeActivity, s)
                    finish()
                } else {
                    shortToast(this@AddRechargeActivity, it.message)
                }
            }

            // The subscription is added to the activity's disposableList.
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                shortToast(this@AddRechargeActivity, errorMsg)
            }
        })
    }

    // Layout inflated for this screen, which supplies the synthetic view references used above.
    override fun viewId(): Int = R.layout.activity_add_recharge

    /**
     * Request payload of the ShopDepositOperation call.
     */
    data class ShopDepositOperationBean(
            var COMPANY: String = "",
            var CREATOR: String = "",
            var MBR000: String? = null,
            var MBR001: Double = 0.0,
            var MBR002: Double = 0.0,
            var SHOPID: String = "",
            var cash: Double = 0.0,
            var displaytext: String = "",
            var redscores: Double? = null,
            var whitescores: Double? = null)
}
