/*
 * Shows a read-only preview of the current shop. The company and shop ids come from preferences
 * and are used by two queries, one for the shop record and one for its photo record. loadData
 * starts both requests separately. The shop record fills the name, address, description, logo and
 * phone tap, and a failure only shows a toast. The photo record supplies the background image, and
 * a failure falls back to a bundled drawable. Tapping the phone view asks for confirmation and
 * then opens the dialer with the number filled in.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.ShopPreviewListAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.model.ShopPhotoInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import kotlinx.android.synthetic.main.activity_shop_preview.*

class ShopPreviewActivity : BaseActivity() {
    private var shopInfo: ShopInfo? = null

    private val adapter: ShopPreviewListAdapter by lazy {
        ShopPreviewListAdapter()
    }
    // Both ids are read once, on first use, with an empty default. A preference change made later
    // is not seen by this instance.
    private val company: String by lazy {
        getPrefer().getString("company", "")
    }
    private val shopId: String by lazy {
        getPrefer().getString("shopid", "")
    }

    override fun viewId() = R.layout.activity_shop_preview


    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = "店铺预览"
        head_navigation.onClick {
            this.finish()
        }
    }

    private fun query(): Observable<BasePojo<ShopInfo>> {
        // "\$" is a literal dollar sign. Company GB01 and shop 100 give the condition
        // COMPANY$=$GB01$AND$SHOPID$=$100. dataJson builds the same condition for the photo table.
        val map = mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "CMS_Shop",
                "SelectField" to "*",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        // The anonymous TypeToken subclass keeps the generic argument, so the response is parsed
        // as BasePojo<ShopInfo> rather than a raw type.
        val type = object : TypeToken<BasePojo<ShopInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    override fun loadData() {
        super.loadData()
        IOsubscribe(query(), Consumer {
            // Only the first row is shown. An empty table throws here, inside the success
            // consumer.
            setView(it.dataSet.table[0])
            Log.e("dianpuyulan", it.toString())
        }, Consumer {
            Log.e("dianpuyulan", it.toString())
            Toast.makeText(this, "店铺信息加载失败", Toast.LENGTH_SHORT).show()
        })
        IOsubscribe(dataJson(), Consumer {
            val info = it.dataSet.table[0]
            shop_preview_background.loadImage(Constant.IMAGE_BASE + info.photoUrl)
        }, Consumer {
            // Any error from the photo query, including an empty result, leaves the bundled
            // placeholder image.
            shop_preview_background.setImageResource(R.drawable.shop_perview_dt)
        })
    }

    fun dataJson(): Observable<BasePojo<ShopPhotoInfo>> {
        val map = mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "CMS_ShopPhoto",
                "SelectField" to "*",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo<ShopPhotoInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    private fun setView(data: ShopInfo) {
        shop_preview_shop_name.text = data.shopName
        // Province, city and district are joined with dashes, for example "A-B-C".
        shop_preview_dizhi.text = data.provName + "-" + data.cityName + "-" + data.boroName
        shop_preview_synopsis.text = data.remark
        shop_preview_profile_photo.loadImage(Constant.IMAGE_BASE + data.logoUrl)
        // Each call to setView replaces the listener, so the dialog always uses the latest phone
        // number.
        shop_preview_phone.onClick {
            registerFinish(data.phone)
        }
    }

    fun registerFinish(result: String) {
        // The confirming button is set as the negative button and starts ACTION_DIAL. That only
        // fills in the dialer, so no call permission is needed. The neutral button just closes the
        // dialog.
        AlertDialog.Builder(this)
                .setTitle("是否拨打电话")
                .setMessage("联系: $result")
                .setNegativeButton("确定") { dialog, which ->
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$result"))
                    startActivity(intent)
                }
                .setNeutralButton("取消") { dialog, which -> }
                .show()
    }
}
