/*
 * Click listener whose only action is dismissing the AlertDialog given at construction, whichever
 * view was clicked.
 */
package com.gb.huixiangshou.enjoy.mall

import android.support.v7.app.AlertDialog
import android.view.View

internal class MallMainScoresClickListener(private val dialog:AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }

}
