/*
 * Mutable sort option whose no and name start empty and isSelected starts false.
 */
package com.gb.huixiangshou.model

class SortBean {

    var no = ""

    var name = ""

    var isSelected = false
}
