/*
 * Shows the details of one promotion, either a coupon or a full-reduction offer, depending on the
 * "caer" intent extra. initViews picks the branch, and setView or setViewS fills the header fields
 * from the model that was passed in. Each then starts a query through IOsubscribe, and the table
 * list it returns fills the shared RecyclerView adapter. The shop and company values come from
 * preferences and go into the query condition together with the item's id.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.CardDetailsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getModel
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CouponManageBean
import com.gb.huixiangshou.model.CouponManagerInfo
import com.gb.huixiangshou.model.PlusMinsrInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_card_details.*

class CardDetailsActivity:BaseActivity() {
    // Read once on first use, so a later change to the stored value is not seen by this screen.
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }//商家
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }

    private val adapter by lazy { CardDetailsAdapter()}
    override fun viewId(): Int = R.layout.activity_card_details
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.onClick { finish() }
        // Only the exact value "ka" selects coupon mode; any other value, including a missing
        // extra, falls through to the full-reduction branch.
        if (intent.getStringExtra("caer") == "ka"){
            head_title.text = "卡券明细"
            val data:CouponManageBean.Couponlist = getModel("info",this)
            setView(data)

        }else{
            head_title.text = "满减明细"
            // The caller must put a PlusMinsrInfo under "info"; a missing extra makes this cast
            // throw.
            val data:PlusMinsrInfo = intent.getSerializableExtra("info") as PlusMinsrInfo
            setViewS(data)
        }
        // Both branches and the list use the same lazily created adapter instance.
        val manager  = LinearLayoutManager(this)
        card_details_rv.layoutManager = manager
        card_details_rv.adapter = adapter
        card_details_rv.setHasFixedSize(true)
    }

    fun setViewS(data: PlusMinsrInfo) {
        // Drops the last two characters, so an amount2 of "5.00" shows as "5"; a value shorter
        // than two characters makes substring throw.
        card_details_yh.text="立减"+data.amount2.substring(0,data.amount2.length-2)+"元"
        card_details_yh.setTextColor(ContextCompat.getColor(this,R.color.text_gray))
        // Drops the last five characters, so an amount1 of "100.0000" shows as "100".
        card_details_man.text="消费满"+data.amount1.substring(0,data.amount1.length-5)+"元可使用"
        // keep only the date part, cutting off before the time
        val start = data.startDate.substringBefore(" ")
        val end = data.endDate.substringBefore(" ")
        card_details_date.text="有效期"+start+" 至 "+end
        // The claim line is blanked here, and the used count is quantity2 over quantity1, unlike
        // the coupon view.
        card_details_lingqu.text=""
        card_details_shiyong.text="已使用"+data.quantity2+"/"+data.quantity1

        IOsubscribe(man(data.id),Consumer<BasePojo<CouponManagerInfo>> { basePoss->adapter.setData(basePoss.dataSet.table) })
    }

    private fun setView(data: CouponManageBean.Couponlist) {
        card_details_yh.text="￥"+data.amount2+"优惠券"
        card_details_man.text="消费满"+data.amount1+"元可使用"
        val start = data.startDate.substringBefore(" ")
        val end = data.endDate.substringBefore(" ")
        card_details_date.text="有效期"+start+" 至 "+end
        // The coupon view shows quantity2 as claimed and quantity3 as used, each over quantity1.
        card_details_lingqu.text="已领取"+data.quantity2+"/"+data.quantity1
        card_details_shiyong.text="已使用"+data.quantity3+"/"+data.quantity1

        IOsubscribe(ka(data.id),Consumer<BasePojo<CouponManagerInfo>> { basePoss->adapter.setData(basePoss.dataSet.table) })
    }
    private fun ka(id: String): Observable<BasePojo<CouponManagerInfo>> {
        // "$" separates each field, operator and AND. For example, shopId "S1", company "C1" and
        // id "9" give A.SHOPID$=$S1$AND$A.COMPANY$=$C1$AND$A.ID$=$9.
        val parameter = "A.SHOPID\$=\$$shopId\$AND\$A.COMPANY\$=\$$company\$AND\$A.ID\$=\$$id"
        val map = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "sales_couponms[A]||crmMS[B]{left ( A.MemberNo=B.MS001)}",
            "SelectField" to "A.*,B.MS001,B.MS002,B.UDF06 HEADIMG",
            "Condition" to parameter,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
        )
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can deserialize
        // the nested BasePojo<CouponManagerInfo>.
        val typeInfo = object : TypeToken<BasePojo<CouponManagerInfo>>() {}.type
        return HTTPUtil.c3(map, typeInfo)
    }
    private fun man(id: String): Observable<BasePojo<CouponManagerInfo>> {
        // Same request as ka, except that FromTableName reads SALES_Fullcut, still left-joined to
        // the member table on MemberNo.
        val parameter = "A.SHOPID\$=\$$shopId\$AND\$A.COMPANY\$=\$$company\$AND\$A.ID\$=\$$id"
        val map = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "SALES_Fullcut[A]||crmMS[B]{left ( A.MemberNo=B.MS001)}",
            "SelectField" to "A.*,B.MS001,B.MS002,B.UDF06 HEADIMG",
            "Condition" to parameter,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
        )
        val typeInfo = object : TypeToken<BasePojo<CouponManagerInfo>>() {}.type
        return HTTPUtil.c3(map, typeInfo)
    }
}
