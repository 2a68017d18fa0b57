/*
 * Click handler that loads the posdc list, shows a single-choice dialog over its rows and writes
 * the pick into the second dialog field.
 */
package com.gb.huixiangshou.activity

import android.view.View
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.singleChoiceAlert
import io.reactivex.functions.Consumer

class PosdcChoice2Click(private val activity: MobileRegisterActivity,
                                private val handler: UIHandler) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.posdc().IOsubscribe(Consumer {
            val table = it.dataSet.table
            activity.singleChoiceAlert(table) { i, text ->
                handler.dialogText2?.text = text
                // The tag keeps the DC001 code of row i, while the text keeps the label shown in
                // the dialog; a null field skips both.
                handler.dialogText2?.tag = table[i].DC001
            }
        })
    }
}
