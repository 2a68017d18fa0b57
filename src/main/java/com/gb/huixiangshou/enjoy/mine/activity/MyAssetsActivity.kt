/*
 * Shows the current member's asset balances, fetched by a signed network request, and opens a
 * matching screen when an asset row is tapped. initViews sets up the header and starts
 * getMemberInfo, and onRestart runs the same fetch again so the values reload after the user comes
 * back from a launched screen. getMemberInfo builds the request with getMS001() as para1, signs it
 * and sends it behind a loading dialog. On result code 0 it passes the returned MemberInfoBean to
 * setView, which fills every text view and binds the row click listeners.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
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
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_assets.*

class MyAssetsActivity : BaseActivity() {
    // Supplies the layout whose views the synthetic properties from activity_my_assets refer to.
    override fun viewId(): Int {
        return R.layout.activity_my_assets
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "我的资产"
        // First load of the asset values; until it succeeds the views show whatever the layout
        // defines.
        getMemberInfo()
    }

    // Runs when the stopped activity comes back to the front, for example after returning from a
    // withdrawal or detail screen, so balances changed there are fetched again; each refetch
    // creates its own loading dialog.
    override fun onRestart() {
        super.onRestart()
        getMemberInfo()
    }

    private fun setView(data: MemberInfoBean) {
        // Money fields get a ￥ prefix and count fields get a unit suffix, so couponqty 3 shows as
        // "3张".
        tv_my_assets_MS028.text = "￥" + data.MS028
        tv_my_assets_MS029.text = "￥" + data.MS029
        tv_my_assets_couponqty.text = data.couponqty.toString() + "张"
        tv_my_assets_redscores.text = data.redscores.toString()
        tv_my_assets_MS030.text = data.MS030.toString()
        tv_my_assets_whitescores.text = data.whitescores.toString() + "个"


        // This one field carries both the ￥ prefix and the 元 suffix, so an award of 12.5 shows as
        // "￥12.5元".
        tv_my_assets_award.text = "￥" + data.award + "元"

        tv_my_assets_piecash.text = "￥" + data.piecash
        tv_my_assets_cash.text = "￥" + data.availablecash
        tv_my_assets_copartnerstock.text = data.copartnerstock.toString() + "套"
        tv_my_assets_membership_card.text = data.cardqty.toString() + "张"
        tv_my_assets_redmoney.text = data.redmoney.toString() + "个"


        tv_my_assets_GoldenKey.text = "￥" + data.goldkey
        tv_my_assets_SilverKey.text = "￥" + data.silverkey
        tv_my_assets_agentamount.text = "￥" + data.agentamount
        tv_my_assets_copartneramount.text = "￥" + data.copartneramount
        tv_my_assets_shopamount.text = "￥" + data.shopamount
        tv_my_assets_businessamount1.text = "￥" + data.businessamount1

        // Listeners are bound inside setView, so every successful fetch replaces them, and each
        // lambda captures that fetch's data object.
        lin_my_assets_cash.setOnClickListener {
            var intent = Intent(this@MyAssetsActivity, MemberWithdrawalActivity::class.java)
            intent.putExtra("type", "yj")
            startActivity(intent)
        }
        // GiftVouchersActivity serves four asset kinds, told apart by the "type" extra (01, 02,
        // 03, 04) and given a matching title.
        lin_my_assets_Voucher.setOnClickListener {
            var intent = Intent(this@MyAssetsActivity, GiftVouchersActivity::class.java)
            intent.putExtra("type", "01")
            intent.putExtra("title", "赠送代金券")
            startActivity(intent)
        }
        lin_my_assets_jf.setOnClickListener {
            var intent = Intent(this@MyAssetsActivity, GiftVouchersActivity::class.java)
            intent.putExtra("type", "02")
            intent.putExtra("title", "积分")
            startActivity(intent)
        }
        lin_my_assets_tg.setOnClickListener {
            var intent = Intent(this@MyAssetsActivity, GiftVouchersActivity::class.java)
            intent.putExtra("type", "03")
            intent.putExtra("title", "糖果")
            startActivity(intent)
        }
        lin_my_assets_membership_card.setOnClickListener {
            val intent = Intent(this, MyMembershipCardActivity::class.java)
            startActivity(intent)
        }
        lin_my_assets_redmoney.setOnClickListener {
            val intent = Intent(this, WaitLotteryActivity::class.java)
            startActivity(intent)
        }
        lin_my_assets_copartnerstock.setOnClickListener {
            val intent = Intent(this, GiftVouchersActivity::class.java)
            intent.putExtra("type", "04")
            intent.putExtra("title", "软件库存")
            startActivity(intent)
        }
        // No extras are passed here, unlike the other list screens.
        lin_my_assets_agentamount.setOnClickListener {
            val intent = Intent(this, ProxyListActivity::class.java)
            startActivity(intent)
        }
        lin_my_assets_copartneramount.setOnClickListener {
            // DetailListActivity gets the kind code in para2 (05, 06 or 08 in this file), the
            // label in displaytxt and the amount from the captured data as a string in
            // displaycash. para3, para4 and para5 are passed as empty strings.
            var intent = Intent(this@MyAssetsActivity, DetailListActivity::class.java)
            intent.putExtra("para2", "05")
            intent.putExtra("para3", "")
            intent.putExtra("displaytxt", "分红奖金")
            intent.putExtra("displaycash", data.copartneramount.toString())
            intent.putExtra("type", "总营业额")
            intent.putExtra("para4", "")
            intent.putExtra("para5", "")
            startActivity(intent)
        }
        lin_my_assets_shopamount.setOnClickListener {
            var intent = Intent(this@MyAssetsActivity, DetailListActivity::class.java)
            intent.putExtra("para2", "06")
            intent.putExtra("para3", "")
            intent.putExtra("displaytxt", "招商奖金")
            intent.putExtra("displaycash", data.shopamount.toString())
            intent.putExtra("type", "总营业额")
            intent.putExtra("para4", "")
            intent.putExtra("para5", "")
            startActivity(intent)
        }
        lin_my_assets_businessamount1.setOnClickListener {
            var intent = Intent(this@MyAssetsActivity, DetailListActivity::class.java)
            intent.putExtra("para2", "08")
            intent.putExtra("para3", "")
            intent.putExtra("displaytxt", "系统")
            intent.putExtra("displaycash", data.businessamount1.toString())
            intent.putExtra("type", "总营业额")
            intent.putExtra("para4", "")
            intent.putExtra("para5", "")
            startActivity(intent)
        }
    }


    private fun getMemberInfo() {
        // The same dialog goes to both the scheduler transformer and the observer.
        val loadingDialog = this.createLoadingDialog()
        val baseRequestBean = BaseRequestBean<Any>()
        val baseData = BaseData()

        // para1 carries getMS001(), and basedata is attached before getPersonalSign is called, so
        // signing runs on the fully built request.
        baseData.para1 = getMS001()
        baseRequestBean.basedata = baseData
        baseRequestBean.getPersonalSign()
        LogUtil.d("==baseBean$baseRequestBean")
        // The service is addressed by the two name strings "Member" and "MemberInfo", with the
        // signed bean as the body.
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest(
            "Member",
            "MemberInfo",
            baseRequestBean
        ).compose(Transformer.switchSchedulers(loadingDialog)).subscribe(
            object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                this@MyAssetsActivity,
                loadingDialog
            ) {
                // Keeps the subscription in disposableList, which the observer receives here when
                // it subscribes.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                // Transport or observer errors only show a toast, so the views keep their previous
                // values.
                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    // Only code 0 updates the screen. Any other code shows the server's message
                    // and leaves the existing values and listeners unchanged.
                    when (it.code) {
                        0 -> {
                            val resultBean = it.data
                            setView(resultBean)
                        }
                        else -> {
                            shortToast(it.message)
                        }
                    }
                }
            }

        )

    }

}
