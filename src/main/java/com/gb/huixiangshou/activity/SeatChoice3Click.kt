/*
 * Click handler that loads the seat list, shows a single-choice dialog and writes the pick into
 * the third dialog field.
 */
package com.gb.huixiangshou.activity

import android.view.View
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.singleChoiceAlert
import io.reactivex.functions.Consumer

internal class SeatChoice3Click(private val activity: MobileRegisterActivity,
                                private val handler: UIHandler) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.seatList().IOsubscribe(Consumer {
            val table = it.dataSet.table
            activity.singleChoiceAlert(table) { i, c ->
                handler.dialogText3?.text = c
                // The tag holds the whole row at index i, so readers of the tag get the seat
                // object itself, not a code.
                handler.dialogText3?.tag = table[i]
            }
        })
    }
}
