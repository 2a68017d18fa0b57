/*
 * Screen with a back arrow and three tabs, each of which moves a ViewPager to page 0, 1 or 2. The
 * tapped tab becomes selected and the previous one is deselected, tracked in one shared slot.
 * Results with request code 1 are passed to the fragment at page 2.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.makeFragmentName
import com.gb.huixiangshou.common.onClick

class CreatePackageActivity : BaseActivity() {
    /**
     * One-slot array holding the selected tab; being lazy, its lookup runs on first use in
     * initViews.
     */
    private val clicked by lazy { arrayOf<TextView>(findViewById(R.id.create_package_info_text)) }
    override fun viewId() = R.layout.activity_create_package

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val headTitle:TextView=findViewById(R.id.head_title)
        headTitle.text="创建套餐"
        val headNavigation:ImageView=findViewById(R.id.head_navigation)
        headNavigation.onClick { finish()}

        findViewById<TextView>(R.id.create_package_info_text).onClick {
            findViewById<ViewPager>(R.id.create_package_viewpager).currentItem = 0
            toggle(findViewById<TextView>(R.id.create_package_info_text))
        }
        findViewById<TextView>(R.id.create_package_group).onClick {
            findViewById<ViewPager>(R.id.create_package_viewpager).currentItem = 1
            toggle(findViewById<TextView>(R.id.create_package_group))
        }
        findViewById<TextView>(R.id.create_package_detail).onClick {
            findViewById<ViewPager>(R.id.create_package_viewpager).currentItem = 2
            toggle(findViewById<TextView>(R.id.create_package_detail))
        }
        // Starts with the info tab selected, matching page 0.
        clicked[0].isSelected = true
    }

    private fun toggle(cur: View?) {
        // Tapping the tab that is already selected changes nothing.
        if (clicked[0] == cur)
            return
        if (clicked[0] != null)
            clicked[0].isSelected = false
        clicked[0] = cur as TextView
        clicked[0].isSelected = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is forwarded, to the fragment found by the pager id and position 2.
        if (requestCode == 1) {
            val frag = fragmentManager.findFragmentByTag(
                    makeFragmentName(R.id.create_package_viewpager, 2))
            frag.onActivityResult(requestCode, resultCode, data)
        }
    }
}
