/*
 * Shows a shop's photos in a three-column grid, filtered by one of three tabs. On start it reads
 * the "shopid" extra, selects the first tab and requests the list. Each tab click updates the tab
 * highlight, sets para2 to that tab's code and requests again. The request sends shopid and para2,
 * and its first result fills the tab counts and the grid. para2 is shared state read when the
 * request is built, so it must be set before getShopPhotoList runs.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopPhotoBean
import com.gb.huixiangshou.enjoy.store.adapter.ShopPhotoAlbumAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_shop_photo_album.*

class ShopPhotoAlbumActivity : BaseActivity() {
    // Read from the intent in initViews before the first request and sent as para1 of every
    // request.
    var shopid: String = ""
    // Category code sent as para2: "01" for the all tab, "02" for the dishes tab and "03" for the
    // environment tab, as set by the click handlers below.
    var para2: String = "01"
    // Created once on first use and reused by every response, so later requests replace the items
    // rather than building a new adapter.
    private val adapter: ShopPhotoAlbumAdapter by lazy {
        ShopPhotoAlbumAdapter(R.layout.item_shop_photo_album)
    }


    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "店铺相册"
        // Must be read before getShopPhotoList below, because the request copies shopid when it is
        // built.
        shopid = intent.getStringExtra("shopid")
        // 默认选中"全部"
        setTVList(tv_shop_photo_album_all, view_shop_photo_album_all)
        getShopPhotoList()
        //全部
        tv_shop_photo_album_all.setOnClickListener {
            setTVList(it as TextView, view_shop_photo_album_all)
            // Set before the request because getShopPhotoList copies para2 into the request body
            // when it is called.
            para2 = "01"
            getShopPhotoList()
        }
        //菜品
        tv_shop_photo_album_cp.setOnClickListener {
            setTVList(it as TextView, view_shop_photo_album_cp)
            para2 = "02"
            getShopPhotoList()
        }
        //环境
        tv_shop_photo_album_hj.setOnClickListener {
            setTVList(it as TextView, view_shop_photo_album_hj)
            para2 = "03"
            getShopPhotoList()
        }
    }

    override fun viewId(): Int =
            R.layout.activity_shop_photo_album

    private fun setView(data: ShopPhotoBean) {
        tv_shop_photo_album_all.text = "全部(" + data.num1 + ")"
        tv_shop_photo_album_cp.text = "菜品(" + data.num2 + ")"
        tv_shop_photo_album_hj.text = "环境(" + data.num3 + ")"

        // Layout manager and adapter are assigned again on each successful response, in a
        // three-column grid.
        rv_shop_photo_album.layoutManager =
                GridLayoutManager(this, 3)
        rv_shop_photo_album.adapter = adapter
        adapter.setDatas(data.photolist)
    }

    /**
     * TextView切换
     */
    fun setTVList(tv: TextView, view: View) {
        // The two lists are index-aligned, so callers pass a tab together with its matching
        // indicator; only that tab is selected and only that indicator is green, the rest turn
        // white.
        val list = listOf(tv_shop_photo_album_all, tv_shop_photo_album_cp, tv_shop_photo_album_hj)
        val list1 = listOf(view_shop_photo_album_all, view_shop_photo_album_cp, view_shop_photo_album_hj)
        for (TextViewd in list) {
            if (tv == TextViewd) {
                tv.setSelected(true)
            } else {
                TextViewd.setSelected(false)
            }
        }
        for (View in list1) {
            if (view == View) {
                view.setBackgroundResource(R.color.green6E)
            } else {
                View.setBackgroundResource(R.color.white)
            }
        }
    }

    /**
     * 店铺相册
     */
    private fun getShopPhotoList() {

        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<BaseData>()
        val baseData = BaseData()
        baseData.apply {
            para1 = shopid
            // Qualified with the activity because inside apply on BaseData a bare para2 would
            // refer to BaseData's own property.
            para2 = this@ShopPhotoAlbumActivity.para2
        }
        baseBean.apply {
            basedata = baseData
        }
        // Called only after basedata is assigned, so the signing step sees the final request
        // fields.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getShopPhotoBeanRequest("Shop", "ShopPhotoList", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopPhotoBean>>>(this@ShopPhotoAlbumActivity, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Kept in disposableList so the activity holds a reference to this
                        // subscription.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@ShopPhotoAlbumActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(t: BaseResultBean<ArrayList<ShopPhotoBean>>) {
                        LogUtil.d(t.toString())
                        // A code of 0 counts as success; any other code shows the server's message
                        // as a toast.
                        if (t.code == 0) {
                            // Only the first list element is shown; an empty list shows no album.
                            t.data.firstOrNull()?.let { setView(it) }
                        } else {
                            this@ShopPhotoAlbumActivity.shortToast(t.message)
                        }
                    }

                })
    }
}
