/*
 * Support Fragment base that calls initView, then getArgumentsData, once the view exists.
 * vpRefreshData runs on resume and when a pager marks the page visible after its view is ready.
 * switchRefreshData runs on resume and when a hidden fragment is shown. Subscriptions in
 * disposableList are disposed on destroy.
 */
package com.gb.huixiangshou.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import io.reactivex.disposables.Disposable

/**
 * 基础Fragment
 */

abstract class BaseNewFragment : Fragment() {
    /**
     * Set once the view exists, so an earlier visibility hint does not refresh a page without
     * views.
     */
    private var isPrepared: Boolean = false
    /**
     * Starts true, so fragments outside a pager refresh on every resume. A false visibility hint
     * stops resume refreshes for off-screen pager pages.
     */
    private var isResume: Boolean = true

    val disposableList = ArrayList<Disposable>()

    open fun getArgumentsData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isPrepared = true
        //防止点击事件穿透
        view.isClickable = true
        initView()
        getArgumentsData()
    }

    /** the fragment's view; only between onCreateView and onDestroyView */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    abstract fun initView()

    /**
     * vp切换时页面刷新数据
     */
    open fun vpRefreshData(){}

    /**
     * Fragment切换时页面刷新数据
     */
    open fun switchRefreshData() {}

    override fun onResume() {
        super.onResume()
        if (isResume) {
            vpRefreshData()
            switchRefreshData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        //当前Fragment被隐藏或出现
        super.onHiddenChanged(hidden)
        if (!hidden) {
            switchRefreshData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isResume = true
            if (isPrepared) {
                vpRefreshData()
            }
        } else {
            isResume = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposableList.isNotEmpty()) {
            disposableList.forEach { it.dispose() }
            disposableList.clear()
        }
    }
}
