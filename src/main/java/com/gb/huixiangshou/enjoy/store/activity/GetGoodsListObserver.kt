/*
 * Receives one page of store products for StoreDetailsActivity and merges it into the activity's
 * allList via refreshLoad. That call uses the activity's current page, its refresh layout, its
 * product RecyclerView and its product adapter. A nonzero code, or a failure, shows a short toast
 * instead.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Context
import android.support.v7.app.AlertDialog

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class GetGoodsListObserver(private val storeDetailsActivity: StoreDetailsActivity, private val dialog: AlertDialog, context: Context, dialog1: AlertDialog) : NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductBean>>>(context, dialog1) {
    /**
     * Hands the subscription to the activity's shared disposableList.
     */
    override fun getDisposable(d: Disposable) {
        storeDetailsActivity.disposableList.add(d)
    }

    /**
     * A failure only shows a short toast. The page and both lists are left as they were.
     */
    override fun onError(errorMsg: String) {
        shortToast(storeDetailsActivity, errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<ProductBean>>) {
        LogUtil.d(it.toString())

        if (it.code == 0) {
            var allList = arrayListOf<ProductBean>()

            // When data is null, the outer allList keeps the empty list created above. refreshLoad
            // still runs, with no new items.
            if (it.data == null) {
                var allList = arrayListOf<ProductBean>()
            } else {
                allList = it.data
            }

            // The last parameter of refreshLoad keeps its default value
            storeDetailsActivity.refreshLoad(
                storeDetailsActivity.page,
                storeDetailsActivity.findViewById(R.id.refresh_store_details),
                storeDetailsActivity.findViewById(R.id.img_rv_store_details_commodity),
                allList,
                storeDetailsActivity.allList,
                storeDetailsActivity.storeDetailsProductAdapter)
        } else {
            // A nonzero code skips refreshLoad entirely, so neither the page nor the displayed
            // list changes.
            shortToast(storeDetailsActivity, it.message)
        }
    }
}
