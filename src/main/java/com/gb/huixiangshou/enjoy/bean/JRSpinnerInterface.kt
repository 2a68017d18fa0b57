/*
 * Implementers supply two read-only strings, name and no; neither may be null.
 */
package com.gb.huixiangshou.enjoy.bean

interface JRSpinnerInterface {
    val name: String
    val no: String
}
