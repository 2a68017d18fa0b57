/*
 * Holds eight strings, the coded values PS001 through PS007 plus classifyName, each behind a
 * getter and setter that store and return the value unchanged, with no validation, conversion or
 * defaults, so every field stays null until set.
 */
package com.gb.huixiangshou.model;

/**
 * Implements no serialization interface, so unlike MemberInfo it cannot be written to a Parcel as
 * is.
 */
public class KitchenPrinterInfo {
	private String PS001;
	private String PS002;
	private String PS003;
	private String PS004;
	private String PS005;
	private String PS006;
	private String PS007;
	private String classifyName;
	public String getPS001() {
		return PS001;
	}
	public void setPS001(String value) {
		this.PS001 = value;
	}
	public String getPS002() {
		return PS002;
	}
	public void setPS002(String value) {
		this.PS002 = value;
	}
	public String getPS003() {
		return PS003;
	}
	public void setPS003(String value) {
		this.PS003 = value;
	}
	public String getPS004() {
		return PS004;
	}
	public void setPS004(String value) {
		this.PS004 = value;
	}
	public String getPS005() {
		return PS005;
	}
	public void setPS005(String value) {
		this.PS005 = value;
	}
	public String getPS006() {
		return PS006;
	}
	public void setPS006(String value) {
		this.PS006 = value;
	}
	public String getPS007() {
		return PS007;
	}
	public void setPS007(String value) {
		this.PS007 = value;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	
}
