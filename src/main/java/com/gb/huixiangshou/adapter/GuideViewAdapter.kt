package com.gb.huixiangshou.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages through a fixed list of views that already exist, one per position.
 */
class GuideViewAdapter(private val list: List<View>) : PagerAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun destroyItem(view: ViewGroup, position: Int, `object`: Any) {
        view.removeView(list[position])
    }

    /**
     * Adds the view to the container and returns that same view as the page key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(list[position])
        return  list[position]
    }

    /**
     * Uses identity, so the match works because the page key is the view itself.
     */
    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 === arg1
    }
}
