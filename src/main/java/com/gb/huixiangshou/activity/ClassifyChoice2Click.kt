/*
 * Click handler that loads the classify list and shows a multi-choice dialog over its rows. It
 * stores the picks in the second dialog field: the text shows the chosen labels and the tag holds
 * their classify numbers.
 */
package com.gb.huixiangshou.activity

import android.view.View
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.multiChoice
import io.reactivex.functions.Consumer

class ClassifyChoice2Click(private val activity: MobileRegisterActivity,
                           private val handler: UIHandler) : (View) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: View) {
        activity.classifyList().IOsubscribe(Consumer {
            val table = it.dataSet.table
            activity.multiChoice(table) { _, which, text ->
                handler.dialogText2?.text = text.joinToString(";")
                // Each index in which points back into table, so picking rows 0 and 2 gives the
                // tag table[0].ClassifyNo;table[2].ClassifyNo.
                val value = which.map { table[it].ClassifyNo }.joinToString(";")
                handler.dialogText2?.tag = value
            }
        })
    }
}
