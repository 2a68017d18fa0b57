/*
 * Shows a shop's name and account from the launching Intent and sets one action button by the
 * isauthif extra, which MerchantManagementActivity fills with "isauthif", "noisauthif" or a
 * rejection reason. A tap either opens the product page to buy certification or opens the
 * registration form in edit mode.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.enjoy.home.activity.ProductDetailsSActivity
import com.gb.huixiangshou.util.FinishActivityListTwo
import kotlinx.android.synthetic.main.activity_merchant_certification.*

class MerchantCertificationActivity : BaseActivity() {
    var ShopName:String = ""
    var Mobile:String = ""
    // Holds a mode tag rather than a flag: "isauthif", "noisauthif", or any other text, which is
    // read as the reason the review failed.
    var isauthif:String =""

    override fun viewId() = R.layout.activity_merchant_certification
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        FinishActivityListTwo.add(this)
        head_title.text = "商家认证"
        ShopName = intent.getStringExtra("ShopName")
        Mobile = intent.getStringExtra("Mobile")
        isauthif = intent.getStringExtra("isauthif")
        tv_merchant_certification_shopName.text = "店铺名称："+ShopName
        tv_merchant_certification_Phone.text = "账号："+Mobile
        // Example: isauthif = "资料不全" matches neither tag, so the else branch shows "审核不通过：资料不全"
        // and labels the button "立即修改".
        when(isauthif){
            "isauthif"->{
                btn_merchant_certification_Buy.visibility= View.VISIBLE
                btn_merchant_certification_Buy.text = "立即认证"
            }
            "noisauthif"->{
                btn_merchant_certification_Buy.visibility= View.GONE
            }
            else ->{
                btn_merchant_certification_Buy.visibility= View.VISIBLE
                btn_merchant_certification_Buy.text = "立即修改"
                tv_merchant_certification_udf06.text = "审核不通过："+isauthif
            }
        }
        btn_merchant_certification_Buy.setOnClickListener {
            // Only the exact "isauthif" tag leads to purchase; the "noisauthif" case hides the
            // button and gets no tap, so the else path serves the rejected case.
            if(isauthif == "isauthif"){
                //去购买
                val intent = Intent(this, ProductDetailsSActivity::class.java)
                intent.putExtra("ProductNo", "11080001")
                intent.putExtra("SHOPID", "MShop")
                startActivity(intent)
            }else{

                //商家注册
                val intent = Intent(this@MerchantCertificationActivity, RegisteredMerchantNextActivity::class.java)
                intent.putExtra("type","edit")
                startActivity(intent)
            }
        }
    }
}
