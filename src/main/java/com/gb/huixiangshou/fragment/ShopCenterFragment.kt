/*
 * Shows the signed-in shop's profile and balances, and sends taps on to the account, withdrawal,
 * password, invitation and sign-out screens. Values saved at login in prefer (company, shop id and
 * two permission flags) feed both the shop-info request and the checks that decide whether a
 * button opens its screen. initViews marks the fragment prepared, and setUserVisibleHint calls
 * loadData only when the fragment is both visible and prepared. A successful response fills the
 * views through setViewData; any other message closes the host activity.
 */
package com.gb.huixiangshou.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.ClipboardManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.CashAccountActivity
import com.gb.huixiangshou.activity.ModifyPassWord
import com.gb.huixiangshou.activity.MoneyAccountActivity
import com.gb.huixiangshou.activity.SigninActivity
import com.gb.huixiangshou.activity.shop.CommissionAccountActivity
import com.gb.huixiangshou.activity.shop.InvitationActivity
import com.gb.huixiangshou.activity.withdraw.ApplyWithdrawalActivity
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.cartSharePrefer
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.imgPathsFromResult
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.util.FinishActivityList
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_shop_center.*

class ShopCenterFragment : BaseFragment() {

    // Read once on first access and then cached for this instance, without synchronization; an
    // empty string is used when the key is absent.
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }

    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }

    // Both flags are kept as strings, and only the exact value "true" grants access; anything
    // else, including the empty default, shows the no-permission toast.
    private val isReportManager: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("isReportManager", "") }
    private val isCashManager: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("isCashManager", "") }

    override fun loadData() {


        // On an "OK" message only the first row of the returned table is displayed.
        HTTPUtil.shopInfo(company, shopId).IOsubscribe(
                Consumer<BasePojo<ShopInfo>> { it ->
                    if (it.message == "OK") {
                        setViewData(it.dataSet.table[0])
                    } else {
                        activity.finish()
                    }
                })
    }

    // Reloads each time the fragment becomes visible. Before initViews has run, isPrepared is
    // false, so no request is made while the views are not yet set up.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint && isPrepared)
            loadData()
    }

    private fun setViewData(data: ShopInfo) {
        user_profile_photo.loadImage(Constant.IMAGE_BASE + data.logoUrl, this)

        center_shop_name.text = data.shopName

        shop_center_phone.text = data.mobile

        // Takes characters 2 and 3 of the discount and puts a dot between them, so "0.85" becomes
        // "85" and then "8.5折". The string needs at least four characters.
        var str = data.shopDiscount.substring(2).substring(0, 2)
        var sA = str.substring(0, 1)
        var sB = str.substring(1)
        shop_center_discount.text = "${sA}.${sB}折"

        // Each amount loses its last two characters, so "12345" becomes "123"; every amount needs
        // at least two characters.
        shop_center_cash.text = data.cash1.substring(0, data.cash1.length - 2)
        shop_center_cash2.text = data.cash2.substring(0, data.cash2.length - 2)
        shop_center_cash3.text = data.cash3.substring(0, data.cash3.length - 2)


        shop_center_kf_phone.text = data.phone
        shop_center_register_code.text = data.UDF01
        shop_center_shop_number.text = data.SHOPID
        shop_center_company.text = data.COMPANY


    }


    override fun initViews() {
        isPrepared = true

        // This view and shop_center_cash_s below behave the same way: both pass the displayed cash
        // text to MoneyAccountActivity under "cash".
        shop_center_cash.onClick {
            if (isReportManager == "true") {
                var intent = Intent(activity, MoneyAccountActivity::class.java)
                intent.putExtra("cash", shop_center_cash.text)
                startActivity(intent)
            } else {
                shortToast("您还未有该权限！")
            }
        }

        shop_center_cash_s.onClick {
            if (isReportManager == "true") {
                var intent = Intent(activity, MoneyAccountActivity::class.java)
                intent.putExtra("cash", shop_center_cash.text)
                startActivity(intent)
            } else {
                shortToast("您还未有该权限！")
            }
        }

        copy_register_code.onClick {
            copyToClipboard()
        }

        apply_cash.onClick {
            if (isCashManager == "true") {
                startActivity(Intent(activity, ApplyWithdrawalActivity::class.java))
            } else {
                shortToast("您还未有该权限！")
            }
        }

        cash_account.onClick {
            if (isCashManager == "true") {
                startActivity(Intent(activity, CashAccountActivity::class.java))
            } else {
                shortToast("您还未有该权限！")
            }
        }

        // After confirmation, both preference stores are cleared with commit, which writes
        // synchronously, before sign-in starts. Then every listed activity and this one are
        // finished.
        sign_out.onClick {
            alert("退出", "确定要退出登录？") {
                prefer.edit().clear().commit()
                cartSharePrefer.edit().clear().commit()
                startActivity(Intent(activity, SigninActivity::class.java))
                FinishActivityList.finishAll()
                activity.finish()
            }
        }

        shop_center_modify_pw.onClick {
            startActivity(Intent(activity, ModifyPassWord::class.java))
        }

        img_shop_center_ewm.onClick {
            startActivity(Intent(activity, InvitationActivity::class.java))
        }

        // Opens the commission screen with no permission check.
        lin_shop_center_cash2.setOnClickListener {
            startActivity(Intent(activity, CommissionAccountActivity::class.java))

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is passed on to imgPathsFromResult.
        imgPathsFromResult(requestCode, resultCode, data)
    }

    /**
     * 实现文本复制功能
     */
    private fun copyToClipboard() {
        // Copies only when the register code view shows text, using the text property of
        // android.text.ClipboardManager. An empty code shows the failure alert instead.
        if (shop_center_register_code.text.isNotEmpty()){
            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = shop_center_register_code.text//把被选择内容放入粘贴板
            alert("复制成功", "已复制内容到剪贴板")
        }else{
            alert("复制失败", "复制到剪贴板失败")
        }

    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shop_center, container, false)
    }

    companion object {
        fun newInstance(): ShopCenterFragment = ShopCenterFragment()
    }

    // Set to true only in initViews, which lets setUserVisibleHint load data.
    private var isPrepared: Boolean = false
}
