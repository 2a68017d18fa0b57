/*
 * Shows one market commodity passed in the launching intent and lets the user change its quantity
 * in a cart kept as JSON under "cart" in cartSharePrefer. initViews reads the commodity and the
 * saved cart, then containCommodity points info at the cart's entry with the same productNo (or
 * appends info), so edits to info.number change the cart entry itself. Each plus or minus tap
 * updates count, info.number and the label, then save rewrites the whole list. loadData looks up
 * the supplier's shop to fill the shop header and gives the slide pager two copies of the
 * commodity picture.
 */
package com.gb.huixiangshou.activity.market

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.cartSharePrefer
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PcRegisterInfo
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.util.SlideImage
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.ui.loadSlide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_commodity_details.*

/**
 * desc：商品
 */
class CommodityDetailsActivity : BaseActivity() {
    private var vpList: List<MarketCommodity> = emptyList()
    // Created on first use in setSlideImage, binding the pager and its dot container.
    private val slideImage: SlideImage by lazy {
        SlideImage(findViewById(R.id.vp_commodity_details) as ViewPager, this, findViewById(R.id.lin_commodity_details) as LinearLayout)
    }
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private var info = MarketCommodity()
    // Quantity on screen, kept equal to info.number except when the last unit is removed.
    var count = 0
    private var cartList = ArrayList<MarketCommodity>()
    var isFirst = true
    override fun viewId(): Int {
        return R.layout.activity_commodity_details
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        info = intent.extras!!.getParcelable<MarketCommodity>("info")
        head_title.text = "产品详情"
        head_navigation.onClick { finish() }

        val cartJson = cartSharePrefer.getString("cart", "")
        if (!cartJson.isNullOrEmpty()) {
            // Gson builds an ArrayList for a List type, which this cast relies on.
            cartList = Gson().fromJson(cartJson, object : TypeToken<List<MarketCommodity>>() {}.type) as ArrayList<MarketCommodity>
        }

        // Must run before count is read, so a commodity already in the cart shows its saved
        // quantity; e.g. a saved entry with number 3 gives count 3 and a visible minus button.
        containCommodity()
        count = info.number
        setView()
        commodity_details_jdk.onClick {
            var intent = Intent(this, ShopActivity::class.java);
            startActivity(intent);
        }


    }

    fun setView() {
        if (info.supplierNo == "MShop") {
            commodity_details_jdk.visibility = View.GONE;
        } else {
            commodity_details_jdk.visibility = View.VISIBLE;
        }
        // A quantity of zero is shown as a blank label.
        commodity_details_count.text = if (info.number == 0) "" else info.number.toString()
        commodity_details_jian.visibility = if (count == 0) View.GONE else View.VISIBLE
        commodity_details_jian.onClick {
            // Re-syncs info with the cart first; after the entry was removed at zero, a later tap
            // adds it back.
            if (isFirst) {
                containCommodity()
            }
            // Going from 1 to 0 drops the entry from the cart instead of storing zero.
            if (count == 1) {
                commodity_details_jian.visibility = View.GONE
                count = 0
                commodity_details_count.text = ""
                cartList.remove(info)
            } else {
                count -= 1;
                commodity_details_jian.visibility = View.VISIBLE
                info.number = count;
                commodity_details_count.text = count.toString()
            }
            save()
        }
        commodity_details_jia.onClick {
            if (isFirst) {
                containCommodity()
            }
            count += 1;
            commodity_details_jian.visibility = View.VISIBLE
            info.number = count;
            commodity_details_count.text = count.toString()
            save()
        }

        commodity_details_shopname.text = info.shopname
        commodity_details_name.text = info.productName + " " + info.productSpec
        // Drops the last three characters of bonus, e.g. "120.00" becomes "120".
        commodity_details_Bonus.text = "月销" + info.bonus.substring(0, info.bonus.length - 3);
        commodity_details_StanPrice.text = info.stanPrice.toString()
        commodity_details_RetailPrice.text = "原价：" + info.retailPrice

    }

    // The loop does not stop at a match, so if several entries share the productNo, the last one
    // becomes info.
    private fun containCommodity() {
        var index = false
        for (i in cartList.indices) {
            if (cartList[i].productNo == info.productNo) {
                index = true
                info = cartList[i]
            }
        }
        if (!index) {
            cartList.add(info)
        }
    }

    // Rewrites the whole cart list on every change, and apply writes it in the background.
    private fun save() {
        cartSharePrefer.edit().putString("cart", Gson().toJson(cartList)).apply()
    }

    private fun queryShopInfo(): Observable<BasePojo<ShopInfo>> {
        val SelectField = "*"
        val key = info.supplierNo;
        val SelectOrderBy = ""
        // Fields are separated by $ tokens; with supplierNo "S1" and company "C" this gives
        // SHOPID$=$S1$AND$COMPANY$=$C.
        val condition = "SHOPID\$=\$$key\$AND\$COMPANY\$=\$$company"
        val data = mapOf("Method" to "GetCommSelectDataInfo3", "FromTableName" to "CMS_Shop", "SelectField" to SelectField, "Condition" to condition, "SelectOrderBy" to SelectOrderBy, "CipherText" to Constant.CIPHERTEXT)
        return HTTPUtil.fetchBasePojo(data, object : TypeToken<BasePojo<ShopInfo>>() {}.type)
    }

    override fun loadData() {
        super.loadData()
        val datas: MutableList<MarketCommodity> = ArrayList()
        datas.add(info)
        datas.add(info)

        // Only the first row of the result table is used, and this lambda's info is the ShopInfo,
        // shadowing the commodity field.
        queryShopInfo().IOsubscribe(Consumer {
            val info = it.dataSet.table[0]
            commodity_details_shopname.text = info.shopName
            commodity_details_cityName.text = info.provName + info.cityName + info.boroName
            commodity_details_cityNames.text = info.provName + info.cityName + info.boroName
            commodity_details_head.loadImage(Constant.IMAGE_BASE + info.logoUrl)

        })
        // Runs right away, without waiting for the shop query to return.
        setSlideImage(datas)
    }



    /**
     * 设置轮播图数据
     */
    private fun setSlideImage(dataList: List<MarketCommodity>) {
        val builderList = ArrayList<ImageView>()
        vpList = dataList
        // One center-cropped ImageView per list item, each loading that item's picAddress1.
        for (i in dataList) {
            val image = ImageView(this)
            image.loadSlide(i.picAddress1)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            builderList.add(image)
        }
        // Hands the pages to the pager and sets the drawables for the selected and unselected
        // dots.
        slideImage.apply {
            this.setData(builderList)
            this.setImgGroup(R.drawable.dot_select, R.drawable.dot_unselect)
        }
    }
}
