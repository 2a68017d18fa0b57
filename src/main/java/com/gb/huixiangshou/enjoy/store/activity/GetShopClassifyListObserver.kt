/*
 * Builds the category list of StoreDetailsActivity from the server data and puts a fixed 全部 entry
 * first. It then clears the activity's ClassifyNo and asks the activity to load goods. Each
 * successful, non-null classify response therefore restarts the goods query with an empty
 * ClassifyNo.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Context
import android.support.v7.app.AlertDialog

import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class GetShopClassifyListObserver(private val storeDetailsActivity: StoreDetailsActivity, private val dialog: AlertDialog, context: Context, dialog1: AlertDialog) : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopClassifyListBean>>>(context, dialog1) {
    /**
     * Hands the subscription to the activity's shared disposableList.
     */
    override fun getDisposable(d: Disposable) {
        storeDetailsActivity.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {
        shortToast(storeDetailsActivity, errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<ShopClassifyListBean>>) {
        LogUtil.d(it.toString())

        if (it.code == 0) {
            // With code 0 but null data nothing happens: no adapter update, no goods reload and no
            // toast.
            if (it.data != null) {
                // Fixed first entry with label 全部, id "-1" and last flag true. It precedes every
                // server entry, so the adapter gets the server count plus one. For example, 4
                // server categories give 5 items.
                val bean: ShopClassifyListBean = ShopClassifyListBean("全部", "", "-1", "", true)
                val list = arrayListOf<ShopClassifyListBean>()
                list.add(bean)
                list.addAll(it.data)
                storeDetailsActivity.storeDetailsClassifyAdapter.setDatas(list)
                // ClassifyNo is reset before getGoodsList runs, so that call sees the cleared
                // value.
                storeDetailsActivity.apply {
                    ClassifyNo=""
                    getGoodsList()
                }
            }
        } else {
            shortToast(storeDetailsActivity, it.message)
        }
    }
}
