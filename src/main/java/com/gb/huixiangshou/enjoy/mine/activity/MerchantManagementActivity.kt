/*
 * Loads the member's info from the Member/MemberInfo endpoint when the screen opens and, on a code
 * of 0, lays out the merchant buttons from its shopinfo. setViewTwo sorts the shop into
 * unregistered, registered, rejected, under review or not yet certified, and sets button text and
 * visibility to match. It also sets the registered button's tap to open registration, sign-in or
 * MerchantCertificationActivity with a matching isauthif extra. Errors and non-zero codes end in a
 * toast.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.SigninActivity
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
import kotlinx.android.synthetic.main.activity_merchant_management.*

class MerchantManagementActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_merchant_management

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "商家管理"
        getMemberInfo()
    }

    // Runs only after a successful response; it wires the merchant back-office login button, then
    // hands the data on for the shop-state buttons.
    private fun setView(data: MemberInfoBean) {
        btn_merchant_management_login.setOnClickListener {
            //商家后台登录
            val intent = Intent(this, SigninActivity::class.java)
            startActivity(intent)
        }
        setViewTwo(data)
    }
    private fun setViewTwo(data: MemberInfoBean){
        // Hides the certification button up front so only the rejected and not-yet-certified
        // branches below show it.
        btn_merchant_management_rz.visibility = View.GONE
        val shopinfo = data.shopinfo
        if(shopinfo != null){
            // Status true means the shop is registered; the registered button is hidden, leaving
            // the separate login button wired in setView.
            if(shopinfo.Status){//已注册 商家
                btn_merchant_management_registered.text = "商家管理"
               btn_merchant_management_registered.visibility= View.GONE
            }else{
                btn_merchant_management_rz.visibility = View.GONE
                btn_merchant_management_registered.visibility= View.VISIBLE
                // A non-empty UDF06 is taken as a failed review; it outranks isauthif, which is
                // only checked when UDF06 is null or empty.
                if(shopinfo.UDF06 != null &&  shopinfo.UDF06 != ""){
                    btn_merchant_management_registered.text = "审核不通过"
                    btn_merchant_management_rz.visibility = View.VISIBLE
                }else{
                    // isauthif true labels the button "商家审核" with no certify button; false means
                    // certification has not been started.
                    if(shopinfo.isauthif){
                        btn_merchant_management_registered.text = "商家审核"
                    }else{
                        btn_merchant_management_registered.text = "认证商家"
                        btn_merchant_management_rz.visibility = View.VISIBLE
                    }

                }
            }
            btn_merchant_management_registered.setOnClickListener {
                val intent = Intent(this, RegisteredMerchantActivity::class.java)
                startActivity(intent)
            }
            // Picks the isauthif extra for the next screen in the same order as the labels: UDF06
            // text for a rejection, "noisauthif" when isauthif is true (the next screen hides its
            // button), and "isauthif" otherwise (the next screen offers purchase). ShopName and
            // Mobile go along for display.
            btn_merchant_management_registered.setOnClickListener {
                if(shopinfo.Status){//登录
                    val intent = Intent(this, SigninActivity::class.java)
                    startActivity(intent)
                }else{//商家认证
                    if(shopinfo.UDF06 != null &&  shopinfo.UDF06 != ""){//未通过审核
                        val intent = Intent(this, MerchantCertificationActivity::class.java)
                        intent.putExtra("isauthif",shopinfo.UDF06.toString())
                        intent.putExtra("ShopName",shopinfo.ShopName)
                        intent.putExtra("Mobile",shopinfo.Mobile)
                        startActivity(intent)
                    }else{
                        if(shopinfo.isauthif){
                            val intent = Intent(this, MerchantCertificationActivity::class.java)
                            intent.putExtra("isauthif","noisauthif")
                            intent.putExtra("ShopName",shopinfo.ShopName)
                            intent.putExtra("Mobile",shopinfo.Mobile)
                            startActivity(intent)
                        }else{// 商家认证
                            val intent = Intent(this, MerchantCertificationActivity::class.java)
                            intent.putExtra("isauthif","isauthif")
                            intent.putExtra("ShopName",shopinfo.ShopName)
                            intent.putExtra("Mobile",shopinfo.Mobile)
                            startActivity(intent)
                        }
                    }

                }
            }

        }else{//未注册
            // A null shopinfo means no shop exists yet, so the only action offered is
            // registration.
            btn_merchant_management_registered.visibility= View.VISIBLE
            btn_merchant_management_registered.text = "注册商家"
            btn_merchant_management_rz.visibility = View.GONE
            btn_merchant_management_registered.setOnClickListener {
                //商家注册
                val intent = Intent(this, RegisteredMerchantActivity::class.java)
                startActivity(intent)
            }
        }

    }

    // Shows a loading dialog, builds a request whose para1 is getMS001(this), and signs it with
    // getPersonalSign only after basedata is set, so the signing sees the full request. It then
    // posts the request, passing the dialog to both the scheduler transformer and the observer.
    private fun getMemberInfo() {
        val tip = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001(this)
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
                .compose(Transformer.switchSchedulers(tip))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, tip) {
                    override fun getDisposable(d: Disposable) {
                        // Adds the subscription to the disposableList inherited from BaseActivity.
                        this@MerchantManagementActivity.disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@MerchantManagementActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(it.toString())
                        // Only code 0 builds the buttons; any other code leaves them in their
                        // layout defaults and shows the server message.
                        if (it.code == 0) {
                            setView(it.data)
                        } else {
                            shortToast(this@MerchantManagementActivity, it.message)
                        }
                    }
                })
    }
}
