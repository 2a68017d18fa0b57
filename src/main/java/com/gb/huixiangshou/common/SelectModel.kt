/*
 * Lets a list item's selection flag be read and toggled generically.
 */
package com.gb.huixiangshou.common

interface SelectModel{
    var isSelected : Boolean
}
