/*
 * Keeps an overall member total and a current-month total as strings; nothing parses them, so any
 * text, or null, is returned as given.
 */
package com.gb.huixiangshou.model;

public class MemberCount {
	private String MemberAllTotal;
	private String MemberCurrentMonthTotal;
	public String getMemberAllTotal() {
		return MemberAllTotal;
	}
	public void setMemberAllTotal(String value) {
		this.MemberAllTotal = value;
	}
	public String getMemberCurrentMonthTotal() {
		return MemberCurrentMonthTotal;
	}
	public void setMemberCurrentMonthTotal(String value) {
		this.MemberCurrentMonthTotal = value;
	}
}
