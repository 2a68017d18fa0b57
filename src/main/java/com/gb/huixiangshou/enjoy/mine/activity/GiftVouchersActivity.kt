/*
 * Creates a gift order for one of four asset kinds, picked by the "type" extra ("01" to "04"), and
 * configures the screen for that kind. initViews reads the title and type from the launching
 * intent, sets labels and visibility for the kind, and wires buttons that open record, recharge
 * and withdrawal screens. Pressing the create button runs isCreate, then getMemberCreateGives.
 * That call sends the value from getMS001, the amount, the share count and the type as para1 to
 * para4 of a signed "Coupon"/"MemberCreateGives" request. A response with code 0 closes the
 * screen; any other code shows the server message.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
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
import kotlinx.android.synthetic.main.activity_gift_vouchers.*

class GiftVouchersActivity : BaseActivity() {

    // Shared state: set once in initViews and read later by the click listeners and the request.
    // It is "" before initViews runs.
    var type = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        // 标题
        val title = intent.getStringExtra("title")
        // 类型 type=01/02/03/04
        type = intent.getStringExtra("type")
        head_title.text = title
        // 设置输入小数点类型
        edt_gift_vouchers_price.setTwoDecimalPlaces()
        // There is no else branch. For a type outside "01" to "04", labels and visibility keep
        // their layout defaults, and tv_gift_vouchers_gift gets no click listener.
        when (type) {
            "01" -> {
                tv_edt_gift_vouchers_price.text = "总代金券"
                tv_gift_vouchers_z.visibility = View.VISIBLE
                head_finish.visibility = View.GONE
                tv_gift_vouchers_gift.setOnClickListener {
                    // 赠送记录
                    val intent = Intent(this, GiftOrderActivity::class.java)
                    // Forwards the same type code so the order list matches this screen's asset
                    // kind.
                    intent.putExtra("type", type)
                    intent.putExtra("title", "代金券赠送订单")
                    startActivity(intent)
                }
            }
            "02" -> {
                tv_edt_gift_vouchers_price.text = "总积分"
                // Only type "01" makes the note visible. Types "02" and "03" hide it, and "04"
                // only changes its text, leaving the layout's visibility as it is.
                tv_gift_vouchers_z.visibility = View.GONE
                btn_gift_vouchers_jfjl.visibility = View.VISIBLE
                tv_gift_vouchers_gift.setOnClickListener {
                    // 赠送记录
                    val intent = Intent(this, GiftOrderActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("title", "积分赠送订单")
                    startActivity(intent)

                }
                // 积分记录
                btn_gift_vouchers_jfjl.setOnClickListener {
                    val intent = Intent(this, MyWalletRecordActivity::class.java)
                    intent.putExtra("title", "积分记录")
                    // The record screen is told which record to show by para2: "03" here for
                    // points, "02" for candy further down.
                    intent.putExtra("para2", "03")
                    startActivity(intent)
                }
            }
            "03" -> {
                tv_edt_gift_vouchers_price.text = "总糖果"
                lin_gift_vouchers_tg.visibility = View.VISIBLE
                tv_gift_vouchers_z.visibility = View.GONE
                tv_gift_vouchers_gift.setOnClickListener {
                    // 赠送记录
                    val intent = Intent(this, GiftOrderActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("title", "糖果赠送订单")
                    startActivity(intent)
                }
                //  充值
                btn_gift_vouchers_tgcz.setOnClickListener {
                    val intent = Intent(this, CandyRechargeActivity::class.java)
                    intent.putExtra("type", type)
                    startActivity(intent)
                }
                // 提现
                btn_gift_vouchers_tgtx.setOnClickListener {
                    val intent = Intent(this, MemberWithdrawalActivity::class.java)
                    // The withdrawal screen receives the text code "tg", not the numeric type.
                    intent.putExtra("type", "tg")
                    startActivity(intent)
                }
                // 糖果记录
                btn_gift_vouchers_tgjl.setOnClickListener {
                    val intent = Intent(this, MyWalletRecordActivity::class.java)
                    intent.putExtra("title", "糖果记录")
                    intent.putExtra("para2", "02")
                    startActivity(intent)
                }
            }
            "04" -> {
                tv_edt_gift_vouchers_price.text = "总软件库存数"
                tv_gift_vouchers_z.text = "注：软件库存每份大于1套"
                tv_gift_vouchers_gift.setOnClickListener {
                    // 赠送记录
                    val intent = Intent(this, GiftOrderActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("title", "软件库存赠送订单")
                    startActivity(intent)
                }
            }
        }

        // 生成赠送信息
        btn_gift_vouchers_gift.setOnClickListener {
            // The request is only sent after both inputs pass validation, so an empty amount or
            // share count never reaches the server.
            if (isCreate()) {
                getMemberCreateGives()
            }
        }
    }

    // 生成赠送订单
    private fun getMemberCreateGives() {
        // The same dialog goes to the scheduler transformer and to the observer, so both can show
        // and dismiss it around the call.
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001(this)
        // The raw text is sent untrimmed. isCreate trims only for its emptiness check.
        data.para2 = edt_gift_vouchers_price.text.toString()
        data.para3 = edt_gift_vouchers_cunt.text.toString()
        data.para4 = type
        bean.basedata = data
        // Signing runs after basedata is filled, so it receives the complete request.
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest(
            "Coupon",
            "MemberCreateGives",
            bean
        )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                this,
                dialog
            ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@GiftVouchersActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    // Only code 0 counts as success. Any other code, for example a rejected
                    // amount, keeps the screen open and shows the returned message.
                    if (it.code == 0) {
                        shortToast(this@GiftVouchersActivity, "生成赠送订单成功")
                        finish()
                    } else {
                        shortToast(this@GiftVouchersActivity, it.message)
                    }
                }
            })
    }

    // Checks run in order and stop at the first failure, so only one toast appears. Example: an
    // amount of "  " trims to "" and shows "请输入赠送总数" without checking the count. The count is not
    // trimmed, so " " passes.
    fun isCreate(): Boolean {
        when {
            edt_gift_vouchers_price.text.toString().trim() == "" -> shortToast(
                this@GiftVouchersActivity,
                "请输入赠送总数"
            )
            edt_gift_vouchers_cunt.text.isNullOrEmpty() -> shortToast(
                this@GiftVouchersActivity,
                "请输入份数"
            )
            else -> return true
        }
        // Reached only after one of the toast branches.
        return false
    }

    override fun viewId(): Int {
        return R.layout.activity_gift_vouchers
    }

}
