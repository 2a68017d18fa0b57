/*
 * Drives paged loading for a RecyclerView inside a SwipeRefreshLayout. A pull to refresh resets
 * the page to the start page, and a scroll that stops at the bottom advances it. Both hand the
 * page to the subclass's onLoadMore.
 */
package com.gb.huixiangshou.util

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

abstract class RefreshLoadListener(refresh: SwipeRefreshLayout,
                                   recyclerView: RecyclerView,
                                   isZero: Boolean = false){

    private var startPage = 1

    var page = startPage
        /**
         * The JVM name change keeps this setter from clashing with the explicit setPage(Int)
         * below, which would otherwise have the same JVM signature.
         */
        @JvmName("page") set

    fun setPage(page: Int) {
        this.page = page
    }

    init {
        // The initializer above already set page to 1; this resets it, so with isZero a refresh
        // loads 0 and the first bottom reach loads 1.
        if (isZero) startPage = 0 else startPage = 1
        page = startPage
        //下拉
        refresh.setOnRefreshListener (object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page = startPage
                onLoadMore(page)
            }
        })
        //上拉
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener (){
            var isScrollUp:Boolean = false
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && isScrollUp) {
                    if (!recyclerView!!.canScrollVertically(1)) {   //内容是否到达底部
                        page ++
                        onLoadMore(page)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a last step toward later content counts, so stopping at the bottom after
                // dragging back up does not load.
                isScrollUp = dy > 0
            }
        })
    }

    //子类复写, 该方法有两处地方调用
    //1. 下拉的时候调用,传进去 page = 0/1
    //2. 上拉的时候调用,传进去 page ++
    abstract fun onLoadMore(page: Int)



}
