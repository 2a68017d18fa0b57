/*
 * Serves a fixed list of fragments to a ViewPager: position n returns fmList[n], and the page
 * count is the list size.
 */
package com.gb.huixiangshou.enjoy

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class VpMainAdapter(fm: FragmentManager, var fmList: List<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fmList[position]
    }

    override fun getCount(): Int {
        return fmList.size
    }
}
