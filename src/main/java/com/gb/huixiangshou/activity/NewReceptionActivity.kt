/*
 * Shows a read-only screen titled for front-desk permission information, with a back button that
 * closes it and three tabs. Each tab page gets a fragment: user info, role information and menu
 * data. The tabs are built and the fragments attached during view setup, after the base class has
 * set up the layout.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.fragment.MenuDataFragment
import com.gb.huixiangshou.fragment.RoleInformationFragment
import com.gb.huixiangshou.fragment.UserInfoFragment
import com.gb.huixiangshou.model.NewRoleInfo
import com.gb.huixiangshou.model.RoleInfo

class NewReceptionActivity: BaseActivity(){

    /**
     * Shared lists of role and menu data that live on the class, not on any one screen, so any
     * code in the app can read or replace them across instances.
     */
    companion object {
        var roleInfoData= ArrayList<RoleInfo>()
        var menuData= ArrayList<NewRoleInfo>()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "前台权限信息"
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }


        setTabHost()
    }

    /**
     * 设置Tab
     */
    fun setTabHost() {
        // The layout from viewId must hold a TabHost with the platform tabhost id; setup() must
        // run before addTab because this is not a TabActivity.
        val mTabHost = findViewById<View>(android.R.id.tabhost) as TabHost
        mTabHost.setup()

        // Tags "0", "1" and "2" match tab indexes; each tab's indicator is inflated from its own
        // item layout and shows the container with the matching id.
        var tabSpec = mTabHost.newTabSpec("0")
        tabSpec.setIndicator(layoutInflater.inflate(R.layout.item_lin1, null, false))
        tabSpec.setContent(R.id.new_reception_lin1)
        mTabHost.addTab(tabSpec)

        tabSpec = mTabHost.newTabSpec("1")
        tabSpec.setIndicator(layoutInflater.inflate(R.layout.item_lin2, null, false))
        tabSpec.setContent(R.id.new_reception_lin2)
        mTabHost.addTab(tabSpec)

        tabSpec = mTabHost.newTabSpec("2")
        tabSpec.setIndicator(layoutInflater.inflate(R.layout.item_lin3, null, false))
        tabSpec.setContent(R.id.new_reception_lin3)
        mTabHost.addTab(tabSpec)

        mTabHost.currentTab = 0
        // One framework transaction fills all three tab containers; replace clears any fragment
        // already in a container, and the tags "one", "two" and "three" let fragments be found
        // later.
        val fm = fragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.replace(R.id.new_reception_lin1, UserInfoFragment(),"one")
        fragmentTransaction.replace(R.id.new_reception_lin2, RoleInformationFragment(),"two")
        fragmentTransaction.replace(R.id.new_reception_lin3, MenuDataFragment(),"three")
        fragmentTransaction.commit()
    }

    override fun viewId() =R.layout.activity_new_reception

}
