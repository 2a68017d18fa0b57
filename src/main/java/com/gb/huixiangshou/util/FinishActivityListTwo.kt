/*
 * Collects activities via add() into a private process-wide list; finishAll() calls finish() on
 * each entry, duplicates included, then clears the list.
 */
package com.gb.huixiangshou.util

import android.support.v7.app.AppCompatActivity

class FinishActivityListTwo{
    companion object {

        private var list: ArrayList<AppCompatActivity> = arrayListOf()

        fun add(activity: AppCompatActivity){
            list.add(activity)
        }

        fun finishAll() {
            for (activity in list) {
                activity.finish()
            }
            list.clear()
        }
    }
}
