/*
 * Shows one shopping-cart line item passed in as a Parcelable extra and lets the user edit its
 * quantity, unit price and note. Two text watchers keep the total field in step as either number
 * is typed. On confirm, once both numeric fields pass isNumberInput, the flow branches on the
 * "type" extra. "Add" sends the edited values over RxBus to "ShoppingCartActivity" and closes at
 * once. Any other value builds a ShoppingCartBean from the form, signs it and posts it to the
 * "Pur"/"InquiryDetailOperation" endpoint. The data field must be set from the intent before
 * setView, getJson or the click handler run, since each of them dereferences it with !!.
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

class DetailModificationActivity:BaseActivity() {

    /**
     * Holds the "type" extra. Only the exact string "Add" takes the local RxBus path; every other
     * value goes to the server.
     */
    var type:String = ""
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { finish() }
        val headTitle: TextView = findViewById(R.id.head_title)
        headTitle.text = "询价明细详情"
        type = intent.getStringExtra("type")

        data = intent.extras!!.getParcelable("model")

        // setView fills the fields before the text watchers below are attached, so its setText
        // calls do not trigger them.
        setView(data!!)

        findViewById<Button>(R.id.btn_detail_modification).setOnClickListener {
            if (!isNumberInput(R.id.tv_detail_modification_sl, R.id.tv_detail_modification_dj)) return@setOnClickListener
            if (type == "Add"){
                val bz = findViewById<EditText>(R.id.tv_detail_modification_bz).text.toString().trim()
                // Both fields were checked as numbers before these two conversions.
                val dj = findViewById<EditText>(R.id.tv_detail_modification_dj).text.toString().trim().toDouble()
                val sl = findViewById<EditText>(R.id.tv_detail_modification_sl).text.toString().trim().toInt()
                val unit = findViewById<TextView>(R.id.tv_detail_modification_unit).text.toString().trim()


                // item and prodno come unchanged from the bean passed in, while bz, dj, sl and
                // unit come from the form; dj goes as a Double, sl as an Int and the rest as
                // trimmed strings.
                val map = mapOf("type" to "edit","item" to data!!.item,"prodno" to data!!.prodno, "bz" to bz,"dj" to dj,"sl" to sl,"unit" to unit)
                // No reply is awaited: the screen finishes right after sending.
                RxBus.getInstance().send("ShoppingCartActivity",map)
                finish()
            }else{
                // On this path the result is set and the screen is closed only when the server
                // answers with code 0 (see getData_2).
                getData_2()
            }
        }

        findViewById<EditText>(R.id.tv_detail_modification_dj).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            // Recomputes the total as sl times the new dj, with a blank sl counting as 0. For
            // example, sl "3" and dj "2.5" give je "7.5".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                val sl: Int
                sl = if (findViewById<EditText>(R.id.tv_detail_modification_sl).text.toString().trim() != ""){
                     findViewById<EditText>(R.id.tv_detail_modification_sl).text.toString().toInt()
                }else{
                    0
                }
                if ((s.toString().toDoubleOrNull() ?: 0.0) > 0){
                    findViewById<TextView>(R.id.tv_detail_modification_je).text = (sl*s.toString().toDouble()).toString()
                }
            }
        })

        findViewById<EditText>(R.id.tv_detail_modification_sl).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            // This watcher mirrors the dj one: total = dj times the new sl, and a blank or
            // non-numeric dj counts as 0.0. For example, dj "4.2" and sl "5" give "21.0".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                val dj: Double
                dj = if (findViewById<EditText>(R.id.tv_detail_modification_dj).text.toString().trim() != ""){
                    findViewById<EditText>(R.id.tv_detail_modification_dj).text.toString().toDoubleOrNull() ?: 0.0
                }else{
                    0.0
                }

                // je is only updated when the trimmed sl is non-empty and above 0, so a cleared or
                // zero quantity leaves the last total shown.
                if (s.toString().trim() != "" && s.toString().toDouble() > 0){
                    findViewById<TextView>(R.id.tv_detail_modification_je).text = (dj*s.toString().toInt()).toString()
                }
            }
        })

    }

    override fun viewId(): Int {
        return R.layout.activity_detail_modification
    }


    /**
     * Set in initViews from the "model" extra. getJson copies its mainsysid into parentsysid and
     * its detailsysid into sysid.
     */
    var data:ShoppingCartBean? = null
    private fun setView(data: ShoppingCartBean){
        findViewById<TextView>(R.id.tv_detail_modification_prodno).text = data.prodno
        findViewById<TextView>(R.id.tv_detail_modification_prodname).text = data.prodname
        // An empty type shows the placeholder hint instead of text.
        if (data.type != ""){
            findViewById<TextView>(R.id.tv_detail_modification_type).text = data.type
        }else{
            findViewById<TextView>(R.id.tv_detail_modification_type).hint = "暂无规格"
        }
        findViewById<TextView>(R.id.tv_detail_modification_unit).text = data.unit
        findViewById<EditText>(R.id.tv_detail_modification_dj).setText(data.dj.toString())
        findViewById<EditText>(R.id.tv_detail_modification_sl).setText(data.sl.toString())
        findViewById<EditText>(R.id.tv_detail_modification_bz).setText(data.bz.toString())

        // The starting total comes from the bean's own dj and sl; for example, dj 2.0 and sl 3
        // give "6.0". The watchers take over once the user types.
        findViewById<TextView>(R.id.tv_detail_modification_je).text = (data.dj * data.sl).toString()
    }

    /**
     * 验证
     * @return boolean
     */
    fun isCreate(): Boolean {
        // Checks run in the order sl, dj, bz. Only the first empty field gets a toast, and true
        // comes back only when all three have text; whether that text is numeric is not checked
        // here.
        if (findViewById<EditText>(R.id.tv_detail_modification_sl).text.isNullOrEmpty()) {
            shortToast(this, "请输入商品数量")
            return false
        } else if (findViewById<EditText>(R.id.tv_detail_modification_dj).text.isNullOrEmpty()) {
            shortToast(this, "请输入商品单价")
            return false
        } else if (findViewById<EditText>(R.id.tv_detail_modification_bz).text.isNullOrEmpty()) {
            shortToast(this, "请输入备注")
            return false
        }
        return true
    }


    /**
     * Product and id fields are copied from data, while unit, sl, dj and bz are read from the form
     * and shopid comes from getShopid. sl and dj are trimmed before conversion; bz is not.
     */
    private fun getJson(): ShoppingCartBean {
        val params = ShoppingCartBean()
        params.shopid = getShopid(this)
        params.parentsysid = data!!.mainsysid
        params.sysid = data!!.detailsysid
        params.item = data!!.item
        params.prodno = data!!.prodno
        params.prodname = data!!.prodname
        params.type = data!!.type
        params.unit = findViewById<TextView>(R.id.tv_detail_modification_unit).text.toString()
        // These conversions depend on the isNumberInput check in the click handler having passed
        // first.
        params.sl = findViewById<EditText>(R.id.tv_detail_modification_sl).text.toString().trim().toInt()
        params.dj = findViewById<EditText>(R.id.tv_detail_modification_dj).text.toString().trim().toDouble()
        params.bz = findViewById<EditText>(R.id.tv_detail_modification_bz).text.toString()
        return params
    }

    /**
     * Wraps getJson's bean in a BaseRequestBean with para1 "Edit", signs it and posts it, showing
     * the loading dialog while the call is in flight.
     */
    private fun getData_2() {
        //开始加载
        val dialog = createLoadingDialog(this)


        val baseBean = BaseRequestBean<Any>()
        val basedata = BaseData()
        basedata.para1 = "Edit"
        baseBean.basedata = basedata
        baseBean.dataList = getJson()
        // getSign runs only after basedata and dataList are set, so it receives the finished
        // request.
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "InquiryDetailOperation", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<java.util.ArrayList<PaymentModeBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@DetailModificationActivity, errorMsg)

                    }

                    // Only bean.code and bean.message are read here.
                    override fun onSuccess(bean: BaseResultBean<java.util.ArrayList<PaymentModeBean>>) {
                        LogUtil.d(bean.toString())

                        // Code 0 returns result code 2 with an empty intent and closes the screen.
                        // Any other code shows the server message and leaves the form open so it
                        // can be submitted again.
                        if (bean.code == 0) {
                            val intent = Intent()
                            setResult(2, intent)
                            finish()
                        } else {
                            shortToast(this@DetailModificationActivity, bean.message)
                        }
                    }

                })
    }
}
