package com.gb.huixiangshou.activity

import android.view.View
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.multiChoice
import io.reactivex.functions.Consumer

/**
 * Multi-choice of classify entries: the text shows the chosen names, the tag holds their classify numbers joined by ";".
 */
class ClassifyChoice3Click(private val activity: MobileRegisterActivity,
                           private val handler: UIHandler) : (View) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: View) {
        activity.classifyList().IOsubscribe(Consumer {
            val table = it.dataSet.table
            activity.multiChoice(table) { _, which, text ->
                handler.dialogText3?.text = text.joinToString(";")
                // Picking rows whose classifyNo are 5 and 9 sets the tag to "5;9". Clearing every
                // choice sets an empty string rather than null.
                val value = which.map { table[it].ClassifyNo }.joinToString(";")
                handler.dialogText3?.tag = value
            }
        })
    }
}
