/*
 * Click listener whose handler ignores the clicked view and does nothing.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.view.View

object SoleSuperGoodsBuyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
