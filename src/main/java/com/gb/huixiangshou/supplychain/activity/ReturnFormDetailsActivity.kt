/*
 * Shows one line of a goods-return form, taken from the ShoppingCartBean in the launching intent,
 * and lets the user edit its quantity, unit price and remark. Two text watchers keep the amount
 * field equal to quantity times price as either input changes. On confirm, the "Add" type sends
 * the edited values over RxBus and closes. Any other type builds a request from the original
 * record plus the edited fields and posts it to PurGoodsReturnDetailOperation, finishing with
 * result code 2 when the server answers code 0.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.isNumberInput
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

class ReturnFormDetailsActivity : BaseActivity() {
    /**
     * Read from the "type" extra; only the exact value "Add" takes the local RxBus path, and every
     * other value goes to the server.
     */
    var type = ""
    /**
     * Filled from the "model" extra; initViews asserts it is non-null, so launching without that
     * extra throws.
     */
    var data: ShoppingCartBean? = null
    override fun viewId() = R.layout.activity_return_form_details
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).text = "退货明细详情"
        type = intent.getStringExtra("type")
        data = intent.extras!!.getParcelable<ShoppingCartBean>("model")
        // Fields are filled before the watchers are attached, so these setText calls do not reach
        // the watchers, and setView computes the initial amount itself.
        setView(data!!)

        findViewById<Button>(R.id.btn_return_form_details).setOnClickListener {
            if (!isNumberInput(R.id.tv_return_form_details_sl, R.id.tv_return_form_details_dj)) return@setOnClickListener
            if (type == "Add") {
                // The receiver gets item and prodno to identify the line, with price as a Double
                // and quantity as an Int; for example, quantity "3" and price "2.5" send sl=3 and
                // dj=2.5.
                val map = mapOf(
                        "type" to "edit",
                        "item" to data!!.item,
                        "prodno" to data!!.prodno,
                        "bz" to findViewById<EditText>(R.id.tv_return_form_details_bz).text.toString().trim(),
                        "dj" to findViewById<EditText>(R.id.tv_return_form_details_dj).text.toString().trim().toDouble(),
                        "sl" to findViewById<EditText>(R.id.tv_return_form_details_sl).text.toString().trim().toInt(),
                        "unit" to findViewById<TextView>(R.id.tv_return_form_details_unit).text.toString().trim()
                )
                // The map is delivered under the "ReceiptListActivity" key, and the screen closes
                // without setting a result.
                RxBus.getInstance().send("ReceiptListActivity", map)
                finish()
            } else {
                getData_2()
            }
        }
        findViewById<EditText>(R.id.tv_return_form_details_dj).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                // In the price watcher, a blank price, a non-numeric price or a price at or below
                // zero leaves the amount showing its previous value. A blank quantity counts as 0,
                // so quantity 3 and price "2.5" show "7.5".
                if (s.toString().trim() != "") {
                    if ((s.toString().toDoubleOrNull() ?: 0.0) > 0) {
                        findViewById<TextView>(R.id.tv_return_form_details_je).text = ((if (findViewById<EditText>(R.id.tv_return_form_details_sl).text.toString().trim() != "") {
                            findViewById<EditText>(R.id.tv_return_form_details_sl).text.toString().toInt()
                        } else {
                            0
                        }) * s.toString().toDouble()).toString()
                    }
                }

            }
        })

        findViewById<EditText>(R.id.tv_return_form_details_sl).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                // In the quantity watcher, the quantity must parse as a number above zero before
                // the amount changes, and it is then multiplied as an Int. An unparsable price
                // counts as 0.0, so quantity "4" and price "1.25" show "5.0".
                if (s.toString().trim() != "") {
                    if (s.toString().toDouble() > 0) {
                        findViewById<TextView>(R.id.tv_return_form_details_je).text = ((if (findViewById<EditText>(R.id.tv_return_form_details_dj).text.toString().trim() != "") {
                            findViewById<EditText>(R.id.tv_return_form_details_dj).text.toString().toDoubleOrNull() ?: 0.0
                        } else {
                            0.0
                        }) * s.toString().toInt()).toString()
                    }
                }
            }
        })
    }

    /**
     * Copies the record onto the screen. An empty spec string puts a hint in the spec field
     * instead of text, and the amount starts as dj times sl.
     */
    private fun setView(data: ShoppingCartBean) {
        findViewById<TextView>(R.id.tv_return_form_details_prodno).text = data.prodno
        findViewById<TextView>(R.id.tv_return_form_details_prodname).text = data.prodname
        if (data.type != "") {
            findViewById<TextView>(R.id.tv_return_form_details_type).text = data.type
        } else {
            findViewById<TextView>(R.id.tv_return_form_details_type).hint = "暂无规格"
        }
        findViewById<TextView>(R.id.tv_return_form_details_unit).text = data.unit
        findViewById<EditText>(R.id.tv_return_form_details_dj).setText(data.dj.toString())
        findViewById<EditText>(R.id.tv_return_form_details_sl).setText(data.sl.toString())
        findViewById<EditText>(R.id.tv_return_form_details_bz).setText(data.bz.toString())
        findViewById<TextView>(R.id.tv_return_form_details_je).text = (data.dj.toDouble() * data.sl).toString()
    }

    /**
     * Checks quantity, then price, then remark, and stops at the first empty one with a toast and
     * false. Unlike the confirm button, this check also requires a remark.
     */
    fun isCreate(): Boolean {
        return if (findViewById<EditText>(R.id.tv_return_form_details_sl).text.isNullOrEmpty()) {
            shortToast("请输入商品数量")
            false
        } else if (findViewById<EditText>(R.id.tv_return_form_details_dj).text.isNullOrEmpty()) {
            shortToast("请输入商品单价")
            false
        } else if (findViewById<EditText>(R.id.tv_return_form_details_bz).text.isNullOrEmpty()) {
            shortToast("请输入备注")
            false
        } else true
    }

    /**
     * Copies the record's identifiers into a fresh bean and takes unit, quantity, price and remark
     * from the screen. parentsysid comes from mainsysid and sysid from detailsysid, while jfitem
     * and jfsysid repeat item and detailsysid.
     */
    private fun getJson(): ShoppingCartBean {
        val bean = ShoppingCartBean()
        bean.shopid = getShopid()
        bean.parentsysid = data!!.mainsysid
        bean.sysid = data!!.detailsysid
        bean.item = data!!.item
        bean.prodno = data!!.prodno
        bean.prodname = data!!.prodname
        bean.type = data!!.type
        bean.dgsysid = data!!.dgsysid
        bean.jfdh = data!!.jfdh
        bean.dgitem = data!!.dgitem
        bean.dgsysid = data!!.dgsysid
        bean.jfitem = data!!.item
        bean.jfsysid = data!!.detailsysid
        bean.unit = findViewById<TextView>(R.id.tv_return_form_details_unit).text.toString()
        // Quantity is parsed as an Int and price as a Double, so these lines rely on the earlier
        // isNumberInput check.
        bean.sl = findViewById<EditText>(R.id.tv_return_form_details_sl).text.toString().trim().toInt()
        bean.dj = findViewById<EditText>(R.id.tv_return_form_details_dj).text.toString().trim().toDouble()
        bean.bz = findViewById<EditText>(R.id.tv_return_form_details_bz).text.toString()
        return bean
    }

    /**
     * 退货单明细操作      PurGoodsReturnDetailOperation
     */
    private fun getData_2() {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<ShoppingCartBean>()
        val baseData = BaseData()
        // para1 "Edit" is the operation code sent with the request body.
        baseData.para1 = "Edit"
        bean.basedata = baseData
        bean.dataList = getJson()
        // getSign runs only after basedata and dataList have both been filled in.
        bean.getSign()
        LogUtil.d("==baseBean" + bean)
        // The loading dialog goes to both the scheduler transformer and the observer.
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurGoodsReturnDetailOperation", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // The subscription is stored in disposableList, which comes from
                        // BaseActivity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(result.toString())
                        // A code of 0 counts as success. The caller receives result code 2 with an
                        // empty intent, and any other code shows the server message and keeps the
                        // screen open.
                        if (result.code == 0) {
                            val intent = Intent()
                            setResult(2, intent)
                            finish()
                        } else {
                            shortToast(result.message)
                        }
                    }

                })
    }
}
