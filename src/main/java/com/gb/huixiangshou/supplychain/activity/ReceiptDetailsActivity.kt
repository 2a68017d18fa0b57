/*
 * Shows one purchase detail row passed in through the intent and lets the user edit its quantity,
 * unit price and remark, while the amount field follows quantity times price as either number is
 * typed. initViews reads the "type" extra and the "model" parcelable into fields, fills the views
 * through setView, and wires the confirm button. When type is "Add", the edited values go back
 * over RxBus as a map and the screen closes. For any other type, getData_2 builds a request from
 * getJson, posts it, and finishes with result code 2 when the reply code is 0. The data field must
 * be set before the button or getJson is used, since both dereference it with !!.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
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

import java.util.ArrayList

class ReceiptDetailsActivity : BaseActivity() {
    /**
     * Holds the "type" intent extra; only the exact value "Add" is checked, and every other value
     * takes the server-submit path.
     */
    var type = ""
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        var headTitle = findViewById<TextView>(R.id.head_title)
        headTitle.setText("进货明细详情")
        type = intent.getStringExtra("type")
        // data is assigned here, before setView and before any click handler reads data!!.
        data = intent.extras.getParcelable("model")
        setView(data!!)
        findViewById<Button>(R.id.btn_receipt_details).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isNumberInput(R.id.tv_receipt_details_sl, R.id.tv_receipt_details_dj)) return
                if (type == "Add") {
                    val bz = findViewById<EditText>(R.id.tv_receipt_details_bz).text.toString().trim()
                    val dj = findViewById<EditText>(R.id.tv_receipt_details_dj).text.toString().trim().toDouble()
                    val sl = findViewById<EditText>(R.id.tv_receipt_details_sl).text.toString().trim().toInt()
                    val unit = findViewById<TextView>(R.id.tv_receipt_details_unit).text.toString().trim()
                    // item and prodno come from the passed-in model rather than the form; "type"
                    // to "edit" tags the message, dj is a Double and sl an Int.
                    var map = mapOf("type" to "edit", "item" to data!!.item, "prodno" to data!!.prodno, "bz" to bz, "dj" to dj, "sl" to sl, "unit" to unit)
                    // In Add mode the event goes to the "ReceiptListActivity" key and this screen
                    // closes without any server call, so nothing is saved from here.
                    RxBus.getInstance().send("ReceiptListActivity", map)
                    finish()
                } else {
                    getData_2()
                }
            }
        })
        findViewById<EditText>(R.id.tv_receipt_details_dj).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                if (s.toString().trim() != "") {
                    // A price that does not parse counts as 0.0, so the amount is updated only for
                    // a positive price; for example, price 2.5 with quantity 4 shows 10.0, while
                    // clearing the price leaves the last amount on screen.
                    if ((s.toString().toDoubleOrNull() ?: 0.0) > 0) {
                        var sl = 0
                        val slText = findViewById<EditText>(R.id.tv_receipt_details_sl).text.toString()
                        if (slText.trim() != "") {
                            // An empty quantity stays 0, so any positive price then shows an
                            // amount of 0.0.
                            sl = findViewById<EditText>(R.id.tv_receipt_details_sl).text.toString().toInt()
                        }
                        findViewById<TextView>(R.id.tv_receipt_details_je).setText("${sl * s.toString().toDouble()}")
                    }
                }

            }

        })
        findViewById<EditText>(R.id.tv_receipt_details_sl).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                if (s.toString().trim() != "") {
                    // The quantity is compared as a Double but multiplied as an Int; for example,
                    // quantity 3 with price 1.5 shows 4.5.
                    if (s.toString().toDouble() > 0) {
                        var dj: Double = 0.0
                        var dj_ = findViewById<EditText>(R.id.tv_receipt_details_dj).text.toString()
                        if (dj_.trim() != "") {
                            // A price that does not parse is treated as 0.0, which gives an amount
                            // of 0.0.
                            dj = findViewById<EditText>(R.id.tv_receipt_details_dj).text.toString().toDoubleOrNull() ?: 0.0
                        }
                        findViewById<TextView>(R.id.tv_receipt_details_je).setText("${dj * s.toString().toInt()}")
                    }
                }
            }

        })
    }

    /**
     * The row being edited, taken from the "model" extra; it also supplies the ids and keys that
     * getJson copies into the request.
     */
    var data: ShoppingCartBean? = null
    /**
     * Fills every field from the model and sets the amount directly from dj * sl, so dj 2.0 and sl
     * 3 shows 6.0. It runs before the text watchers are attached, so these setText calls do not
     * trigger them. An empty type shows a hint instead of text.
     */
    private fun setView(data: ShoppingCartBean) {
        findViewById<TextView>(R.id.tv_receipt_details_prodno).setText(data.prodno)
        findViewById<TextView>(R.id.tv_receipt_details_prodname).setText(data.prodname)

        if (data.type != "") {
            findViewById<TextView>(R.id.tv_receipt_details_type).setText(data.type)
        } else {
            findViewById<TextView>(R.id.tv_receipt_details_type).setHint("暂无规格")
        }
        findViewById<TextView>(R.id.tv_receipt_details_unit).setText(data.unit)
        findViewById<EditText>(R.id.tv_receipt_details_dj).setText("${data.dj}")
        findViewById<EditText>(R.id.tv_receipt_details_sl).setText("${data.sl}")
        findViewById<EditText>(R.id.tv_receipt_details_bz).setText("${data.bz}")
        findViewById<TextView>(R.id.tv_receipt_details_je).setText("${data.dj * data.sl}")
    }

    override fun viewId(): Int {
        return R.layout.activity_receipt_details
    }

    /**
     * Checks the quantity, price and remark fields in that order, shows a toast for the first
     * empty one and returns false; it returns true only when all three have text.
     */
    fun isCreate(): Boolean {
        if (findViewById<EditText>(R.id.tv_receipt_details_sl).text == null || findViewById<EditText>(R.id.tv_receipt_details_sl).text.length == 0) {
            shortToast(this, "请输入商品数量")
            return false
        } else if (findViewById<EditText>(R.id.tv_receipt_details_dj).text == null || findViewById<EditText>(R.id.tv_receipt_details_dj).text.length == 0) {
            shortToast(this, "请输入商品单价")
            return false
        } else if (findViewById<EditText>(R.id.tv_receipt_details_bz).text == null || findViewById<EditText>(R.id.tv_receipt_details_bz).text.length == 0) {
            shortToast(this, "请输入备注")
            return false
        } else {
            return true
        }
    }

    /**
     * Builds a fresh bean that joins identifiers from data (mainsysid as parentsysid, detailsysid
     * as sysid, jfdh as dgdh) with the unit, quantity, price and remark read from the views.
     * Because quantity and price are parsed here, the isNumberInput check in the click handler
     * must run first.
     */
    private fun getJson(): ShoppingCartBean {
        var shoppingCartBean = ShoppingCartBean()
        shoppingCartBean.shopid = getShopid(this)
        shoppingCartBean.parentsysid = data!!.mainsysid
        shoppingCartBean.sysid = data!!.detailsysid
        shoppingCartBean.item = data!!.item
        shoppingCartBean.prodno = data!!.prodno
        shoppingCartBean.prodname = data!!.prodname
        shoppingCartBean.type = data!!.type
        shoppingCartBean.dgdh = data!!.jfdh
        shoppingCartBean.dgsysid = data!!.dgsysid

        shoppingCartBean.unit = findViewById<TextView>(R.id.tv_receipt_details_unit).text.toString()
        shoppingCartBean.sl = findViewById<EditText>(R.id.tv_receipt_details_sl).text.toString().trim().toInt()
        shoppingCartBean.dj = findViewById<EditText>(R.id.tv_receipt_details_dj).text.toString().trim().toDouble()
        shoppingCartBean.bz = findViewById<EditText>(R.id.tv_receipt_details_bz).text.toString()
        return shoppingCartBean
    }

    // 提交修改后的进货明细
    private fun getData_2() {
        // The same dialog goes to both the scheduler transformer and the observer.
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<ShoppingCartBean>()
        val base = BaseData()
        // para1 "Edit" names the operation; getSign is called only after basedata and dataList are
        // filled, so it runs on the complete request.
        base.para1 = "Edit"
        baseBean.basedata = base
        baseBean.dataList = getJson()
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        // Posts to "Pur"/"PurGoodsDetailOperation"; the reply is typed as a list of
        // PaymentModeBean, but only its code and message are read.
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurGoodsDetailOperation", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Adds the subscription to disposableList, which is held by the base
                        // activity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ReceiptDetailsActivity, errorMsg)
                    }

                    override fun onSuccess(t: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(t.toString())
                        // Code 0 returns result code 2 with an empty intent and closes the screen;
                        // any other code shows the server message and leaves the screen open for
                        // another try.
                        if (t.code == 0) {
                            var intent = Intent()
                            setResult(2, intent)
                            finish()
                        } else {
                            shortToast(this@ReceiptDetailsActivity, t.message)
                        }
                    }

                })
    }

}
