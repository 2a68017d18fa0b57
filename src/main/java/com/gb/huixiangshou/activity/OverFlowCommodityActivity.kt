/*
 * Declares a screen that only supplies its layout and leaves all other behavior to BaseActivity.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity

class OverFlowCommodityActivity:BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_over_flow_commodity
    }
}
