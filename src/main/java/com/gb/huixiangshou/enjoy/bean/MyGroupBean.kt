/*
 * Immutable value holder pairing two integer grades with a list of nested member records;
 * data-class equality compares all three.
 */
package com.gb.huixiangshou.enjoy.bean

data class MyGroupBean(
    val grade1: Int,
    val grade2: Int,
    val memberlist: List<Memberlist>
)
{
    /**
     * One member entry; every field is non-null.
     */
    data class Memberlist(
        val gradename: String,
        val logourl: String,
        val membername: String,
        val memberno: String,
        val mobile: String,
        val rowid: Int
    )

}
