/*
 * Fills up to three title, item, dialog-title, edit and text views with strings and hides the
 * slots a call does not use, so one layout can show one, two or three entries. Each method writes
 * the values it is given and sets the other slots to GONE: either the view itself or, for dialog
 * rows, its parent view, which hides the whole row. Every view access uses a safe call, so a view
 * that is null is skipped without error. Three methods shorten any value containing a dot before
 * showing it.
 */
package com.gb.huixiangshou.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.common.onClick

/**
 * Every view defaults to null, so a caller passes only the views its layout actually has.
 */
class UIHandler(
    val itemTitle1: TextView? = null,
    val itemTitle2: TextView? = null,
    val itemTitle3: TextView? = null,
    val dialogTitle1: TextView? = null,
    val dialogTitle2: TextView? = null,
    val dialogTitle3: TextView? = null,
    val dialogEdit1: EditText? = null,
    val dialogEdit2: EditText? = null,
    val dialogEdit3: EditText? = null,
    val dialogText1: TextView? = null,
    val dialogText2: TextView? = null,
    val dialogText3: TextView? = null,
    val item1: TextView? = null,
    val item2: TextView? = null,
    val item3: TextView? = null,
    val data: Any? = null
) {

    /**
     * No method here ever sets a view back to VISIBLE. A slot hidden by an earlier call stays
     * hidden even after a later call that supplies more titles.
     */
    fun _Title_1(title1: String) {
        itemTitle1?.text = title1
        itemTitle2?.visibility = View.GONE
        itemTitle3?.visibility = View.GONE
    }

    fun _Title_2(title1: String, title2: String) {
        itemTitle1?.text = title1
        itemTitle2?.text = title2
        itemTitle3?.visibility = View.GONE
    }

    fun _Title_3(title1: String, title2: String, title3: String) {
        itemTitle1?.text = title1
        itemTitle2?.text = title2
        itemTitle3?.text = title3
    }

    fun _ItemView_1(itemTitle1: String) {
        item1?.text = itemTitle1
        item2?.visibility = View.GONE
        item3?.visibility = View.GONE
    }

    fun _ItemView_2(itemTitle1: String, itemTitle2: String) {
        item1?.text = itemTitle1
        item2?.text = itemTitle2
        item3?.visibility = View.GONE
    }

    fun _ItemView_3(itemTitle1: String, itemTitle2: String, itemTitle3: String) {
        // A value with a dot anywhere in it loses its last two characters: "12.0" shows as "12"
        // and "1.25" as "1.". A value without a dot is shown unchanged. A dotted value must be at
        // least two characters long, or subSequence gets a negative end and throws.
        if (itemTitle1.indexOf(".") != -1) {
            item1?.text = itemTitle1.subSequence(0, itemTitle1.length - 2)
        } else {
            item1?.text = itemTitle1
        }
        if (itemTitle2.indexOf(".") != -1) {
            item2?.text = itemTitle2.subSequence(0, itemTitle2.length - 2)
        } else {
            item2?.text = itemTitle2
        }
        if (itemTitle3.indexOf(".") != -1) {
            item3?.text = itemTitle3.subSequence(0, itemTitle3.length - 2)
        } else {
            item3?.text = itemTitle3
        }
    }


    /**
     * Hiding the parents of dialogTitle2 and dialogTitle3 removes those entire rows, including
     * their edit fields.
     */
    fun _DialogTitle_Edit1(title1: String) {
        dialogTitle1?.text = title1
        dialogText1?.visibility = View.GONE
        (dialogTitle2?.parent as? View)?.visibility = View.GONE
        (dialogTitle3?.parent as? View)?.visibility = View.GONE
    }


    fun _DialogTitle_Edit2(title1: String, title2: String) {
        dialogTitle1?.text = title1
        dialogTitle2?.text = title2

        dialogText1?.visibility = View.GONE
        dialogText2?.visibility = View.GONE
        (dialogTitle3?.parent as? View)?.visibility = View.GONE
    }


    fun _DialogTitle_Edit3(title1: String, title2: String, title3: String) {
        dialogTitle1?.text = title1
        dialogTitle2?.text = title2
        dialogTitle3?.text = title3

        dialogText1?.visibility = View.GONE
        dialogText2?.visibility = View.GONE
        dialogText3?.visibility = View.GONE
    }

    /**
     * Both titles are shortened by the same dot rule as _ItemView_3. The second row keeps its
     * title but hides its edit field, and the third row is hidden entirely.
     */
    fun _DialogTitle_Edit1_Text1(
        text1: String,
        text2: String,
        hint: String = "",
        listener: (View) -> Unit = {}
    ) {
        if (text1.indexOf(".") != -1) {
            dialogTitle1?.text = text1.subSequence(0, text1.length - 2)
        } else {
            dialogTitle1?.text = text1
        }
        if (text2.indexOf(".") != -1) {
            dialogTitle2?.text = text2.subSequence(0, text2.length - 2)
        } else {
            dialogTitle2?.text = text2
        }
        dialogText1?.visibility = View.GONE
        dialogEdit2?.visibility = View.GONE
        (dialogEdit3?.parent as? View)?.visibility = View.GONE
        // With an empty hint, dialogText2 keeps its existing text and gets no click listener.
        if (hint.isNotEmpty()) {
            dialogText2?.text = hint
            dialogText2?.onClick { listener.invoke(it) }
        }
    }

    /**
     * Unlike _DialogTitle_Edit1_Text1, this method applies the hint and listener unconditionally.
     * The third row stays visible but loses its edit field.
     */
    fun _DialogTitle_Edit2_Text1(
        text1: String,
        text2: String,
        text3: String,
        hint: String,
        listener: (View) -> Unit = {}
    ) {
        dialogTitle1?.text = text1
        dialogTitle2?.text = text2
        dialogTitle3?.text = text3

        dialogText1?.visibility = View.GONE
        dialogText2?.visibility = View.GONE
        dialogEdit3?.visibility = View.GONE

        dialogText3?.text = hint
        dialogText3?.onClick { listener.invoke(it) }
    }

    /**
     * Writes only contents. dialogText2 is the view that _DialogTitle_Edit1_Text1 uses for its
     * hint.
     */
    fun _Dialog_Edit1_Text1(text1: String, text2: String) {
        dialogEdit1?.setText(text1)
        dialogText2?.text = text2
    }


    fun _Dialog_Edit2_Text1(text1: String, text2: String, text3: String) {
        dialogEdit1?.setText(text1)
        dialogEdit2?.setText(text2)
        dialogText3?.text = text3
    }

    fun _DialogEdit_1(text1: String) {
        dialogEdit1?.apply {
            setText(text1)
        }

    }

    fun _DialogEdit_2(text1: String, text2: String) {
        dialogEdit1?.setText(text1)
        dialogEdit2?.setText(text2)
    }

    fun _DialogEdit_3(text1: String, text2: String, text3: String) {
        if (text1.indexOf(".") != -1) {
            dialogEdit1?.setText(text1.substring(0, text1.length - 2))
        } else {
            dialogEdit1?.setText(text1)

        }
        if (text2.indexOf(".") != -1) {
            dialogEdit2?.setText(text2.substring(0, text2.length - 2))
        } else {
            dialogEdit2?.setText(text2)
        }
        if (text3.indexOf(".") != -1) {
            // The third value drops five characters instead of two: "10.0000" becomes "10", but
            // "12.00" becomes "".
            dialogEdit3?.setText(text3.substring(0, text3.length - 5))
        } else {
            dialogEdit3?.setText(text3)
        }
    }
}
