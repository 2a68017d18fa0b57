/*
 * Hosts the main pager screen. initViews asks for storage permissions on API 23 and above, picks a
 * POS layout or a phone layout from the device brand, builds the pager adapter and links the
 * navigation bar to the pager. The stored isGoodsAdd flag decides whether swiping is allowed and
 * whether tabs 1 to 3 can be opened. onClick and the page listener apply the same gate, so the
 * highlight and header title change only for allowed pages. otherInfo queries the shop's parameter
 * table, and the returned run mode is saved to preferences during setup and again on every
 * onRestart.
 */
package com.gb.huixiangshou

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.adapter.MainFragmentPagerAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PosOtherInfo
import com.gb.huixiangshou.util.NoScrollViewPager
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlin.LazyThreadSafetyMode

class MainActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_main

    /**
     * True when the brand check in initViews picks the POS layout. It is passed to the pager
     * adapter and stays false until initViews runs.
     */
    var isPos = false

    private val vp by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.viewpager) as NoScrollViewPager }
    private val nc by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.navigation_container) as ViewGroup }
    /**
     * One-element array that holds the highlighted navigation child, starting with the first one.
     * toggleSelectedView swaps this entry, so only one child is selected at a time.
     */
    private val clicked by lazy(LazyThreadSafetyMode.NONE) { arrayOf(nc.getChildAt(0)) }
    /**
     * company and shopId are read from preferences once, on first use, and fill the query
     * condition in otherInfo. Later preference changes are not seen by this instance.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("shopid", "")
    }

    /**
     * Only the exact string "true" unlocks swiping and tabs 1 to 3. An empty or missing value
     * keeps them locked.
     */
    private val isGoodsAdd by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("isGoodsAdd", "")
    }

    /**
     * Header titles keyed by pager index, one for each navigation child. An index outside 0 to 4
     * would look up null.
     */
    private val actionBarTitleMapIndex = mapOf(
        0 to "店铺管理",
        1 to "商品管理",
        2 to "营销管理",
        3 to "POS管理",
        4 to "商户中心"
    )

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.head_navigation).visibility = View.GONE
        if (Build.VERSION.SDK_INT >= 23) {
            // A denied request opens a dialog that can't be cancelled. From it the user either
            // goes to app settings or leaves the activity.
            RxPermissions(this).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe { granted ->
                if (!granted) createDialog()
            }
        }
        // 判断手机厂商
        if (Build.BRAND.contains("LANDI")) {
            // On the POS branch the navigation bar and header title are hidden, and fewer
            // offscreen pages are kept.
            findViewById<LinearLayout>(R.id.navigation_container).visibility = View.GONE
            isPos = true
            findViewById<TextView>(R.id.head_title).visibility = View.GONE
            vp.offscreenPageLimit = 1
        } else {
            vp.offscreenPageLimit = 4
            findViewById<TextView>(R.id.head_title).text = "店铺管理"
            isPos = false
        }

        // The adapter must be set after isPos is decided, because it receives that flag.
        vp.adapter = MainFragmentPagerAdapter(fragmentManager, isPos)
        if (isGoodsAdd == "true") {
            vp.setScroll(true)
        } else {
            vp.setScroll(false)
        }
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Uses the same gate as onClick. When isGoodsAdd is not "true", pages 1 to 3 only show
            // a toast and leave the highlight and title unchanged.
            override fun onPageSelected(index: Int) {
                val cur = nc.getChildAt(index)
                if (isGoodsAdd == "true") {
                    toggleSelectedView(cur)
                    toggleActionBarTitleByIndex(index)
                } else {
                    when (index) {
                        1 -> {
                            shortToast(this@MainActivity, "您还未有该权限！")
                            return
                        }
                        2 -> {
                            shortToast(this@MainActivity, "您还未有该权限！")
                            return
                        }
                        3 -> {
                            shortToast(this@MainActivity, "您还未有该权限！")
                            return
                        }
                        else -> {
                            toggleSelectedView(cur)
                            toggleActionBarTitleByIndex(index)
                        }
                    }
                }
            }
        })
        //主导航渲染颜色
        clicked[0].isSelected = true

        // 查询POS机运行模式
        otherInfo().IOsubscribe(Consumer<BasePojo<PosOtherInfo>> {
            // Expects the result to hold at least one row. The first row's run mode is stored
            // under shopMode.
            val dataSet = it.dataSet.table[0]
            prefer.edit().putString("shopMode", dataSet.poS_RunModel).apply()
        })

    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes shopMode each time the activity comes back after being stopped.
        otherInfo().IOsubscribe(Consumer<BasePojo<PosOtherInfo>> {
            val dataSet = it.dataSet.table[0]
            prefer.edit().putString("shopMode", dataSet.poS_RunModel).apply()
        })
    }

    /**
     * Builds the request map for HTTPUtil.c3, with the condition parts joined by dollar signs: for
     * company A and shop 7 the condition is COMPANY$=$A$AND$SHOPID$=$7. The TypeToken passes the
     * generic result type to Gson.
     */
    fun otherInfo(): Observable<BasePojo<PosOtherInfo>> = HTTPUtil
        .c3(
            mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "cms_commpara",
                "SelectField" to "*",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
            ), object : TypeToken<BasePojo<PosOtherInfo>>() {}.type
        )

    private fun toggleSelectedView(cur: View) {
        // Clicking the view that is already selected does nothing, so its selection is not cleared
        // and set again.
        if (cur == clicked[0]) return
        clicked[0]?.isSelected = false
        clicked[0] = cur
        cur.isSelected = true
    }

    fun onClick(view: View) {
        // Each navigation view's tag must be a numeric string equal to its pager index. A missing
        // or non-numeric tag throws here.
        val index = (view.tag as String).toInt()
        if (isGoodsAdd == "true") {
            vp.currentItem = index
        } else {
            when (index) {
                1 -> {
                    shortToast(this, "您还未有该权限！")
                    return
                }
                2 -> {
                    shortToast(this, "您还未有该权限！")
                    return
                }
                3 -> {
                    shortToast(this, "您还未有该权限！")
                    return
                }
                else -> {
                    vp.currentItem = index
                }
            }
        }
    }

    private fun toggleActionBarTitleByIndex(index: Int) {
        findViewById<TextView>(R.id.head_title).text = actionBarTitleMapIndex[index]
    }

    private fun createDialog() {
        // Back and outside touches can't dismiss the dialog, so the user must either open settings
        // or close the activity.
        val d = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false)
        val dialog = AlertDialog.Builder(this).setView(d).create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        d.findViewById<Button>(R.id.btn_dialog_permission_positive).setOnClickListener { toSetting(); dialog.dismiss() }
        d.findViewById<Button>(R.id.btn_dialog_permission_negative).setOnClickListener { finish(); dialog.dismiss() }
    }


    private fun toSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Opens the system app-details page for this app's package, started in a new task.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

}
