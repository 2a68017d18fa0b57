/*
 * Builds the two-tab screen for creating a package. initViews sets the title and the back button,
 * then setTabHost adds two tabs backed by the containers new_create_lin1 and new_create_lin2 and
 * puts a fragment in each. The information fragment is kept in a field so that onActivityResult
 * can pass results to that same instance.
 */
package com.gb.huixiangshou.activity.packagemanagement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TabHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.fragment.PackageContentFragment
import com.gb.huixiangshou.fragment.PackageInformationFragment
import kotlinx.android.synthetic.main.activity_new_create_package.*

// 添加套餐
class NewCreatePackageActivity : BaseActivity() {

    // Created on first use and then reused, so the tab's fragment and the one that receives
    // results stay the same object; NONE skips locking because it is only used on the UI thread.
    private val packageInformationFragment by lazy(LazyThreadSafetyMode.NONE) { PackageInformationFragment() }

    override fun viewId() = R.layout.activity_new_create_package

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // 设置 标题
        head_title.text = "创建套餐"
        // 初始化 头部的返回键的监听
        head_navigation.onClick { finish() }
        // 设置 TabHost
        setTabHost()
    }

    // 设置 TabHost
    fun setTabHost() {
        val tabHost = findViewById<View>(android.R.id.tabhost) as TabHost
        // A TabHost found by id, rather than one provided by TabActivity, needs setup() before
        // addTab.
        tabHost.setup()
        var spec = tabHost.newTabSpec("0")
        spec.setIndicator(layoutInflater.inflate(R.layout.item_package_info, null, false))
        spec.setContent(R.id.new_create_lin1)
        tabHost.addTab(spec)
        spec = tabHost.newTabSpec("1")
        spec.setIndicator(layoutInflater.inflate(R.layout.item_package_info_s, null, false))
        spec.setContent(R.id.new_create_lin2)
        tabHost.addTab(spec)
        tabHost.setCurrentTab(0)
        // This is the platform fragment manager, so both fragments are framework fragments and not
        // support ones.
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.new_create_lin1, packageInformationFragment)
        // This fragment is created fresh and not kept, so it gets no forwarded results.
        ft.replace(R.id.new_create_lin2, PackageContentFragment())
        ft.commit()
    }

    // 将返回结果转交给套餐信息页面
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        packageInformationFragment.onActivityResult(requestCode, resultCode, data)
    }
}
