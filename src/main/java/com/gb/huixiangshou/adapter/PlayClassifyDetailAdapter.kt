/*
 * Binds PlayClassifyDetailInfo items to rows whose layout id is passed on to BaseAdapter; each
 * row's holder gets four values copied straight from the item into its views.
 */
package com.gb.huixiangshou.adapter

import android.view.View
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.model.PlayClassifyDetailInfo

class PlayClassifyDetailAdapter(layoutId: Int) : BaseAdapter<PlayClassifyDetailInfo, PlayClassifyDetailHolder>(layoutId) {
    override fun onCreateViewHolder(root: View): PlayClassifyDetailHolder {
        return PlayClassifyDetailHolder(root)
    }

    override fun onBindViewHolder(holder: PlayClassifyDetailHolder, data: PlayClassifyDetailInfo) {
        holder.ppp011.text = data.ppP011
        holder.ppp008.text = data.ppP008
        holder.ppp010.text = data.ppP010
        holder.ppp012.text = data.ppP012
    }
}
