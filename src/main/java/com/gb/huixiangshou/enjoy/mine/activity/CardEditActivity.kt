/*
 * Lets the member edit their business card, choose one of three card models, replace the head
 * image, and add or remove gallery photos. initViews starts two requests. The card response feeds
 * setView, which fills the fields and wires every listener. The photo-list response fills the grid
 * adapter and adds a placeholder item at the end. Chosen images come back through
 * onActivityResult. A gallery image is uploaded at once and the list is reloaded. A new head image
 * is only previewed and stored in imgPath2 until the save button sends it in MemberUpdateInfo.
 * Every request builds a BaseRequestBean, signs it, runs through Transformer.switchSchedulers with
 * its own loading dialog, and adds its Disposable to disposableList.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.imgPathToBase64
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberPhotoListBean
import com.gb.huixiangshou.enjoy.bean.MyCardBean
import com.gb.huixiangshou.enjoy.mine.adapter.CardEditAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadPath
import com.gb.huixiangshou.util.ui.loadUrl
import com.gb.huixiangshou.util.ui.MyGlideEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_card_edit.*

class CardEditActivity : BaseActivity() {
    // Request code that onActivityResult matches for a gallery photo chosen from the placeholder
    // item; 0x0a is 10, which differs from the head-image code 11.
    var id_card_1_code = 0x0a
    // Local path of a newly chosen head image. An empty string means the head image is unchanged,
    // which decides both para1 and headimg at save.
    var imgPath2 = ""
    // Card model sent on save. It starts as the server value in setView and becomes "01", "02" or
    // "03" when a row is clicked.
    var cardmodel = ""
    // Built lazily on first access, which is in initViews when it is attached to the grid.
    private val adapter by lazy { CardEditAdapter(R.layout.item_card_edit) }
    // Replaced by each photo-list response, with the placeholder bean appended.
    var list = arrayListOf<MemberPhotoListBean>()

    override fun viewId() = R.layout.activity_card_edit

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener { finish() }
        head_title.text = "编辑名片"

        // Both requests start together and each shows its own loading dialog. The card fields and
        // listeners exist only once the card response reaches setView.
        getMemberBusinessCard()
        getMemberPhotoList()

        // Three photos per row, with the placeholder taking the last cell.
        rv_card_edit.layoutManager = GridLayoutManager(this, 3)
        rv_card_edit.adapter = adapter

    }

    // Called only from the card response. Besides filling the views, it registers every click
    // listener, including the save button, so none of them works before a card has loaded.
    private fun setView(data: MyCardBean) {
        lin_card_edit_head.setOnClickListener {
            // Request code 11 tells onActivityResult that this pick is the head image, not a
            // gallery photo.
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(MyGlideEngine())
                .forResult(11)
        }
        if (data.headimg != null) {
            img_card_edit_head.loadUrl(data.headimg)
        }
        // MS002 is set even when null, unlike the fields below, which are left untouched when
        // null.
        edt_card_edit_MS002.setText(data.MS002)

        data.MS020?.run { edt_card_edit_MS020.setText(this) }
        data.MS012?.run { edt_card_edit_MS012.setText(this) }
        data.MS018?.run { edt_card_edit_MS018.setText(this) }
        data.MS022?.run { edt_card_edit_MS022.setText(this) }
        data.MS031?.run { edt_card_edit_MS031.setText(this) }
        cardmodel = data.cardmodel

        // Any value other than "01" or "02" checks the third box, but cardmodel keeps that value
        // until a row is clicked. For example, a server value "05" shows box 3 checked and is
        // still sent as "05" on save.
        when (data.cardmodel) {
            "01" -> {
                cb_card_edit_cardmodel1.isChecked = true
                cb_card_edit_cardmodel2.isChecked = false
                cb_card_edit_cardmodel3.isChecked = false
            }
            "02" -> {
                cb_card_edit_cardmodel1.isChecked = false
                cb_card_edit_cardmodel2.isChecked = true
                cb_card_edit_cardmodel3.isChecked = false
            }
            else -> {
                cb_card_edit_cardmodel1.isChecked = false
                cb_card_edit_cardmodel2.isChecked = false
                cb_card_edit_cardmodel3.isChecked = true
            }
        }
        // Each row click checks only its own box and records its code, so exactly one box stays
        // checked.
        lin_card_edit_cardmodel1.setOnClickListener {
            cb_card_edit_cardmodel1.isChecked = true
            cb_card_edit_cardmodel2.isChecked = false
            cb_card_edit_cardmodel3.isChecked = false
            cardmodel = "01"
        }
        lin_card_edit_cardmodel2.setOnClickListener {
            cb_card_edit_cardmodel1.isChecked = false
            cb_card_edit_cardmodel2.isChecked = true
            cb_card_edit_cardmodel3.isChecked = false
            cardmodel = "02"
        }
        lin_card_edit_cardmodel3.setOnClickListener {
            cb_card_edit_cardmodel1.isChecked = false
            cb_card_edit_cardmodel2.isChecked = false
            cb_card_edit_cardmodel3.isChecked = true
            cardmodel = "03"
        }


        // Long press on the placeholder (rowid -1) does nothing, so only real photos can be
        // deleted. The button labelled 确定 starts getDel, and the other button only closes the
        // dialog.
        adapter.setOnItemLongClick {
            if (it.rowid != -1) {
                AlertDialog.Builder(this@CardEditActivity)
                    .setMessage("是否要删除当前图片")
                    .setNegativeButton("确定") { dialog, which ->
                        getDel(info = it)
                    }.setNeutralButton("取消") { dialog, which -> }
                    .show()
            }
        }

        // Only the placeholder opens the picker, and it allows a single image.
        adapter.setOnItemClick {
            if (it.rowid == -1) {
                Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(MyGlideEngine())
                    .forResult(id_card_1_code)
            }
        }

        btn_card_edit.setOnClickListener {
            // The loaded head image URL, or "" when it is null, is passed on so it is sent back
            // unchanged when no new image was picked.
            getMemberUpdateInfo(data.headimg ?: "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. first() takes the single selected path, and the photo is
        // uploaded right away.
        if (requestCode == id_card_1_code && resultCode == Activity.RESULT_OK) {
            var mSelected = Matisse.obtainPathResult(data)
            val imgPath1 = mSelected.first()
            LogUtil.d(imgPath1)
            getMemberPhotoOperation(imgPath1)
        }
        // The head image is not uploaded here. It is previewed from its local path and kept in
        // imgPath2 for the save request.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            var mSelected = Matisse.obtainPathResult(data)
            imgPath2 = mSelected.first()
            img_card_edit_head.loadPath(imgPath2)
            LogUtil.d(imgPath2)
        }
    }

    private fun getMemberBusinessCard() {
        val dialog = createLoadingDialog(context = this)
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        // para1 carries the member number from getMS001.
        data.para1 = getMS001(this)
        baseBean.basedata = data

        // As in every request here, signing happens after all request fields are set.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseBean)

        NewPersonalRetrofitUtil.getApi()
            .getMyCardBeanRequest("Member", "MemberBusinessCard", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<MyCardBean>>>(
                    this@CardEditActivity, dialog
                ) {
                override fun onError(errorMsg: String) {
                    this@CardEditActivity.shortToast(errorMsg)
                }

                // Collected in disposableList so the subscription can be disposed later.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MyCardBean>>) {
                    LogUtil.d(it.toString())
                    // Code 0 means success. The view is built from the first card, and first()
                    // throws if the returned list is empty.
                    if (it.code == 0) {
                        setView(it.data.first())
                    } else {
                        this@CardEditActivity.shortToast(it.message)
                    }
                }
            })
    }

    private fun getMemberPhotoList() {
        val dialog = createLoadingDialog(context = this)
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = getMS001(this)
        // Only the first page of up to 50 photos is requested, so the grid never shows more than
        // 50 photos plus the placeholder.
        data.pageindex = 1
        data.pagesize = 50
        baseBean.basedata = data

        baseBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseBean)

        NewPersonalRetrofitUtil.getApi()
            .getMemberPhotoListBeanRequest("Member", "MemberPhotoList", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberPhotoListBean>>>(
                    this@CardEditActivity, dialog
                ) {
                override fun onError(errorMsg: String) {
                    this@CardEditActivity.shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MemberPhotoListBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // The response list itself becomes list, so a reload discards the old
                        // items and the old placeholder before a new one is appended.
                        list = it.data
                        // rowid -1 marks the trailing "add photo" item
                        var bean = MemberPhotoListBean()
                        bean.rowid = -1
                        list.add(bean)
                        adapter.setDatas(list)
                    } else {
                        this@CardEditActivity.shortToast(it.message)
                    }
                }
            })
    }

    // Request body shared by add and delete. Add fills memberno, photourl and roletype, while
    // delete fills memberno and sysid. Fields that are not set keep their defaults, "" or null.
    data class MemberPhotoOperation(
        var memberno: String = "",
        var photourl: String? = "",
        var roletype: String? = "",
        var sysid: Int? = null
    )

    // Builds the add body, with the image file at imgPath1 converted to Base64 by imgPathToBase64
    // and roletype fixed to "M".
    private fun getJson(imgPath1: String): MemberPhotoOperation {
        var memberPhotoOperation = MemberPhotoOperation()
        memberPhotoOperation.memberno = getMS001(this)
        memberPhotoOperation.photourl = imgPathToBase64(imgPath1)
        memberPhotoOperation.roletype = "M"
        return memberPhotoOperation
    }

    private fun getMemberPhotoOperation(imgPath1: String) {
        val dialog = createLoadingDialog(context = this)
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        // para1 "Add" selects the add operation on the MemberPhotoOperation endpoint, which getDel
        // also uses with "Del".
        data.para1 = "Add"
        baseBean.basedata = data
        baseBean.dataList = getJson(imgPath1)

        baseBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseBean)

        NewPersonalRetrofitUtil.getApi()
            .getMemberPhotoListBeanRequest("Member", "MemberPhotoOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberPhotoListBean>>>(
                    this@CardEditActivity, dialog
                ) {
                override fun onError(errorMsg: String) {
                    this@CardEditActivity.shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MemberPhotoListBean>>) {
                    LogUtil.d(it.toString())
                    // Only code and message are read from the response. On success the whole list
                    // is fetched again so the new photo and the placeholder are redrawn.
                    if (it.code == 0) {
                        this@CardEditActivity.shortToast("添加成功")
                        getMemberPhotoList()
                    } else {
                        this@CardEditActivity.shortToast(it.message)
                    }
                }
            })
    }

    // Deletes the photo identified by info.sysid. Reached only from the long-press dialog, so info
    // is never the placeholder.
    private fun getDel(info: MemberPhotoListBean) {
        val dialog = createLoadingDialog(context = this)
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = "Del"
        baseBean.basedata = data
        var memberPhotoOperation = MemberPhotoOperation()
        memberPhotoOperation.memberno = getMS001(this)
        memberPhotoOperation.sysid = info.sysid
        baseBean.dataList = memberPhotoOperation

        baseBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseBean)

        NewPersonalRetrofitUtil.getApi()
            .getMemberPhotoListBeanRequest("Member", "MemberPhotoOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberPhotoListBean>>>(
                    this@CardEditActivity, dialog
                ) {
                override fun onError(errorMsg: String) {
                    this@CardEditActivity.shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MemberPhotoListBean>>) {
                    LogUtil.d(it.toString())
                    // As with adding, success reloads the list instead of removing the item
                    // locally.
                    if (it.code == 0) {
                        this@CardEditActivity.shortToast("删除成功")
                        getMemberPhotoList()
                    } else {
                        this@CardEditActivity.shortToast(it.message)
                    }
                }
            })
    }

    // Save body. Every text field is a non-null string, so empty inputs are sent as "".
    data class MemberUpdateInfoJson(
        var MS001: String = "",
        var MS002: String = "",
        var MS012: String = "",
        var MS018: String = "",
        var MS020: String = "",
        var MS022: String = "",
        var MS031: String = "",
        var cardmodel: String = "",
        var headimg: String = ""
    )

    private fun getMemberUpdateInfoJson(img: String): MemberUpdateInfoJson {
        var json = MemberUpdateInfoJson()
        json.MS001 = getMS001(this)
        /**
         * Only MS002 is trimmed. The other fields are sent exactly as typed.
         */
        json.MS002 = edt_card_edit_MS002.text.toString().trim()
        json.MS012 = edt_card_edit_MS012.text.toString()
        json.MS018 = edt_card_edit_MS018.text.toString()
        json.MS020 = edt_card_edit_MS020.text.toString()
        json.MS022 = edt_card_edit_MS022.text.toString()
        json.MS031 = edt_card_edit_MS031.text.toString()
        json.cardmodel = cardmodel
        /**
         * A picked image is sent as Base64, otherwise the URL passed in. For example, with nothing
         * picked imgPath2 is "", so headimg is the loaded URL, or "" if the card had none.
         */
        json.headimg = when (imgPath2.length > 0) {
            true -> {
                imgPathToBase64(imgPath2)
            }
            else -> {
                img
            }
        }
        return json
    }

    private fun getMemberUpdateInfo(img: String) {
        val dialog = createLoadingDialog(context = this)
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        // para1 is "true" exactly when headimg carries a new Base64 image and "false" when it
        // carries the old value.
        if (imgPath2.length > 0) {
            data.para1 = "true"
        } else {
            data.para1 = "false"
        }
        baseBean.basedata = data
        baseBean.dataList = getMemberUpdateInfoJson(img)

        baseBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseBean)

        NewPersonalRetrofitUtil.getApi()
            .getMemberPhotoListBeanRequest("Member", "MemberUpdateInfo", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberPhotoListBean>>>(
                    this@CardEditActivity, dialog
                ) {
                override fun onError(errorMsg: String) {
                    this@CardEditActivity.shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MemberPhotoListBean>>) {
                    LogUtil.d(it.toString())
                    // The screen closes only on success. On failure it stays open with the edits
                    // kept and shows the server message.
                    if (it.code == 0) {
                        this@CardEditActivity.shortToast("修改成功")
                        finish()
                    } else {
                        this@CardEditActivity.shortToast(it.message)
                    }
                }
            })
    }
}
