/*
 * Keeps a process-wide public list of activities; finishAll() finishes each in turn, then empties
 * it.
 */
package com.gb.huixiangshou.util

import android.app.Activity

class FinishActivityList{
    companion object {

        var list: ArrayList<Activity> = arrayListOf()

        fun finishAll() {
            for (activity in list) {
                activity.finish()
            }
            list.clear()
        }
    }
}
