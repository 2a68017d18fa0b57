/*
 * Click handler that loads the seat list, shows a single-choice dialog over its rows and writes
 * the pick into the second dialog field.
 */
package com.gb.huixiangshou.activity

import android.view.View
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.singleChoiceAlert
import io.reactivex.functions.Consumer

class SeatChoice2Click(private val activity: MobileRegisterActivity,
                       private val handler: UIHandler) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.seatList().IOsubscribe(Consumer {
            val table = it.dataSet.table
            activity.singleChoiceAlert(table) { i, text ->
                handler.dialogText2?.text = text
                // Unlike the classify and posdc handlers, the tag holds the whole picked row, not
                // one field of it.
                handler.dialogText2?.tag = table[i]
            }
        })
    }
}
