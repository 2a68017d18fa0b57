/*
 * Maps pager positions 0 to 3 to the four fragments listed in the class comment, with any other
 * position giving a ShopCenterFragment.
 */
package com.gb.huixiangshou.adapter

import android.app.Fragment
import android.app.FragmentManager
import com.gb.huixiangshou.fragment.CommodityManager
import com.gb.huixiangshou.fragment.POSManager
import com.gb.huixiangshou.fragment.SellerSetting
import com.gb.huixiangshou.fragment.ShopCenterFragment
import com.gb.huixiangshou.fragment.ShopManager
import com.gb.huixiangshou.util.ui.FragmentPagerAdapter

/**
 * 0.ShopManager 店铺管理
 * 1.CommodityManager 商品管理
 * 2.SellerSetting 商家设置
 * 3.POSManager
 * 其他 ShopCenterFragment
 * @property isPos 为true时只有一页
 */
class MainFragmentPagerAdapter(fm: FragmentManager, var isPos: Boolean) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when(position){
            0->  ShopManager.newInstance()
            1->  CommodityManager.newInstance()
            2->  SellerSetting.newInstance()
            3->  POSManager.newInstance()
            else-> ShopCenterFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        // With isPos true only position 0, ShopManager, is requested; otherwise five pages are
        // used, position 4 being ShopCenterFragment.
        return  if (isPos) 1 else 5
    }
}
