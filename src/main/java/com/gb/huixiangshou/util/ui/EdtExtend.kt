/*
 * Extension helpers for EditText: toggling password visibility, limiting typed decimals to two
 * fractional digits, and switching editing on or off. isShowPassword is a single top-level flag
 * shared by every field that toggles, and it holds the result of the most recent toggle.
 */
package com.gb.huixiangshou.util.ui

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText

var isShowPassword = false
fun EditText.setIsShowPassword() {
    // The flag is true when the field is not yet visible-password, so each call flips between
    // visible and hidden.
    isShowPassword = (inputType and InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    inputType = if (isShowPassword) {
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    } else {
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
    // Changing inputType can move the caret, so it is put back at the end.
    setSelection(text.length)
}
fun EditText.setTwoDecimalPlaces(){
    this.addTextChangedListener(object : TextWatcher {
        internal var deleteLastChar = false

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString().contains(".")) {
                // For example, "1.234" gives 5 - 1 = 4, so the last digit is dropped, while "1.23"
                // gives 3 and is kept.
                deleteLastChar = s.length - s.toString().lastIndexOf(".") >= 4
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
                // 删除多输入的小数点
            if (s == null)
                return
            if (deleteLastChar) {
                // setText runs the watcher again, and onTextChanged recomputes the flag on the
                // shorter text, which stops the repeat.
                setText(s.toString().substring(0, s.toString().length - 1))
                setSelection(this@setTwoDecimalPlaces.text.length)
            }

                // 最前面的字符是"."
            if (s.toString().startsWith(".")) {
                // A leading dot gets a zero, so ".5" becomes "0.5".
                setText("0$s")
                setSelection(this@setTwoDecimalPlaces.text.length)
            }
        }
    })
    this.setOnFocusChangeListener { v, hasFocus ->
        if ((v as EditText).text == null) return@setOnFocusChangeListener
        // On losing focus, a trailing dot is removed, so "12." becomes "12".
        if (!hasFocus && v.text.toString().endsWith(".")) {
            setText(v.text.subSequence(0, v.text.length - 1))
            setSelection(this@setTwoDecimalPlaces.text.length)// 清楚最后一个小数点
        }
    }
}
fun EditText.isInput(isInput:Boolean){
    // Passing false hides the cursor and makes the field unfocusable, and passing true also
    // requests focus.
    isCursorVisible = isInput
    isFocusable = isInput
    isFocusableInTouchMode = isInput
    if(isInput){
        requestFocus()
    }
}
