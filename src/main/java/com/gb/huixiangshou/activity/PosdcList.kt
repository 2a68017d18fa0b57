/*
 * Holds DC001 and DC002; toString returns DC002 for display.
 */
package com.gb.huixiangshou.activity

data class PosdcList(val DC001: String, val DC002: String) {
	override fun toString(): String {
		return DC002
	}
}
