/*
 * Shows a shop's environment photos in a three-column grid and lets the user add one cropped photo
 * or delete stored ones. The shop is identified by the company and shop id read from preferences.
 * loadData fetches the rows into list and appends one blank ShopPhotoInfo before handing them to
 * the adapter. Adding runs in order: the picker result (request code 2) opens the crop screen. The
 * cropped file path is kept in imgPath and shown first as a local item. The finish button then
 * base64-encodes it and uploads it, and a reply of "OK" reloads the grid.
 */
package com.gb.huixiangshou.activity.shop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.ShopPhotoAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.base64Photo
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.imgPathsFromResult
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.photoPicker
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.ShopPhotoInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken
import com.yalantis.ucrop.UCrop

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_shop_photo.*

import java.io.File
import me.iwf.photopicker.PhotoPicker

/**
 * 店铺照片
 */
class ShopPhotoActivity : BaseActivity() {
    /**
     * Read once from preferences on first access, defaulting to an empty string, and used both in
     * the query condition and in the add and delete JSON bodies.
     */
    val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("company", "")
    }
    val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("shopid", "")

    }
    /**
     * Path of the cropped image waiting for upload; an empty value means nothing is pending, so
     * getImgPath_2 does nothing.
     */
    var imgPath = ""
    /**
     * Holds only the server rows plus the trailing blank entry; the local preview is always built
     * as a separate list, so this one never contains it.
     */
    var list = arrayListOf<ShopPhotoInfo>()
    val adapter by lazy {
        ShopPhotoAdapter(
            { photoPicker(9, false, 2) },
            { deletePhoto() }
        )
    }

    /**
     * Acts on the item the adapter currently holds in info. An empty type marks a server row,
     * which is deleted remotely and the grid is reloaded. Any other type, such as the local "本地"
     * preview, is dropped by clearing imgPath and redisplaying list without a network call.
     */
    fun deletePhoto() {
        if (adapter.info != null) {
            when {
                adapter.info!!.type.isNullOrEmpty() -> {
                    Log.e("==delJson", deleteJson())
                    AlertDialog.Builder(this).setTitle("确认删除")
                        .setMessage("要删除此图片？")
                        .setNegativeButton("确定") { _, _ ->
                            cC_CUD(deleteJson(), success = {
                                if (it == "OK") {
                                    loadData()
                                    shortToast("删除成功")
                                } else {
                                    shortToast(it)
                                }
                            })
                        }
                        .setNeutralButton("取消") { _, _ -> }
                        .show()
                }
                else -> {
                    AlertDialog.Builder(this).setTitle("确认删除")
                        .setMessage("要删除此图片？")
                        .setNegativeButton("确定") { _, _ ->
                            imgPath = ""
                            adapter.setData(arrayListOf<ShopPhotoInfo>().apply { addAll(list) })
                        }
                        .setNeutralButton("取消") { _, _ -> }
                        .show()
                }
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "店铺环境图片"
        head_navigation.onClick {
            finish()
        }
        // Three columns per row.
        val manager = GridLayoutManager(this, 3)
        rv_shop_photo.layoutManager = manager
        rv_shop_photo.setHasFixedSize(true)
        rv_shop_photo.adapter = adapter
        head_finish.visibility = View.VISIBLE
        // The finish button uploads the pending cropped image, if there is one.
        head_finish.onClick {
            getImgPath_2()
        }
    }

    /**
     * Fields in the condition are joined with $ separators, so company A1 and shop 7 give
     * "COMPANY$=$A1$AND$SHOPID$=$7".
     */
    fun dataJson(): Observable<BasePojo<ShopPhotoInfo>> {
        return HTTPUtil.c3(
            mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "CMS_ShopPhoto",
                "SelectField" to "*",
                "Condition" to ("COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId"),
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
            ), object : TypeToken<BasePojo<ShopPhotoInfo>>() {}.type
        )
    }


    /**
     * Both the success and the error path end with a list whose last item is blank. On failure the
     * grid therefore still shows exactly one item.
     */
    override fun loadData() {
        super.loadData()
        dataJson().IOsubscribe(Consumer {
            // Casts the parsed table, so it must already be an ArrayList.
            list = it.dataSet.table as ArrayList<ShopPhotoInfo>
            list.add(ShopPhotoInfo())
            adapter.setData(list)
        }, Consumer {
            list = arrayListOf()
            list.add(ShopPhotoInfo())
            adapter.setData(list)
        })

    }

    override fun viewId() = R.layout.activity_shop_photo


    /**
     * The creator is fixed to "admin". The image bytes are not part of this JSON and travel
     * separately as bPhoto in add.
     */
    fun addJson(): String {
        return """
    {"Command":"Add","TableName":"CMS_ShopPhoto","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin"}]}
    """
    }

    fun getImgPath_2() {
        if (imgPath.isNotEmpty()) {
            // Base64 encoding runs on the computation scheduler, then IOsubscribe delivers the
            // result to add.
            val observable = Observable.just(imgPath).map {
                base64Photo(imgPath)
            }.subscribeOn(Schedulers.computation()
            )

            observable.IOsubscribe(Consumer {
                Log.d("==it", it)
                add(it)
            })
        }
    }


    /**
     * Only the exact reply "OK" counts as success; it clears imgPath so the same image is not
     * uploaded twice.
     */
    fun add(bPhoto: String) {
        Log.e("==addJson", addJson())
        HTTPUtil.c3(
            mapOf(
                "Method" to "DataProcess_New",
                "strJson" to addJson(),
                "bPhoto" to bPhoto,
                "CipherText" to Constant.CIPHERTEXT
            )
        ).IOsubscribe(Consumer {
            if (it == "OK") {
                shortToast("操作成功")
                imgPath = ""
                loadData()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            // Only the first selected path is used.
            imgPathsFromResult(PhotoPicker.REQUEST_CODE, resultCode, data)?.let {
                imgPath = it[0]
                startCropActivity(getUri(imgPath))
            }
        }
        // The cropped output replaces the original picked path in imgPath. A local item is placed
        // before the server rows.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val uri = UCrop.getOutput(data!!)
            imgPath = uri?.path!!
            Log.d("==uri", imgPath)
            adapter.setData(arrayListOf<ShopPhotoInfo>().apply {
                add(ShopPhotoInfo().apply {
                    photoUrl = imgPath
                    type = "本地"
                })
                addAll(list)
            })
        }
    }

    /**
     * The file must exist; otherwise uri stays null and the non-null assertion throws.
     */
    fun getUri(path: String): Uri {
        val file = File(path)
        val uri: Uri?
        uri = if (file.exists()) {
            Uri.fromFile(file)
        } else null
        return uri!!
    }

    private fun startCropActivity(uri: Uri) {
        val destinationFileName = "Hui.jpg"
        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(this, R.color.app_color))
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setHideBottomControls(true)
        // Every crop writes to the same cache file, Hui.jpg, with a 720:460 aspect ratio and JPEG
        // compression.
        UCrop.of(uri, Uri.fromFile(File(cacheDir, destinationFileName)))
            .withAspectRatio(720f, 460f)
            .withOptions(options)
            .start(this)
    }
    /**
     * Deletes by the ID of the adapter's current item, scoped to the same company and shop.
     */
    fun deleteJson(): String {
        return """
    {"Command":"Del","TableName":"CMS_ShopPhoto","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","ID":"${adapter.info?.ID}"}]}
    """
    }

}
