/*
 * Holds one RecyclerView row and gives access to four of its TextViews, each found by id.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R
import kotlin.LazyThreadSafetyMode

class PlayClassifyDetailHolder(itemView: View):RecyclerView.ViewHolder(itemView) {


    /**
     * Each lookup runs once, on first access; NONE skips locking, so these should be read from one
     * thread only.
     */
    val ppp011 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_ppp011) as TextView }
    val ppp008 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_ppp008) as TextView }
    val ppp010 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_ppp010) as TextView }
    val ppp012 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.item_ppp012) as TextView }
}
