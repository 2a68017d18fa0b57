/*
 * Builds an AlertDialog from the inflated dialog_sign_out layout; each setter writes its title,
 * message, custom view or button straight into that one view and returns the Builder so calls
 * chain. create() then makes the dialog. The button listeners read the dialog field, so create()
 * has to run before any button is clicked.
 */
package com.gb.huixiangshou.util

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R

class CustomDialog {

    class Builder(context: Context) {


        /**
         * Lazy, but the builder field below reads it during construction, so the layout is
         * inflated as soon as the Builder is made.
         */
        private val dialogView: View by lazy {
            LayoutInflater.from(context).inflate(R.layout.dialog_sign_out, null, false)
        }

        private val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                .setView(dialogView)

        /**
         * Assigned only by create(); a button click before create() reaches an uninitialized
         * lateinit and throws.
         */
        private lateinit var dialog: AlertDialog

        //展示自定义view
        fun setCustomView(view: View): Builder{
            dialogView.findViewById<LinearLayout>(R.id.lin_dialog_customView).addView(view)
            return this
        }

        //设置标题
        fun setTitle(title: String): Builder {
            // The title and message views are made visible only when set, so an unset one keeps
            // the visibility the layout gives it.
            dialogView.findViewById<TextView>(R.id.tv_dialog_title).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tv_dialog_title).text = title
            return this
        }

        //设置msg
        fun setMsg(msg: String): Builder {
            dialogView.findViewById<TextView>(R.id.tv_dialog_msg).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tv_dialog_msg).text = msg
            return this
        }

        //设置positive
        fun setPositiveButton(onPositiveListener: AlertDialog.() -> Unit,
                              text: String = "确定"): Builder {
            dialogView.findViewById<Button>(R.id.btn_dialog_positive).text = text
            dialogView.findViewById<Button>(R.id.btn_dialog_positive).setOnClickListener {
                onPositiveListener(dialog)
            }
            return this
        }

        //设置negative
        fun setNegativeButton(onNegativeListener: AlertDialog.() -> Unit,
                              text: String = "取消"): Builder {
            dialogView.findViewById<Button>(R.id.btn_dialog_negative).text = text
            dialogView.findViewById<Button>(R.id.btn_dialog_negative).setOnClickListener {
                onNegativeListener(dialog)
            }
            return this
        }

        fun create(): AlertDialog {
            dialog = builder.create()

            return dialog
        }


    }
}
