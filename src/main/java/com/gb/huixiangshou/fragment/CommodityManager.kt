/*
 * A fragment that shows the commodity menu layout and opens a different activity for each tapped
 * menu entry. onCreateView inflates the layout. initViews then passes the root view and one shared
 * listener to allOnClick, and it needs the view to exist already, because it dereferences view!!.
 * The listener identifies an entry by its visible label text, not by view id.
 */
package com.gb.huixiangshou.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.CommodityManagerActivity
import com.gb.huixiangshou.activity.commodity.SupplierManageActivity
import com.gb.huixiangshou.activity.packagemanagement.NewPackageManageActivity
import com.gb.huixiangshou.activity.taste.CommodityTasteActivity
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.allOnClick
import com.gb.huixiangshou.common.prefer
import kotlin.LazyThreadSafetyMode

class CommodityManager : BaseFragment() {
  private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
  private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }

  companion object {
    fun newInstance(): CommodityManager = CommodityManager()
  }

  /**
   * Each tapped view must be a ViewGroup whose child at index 1 is a TextView, or the casts throw.
   * A label that matches no branch falls into the empty else, so if a label is changed in the
   * layout, that tap does nothing.
   */
  private val listener: (View) -> Unit = {
    val view = it as ViewGroup
    val textView = view.getChildAt(1) as TextView
    val textString = textView.text.toString()
    when (textString) {
      "供应商管理" -> {
        startActivity(Intent(activity, SupplierManageActivity::class.java).apply {
          // The "tag" extra names this fragment as the caller.
          putExtra("tag","CommodityManager")
        })
      }
      "商品管理", "超值商品管理" -> {
        // Both labels open the same activity. The label itself is sent as the "action" extra, and
        // "type" is always "comm".
        startActivity(Intent(activity, CommodityManagerActivity::class.java).apply {
          putExtra("action", textString)
          putExtra("type", "comm")
        })
      }
      "商品套餐" -> {
        startActivity(Intent(activity, NewPackageManageActivity::class.java))
      }
      "规格设置" -> {
        startActivity(Intent(activity, CommodityTasteActivity::class.java))
      }
      else -> {
      }
    }

  }

  override fun initViews() {
    allOnClick(view!!, listener)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the returned view to the container.
    return inflater.inflate(R.layout.fragment_commodity, container, false)
  }
}
