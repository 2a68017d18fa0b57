/*
 * Confirms a shop payment and creates its order on the server. initViews copies the shop id, name,
 * logo URL and amount text from the intent into fields, shows the logo, name and amount, and wires
 * the buy button to getShopCreateOrder. That method builds a ShopCreateOrder body through getJson,
 * wraps and signs it in a BaseRequestBean, and posts it as Order/ShopCreateOrder behind a loading
 * dialog. A result code of 0 opens OrderPaymentActivity with the order id, bill number and shop id
 * taken from the response; any other code, or an error, is shown as a toast.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.OrderSubmissionBean
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl
import io.reactivex.disposables.Disposable

class ShopPaysActivity : BaseActivity() {
    /**
     * These four fields are filled only in initViews, and getJson reads SHOPID and price, so the
     * request relies on initViews having run first.
     */
    var SHOPID = ""
    var ShopName = ""
    var LogoUrl = ""
    var price = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        FinishActivityListTwo.add(this)

        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.head_title).text = "店铺买单支付"

        SHOPID = intent.getStringExtra("SHOPID")
        ShopName = intent.getStringExtra("ShopName")
        LogoUrl = intent.getStringExtra("LogoUrl")
        price = intent.getStringExtra("price")


        // Absolute URLs are loaded as they are, relative ones against the image base
        if (LogoUrl.contains("http:") || LogoUrl.contains("https:")) {
            findViewById<ImageView>(R.id.img_shop_pays_logo).loadUrl(LogoUrl)
        } else {
            // For example, a relative logo path such as "img/a.png" becomes Constant.IMAGE_BASE
            // followed by "img/a.png".
            findViewById<ImageView>(R.id.img_shop_pays_logo).loadUrl(Constant.IMAGE_BASE + LogoUrl)
        }

        findViewById<TextView>(R.id.tv_shop_pays_shopName).text = ShopName

        // The amount is shown exactly as it was typed on the previous screen, with no formatting
        // applied.
        findViewById<TextView>(R.id.tv_shop_pays_price).text = price






        findViewById<Button>(R.id.btn_shop_pays_buy).setOnClickListener {
            getShopCreateOrder()
        }
    }

    override fun viewId(): Int {
        return R.layout.activity_shop_pays
    }

    /**
     * Request body for order creation; getJson fills shopid, memberno and amount, so nofreeamount
     * stays 0.0 and remark stays empty.
     */
    data class ShopCreateOrder(
            var shopid: String = "",
            var memberno: String = "",
            var amount: Double = 0.0,
            var nofreeamount: Double = 0.0,
            var remark: String = ""

    )

    private fun getJson(): ShopCreateOrder {
        val json = ShopCreateOrder()
        json.shopid = SHOPID
        json.memberno = getMS001(this)
        /**
         * The amount text is parsed here; for example "12.50" becomes 12.5. ShopPayActivity only
         * forwards text that it has already parsed as a number above zero.
         */
        json.amount = price.toDouble()

        return json
    }

    private fun getShopCreateOrder() {

        // The same dialog is handed to both the scheduler transformer and the observer.
        val progressDialog = createLoadingDialog()

        val baseBean = BaseRequestBean<ShopCreateOrder>()
        baseBean.dataList = getJson()
        // Signing happens only after dataList has been set, so the signing call sees the complete
        // order body.
        getPersonalSign(baseBean)

        LogUtil.d("==baseBean$baseBean")

        val retrofitUtil = NewPersonalRetrofitUtil.getApi().getOrderSubmissionBeanRequest("Order", "ShopCreateOrder", baseBean)

        retrofitUtil.compose(Transformer.switchSchedulers(progressDialog)).subscribe(object : NewPersonalCommonObserver<BaseResultBean<OrderSubmissionBean>>(this, progressDialog) {

            override fun getDisposable(d: Disposable) {
                // Every subscription is kept in disposableList rather than being dropped.
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                shortToast(this@ShopPaysActivity, errorMsg)
            }

            override fun onSuccess(result: BaseResultBean<OrderSubmissionBean>) {
                LogUtil.d(result.toString())
                // A code of 0 counts as success; the new screen gets orderid, billno and shopid
                // from result.data, not from this screen's fields.
                if (result.code == 0) {
                    val intent = Intent(this@ShopPaysActivity, OrderPaymentActivity::class.java)
                    intent.putExtra("orderid",result.data.orderid)
                    intent.putExtra("billno",result.data.billno)
                    intent.putExtra("shopid",result.data.shopid)
                    startActivity(intent)

                }else{
                    // A non-zero code keeps the user on this screen and shows the server's
                    // message.
                    shortToast(this@ShopPaysActivity,result.message)
                }
            }
        })

    }
}
